/*
 * Combines the collaborator, rename, move, delete and close contracts into one type.
 */
package com.renvevik.logica.api;

import com.renvevik.logica.patrones.mediadorAmpliado.IColegaAmpliado;

public interface IExposicion extends IColegaAmpliado, IRenombrador, IMovedor, IBorrable, ICerrador
{

}
