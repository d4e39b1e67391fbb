package com.patrones.coloso.registrador;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the outside patterns library's registry: a set of names, such as the routed names
 * of a project's packages and sheets.
 */
public class Registrador {

	private final Set<String> registro = new HashSet<String>();

	public void registrar(String nombre) {
		registro.add(nombre);
	}

	public void sacarDelRegistro(String nombre) {
		registro.remove(nombre);
	}

	public boolean isRegistrado(String nombre) {
		return registro.contains(nombre);
	}

	/**
	 * Renames anterior and every name under it, that is, every name that starts with anterior
	 * followed by a dot or by the file separator.
	 */
	public void renombrar(String anterior, String nuevo) {
		Set<String> renombrados = new HashSet<String>();
		for (String nombre : registro) {
			if (nombre.equals(anterior))
				renombrados.add(nuevo);
			else if (nombre.startsWith(anterior + ".") || nombre.startsWith(anterior + File.separator))
				renombrados.add(nuevo + nombre.substring(anterior.length()));
			else
				renombrados.add(nombre);
		}
		registro.clear();
		registro.addAll(renombrados);
	}
}
