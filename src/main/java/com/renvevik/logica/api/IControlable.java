/*
 * Contract that returns a command ToolBar for a given parent composite.
 */
package com.renvevik.logica.api;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public interface IControlable
{
 ToolBar getBarraDeComandos(Composite parent);
}
