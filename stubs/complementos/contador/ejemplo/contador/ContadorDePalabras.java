package ejemplo.contador;

import com.componentes.central.Album;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.conectables.complemento.AComplemento;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.MPlugin;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.desarrollo.MDesarrollador;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Example complement: a button that tells how many words the text sheet of its bar holds.
 */
public class ContadorDePalabras extends AComplemento {

	private static final Album ALBUM = new Album("Contador de palabras", ContadorDePalabras.class);

	private ResourceBundle recursos() {
		return ResourceBundle.getBundle("ejemplo.contador.recursos", MarcoIngenierilArtistico.l, getClass().getClassLoader());
	}

	@Override
	public String[] getCategorias() {
		return new String[] { descripcion.nombre };
	}

	@Override
	public String[] getToolTips() {
		return new String[] { recursos().getString("Contar") };
	}

	@Override
	public Image[] getImagenes() {
		return new Image[] { ALBUM.getImagen(descripcion.icono) };
	}

	/**
	 * The bar's "plug" data is the plugin of the text sheet.
	 */
	@Override
	public void accion(ToolBar barra) {
		contar((MPlugin) barra.getData("plug"), barra.getShell());
	}

	@Override
	public void accion(Menu menu) {
		contar((MPlugin) menu.getData("plug"), menu.getShell());
	}

	private void contar(MPlugin plug, Shell shell) {
		String texto = ((MDesarrollador) plug.getEditorDeTexto()).getMt().getMarcoTextual().getTMarco().texto;
		int palabras = texto.isBlank() ? 0 : texto.trim().split("\\s+").length;
		MessageBox mensaje = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
		mensaje.setText(descripcion.nombre);
		mensaje.setMessage(MessageFormat.format(recursos().getString("Palabras"), palabras));
		mensaje.open();
	}
}
