package com.conectores;

/**
 * Stand-in for the outside connectors library: the platform call that makes a libreto's packages.
 */
public interface IGeneradorDelLibreto {
	void generarLibreto(ILibreto libreto);
}
