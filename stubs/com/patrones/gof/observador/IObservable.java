package com.patrones.gof.observador;

/**
 * Stand-in for the outside patterns library's observable subject.
 */
public interface IObservable {
	void atar(IObservador observador);

	void desatar(IObservador observador);

	void notificar(Object evento);
}
