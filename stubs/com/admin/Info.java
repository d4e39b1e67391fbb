package com.admin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside element administrator: what the "Elemento" section of an element jar's
 * manifest says of it. It is saved with each sheet in proyecto.pro.
 */
public class Info implements Serializable {

	static final long serialVersionUID = 1705197201L;

	public String nombre;
	public String clase;
	private final Map<String, String> atributos = new HashMap<String, String>();

	public Info(Map<String, String> atributos) {
		this.atributos.putAll(atributos);
		nombre = atributos.get("nombre");
		clase = atributos.get("clase");
	}

	/**
	 * Any other attribute of the section, such as extension or categoria.
	 */
	public String get(String atributo) {
		return atributos.get(atributo);
	}
}
