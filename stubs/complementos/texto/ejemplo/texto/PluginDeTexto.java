package ejemplo.texto;

import com.componentes.central.Album;
import com.conectores.ITrazadorRastreador;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.MPlugin;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;

import java.util.ResourceBundle;

/**
 * Example text plugin: notes written on the text framework, whose bar holds the word counter and,
 * for a note made from a diagram, the way back to it.
 */
public class PluginDeTexto extends MPlugin {

	private static final Album ALBUM = new Album("Texto", PluginDeTexto.class);

	public PluginDeTexto() {
		super();
	}

	public PluginDeTexto(ITrazadorRastreador rastro) {
		super(rastro);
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
	protected AMarcoDeDesarrolloIngenieril crearEditorDeTexto() {
		return new EditorDeNota(this);
	}
}
