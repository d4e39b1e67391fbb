/*
 * For a selected leaf whose plugin has a graphical editor, takes a copy of that editor's file
 * through ICopiable and passes the node and the copy to copiarUnPlugin. A package, the project, or
 * a leaf without an editor produces no copy.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ICopiador;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.patrones.gof.prototipo.ICopiable;

import org.eclipse.swt.widgets.TreeItem;

public class Copiador implements ICopiador {

	public void copiar() {
		TreeItem ti = MarcoIngenierilArtistico.explorador.getExpositor()
				.getSelection()[0];
		NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
		if(nodoDeArbol.tipo.equals("hoja")){
			IPlugin plug=nodoDeArbol.plugin;
			// Relies on the plugin being an APlugin and on the editor's file implementing
			// ICopiable.
			AMarcoDeModeladoArtistico mma=((APlugin)plug).getEditorGrafico();
			if(mma!=null){
				Object archivo=mma.getArchivo();
				archivo=((ICopiable)archivo).getCopia();
				MarcoIngenierilArtistico.copiarUnPlugin(nodoDeArbol, archivo);
			}
		}
	}
}
