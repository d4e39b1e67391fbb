/*
 * Combines the part, save, delete, print, observable and collaborator contracts. It adds access to
 * a presentation frame, an extension string and an isBasura flag.
 */
package com.renvevik.logica.api;

import com.renvevik.logica.patrones.mediadorAmpliado.IColegaAmpliado;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePresentacion;
import com.patrones.gof.observador.IObservable;

public interface IExpresion extends IParte, IGrabable, IBorrable, IImprimible, IObservable, IColegaAmpliado
{
 AMarcoDePresentacion getPresentacion();
 String getExtension();
 boolean isBasura();
}
