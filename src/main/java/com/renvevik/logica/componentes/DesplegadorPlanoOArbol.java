/*
 * Decides where new explorer tree items are placed, and works out package paths for both the flat
 * and the nested project layouts.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;

public class DesplegadorPlanoOArbol {
	
	/**
	 * In flat layout every item goes straight under the root. Otherwise a non-empty dotted path
	 * selects the matching package, or the root if none matches. With no path, the item goes under
	 * the selected package, or under a selected leaf's parent, and falls back to the root when
	 * nothing or only the root is selected.
	 */
	public TreeItem crearItemConUnPaqueteComoPadre(String rutaDelPaquete,
			boolean isflat) {
		if (isflat) {
			return new TreeItem(MarcoIngenierilArtistico.explorador.raiz,
					SWT.FLAT);
		} else if (rutaDelPaquete != null && rutaDelPaquete.length() > 0) {
			TreeItem ti = getTreeItemDelNombreDado(
					MarcoIngenierilArtistico.explorador.raiz, null, rutaDelPaquete);
			return new TreeItem(ti != null ? ti
					: MarcoIngenierilArtistico.explorador.raiz, SWT.FLAT);
		}
		TreeItem[] tis = MarcoIngenierilArtistico.explorador.expositor.getSelection();
		if (tis.length > 0 && tis[0] != MarcoIngenierilArtistico.explorador.raiz) {
			TreeItem tid = ((NodoDeArbol) tis[0].getData("nodoDeArbol"))
					.esPaquete() ? tis[0] : tis[0].getParentItem();
			return new TreeItem(tid, SWT.FLAT);
		} else
			return new TreeItem(MarcoIngenierilArtistico.explorador.raiz, SWT.FLAT);
	}

	/**
	 * In flat layout this returns the parent path and the name, so "a.b" and "c" give "a.b.c".
	 * Otherwise it returns the parent item's routed name, or just the node name when the parent is
	 * the root or missing.
	 */
	public  String sacarRutaDelPaqueteEnFormatoFlat(TreeItem paquete,
			NodoDeArbol nodoDeArbol) {
		if (MarcoIngenierilArtistico.explorador.proyecto.flatDelroyecto) {
			// en formato Flat se colocan todos los paquetes bajo el proyecto!
			return ((nodoDeArbol.padre == null || nodoDeArbol.padre.length() <= 0) ? ""
					: nodoDeArbol.padre + ".") + nodoDeArbol.nombre;
		} else {
			String ruta = nodoDeArbol.nombre;
			paquete = paquete.getParentItem();
			if (paquete != null
					&& // el padre no es el raiz
					(paquete != MarcoIngenierilArtistico.explorador.raiz)) {
				ruta = ((NodoDeArbol) paquete.getData("nodoDeArbol"))
						.nombreEnrutado();
			}
			return ruta;
		}
	}

	/**
	 * The name sought is dir.nombre when both are given, dir alone when nombre is null, and nombre
	 * when dir is null. The search is depth-first, matches only packages, and returns the first
	 * hit or null.
	 */
	public TreeItem getTreeItemDelNombreDado(TreeItem raiz, String nombre, String dir) {
		String nombreDelItem = nombre;
		if (dir != null)
			nombreDelItem = nombre != null ? (dir + "." + nombre) : dir;
		TreeItem[] tis = raiz.getItems();
		for (TreeItem ti : tis) {
			NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
			if (nodoDeArbol.esPaquete()
					&& nodoDeArbol.nombreEnrutado().equals(nombreDelItem))
				return ti;
			else if (ti.getItemCount() > 0) {
				TreeItem tii = getTreeItemDelNombreDado(ti, nombre, dir);
				if (tii != null)
					return tii;
			}
		}
		return null;
	}

}
