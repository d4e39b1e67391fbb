package ejemplo.diagrama;

import com.patrones.gof.observador.IObservable;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePerspectiva;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Widget;

/**
 * The list of the nodes of the diagram shown in the editor.
 */
public class PerspectivaDeNodos extends AMarcoDePerspectiva {

	private final PluginDeDiagrama plug;

	public PerspectivaDeNodos(PluginDeDiagrama plug) {
		this.plug = plug;
	}

	@Override
	public Widget getComponenteCompartido(Composite contenedor) {
		return new List(contenedor, SWT.V_SCROLL);
	}

	@Override
	public void recargarCompomenteCompartido(IObservable emisor, Widget componenteEmbebido) {
		Diagrama diagrama = ((EditorDeDiagrama) emisor).getDiagrama();
		if (componenteEmbebido == null || componenteEmbebido.isDisposed() || diagrama == null)
			return;
		List lista = (List) componenteEmbebido;
		lista.removeAll();
		for (Nodo nodo : diagrama.getNodos())
			lista.add(nodo.nombre);
	}

	@Override
	public Object[] getIconoConRuta() {
		return new Object[] { plug.getAlbum().getImagen(plug.getEstructura().iconoDeME), null };
	}

	@Override
	public String getNombre() {
		return plug.portarAlIdioma("Nodos");
	}

	@Override
	public boolean imprimir() {
		return false;
	}

	@Override
	public ToolBar getBarraDeComandos(Composite parent) {
		return null;
	}
}
