/*
 * Creates an empty node at the explorer's current directory and lets the new-sheet wizard fill it,
 * with the chosen file path returned in a one-element array. The plugin is imported only if the
 * wizard has set the node's name.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IImportador;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.presentacion.wizard.nuevo.hoja.AsistenteDeNuevaHoja;

public class Importador implements IImportador {

	public void importar() {
		NodoDeArbol nodoDeArbolNuevo=new NodoDeArbol(
				null,
				null,
				null,
				MarcoIngenierilArtistico.explorador.getDirActual(),
				null);
		String[]ruta_archivo=new String[1];
		new AsistenteDeNuevaHoja(
				nodoDeArbolNuevo,
				ruta_archivo
				);
		if(nodoDeArbolNuevo.nombre!=null)
			MarcoIngenierilArtistico.importarUnPlugin(nodoDeArbolNuevo,ruta_archivo[0]);		
	}
}
