package com.conectores;

/**
 * Stand-in for the outside connectors library: the platform call that opens a plugin's editors
 * without a sheet in the explorer.
 */
public interface ICargadorDePluginComoExpresion {
	Object cargarPluginSinUbicacionEnElMarcoDeExposicion(String dir, String nombreDelPlugin, Object info);
}
