/*
 * Closes the editor tabs that belong to the tree item selected in the explorer, without touching
 * files: a single leaf, every leaf under a package, or every leaf in the project. Each leaf's
 * dotted routed name is matched against the tabs in the artistic-modelling and
 * engineering-development folders. When sinDistingo is true, every tab in those folders is closed
 * whatever its path. Packages and the project are collapsed after their children are handled.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ICerrador;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.presentacion.utilitarios.folders.ControladorDeTabFolder;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.TreeItem;

public class Cerrador implements ICerrador {

	/**
	 * Builds the tab's dotted path in the same way as route.name.extension. The tab's own frame is
	 * told to close before the tab widget is disposed.
	 */
	private void cerrarHoja(CTabItem item, String archivoEnrutadoPunteado,
			boolean sinDistingo) {
		AMarcoDeExpresion me = (AMarcoDeExpresion) item.getData();
		String dirArchivo = me.getRutaDelSistema().equals("") ? "" : me
				.getRutaDelSistema()
				+ ".";
		dirArchivo += me.getNombre() + "." + me.getExtension();
		if (dirArchivo.equals(archivoEnrutadoPunteado) || sinDistingo) {
			ControladorDeTabFolder
					.cerrarPerspectivasYPresentacionSeteandoControladores(me);
			CTabItem cti = ControladorDeTabFolder.hallarTabDeLaParte(me);
			if (cti != null && !cti.isDisposed()) {
				((AMarcoDeExpresion) cti.getData()).cerrar();
				cti.dispose();
			}
		}
	}

	/**
	 * Null folders and null item arrays are ignored.
	 */
	private void verificarElMarcoDeExpresion(CTabFolder folder,
			String archivoEnrutadoPunteado, boolean sinDistingo) {
		if (folder == null)
			return;
		CTabItem[] items = folder.getItems();
		if (items == null)
			return;
		for (int i = 0; i < items.length; i++)
			cerrarHoja(items[i], archivoEnrutadoPunteado, sinDistingo);
	}

	private void cerrarMarcoDeExpresion(String archivoEnrutadoPunteado,
			boolean sinDistingo) {
		verificarElMarcoDeExpresion(
				MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico,
				archivoEnrutadoPunteado, sinDistingo);
		verificarElMarcoDeExpresion(
				MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril,
				archivoEnrutadoPunteado, sinDistingo);
	}

	/**
	 * After the matching tabs are closed, the expression area is asked to reorganise its layout,
	 * once per leaf.
	 */
	private void cerrarHoja(TreeItem item, boolean sinDistingo) {
		NodoDeArbol nodoDeArbol = (NodoDeArbol) item.getData("nodoDeArbol");
		cerrarMarcoDeExpresion(nodoDeArbol.nombreEnrutado(), sinDistingo);
		MarcoIngenierilArtistico.fabricaDeTabFolder
				.controlarLaOrganizacionDelEspacioDeExpresion();
	}

	/**
	 * Recurses into subpackages, treats every other child as a leaf, and collapses the package
	 * afterwards.
	 */
	private void cerrarPaquete(TreeItem item, boolean sinDistingo) {
		TreeItem[] its = item.getItems();
		for (int i = 0; i < its.length; i++)
			if (((NodoDeArbol) its[i].getData("nodoDeArbol")).esPaquete())
				cerrarPaquete(its[i], sinDistingo);
			else
				cerrarHoja(its[i], sinDistingo);
		item.setExpanded(false);
	}

	private void cerrarProyecto(TreeItem item, boolean sinDistingo) {
		TreeItem[] its = item.getItems();
		for (int i = 0; i < its.length; i++) {
			NodoDeArbol nodoDeArbol = (NodoDeArbol) its[i]
					.getData("nodoDeArbol");
			if (nodoDeArbol.esHoja())
				cerrarHoja(its[i], sinDistingo);
			else
				cerrarPaquete(its[i], sinDistingo);
		}
		item.setExpanded(false);
	}

	/**
	 * Uses the first selected item; anything that is neither a leaf nor a package is treated as
	 * the project.
	 */
	public void cerrar(boolean sinDistingo) {
		TreeItem item = MarcoIngenierilArtistico.explorador.getExpositor()
				.getSelection()[0];
		NodoDeArbol nodoDeArbol = (NodoDeArbol) item.getData("nodoDeArbol");
		if (nodoDeArbol.esHoja())
			cerrarHoja(item, sinDistingo);
		else if (nodoDeArbol.esPaquete())
			cerrarPaquete(item, sinDistingo);
		else
			cerrarProyecto(item, sinDistingo);
	}

}
