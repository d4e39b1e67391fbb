package com.apariencia;

import org.eclipse.swt.graphics.Color;

/**
 * Stand-in for the outside look-and-feel library: the sizes of wizards and of the preferences
 * window, and the platform's colours.
 */
public class LandF {

	public static final int ANCHO_DE_WIZARD = 640;
	public static final int ALTO_DE_WIZARD = 480;
	public static final int ANCHO_DE_PREFERENCIAS = 760;
	public static final int ALTO_DE_PREFERENCIAS = 520;

	public static final Color SWT_BLANCO_REAL = new Color(255, 255, 255);
	public static final Color SWT_SOMBRA_CLARA = new Color(230, 235, 245);
	public static final Color SWT_COLOR_DE_FUENTE_DE_FORMA = new Color(25, 55, 110);
	public static final Color SWT_COLOR_DE_SOBREPASO = new Color(40, 80, 160);
	public static final Color SWT_COLOR_GANTT_DE_ENCUADRE = new Color(150, 170, 200);

	public static void dispose() {
		SWT_BLANCO_REAL.dispose();
		SWT_SOMBRA_CLARA.dispose();
		SWT_COLOR_DE_FUENTE_DE_FORMA.dispose();
		SWT_COLOR_DE_SOBREPASO.dispose();
		SWT_COLOR_GANTT_DE_ENCUADRE.dispose();
	}
}
