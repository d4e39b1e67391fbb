package com.renvevik.logica.plataforma.marcos.extension;

import com.renvevik.logica.plataforma.marcos.AMarcoDeExtension;
import com.patrones.gof.observador.IObservable;
import com.patrones.gof.observador.IObservador;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Marco de extension cuyo componente embebido es un Componente Compartido.
 * Actua como observador: cada vez que el observable le notifica, recarga el
 * componente embebido a traves de
 * {@link #recargarComponenteEmbebido(IObservable, Widget)}.
 */
public abstract class AMarcoDePerspectiva extends AMarcoDeExtension implements IObservador {
	/**
	 * Creates or returns the Shared Component inside the given container; getComponenteEmbebido
	 * always delegates here.
	 */
	public abstract Widget getComponenteCompartido(Composite contenedor);

	/**
	 * Receives the notifying observable and the embedded widget so the shared component can be
	 * reloaded from the emitter.
	 */
	public abstract void recargarCompomenteCompartido(IObservable emisor, Widget componenteEmbebido);

	public final Widget getComponenteEmbebido(Composite contenedor) {
		return getComponenteCompartido(contenedor);
	}

	/**
	 * Metodo llamado para relacionar el componente compartido en el emisor con
	 * el componente embebido del receptor.
	 */
	public final void recargarComponenteEmbebido(IObservable emisor, Widget componenteEmbebido) {
		recargarCompomenteCompartido(emisor, componenteEmbebido);
	}

	public void actualizar(Object emisor) {
		// The emitter must implement IObservable, or this cast throws ClassCastException.
		recargarComponenteEmbebido((IObservable) emisor, componenteEmbebido);
	}
}
