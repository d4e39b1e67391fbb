package com.patrones.gof.mediador;

/**
 * Stand-in for the outside patterns library's mediator.
 */
public interface IMediador {
	void visualizadorCambiado(IColega visualizador);
}
