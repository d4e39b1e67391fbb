package com.patrones.P_rS.singularizacion;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside patterns library's singleton base: each instance is recorded under the
 * name of its class, and the last one built is the one returned.
 */
public abstract class ASingularidad {

	private static final Map<String, Object> singularidades = new HashMap<String, Object>();

	protected ASingularidad() {
		singularidades.put(getClass().getName(), this);
	}

	public static Object getSingularidad(String nombreDeClase) {
		return singularidades.get(nombreDeClase);
	}
}
