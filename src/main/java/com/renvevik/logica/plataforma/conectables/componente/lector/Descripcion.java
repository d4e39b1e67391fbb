/*
 * Plain holder for a component's descriptive fields, filled by ManejadorDeDescripcion; any field
 * left unset stays null.
 */
package com.renvevik.logica.plataforma.conectables.componente.lector;

public class Descripcion {
	public String icono;
	public String nombre;
	public String proveedor;
	public String tipo;
	public String condiciones;

}
