package com.renvevik.logica.componentes.libreto;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.conectables.componente.AComponente;
import com.componentes.central.Album;
import com.conectores.ILibretista;
import com.conectores.ILibreto;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public abstract class LectorDelLibreto extends AComponente implements ILibretista{
	public Class <?> pista;
	private ILibreto libreto;
	/**
	 * Reads the libreto from the subclass's own resources. getAlbum runs during construction,
	 * before subclass fields are initialized. Without a libreto file for the language, or with
	 * one that cannot be read, the libreto stays null.
	 */
	public LectorDelLibreto () {
		pista=getClass();
		libreto=leerElLibreto();
		if(libreto!=null)libreto.setAlbum(getAlbum());
	}
	/**
	 * Does not read a libreto; it stays null until setLibreto is called.
	 */
	public LectorDelLibreto (Class<?> pistaPlugin){
		pista=pistaPlugin;
	}

	private ILibreto leerElLibreto(){
		SAXParserFactory factory = SAXParserFactory.newInstance();
		ManejadorDeLibretos handler = new ManejadorDeLibretos();
		try {
			// Turns off external entities and external DTD loading, so parsing uses only the
			// resource itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			String idioma = MarcoIngenierilArtistico.idiomador.getString("idioma");
			// For example, idioma "es" gives "libretoes.xml", found next to pista's class.
			// Skipping a missing resource avoids calling openStream on null.
			java.net.URL archivo = pista.getResource("libreto"+idioma+".xml");
			if(archivo!=null)
				saxParser.parse(archivo.openStream(), handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("no esta el archivo ");

		}
		return handler.getLibreto();
	}
	public ILibreto getLibreto() {
		return libreto;
	}
	public void setLibreto(ILibreto libreto) {
		// Requires a Libreto instance; any other ILibreto throws ClassCastException.
		this.libreto = (Libreto)libreto;
	}
	public boolean tieneUnLibreto(){
		if (libreto != null)
			return true;
		else 
			return false;
	}

	public abstract Album getAlbum();
}
