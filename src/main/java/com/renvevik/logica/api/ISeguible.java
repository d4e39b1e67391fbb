/*
 * Contract for receiving an ITrazadorRastreador through a setter.
 */
package com.renvevik.logica.api;

import com.conectores.ITrazadorRastreador;

public interface ISeguible {
	void setTrazadorRastreador(ITrazadorRastreador rastreador); 
}
