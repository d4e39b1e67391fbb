package com.conectores;

/**
 * Stand-in for the outside connectors library: the platform call that opens a plugin's editors
 * and shows its sheet in the explorer.
 */
public interface ICargadorDePluginComoExposicionYExpresion {
	Object cargarPluginConUbicacionEnElMarcoDeExposicion(String dir, String nombreDelPlugin,
			String[] nombreDeLaInstanciaDelPluginAutorYDescripcion);
}
