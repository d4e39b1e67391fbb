package ejemplo.libreto;

import com.componentes.central.Album;
import com.renvevik.logica.componentes.libreto.LectorDelLibreto;

/**
 * Example libreto: the packages of an online shop, read from libretoes.xml or libretoen.xml.
 */
public class LibretoDeTienda extends LectorDelLibreto {

	private static final Album ALBUM = new Album("Libreto de tienda", LibretoDeTienda.class);

	@Override
	public Album getAlbum() {
		return ALBUM;
	}
}
