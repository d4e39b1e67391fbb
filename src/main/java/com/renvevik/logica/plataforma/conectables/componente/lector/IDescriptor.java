/*
 * Lets a class read its own description: the default method parses, with a SAX parser and
 * ManejadorDeDescripcion, the XML resource named by getRutaDeDescripcion, resolved relative to the
 * package of the runtime class.
 */
package com.renvevik.logica.plataforma.conectables.componente.lector;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public interface IDescriptor {

	default Class getClase(){
		return getClass();
	}

	public String getRutaDeDescripcion();

	public default Descripcion leerLaEstructuraDelComponente() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		ManejadorDeDescripcion handler = new ManejadorDeDescripcion();
		SAXParser saxParser;
		try {
			// no resolver entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
			// A missing resource skips parsing, so the result is an empty Descripcion; parse
			// errors are printed and whatever was read so far is returned, never null.
			if(getClase().getResource(getRutaDeDescripcion())!=null)
				saxParser.parse(getClass().getResource(getRutaDeDescripcion()).openStream(), handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("no esta el archivo ");
		}
		return handler.getDescripcion();
	}



}
