package com.librerias;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the outside libraries' property files: an XML properties file under complementos/
 * that is read once and written again on every change.
 */
class Almacen {

	final File archivo;
	final Properties propiedades = new Properties();

	Almacen(String carpeta, String nombre) {
		archivo = new File("complementos" + File.separator + carpeta, nombre);
		if (archivo.exists()) {
			try (InputStream in = new FileInputStream(archivo)) {
				propiedades.loadFromXML(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	boolean existe() {
		return archivo.exists();
	}

	String get(String clave) {
		return propiedades.getProperty(clave);
	}

	void poner(String clave, String valor) {
		propiedades.setProperty(clave, valor);
		archivo.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(archivo)) {
			propiedades.storeToXML(out, null, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
