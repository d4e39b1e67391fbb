package com.apariencia;

/**
 * Stand-in for the outside look-and-feel library's colour: three components, kept in the
 * preference store as the text "r,g,b".
 */
public class Color {

	public int r, g, b;

	public Color(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public org.eclipse.swt.graphics.Color crearColorSWT() {
		return new org.eclipse.swt.graphics.Color(r, g, b);
	}

	public String getCadColor() {
		return r + "," + g + "," + b;
	}

	/**
	 * A null text keeps the colour as it is.
	 */
	public void setCadColor(String cadColor) {
		if (cadColor == null)
			return;
		String[] rgb = cadColor.split(",");
		r = Integer.parseInt(rgb[0].trim());
		g = Integer.parseInt(rgb[1].trim());
		b = Integer.parseInt(rgb[2].trim());
	}

	public void setColor(Color color) {
		r = color.r;
		g = color.g;
		b = color.b;
	}
}
