/*
 * Contract for a named component with an image that initialises its preferences and loads them
 * from a DPreferencias object.
 */
package com.renvevik.logica.api;

import com.renvevik.logica.componentes.preferencias.DPreferencias;

import org.eclipse.swt.graphics.Image;

public interface IPreferenciable
{
 void inicializarPreferencias();
 void cargarPreferencias(DPreferencias dp);
 String getNombre();
 Image getImagen();
}
