/*
 * Single-method contract that saves to a file path, returning a boolean result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IGrabable
{
 boolean grabar(String rutaDelArchivo);
}
