/*
 * Contract with two no-argument operations, recortar and seleccionnar, that return nothing.
 */
package com.renvevik.logica.api;

public interface IRecortador
{
 void recortar();
 void seleccionnar();
}
