/*
 * Single-method contract for deleting something, returning a boolean result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IBorrable
{
 boolean borrar();
}
