package com.renvevik.logica.plataforma.conectables.plugin.lector;

/**
 * What a plugin's configuration file says of it. Any field absent from the file stays null.
 */
public class EstructuraDePlugin {
	/**
	 * Base name of the plugin's resource bundle; the marker ?????? stands for the folder of the
	 * configuration file.
	 */
	public String recursos;
	/**
	 * Path of the icon of the plugin's expression frames, relative to the plugin class.
	 */
	public String iconoDeME;
	/**
	 * Extension of the files of the plugin's expression frames.
	 */
	public String extensionDeME;
}
