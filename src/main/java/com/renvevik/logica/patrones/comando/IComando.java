/*
 * Command contract: each implementation performs its action in ejecutar, with no arguments and no
 * result.
 */
package com.renvevik.logica.patrones.comando;

public interface IComando {
	
	void ejecutar();

}
