package ejemplo.diagrama;

import com.apariencia.Color;
import com.librerias.UI;
import com.renvevik.logica.api.IPreferenciable;
import com.renvevik.logica.componentes.preferencias.DPreferencias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The diagrams' page of the preferences window: the colour of the nodes.
 */
public class PreferenciasDeDiagrama implements IPreferenciable {

	static final String CATEGORIA = "Diagrama";
	static final Color COLOR_DE_NODO = new Color(170, 200, 240);

	private final PluginDeDiagrama plug;

	public PreferenciasDeDiagrama(PluginDeDiagrama plug) {
		this.plug = plug;
		inicializarPreferencias();
	}

	@Override
	public void inicializarPreferencias() {
		DPreferencias.cargarColor(CATEGORIA, "colorDeNodo", COLOR_DE_NODO);
	}

	@Override
	public void cargarPreferencias(DPreferencias dp) {
		CTabFolder hojas = DPreferencias.montarFolder((Composite) dp.SPropiedad.getClient(), getNombre(),
				plug.portarAlIdioma("PreferenciasDelDiagrama"));
		Composite hoja = UI.ui.crearComposite(hojas, SWT.NONE);
		hoja.setLayout(new GridLayout(2, false));
		DPreferencias.crearBotonDeColor(COLOR_DE_NODO, hoja, CATEGORIA, "colorDeNodo", plug.portarAlIdioma("ColorDeNodo"));
		DPreferencias.llenarItem(hojas, hoja, getNombre(), getImagen());
		hojas.setSelection(0);
	}

	@Override
	public String getNombre() {
		return CATEGORIA;
	}

	@Override
	public Image getImagen() {
		return plug.getAlbum().getImagen(plug.getEstructura().iconoDeME);
	}
}
