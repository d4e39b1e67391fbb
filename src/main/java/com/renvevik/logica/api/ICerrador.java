/*
 * Contract for a close operation taking one boolean flag and returning nothing.
 */
package com.renvevik.logica.api;

public interface ICerrador
{
 void cerrar(boolean cargarPerspectiva);
}
