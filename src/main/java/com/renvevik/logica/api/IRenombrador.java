/*
 * Single-method contract for a rename operation with no arguments or result.
 */
package com.renvevik.logica.api;

public interface IRenombrador
{
 void renombrar();
}
