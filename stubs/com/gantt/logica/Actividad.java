package com.gantt.logica;

import java.io.Serializable;

/**
 * Stand-in for the outside Gantt library: the activity of a package or sheet, saved with its node.
 * It starts at the period inicio and lasts duracion periods.
 */
public class Actividad implements Serializable {

	static final long serialVersionUID = 1705197201L;

	public String nombre;
	public int inicio = 0;
	public int duracion = 1;
}
