/*
 * SAX handler that fills a Descripcion. startElement raises a flag for icono, proveedor, tipo or
 * condiciones, characters writes trimmed text into every field whose flag is up, and endElement
 * lowers the flag. Element names match case-insensitively.
 */
package com.renvevik.logica.plataforma.conectables.componente.lector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ManejadorDeDescripcion extends DefaultHandler {

	private Descripcion estructura=new Descripcion();
	private boolean leyendoIcono;
	private boolean leyendoProveedor;
	private boolean leyendoTipo;
	private boolean leyendoCondiciones;

	public Descripcion getDescripcion() {
		return estructura;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equalsIgnoreCase("descripciones")) return;
		// Each descripcion element starts a fresh object, so with several in one file only the
		// last survives; its nombre comes from the attribute, not from text.
		if(qName.equalsIgnoreCase("descripcion")){
			estructura=new Descripcion();
			for(int i=0;i<attributes.getLength();i++)
				if(attributes.getQName(i).equalsIgnoreCase("nombre"))
					estructura.nombre=attributes.getValue(i);
			return;
		}
		if(qName.equalsIgnoreCase("icono")){
			leyendoIcono=true;
			return;
		}
		if(qName.equalsIgnoreCase("proveedor")){
			leyendoProveedor=true;
			return;
		}
		if(qName.equalsIgnoreCase("tipo")){
			leyendoTipo=true;
			return;
		}
		if(qName.equalsIgnoreCase("condiciones")){
			leyendoCondiciones=true;
			return;
		}
		System.out.println("Unknown element: " + qName);
		return;
	}

	public void characters(char ch[], int start, int length) {
		String chars= new String(ch, start, length).trim();
		// Whitespace-only text between elements is ignored. Each non-empty call overwrites the
		// field, so text delivered in several chunks keeps only the last chunk.
		if(chars.length()==0)return;
		if(leyendoIcono)
			estructura.icono=chars;
		if(leyendoProveedor)
			estructura.proveedor=chars;
		if(leyendoTipo)
			estructura.tipo=chars;
		if(leyendoCondiciones)
			estructura.condiciones=chars;
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equalsIgnoreCase("icono"))
			leyendoIcono=false;
		if (qName.equalsIgnoreCase("proveedor"))
			leyendoProveedor=false;
		if (qName.equalsIgnoreCase("tipo"))
			leyendoTipo=false;
		if (qName.equalsIgnoreCase("condiciones"))
			leyendoCondiciones=false;
	}
}
