package com.componentes;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Stand-in for the outside components library's action: a push action, or a drop-down one whose
 * menu comes from its menu creator.
 */
public class Accion extends Action {

	public Accion(String texto, boolean desplegable) {
		super(texto, desplegable ? IAction.AS_DROP_DOWN_MENU : IAction.AS_PUSH_BUTTON);
	}
}
