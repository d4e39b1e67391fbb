package com.renvevik.presentacion.utilitarios.barras;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Regla que define el estado de un boton tipo item de la barra en funcion de
 * los eventos del raton.
 */
public abstract class ReglaDeBoton {
	
	/**
	 * Actualiza el estado del item segun el evento recibido.
	 */
	public abstract void darEstado(final ToolItem botonItem, final MouseEvent e);
	
	public abstract void iniciarEstado(final ToolItem botonItem);
	
	/**
	 * Indica si el evento se produjo dentro de los limites del boton.
	 */
	public boolean esEventoDelBoton(final ToolItem botonItem, final MouseEvent e) {
		// All four edges are inclusive. With x=10 and width=20, e.x from 10 to 30 counts as
		// inside. The event must use the toolbar's coordinate system.
		if (	(botonItem.getBounds().x <= e.x) && (e.x <= (botonItem.getBounds().x + botonItem.getBounds().width)) &&
				(botonItem.getBounds().y <= e.y) && (e.y <= (botonItem.getBounds().y + botonItem.getBounds().height))
		) return true;
		else return false;
	}
}
