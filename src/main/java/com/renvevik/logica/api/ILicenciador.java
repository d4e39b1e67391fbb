/*
 * Contract for checking and registering a licence and getting a message. It also shows
 * connectables' licences in a composite, and supplies project and entry images along with a method
 * to release them.
 */
package com.renvevik.logica.api;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public interface ILicenciador {
	boolean isLicenciado();

	void registrar();

	Object getMensaje();

	void mostrarLicenciasDeConectables(Composite parent, String titulo, String categoria, String expresion);

	Image getImagenDeProyecto();

	Image getImagenDeEntrada();

	void liberarImagen(Image img);

	String getTipoDeProyecto();
}
