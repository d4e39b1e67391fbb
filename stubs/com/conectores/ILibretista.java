package com.conectores;

/**
 * Stand-in for the outside connectors library: an element that hands over a libreto.
 */
public interface ILibretista {
	ILibreto getLibreto();
}
