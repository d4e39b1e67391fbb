/*
 * Single-method contract for printing, returning a boolean result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IImprimible
{
 boolean imprimir();
}
