/*
 * Contract for a named part loaded into a composite with data, exposing an icon-with-path array.
 */
package com.renvevik.logica.api;

import org.eclipse.swt.widgets.Composite;

public interface IParte
{
 boolean cargar(Composite parent, Object dato);
 Object[] getIconoConRuta(); 
 String getNombre();
}
