package com.conectores;

/**
 * Stand-in for the outside connectors library: something that holds a tracer.
 */
public interface IContenedorDeTrazadorRastreador {
	ITrazadorRastreador getTrazadorRastreador();

	void setTrazadorRastreador(ITrazadorRastreador trazadorRastreador);
}
