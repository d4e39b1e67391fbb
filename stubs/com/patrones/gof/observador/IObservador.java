package com.patrones.gof.observador;

/**
 * Stand-in for the outside patterns library's observer.
 */
@FunctionalInterface
public interface IObservador {
	void actualizar(Object emisor);
}
