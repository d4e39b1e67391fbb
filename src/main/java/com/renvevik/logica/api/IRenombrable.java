/*
 * Rename contract taking a new-name object, with constants 1 to 3 for project, package and file
 * renames.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IRenombrable
{
 static final int RENOMBRADO_DE_PROYECTO= 1;
 static final int RENOMBRADO_DE_PAQUETE= 2;
 static final int RENOMBRADO_DE_ARCHIVO= 3;
 
 boolean renombrar(Object nuevoNombre);
}
