/*
 * Single-method contract for a copy operation with no arguments or result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface ICopiador {
	void copiar();
}
