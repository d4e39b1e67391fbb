/*
 * Single-method contract for closing something, returning a boolean result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface ICerrable
{
 boolean cerrar();
}
