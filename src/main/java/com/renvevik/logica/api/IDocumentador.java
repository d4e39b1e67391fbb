/*
 * Contract taking an array of paths, a title and an image to load.
 */
package com.renvevik.logica.api;

import org.eclipse.swt.graphics.Image;

@FunctionalInterface
public interface IDocumentador {
	void cargar(String[] rutas, String titulo, Image imagen);
}
