package com.conectores;

/**
 * Stand-in for the outside connectors library: the platform call that tells whether a plugin is
 * loaded.
 */
public interface IObtenedorDePlugin {
	boolean existeElPlugin(String nombre);
}
