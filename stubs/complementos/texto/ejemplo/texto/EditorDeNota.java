package ejemplo.texto;

import com.fTextual.MarcoDeTrabajoTextual;
import com.patrones.gof.mediador.IColega;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.MPlugin;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.desarrollo.MDesarrollador;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * The note editor.
 */
public class EditorDeNota extends MDesarrollador {

	/**
	 * The complements mounted on the note's bar.
	 */
	static final String[] CONECTABLES = { "Contador de palabras" };

	public EditorDeNota(MPlugin plug) {
		super(plug);
	}

	/**
	 * A new note keeps the tracer it was made with, so that it is saved with it.
	 */
	@Override
	protected void construirMarcoDeTrabajo(Composite contenedor, Object archivo) {
		mt = new MarcoDeTrabajoTextual(contenedor, archivo);
		if (mt.getMarcoTextual().getTrazadorRastreador() == null)
			mt.getMarcoTextual().setTrazadorRastreador(rastro);
	}

	@Override
	protected void montarConectables(ToolBar barra) {
		cargarArgumentosParaConectables(barra);
		cargarBarraConConectables(barra, CONECTABLES);
	}

	@Override
	public void recibirColega(IColega colega) {
	}
}
