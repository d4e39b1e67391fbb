package com.renvevik.logica.plataforma.conectables.plugin.lector;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads configuracion.xml, found beside the plugin class the way IDescriptor finds
 * descripcion.xml: its elements recursos, iconoDeME and extensionDeME.
 */
public class LectorDeConfiguracion {

	public static final String ARCHIVO = "configuracion.xml";

	private final Class<?> pista;
	/**
	 * The folder of the configuration file, as a package name: "ejemplo.texto" for
	 * ejemplo/texto/configuracion.xml.
	 */
	public String rutaRelativaDelArchivo;

	public LectorDeConfiguracion(Class<?> pista) {
		this.pista = pista;
		rutaRelativaDelArchivo = pista.getPackage().getName();
	}

	/**
	 * A missing file or a parse error returns whatever was read, possibly an all-null structure.
	 */
	public EstructuraDePlugin leerLaEstructuraDelPlugin() {
		EstructuraDePlugin estructura = new EstructuraDePlugin();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try (InputStream in = pista.getResourceAsStream(ARCHIVO)) {
			if (in == null) {
				System.out.println("no esta el archivo " + ARCHIVO);
				return estructura;
			}
			// no resolver entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document documento = factory.newDocumentBuilder().parse(in);
			estructura.recursos = leer(documento, "recursos");
			estructura.iconoDeME = leer(documento, "iconoDeME");
			estructura.extensionDeME = leer(documento, "extensionDeME");
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
		}
		return estructura;
	}

	private String leer(Document documento, String elemento) {
		NodeList nodos = documento.getElementsByTagName(elemento);
		return nodos.getLength() > 0 ? nodos.item(0).getTextContent().trim() : null;
	}
}
