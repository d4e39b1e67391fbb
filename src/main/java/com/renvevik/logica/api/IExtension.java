/*
 * A part that also prints and supplies a command bar. It returns an embedded widget for a given
 * command-bar composite.
 */
package com.renvevik.logica.api;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public interface IExtension extends IParte, IImprimible, IControlable
{
 Widget getComponenteEmbebido(Composite barraDeComandos);
}
