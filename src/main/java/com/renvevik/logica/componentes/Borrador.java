/*
 * Deletes the tree item selected in the explorer after a yes/no confirmation: a single leaf, a
 * package with everything beneath it, or the whole project. For each leaf it frees the plugin,
 * closes and deletes any matching open tabs in the two editor folders, removes the entry from the
 * registry and deletes the file under the explorer's root directory. Packages are emptied
 * depth-first before their own folder is deleted, because File.delete does not remove a non-empty
 * directory. When a package loses its last child, its icon switches to the unoccupied variant.
 * After any deletion everything is saved, and the Gantt view is refreshed when the project uses
 * one.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IBorrable;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.presentacion.utilitarios.folders.ControladorDeTabFolder;
import com.componentes.central.Album;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeItem;

public class Borrador implements IBorrable {

	/**
	 * Rebuilds the tab's dotted path from its system route, name and extension, so route "a.b",
	 * name "x" and extension "y" give "a.b.x.y"; an empty route gives just "x.y". Only a tab whose
	 * path equals the node's routed name is closed, disposed and deleted.
	 */
	private void eliminarHoja(CTabItem item, String archivoEnrutadoPunteado) {

		AMarcoDeExpresion me = (AMarcoDeExpresion) item.getData();
		String dirArchivo = me.getRutaDelSistema().equals("") ? "" : me
				.getRutaDelSistema()
				+ ".";
		dirArchivo += me.getNombre() + "." + me.getExtension();
		if (dirArchivo.equals(archivoEnrutadoPunteado)) {
			ControladorDeTabFolder
					.cerrarPerspectivasYPresentacionSeteandoControladores(me);
			CTabItem cti = ControladorDeTabFolder.hallarTabDeLaParte(me);
			if (cti != null && !cti.isDisposed())
				cti.dispose();
			me.borrar();
		}

	}

	/**
	 * A null folder or null item array is skipped, so a missing editor container does not stop the
	 * deletion.
	 */
	private void verificarElMarcoDeExpresion(CTabFolder folder,
			String archivoEnrutadoPunteado) {
		if (folder == null)
			return;
		CTabItem[] items = folder.getItems();
		if (items == null)
			return;
		for (int i = 0; i < items.length; i++)
			eliminarHoja(items[i], archivoEnrutadoPunteado);
	}

	private void cerrarMarcoDeExpresion(String archivoEnrutadoPunteado) {
		verificarElMarcoDeExpresion(
				MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico,
				archivoEnrutadoPunteado);
		verificarElMarcoDeExpresion(
				MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril,
				archivoEnrutadoPunteado);
	}

	/**
	 * Receives the child being removed and updates its parent's icon, and only when that parent is
	 * a package. If the "Desocupado" icon name cannot be found in the album, it falls back to the
	 * default unoccupied-package image.
	 */
	private void setearDesocupado(TreeItem ti) {
		NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getParentItem().getData(
				"nodoDeArbol");
		if (nodoDeArbol.esPaquete()) {
			nodoDeArbol.icono = nodoDeArbol.icono.replace("Ocupado.",
					"Desocupado.");
			Image img = Album.rastrearImagen(nodoDeArbol.icono);
			if (img == null) {
				nodoDeArbol.icono = MarcoIngenierilArtistico.RUTA_BASE_AIA
						+ "framework/paqueteDesocupado.png";
				img = MarcoIngenierilArtistico.album
						.getImagen(nodoDeArbol.icono);
			}
			ti.getParentItem().setImage(img);
		}
	}

	/**
	 * Order matters: the plugin is freed and its tabs are closed before the file is deleted and
	 * the tree item is disposed.
	 */
	private void eliminarHoja(TreeItem item) {
		NodoDeArbol nodoDeArbol = (NodoDeArbol) item.getData("nodoDeArbol");
		IPlugin plugin = nodoDeArbol.plugin;
		plugin.liberar();
		cerrarMarcoDeExpresion(nodoDeArbol.nombreEnrutado());
		MarcoIngenierilArtistico.sacarDelRegistro(nodoDeArbol.nombreEnrutado());
		// Borrar los archivos
		String s = File.separator;
		// Turns the dotted parent into a path: parent "a.b" with separator "/" and name "f" gives
		// "a/b/f", which is then prefixed with the root directory.
		String archivoEnrutadoSlashado = (nodoDeArbol.padre == null || nodoDeArbol.padre
				.length() <= 0) ? "" : nodoDeArbol.padre.replace(".", s) + s;
		archivoEnrutadoSlashado += nodoDeArbol.nombre;
		archivoEnrutadoSlashado = MarcoIngenierilArtistico.explorador.getDirRaiz()
				+ s + archivoEnrutadoSlashado;
		new File(archivoEnrutadoSlashado).delete();
		// The count is checked before dispose, so a count of 1 means this item is the parent's
		// last child.
		if (item.getParentItem().getItemCount() == 1) {
			setearDesocupado(item);
		}
		item.dispose();
	}

	private void eliminarPaquete(TreeItem item) {
		// Children are removed first, leaf by leaf and package by package, so the package folder
		// is empty when it is deleted below.
		for (TreeItem tiActual : item.getItems()) {
			NodoDeArbol nodoDeArbol = (NodoDeArbol) tiActual
					.getData("nodoDeArbol");
			if (nodoDeArbol.esHoja())
				eliminarHoja(tiActual);
			else if (nodoDeArbol.esPaquete())
				eliminarPaquete(tiActual);
		}
		String paquetePunteado = ((NodoDeArbol) item.getData("nodoDeArbol"))
				.nombreEnrutado();
		MarcoIngenierilArtistico.sacarDelRegistro(paquetePunteado);
		// Borrar los archivos
		String s = File.separator;
		String paqueteSlashado = paquetePunteado.replace(".", s);
		paqueteSlashado = MarcoIngenierilArtistico.explorador.getDirRaiz() + s
				+ paqueteSlashado;
		new File(paqueteSlashado).delete();
		// no es el raiz
		if (item.getParentItem() != MarcoIngenierilArtistico.explorador.raiz
				&& item.getParentItem().getItemCount() == 1) {
			setearDesocupado(item);
		}
		item.dispose();
	}

	/**
	 * Every top-level child is deleted; anything that is not a leaf is treated as a package.
	 */
	private void eliminarProyecto(TreeItem item) {
		TreeItem[] its = item.getItems();
		for (int i = 0; i < its.length; i++) {
			if (((NodoDeArbol) its[i].getData("nodoDeArbol")).esHoja())
				eliminarHoja(its[i]);
			else
				eliminarPaquete(its[i]);
		}
		String paqueteSlashado = MarcoIngenierilArtistico.explorador.getDirRaiz();
		// The folder holds proyecto.pro too, and File.delete does not remove a non-empty folder.
		new File(paqueteSlashado, "proyecto.pro").delete();
		new File(paqueteSlashado).delete();
		item.dispose();
		// Exposition tabs whose title equals the root directory path are closed as well.
		CTabItem ctis[] = MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion
				.getItems();
		for (int i = 0; i < ctis.length; i++) {
			if (ctis[i].getText().equals(paqueteSlashado)) {
				ctis[i].dispose();
			}
		}
	}

	/**
	 * Appending the dot keeps sibling names apart: for "a", the package "a.b" matches but "ab"
	 * does not, and "a" itself is left to the caller.
	 */
	private void eliminarPaquetesQueInicienCon(TreeItem[] items, String inicio) {
		for (TreeItem ti : items) {
			NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
			if (nodoDeArbol.nombreEnrutado().startsWith(inicio + "."))
				eliminarPaquete(ti);
		}
	}

	private void borrarNodoActual(TreeItem item) {
		NodoDeArbol nodoDeArbol = (NodoDeArbol) item.getData("nodoDeArbol");
		if (nodoDeArbol.esHoja()) {
			eliminarHoja(item);
		} else if (nodoDeArbol.esPaquete()) {
			// In flat layout subpackages are siblings under the root rather than children, so
			// those whose routed name begins with this one's and a dot are deleted as well.
			if (MarcoIngenierilArtistico.explorador.proyecto.flatDelroyecto) {
				eliminarPaquetesQueInicienCon(
						MarcoIngenierilArtistico.explorador.raiz.getItems(),
						nodoDeArbol.nombreEnrutado());
			}
			eliminarPaquete(item);
		} else
			eliminarProyecto(item);
		// Runs after any of the three kinds of deletion, so the saved state and the Gantt view
		// reflect the removal.
		MarcoDeExposicion.getInstancia().grabarTodo();
		if (MarcoDeExposicion.getInstancia().proyecto.conGantt)
			MarcoDeExposicion.getInstancia().gestor.gantt.actualizar();
	}

	private String obtenerMensaje(TreeItem item) {
		NodoDeArbol nodoDeArbol = (NodoDeArbol) item.getData("nodoDeArbol");
		if (nodoDeArbol.esHoja())
			return MarcoIngenierilArtistico.dialogos.getString("deseaBorrarArchivo");
		else if (nodoDeArbol.esPaquete())
			return MarcoIngenierilArtistico.dialogos.getString("deseaBorrarPaquete");
		else
			return MarcoIngenierilArtistico.dialogos.getString("deseaBorrarProyecto");
	}

	/**
	 * Acts on the first selected item only, and returns true whether or not the user confirmed.
	 */
	public boolean borrar() {
		TreeItem item = MarcoIngenierilArtistico.explorador.getExpositor()
				.getSelection()[0];
		MessageBox mb = new MessageBox(item.getParent().getShell(), SWT.YES | SWT.NO);
		mb.setMessage(obtenerMensaje(item));
		if (mb.open() == SWT.YES) {
			borrarNodoActual(item);
		}
		return true;
	}

}
