package com.renvevik.presentacion.utilitarios.barras;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Regla concreta de boton para el modo creacion.
 */
public class ReglaDeCreacion extends ReglaDeBoton {

	/** No requiere estado inicial. */
	public void iniciarEstado(final ToolItem botonItem) {}

	/**
	 * Cada vez que la regla participe, se deselecciona al boton si el click efectivamente no se dio sobre 
	 * este.
	 */
	public void darEstado(final ToolItem botonItem, final MouseEvent e) {
		// Clicks inside the button leave its selection untouched; clicks outside only clear it if
		// it is set.
		if (!esEventoDelBoton(botonItem,e)) {
			if (botonItem.getSelection()) botonItem.setSelection(false);
		}
	}

}
