package com.conectores;

import java.io.Serializable;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Stand-in for the outside connectors library: a libreto, the script of packages that a new
 * project can start with.
 */
public interface ILibreto extends Serializable {
	String getCategoria();

	void setCategoria(String categoria);

	Image getIconoDeCategoria();

	String getNombreDeIconoDeCategoria();

	void setIconoDeCategoria(String icono);

	String getCaracter();

	void setCaracter(String caracter);

	Image getIconoDeCaracter();

	String getNombreDeIconoDeCaracter();

	void setIconoDeCaracter(String icono);

	String getAutorDeCaracter();

	void setAutorDeCaracter(String autor);

	String getDescripcionDeCaracter();

	void setDescripcionDeCaracter(String descripcion);

	String getPadre();

	void setPadre(String padre);

	Image getIconoDePadre();

	String getNombreDeIconoDePadre();

	void setIconoDePadre(String icono);

	String getAutorDePadre();

	void setAutorDePadre(String autor);

	String getDescripcionDePadre();

	void setDescripcionDePadre(String descripcion);

	List<IPaquete> getPaquetes();

	void setPaquetes(List<IPaquete> paquetes);

	Object getAlbum();

	void setAlbum(Object album);
}
