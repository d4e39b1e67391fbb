/*
 * Base for pluggable complements that describe themselves from an XML resource and expose that
 * description as a Licencia. The description is parsed in the constructor and kept in descripcion.
 * getLicencia copies its fields, and getNombre delegates to AComponente, which reads the name from
 * the jar manifest. cargarPDF copies a PDF resource to a temporary file and hands it to the
 * plugin's documenting part or else to the desktop's default viewer.
 */
package com.renvevik.logica.plataforma.conectables.complemento;

import com.renvevik.logica.api.IConectable;
import com.renvevik.logica.api.IDocumentador;
import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.api.IParte;
import com.renvevik.logica.componentes.Licencia;
import com.renvevik.logica.plataforma.conectables.componente.AComponente;
import com.renvevik.logica.plataforma.conectables.componente.lector.Descripcion;
import com.renvevik.logica.plataforma.conectables.componente.lector.IDescriptor;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.graphics.Image;

public abstract class AComplemento implements IDescriptor, ILicenciable, IConectable {

	protected Descripcion descripcion;

	public AComplemento(){
		cargarDescripcion();
	}

	public Descripcion getDescripcion(){
		// Reparses only while the field is null, which the default reader never leaves, since it
		// returns an empty Descripcion rather than null.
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
		// Reads the fields directly, so any field absent from the XML ends up null in the licence.
		Licencia licencia=new Licencia();
		licencia.setIcono(descripcion.icono);
		licencia.setNombre(descripcion.nombre);
		licencia.setProveedor(descripcion.proveedor);
		licencia.setTipo(descripcion.tipo);
		licencia.setCondiciones(descripcion.condiciones);
		return licencia;
	}

	public String getNombre(){
		return getNombre(getClass());
	}

	public static String getNombre(Class pista){
		return AComponente.getNombre(pista);
	}

	public void cargarPDF(APlugin plug, String archivoPDF, Class clasePista, String[] tituloDescripcion, Image imagen) {
		try {
			// The copy is removed when the JVM exits, not when the viewer closes.
			File temp = File.createTempFile("virtual", ".pdf");
			temp.deleteOnExit();
			InputStream is = getClass().getResourceAsStream(archivoPDF);
			FileOutputStream archivoDestino=new FileOutputStream(temp);				
			FileWriter fw = new FileWriter(temp);                
			byte[] buffer = new byte[512*1024];
			int nbLectura;	                
			while( (nbLectura = is.read(buffer)) != -1 ){
				archivoDestino.write(buffer, 0, nbLectura);
			}

			fw.close();
			archivoDestino.close();
			is.close();
			// The first part implementing IDocumentador receives the file and ends the method; the
			// system viewer opens it only when no part does.
			for(IParte parte:plug.getPartes()){
				if(parte instanceof IDocumentador){
					((IDocumentador)parte).cargar(tituloDescripcion,temp.getAbsolutePath(),imagen);
					return;
				}
			}
			Desktop.getDesktop().open(temp);

		} catch (IOException ex) {
			System.out.println("error abriendo el pdf");
		}

	}


}
