package com.librerias;

/**
 * Stand-in for the outside libraries' preference store: complementos/recursos/preferencias.xml,
 * where each property of a category keeps its current value and the first value it got.
 */
public class Preferencias {

	public static Preferencias preferencias = new Preferencias();

	private static final String INICIAL = "/inicial";

	private final Almacen almacen = new Almacen("recursos", "preferencias.xml");

	public static String getIdioma() {
		String idioma = preferencias.getValorActualDeLaPropiedad("AIA", "idioma");
		return idioma != null ? idioma : "español";
	}

	public static boolean isEspanol() {
		return getIdioma().equals("español");
	}

	public boolean existe() {
		return almacen.existe();
	}

	public String getValorActualDeLaPropiedad(String categoria, String propiedad) {
		return almacen.get(categoria + "/" + propiedad);
	}

	public String getValorInicialDeLaPropiedad(String categoria, String propiedad) {
		return almacen.get(categoria + "/" + propiedad + INICIAL);
	}

	/**
	 * Returns false, changing nothing, when the property does not exist.
	 */
	public boolean actualizarValorDeLaPropiedad(String categoria, String propiedad, String valor) {
		if (getValorActualDeLaPropiedad(categoria, propiedad) == null)
			return false;
		almacen.poner(categoria + "/" + propiedad, valor);
		return true;
	}

	/**
	 * Sets the property, creating it when missing; its first value is kept as the initial one.
	 */
	public void crearPropiedad(String categoria, String propiedad, String valor) {
		if (getValorInicialDeLaPropiedad(categoria, propiedad) == null)
			almacen.propiedades.setProperty(categoria + "/" + propiedad + INICIAL, valor);
		almacen.poner(categoria + "/" + propiedad, valor);
	}
}
