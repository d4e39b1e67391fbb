package com.conectores;

import java.io.Serializable;

/**
 * Stand-in for the outside connectors library: the tracer that links a sheet (its origin) to
 * another sheet (its destination), each given by a package and a name.
 */
public interface ITrazadorRastreador extends Serializable {
	boolean trazar();

	boolean rastrear();

	boolean isIgual(ITrazadorRastreador llamador);

	boolean isIgualTrazador(ITrazadorRastreador llamador);

	String getDirectorioDestino();

	void setDirectorioDestino(String directorio);

	String getNombreDestino();

	void setNombreDestino(String nombre);

	String getDirectorioOrigen();

	void setDirectorioOrigen(String directorio);

	String getNombreOrigen();

	void setNombreOrigen(String nombre);

	Object clonar() throws CloneNotSupportedException;

	void liberar();

	boolean isLibre();
}
