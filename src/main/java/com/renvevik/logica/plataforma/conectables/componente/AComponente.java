/*
 * Base component, built on ASingularidad, that loads its description from an XML resource at
 * construction and turns it into a Licencia on request. Its name comes from the manifest of the
 * jar holding the class, located through the class's code source.
 */
package com.renvevik.logica.plataforma.conectables.componente;

import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.componentes.Licencia;
import com.renvevik.logica.plataforma.conectables.componente.lector.Descripcion;
import com.renvevik.logica.plataforma.conectables.componente.lector.IDescriptor;
import com.patrones.P_rS.singularizacion.ASingularidad;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class AComponente extends ASingularidad implements IDescriptor,ILicenciable {

	protected Descripcion descripcion;

	public AComponente(){
		cargarDescripcion();
	}

	public Descripcion getDescripcion(){
		return descripcion==null?cargarDescripcion():descripcion;
	}
	private Descripcion cargarDescripcion() {
		return descripcion=this.leerLaEstructuraDelComponente();
	}

	@Override
	public String getRutaDeDescripcion() {
		return "descripcion.xml";
	}

	@Override
	public Licencia getLicencia() {
		Licencia licencia=new Licencia();
		licencia.setIcono(descripcion.icono);
		licencia.setNombre(descripcion.nombre);
		licencia.setProveedor(descripcion.proveedor);
		licencia.setTipo(descripcion.tipo);
		licencia.setCondiciones(descripcion.condiciones);
		return licencia;
	}

	public String getNombre(){
		return getNombre(this.getClass());
	}

	/**
	 * Returns null when the manifest has no Elemento section or no nombre attribute in it. It also
	 * returns null when the jar cannot be opened, for instance if the class was loaded from a
	 * directory; that IOException is printed.
	 */
	public static String getNombre(Class pista){
		String nombre=null;
		// The location is a URL: spaces and other characters stand encoded in its path.
		String path = new File(URI.create(pista.getProtectionDomain().getCodeSource().getLocation().toString())).getPath();
		try(JarFile jar = new JarFile(path)){
			Manifest m= jar.getManifest();
			Attributes as=m.getAttributes("Elemento");
			if(as!=null)
				nombre=as.getValue("nombre");
		}catch(IOException e){
			e.printStackTrace();
		}
		return nombre;
	}



}
