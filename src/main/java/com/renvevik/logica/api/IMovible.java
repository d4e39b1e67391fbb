/*
 * Single-method contract that moves to a destination object, returning a boolean result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IMovible
{
 boolean mover(Object destino);
}
