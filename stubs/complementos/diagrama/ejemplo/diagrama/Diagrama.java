package ejemplo.diagrama;

import com.conectores.ITrazadorRastreador;
import com.patrones.gof.prototipo.ICopiable;

import fGrafico.ITMarcoGrafico;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved content of a diagram sheet: its nodes and the tracer it was made with.
 */
public class Diagrama implements Serializable, ICopiable, ITMarcoGrafico {

	static final long serialVersionUID = 1L;

	private final List<Nodo> nodos = new ArrayList<Nodo>();
	private final ITrazadorRastreador trazadorRastreador;

	public Diagrama(ITrazadorRastreador trazadorRastreador) {
		this.trazadorRastreador = trazadorRastreador;
	}

	@Override
	public List<Nodo> getNodos() {
		return nodos;
	}

	@Override
	public ITrazadorRastreador getTrazadorRastreador() {
		return trazadorRastreador;
	}

	/**
	 * The same nodes at the same places, leading nowhere yet.
	 */
	@Override
	public Object getCopia() {
		Diagrama copia = new Diagrama(null);
		for (Nodo nodo : nodos)
			copia.nodos.add(new Nodo(nodo.nombre, nodo.x, nodo.y));
		return copia;
	}
}
