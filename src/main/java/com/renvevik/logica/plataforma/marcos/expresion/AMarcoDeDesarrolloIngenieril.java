package com.renvevik.logica.plataforma.marcos.expresion;

import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;

/**
 * Clase de la capa representacional del Modelo-Vista-Controlador. Marco de
 * expresion base para el desarrollo ingenieril del proyecto.
 */
public abstract class AMarcoDeDesarrolloIngenieril extends AMarcoDeExpresion {

}
