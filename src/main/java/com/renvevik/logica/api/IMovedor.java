/*
 * Single-method contract for a move operation with no arguments or result.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IMovedor
{
 void mover();
}
