/*
 * Single-method contract for an import operation with no arguments or result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IImportador {
	void importar();
}
