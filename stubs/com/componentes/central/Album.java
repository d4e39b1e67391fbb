package com.componentes.central;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the outside components library's image album: the images found among the
 * resources of a class, loaded once on the default display.
 */
public class Album {

	private static final List<Album> albumes = new ArrayList<Album>();

	private final Class<?> pista;
	private final Map<String, Image> imagenes = new HashMap<String, Image>();

	public Album(String nombre, Class<?> pista) {
		this.pista = pista;
		// Makes the default display, so it is the current one of the thread that builds the album.
		Display.getDefault();
		albumes.add(this);
	}

	public Album getInstancia() {
		return this;
	}

	/**
	 * Returns null when the class has no such resource.
	 */
	public Image getImagen(String ruta) {
		if (ruta == null)
			return null;
		Image imagen = imagenes.get(ruta);
		if (imagen == null || imagen.isDisposed()) {
			try (InputStream in = pista.getResourceAsStream(ruta)) {
				if (in == null)
					return null;
				imagen = new Image(Display.getDefault(), in);
				imagenes.put(ruta, imagen);
			} catch (IOException e) {
				return null;
			}
		}
		return imagen;
	}

	/**
	 * Looks for the image in every album, the oldest first.
	 */
	public static Image rastrearImagen(String ruta) {
		for (Album album : albumes) {
			Image imagen = album.getImagen(ruta);
			if (imagen != null)
				return imagen;
		}
		return null;
	}

	public static void liberar() {
		for (Album album : albumes) {
			for (Image imagen : album.imagenes.values())
				imagen.dispose();
			album.imagenes.clear();
		}
	}
}
