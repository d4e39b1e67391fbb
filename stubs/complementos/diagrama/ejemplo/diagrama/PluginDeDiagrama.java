package ejemplo.diagrama;

import com.componentes.central.Album;
import com.conectores.ITrazadorRastreador;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.MPlugin;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePerspectiva;

import java.util.ResourceBundle;

/**
 * Example graphic plugin: diagrams of named nodes, each of which can lead to a text sheet.
 */
public class PluginDeDiagrama extends MPlugin {

	private static final Album ALBUM = new Album("Diagrama", PluginDeDiagrama.class);

	public PluginDeDiagrama() {
		super();
		registrarPreferencias();
	}

	public PluginDeDiagrama(ITrazadorRastreador rastro) {
		super(rastro);
		registrarPreferencias();
	}

	private void registrarPreferencias() {
		MarcoIngenierilArtistico.preferencias.adicionarPreferenciable(new PreferenciasDeDiagrama(this));
	}

	@Override
	protected ResourceBundle cargarRecursos() {
		return ResourceBundle.getBundle(estructura.recursos, MarcoIngenierilArtistico.l, getClass().getClassLoader());
	}

	@Override
	public Album getAlbum() {
		return ALBUM;
	}

	@Override
	protected AMarcoDeModeladoArtistico crearEditorGrafico() {
		return new EditorDeDiagrama(this);
	}

	@Override
	protected AMarcoDePerspectiva[] crearPerspectivasDeEditorGrafico() {
		return new AMarcoDePerspectiva[] { new PerspectivaDeNodos(this) };
	}
}
