package com.librerias;

/**
 * Stand-in for the outside libraries' settings file: complementos/carpeta/archivo as XML
 * properties. Ini.inicio is complementos/recursos/inicio.xml.
 */
public class Ini {

	public static Ini inicio = new Ini("recursos", "inicio.xml");

	private final Almacen almacen;

	public Ini(String carpeta, String archivo) {
		almacen = new Almacen(carpeta, archivo);
	}

	public boolean existe() {
		return almacen.existe();
	}

	public String getValorDeLaPropiedad(String propiedad) {
		return almacen.get(propiedad);
	}

	public void crearPropiedad(String propiedad, String valor) {
		almacen.poner(propiedad, valor);
	}
}
