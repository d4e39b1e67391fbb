/*
 * Loads the "AIA" preference group into static fields of MarcoIngenierilArtistico and builds the
 * localized resource bundles from it. The constructor calls inicializarPreferencias. When the
 * preference store exists, that method reads the language first, then loads the bundles that
 * depend on the resulting Locale, then the run counter, the menu and toolbar organizers and the
 * dot-separated hierarchy, writing a default back for each missing key. When the store does not
 * exist, it only writes the current static values as new properties. The remaining methods give
 * the group its name, its icon and its preferences page.
 */
package com.renvevik.presentacion.utilitarios.dialogos;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IPreferenciable;
import com.renvevik.logica.componentes.preferencias.DPreferencias;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.swt.graphics.Image;

public class CPreferencias implements IPreferenciable {

	private void cargarIdioma(){
		// Only null counts as missing here, unlike the organizer keys below, where an empty string
		// also gets the default.
		MarcoIngenierilArtistico.idioma=DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA","idioma");
		if(MarcoIngenierilArtistico.idioma==null){
			MarcoIngenierilArtistico.idioma="español";
			DPreferencias.mngPreferencias.crearPropiedad("AIA","idioma", MarcoIngenierilArtistico.idioma);
		}
		// Exactly "español" maps to Locale es_ES; any other value, such as "english" or "Español",
		// gives en_US.
		MarcoIngenierilArtistico.l = new Locale(MarcoIngenierilArtistico.idioma.equals("español") ? "es" : "en", 
				MarcoIngenierilArtistico.idioma.equals("español") ? "ES" : "US");
	}
	
	/**
	 * Must follow cargarIdioma, because every bundle is resolved against the Locale stored in l.
	 */
	private void cargarRecursos(){
		MarcoIngenierilArtistico.menus=ResourceBundle.getBundle("com.renvevik.persistencia.menus", MarcoIngenierilArtistico.l);
		MarcoIngenierilArtistico.tooltips=ResourceBundle.getBundle("com.renvevik.persistencia.tooltips", MarcoIngenierilArtistico.l);
		MarcoIngenierilArtistico.dialogos=ResourceBundle.getBundle("com.renvevik.persistencia.dialogos", MarcoIngenierilArtistico.l);
		MarcoIngenierilArtistico.etiquetas=ResourceBundle.getBundle("com.renvevik.persistencia.etiquetas", MarcoIngenierilArtistico.l);
		MarcoIngenierilArtistico.idiomador=ResourceBundle.getBundle("com.renvevik.persistencia.idiomador", MarcoIngenierilArtistico.l);
	}
	
	@Override
	public void inicializarPreferencias() {
		if(DPreferencias.mngPreferencias.existe()){
			cargarIdioma();
			cargarRecursos();
			
			String cadveces= DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "veces");
			// A stored counter must be a plain long, since Long.parseLong throws
			// NumberFormatException otherwise; when the key is absent, the current in-memory value
			// is saved.
			if(cadveces==null)DPreferencias.mngPreferencias.crearPropiedad("AIA","veces",""+MarcoIngenierilArtistico.veces);
			else MarcoIngenierilArtistico.veces=Long.parseLong(cadveces);
			
			MarcoIngenierilArtistico.organizadorDeMenu= DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA","organizadorDeMenu");
			if(MarcoIngenierilArtistico.organizadorDeMenu==null||MarcoIngenierilArtistico.organizadorDeMenu.length()==0){
				MarcoIngenierilArtistico.organizadorDeMenu="Lenguaje";
				DPreferencias.mngPreferencias.crearPropiedad("AIA","organizadorDeMenu",MarcoIngenierilArtistico.organizadorDeMenu);
			}
			
			MarcoIngenierilArtistico.organizadorDeBarra= DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA","organizadorDeBarra");
			if(MarcoIngenierilArtistico.organizadorDeBarra==null||MarcoIngenierilArtistico.organizadorDeBarra.length()==0){
				MarcoIngenierilArtistico.organizadorDeBarra="Lenguaje";
				DPreferencias.mngPreferencias.crearPropiedad("AIA","organizadorDeBarra",MarcoIngenierilArtistico.organizadorDeBarra);
			}
			String cad= DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA","organizacion");
			if(cad==null||cad.length()==0){
				cad="Raiz.Lenguaje";
				DPreferencias.mngPreferencias.crearPropiedad("AIA","organizacion",cad);
			}
			// For "Raiz.Lenguaje" the tokenizer yields two tokens, so jerarquia becomes {"Raiz",
			// "Lenguaje"}; countTokens sizes the array before it is filled, and consecutive dots
			// yield no empty entries.
			StringTokenizer st= new StringTokenizer(cad,".");
			MarcoIngenierilArtistico.jerarquia= new String[st.countTokens()];
			int k=0;
			while(st.hasMoreTokens())MarcoIngenierilArtistico.jerarquia[k++]=st.nextToken();
			return;
		}
		// Without a store, the current static values become the stored properties, and neither the
		// bundles nor jerarquia are loaded on this path.
		DPreferencias.mngPreferencias.crearPropiedad("AIA","idioma",MarcoIngenierilArtistico.idioma);
		DPreferencias.mngPreferencias.crearPropiedad("AIA","organizacion","Raiz.Lenguaje");
		DPreferencias.mngPreferencias.crearPropiedad("AIA","organizadorDeMenu",MarcoIngenierilArtistico.organizadorDeMenu);
		DPreferencias.mngPreferencias.crearPropiedad("AIA","organizadorDeBarra",MarcoIngenierilArtistico.organizadorDeBarra);
	}
	
	public CPreferencias() {
		// Creating the object therefore reads or writes the preference store and changes shared
		// static state.
		inicializarPreferencias();
	}

	@Override
	public String getNombre() {
		return "AIA";
	}

	@Override
	public Image getImagen() {
		return MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/AIA.png"));
	}

	@Override
	public void cargarPreferencias(DPreferencias preferencia) { 
		// The created DPreferenciasAIA is not kept, so any effect comes from its constructor.
		new DPreferenciasAIA(preferencia, null);		
	}
}
