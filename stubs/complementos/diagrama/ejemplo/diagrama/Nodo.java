package ejemplo.diagrama;

import com.conectores.IContenedorDeTrazadorRastreador;
import com.conectores.ITrazadorRastreador;

import fGrafico.INodo;

import java.io.Serializable;

/**
 * A node of a diagram: its name, its centre and the tracer to the text sheet it leads to.
 */
public class Nodo implements INodo, IContenedorDeTrazadorRastreador, Serializable {

	static final long serialVersionUID = 1L;

	public final String nombre;
	public final int x, y;
	private ITrazadorRastreador trazadorRastreador;

	public Nodo(String nombre, int x, int y) {
		this.nombre = nombre;
		this.x = x;
		this.y = y;
	}

	/**
	 * The node is its own figure.
	 */
	@Override
	public Object getGrafo() {
		return this;
	}

	@Override
	public ITrazadorRastreador getTrazadorRastreador() {
		return trazadorRastreador;
	}

	@Override
	public void setTrazadorRastreador(ITrazadorRastreador trazadorRastreador) {
		this.trazadorRastreador = trazadorRastreador;
	}
}
