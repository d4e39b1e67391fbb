/*
 * Callback that builds a drop-down Menu for a parent control; Forma's toolbar actions call it.
 */
package com.renvevik;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

@FunctionalInterface
public interface IMenudable
{
 Menu cargarMenu(Control parent);
}
