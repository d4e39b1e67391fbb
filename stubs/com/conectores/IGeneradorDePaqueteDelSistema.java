package com.conectores;

/**
 * Stand-in for the outside connectors library: the platform call that makes a package holding a
 * new sheet of the given plugin.
 */
public interface IGeneradorDePaqueteDelSistema {
	String contruirUnPaqueteConElSistema(String dir, String nombreDelPlugin, Object infoAdicional);
}
