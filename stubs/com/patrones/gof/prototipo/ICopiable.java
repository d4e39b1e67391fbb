package com.patrones.gof.prototipo;

/**
 * Stand-in for the outside patterns library's prototype: returns a copy of itself.
 */
public interface ICopiable {
	Object getCopia();
}
