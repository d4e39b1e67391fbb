package com.fTextual.repositorio;

import com.conectores.ITrazadorRastreador;

import java.io.Serializable;
import java.util.Stack;

/**
 * Stand-in for the outside text framework's saved sheet: its text, its tracer and the plain files
 * that saving it wrote, as paths relative to the project folder.
 */
public class TMarcoTextual implements Serializable {

	static final long serialVersionUID = 1705197201L;

	public String texto = "";
	public ITrazadorRastreador trazadorRastreador;
	public Stack<String> pilaDeArchivos = new Stack<String>();
}
