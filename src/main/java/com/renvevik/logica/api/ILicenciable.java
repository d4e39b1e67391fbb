/*
 * Contract exposing a Licencia object for the implementing type.
 */
package com.renvevik.logica.api;

import com.renvevik.logica.componentes.Licencia;

public interface ILicenciable
{
 Licencia getLicencia();
}
