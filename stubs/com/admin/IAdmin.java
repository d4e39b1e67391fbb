package com.admin;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the outside element administrator: the elements (plugins, complements, components
 * and frameworks) found in complementos/*.jar.
 */
public interface IAdmin {
	void cargar();

	boolean existeElElemento(String nombre);

	boolean existeAlgunElementoQueInicieCon(String inicio);

	List<Info> getInfosDeElementosQueInicienCon(String inicio);

	Iterator<Info> getInfosDeElementosDisponiblesParaLaCategoriaDada(String categoria);

	Info getInfoDeElemento(String nombre);

	Object getElemento(String nombre);

	Object getElemento(String nombre, Class[] parametros, Object[] argumentos);

	Class getClase(String clase);

	URL getRecursoDelElemento(String recurso, String clasePista);
}
