package com.patrones.gof.mediador;

/**
 * Stand-in for the outside patterns library's mediator colleague.
 */
public interface IColega {
	void cambiado();
}
