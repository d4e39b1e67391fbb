/*
 * A plain holder of six independent fields, each read and written through its own getter and
 * setter with no checks, so any field may stay null until set. The icon path and the loaded image
 * are kept separately, and setting one never updates the other.
 */
package com.renvevik.logica.componentes;

import org.eclipse.swt.graphics.Image;

/**
 * The licence of a plugin, complement or component, as the About window's tables and the wizard
 * pages show it.
 */
public class Licencia {

	/**
	 * No method of this class reads this constant, and tipo is not checked against it.
	 */
	public static final String LICENCIA_ACADEMICA = "Académica";

	private String icono;
	/**
	 * Only a reference to the caller's Image is stored; this class never disposes it.
	 */
	private Image imagen;
	private String nombre;
	private String proveedor;
	private String tipo;
	private String condiciones;

	public String getIcono() {
		return icono;
	}

	public void setIcono(String icono) {
		this.icono = icono;
	}

	public Image getImagen() {
		return imagen;
	}

	public void setImagen(Image imagen) {
		this.imagen = imagen;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getProveedor() {
		return proveedor;
	}

	public void setProveedor(String proveedor) {
		this.proveedor = proveedor;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCondiciones() {
		return condiciones;
	}

	public void setCondiciones(String condiciones) {
		this.condiciones = condiciones;
	}
}
