package com.admin;

import com.admin.entrada.Entrada;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Stand-in for the outside element administrator. Each jar of complementos/ holds one element, named
 * by the "Elemento" section of its manifest (nombre, clase, categoria and, for plugins,
 * extension); one class loader serves all of them.
 */
public class Admin implements IAdmin {

	private final Map<String, Info> infos = new LinkedHashMap<String, Info>();
	private final Map<String, Object> elementos = new HashMap<String, Object>();
	private final List<Info> leidas = new ArrayList<Info>();
	private final URLClassLoader cargador;
	private Entrada entrada;

	public Admin() {
		File[] jars = new File("complementos").listFiles((dir, nombre) -> nombre.endsWith(".jar"));
		jars = jars != null ? jars : new File[0];
		Arrays.sort(jars);
		List<URL> urls = new ArrayList<URL>();
		for (File jar : jars) {
			try {
				urls.add(jar.toURI().toURL());
				leer(jar);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		cargador = new URLClassLoader(urls.toArray(new URL[0]), Admin.class.getClassLoader());
	}

	/**
	 * Reads the jar's "Elemento" section; a jar without one holds no element.
	 */
	private void leer(File jar) {
		try (JarFile archivo = new JarFile(jar)) {
			Manifest manifiesto = archivo.getManifest();
			Attributes seccion = manifiesto != null ? manifiesto.getAttributes("Elemento") : null;
			if (seccion == null)
				return;
			Map<String, String> atributos = new HashMap<String, String>();
			for (Map.Entry<Object, Object> atributo : seccion.entrySet())
				atributos.put(atributo.getKey().toString(), atributo.getValue().toString());
			leidas.add(new Info(atributos));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the frameworks, which the other elements need first.
	 */
	public void cargarMandatorios() {
		leer(true);
	}

	/**
	 * Reads every element that is not a framework.
	 */
	@Override
	public void cargar() {
		leer(false);
	}

	private void leer(boolean frameworks) {
		for (Info info : leidas)
			if ("FRAMEWORK".equals(info.get("categoria")) == frameworks)
				infos.put(info.nombre, info);
	}

	public void setEntrada(Entrada entrada) {
		this.entrada = entrada;
	}

	@Override
	public boolean existeElElemento(String nombre) {
		return infos.containsKey(nombre);
	}

	@Override
	public boolean existeAlgunElementoQueInicieCon(String inicio) {
		return !getInfosDeElementosQueInicienCon(inicio).isEmpty();
	}

	@Override
	public List<Info> getInfosDeElementosQueInicienCon(String inicio) {
		List<Info> lista = new ArrayList<Info>();
		for (Info info : infos.values())
			if (info.nombre.startsWith(inicio))
				lista.add(info);
		return lista;
	}

	@Override
	public Iterator<Info> getInfosDeElementosDisponiblesParaLaCategoriaDada(String categoria) {
		List<Info> lista = new ArrayList<Info>();
		for (Info info : infos.values())
			if (categoria.equals(info.get("categoria")))
				lista.add(info);
		return lista.iterator();
	}

	@Override
	public Info getInfoDeElemento(String nombre) {
		return infos.get(nombre);
	}

	/**
	 * The element's instance made with its no-argument constructor, made once; null when there is
	 * no such element or it cannot be made.
	 */
	@Override
	public Object getElemento(String nombre) {
		Object elemento = elementos.get(nombre);
		if (elemento == null && infos.containsKey(nombre)) {
			try {
				elemento = getClase(infos.get(nombre).clase).getConstructor().newInstance();
				elementos.put(nombre, elemento);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
		return elemento;
	}

	/**
	 * A new instance made with the constructor that takes the given parameter types.
	 *
	 * @throws IllegalArgumentException when the element or that constructor does not exist
	 */
	@Override
	public Object getElemento(String nombre, Class[] parametros, Object[] argumentos) {
		Info info = infos.get(nombre);
		if (info == null)
			throw new IllegalArgumentException(nombre);
		try {
			return getClase(info.clase).getConstructor(parametros).newInstance(argumentos);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(nombre, e);
		}
	}

	@Override
	public Class getClase(String clase) {
		try {
			return Class.forName(clase, true, cargador);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(clase, e);
		}
	}

	@Override
	public URL getRecursoDelElemento(String recurso, String clasePista) {
		return recurso != null ? getClase(clasePista).getResource(recurso) : null;
	}
}
