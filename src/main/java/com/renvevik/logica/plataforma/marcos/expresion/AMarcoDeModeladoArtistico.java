package com.renvevik.logica.plataforma.marcos.expresion;

import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;

/**
 * Clase de la capa representacional del Modelo-Vista-Controlador. Marco de
 * expresion base para el modelado artistico del proyecto.
 * @see AMarcoDeDesarrolloIngenieril
 */
public abstract class AMarcoDeModeladoArtistico extends AMarcoDeExpresion {

}
