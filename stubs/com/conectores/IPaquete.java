package com.conectores;

import java.io.Serializable;

/**
 * Stand-in for the outside connectors library: one package of a libreto.
 */
public interface IPaquete extends Serializable {
	String getIcono();

	void setIcono(String icono);

	String getNombre();

	void setNombre(String nombre);

	String getAutor();

	void setAutor(String autor);

	String getDescricpion();

	void setDescricpion(String descripcion);
}
