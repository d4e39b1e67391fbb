/*
 * Enables drag and drop of leaf nodes inside the project tree taken from the main explorer, so
 * they can be moved to another position or folder. Calling mover builds a drag source that records
 * the one dragged item in itemFuente, and a drop target whose listener reads that item. On a drop,
 * a fresh TreeItem is created at the target and given the dragged item's NodoDeArbol. The backing
 * file is then relocated through the node's plugin, folder icons are refreshed, the old item is
 * disposed, the registry is updated and everything is saved. The vertical third of the target row
 * decides before, after or inside placement, both for the drag feedback and for the actual insert.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IMovedor;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.componentes.central.Album;

import java.io.File;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Movedor implements IMovedor {

	Tree expositor;

	Transfer[] tipos;

	int operaciones;

	TreeItem[] itemFuente;

	/**
	 * Reads the tree from the static explorer, so the explorer must already exist when this
	 * constructor runs. Drags carry plain text, which is the item label, and accept move, copy or
	 * link operations.
	 */
	public Movedor() {
		expositor = MarcoIngenierilArtistico.explorador.getExpositor();
		tipos = new Transfer[]{TextTransfer.getInstance()};
		operaciones = DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK;
	}

	/**
	 * Looks only at the first selected item: a drag is allowed when its NodoDeArbol is a leaf, so
	 * folders cannot be dragged.
	 */
	private boolean isPermitidaLaSeleccion(TreeItem[] seleccion) {
		return ((NodoDeArbol)seleccion[0].getData("nodoDeArbol")).esHoja();
	}

	/**
	 * Shows a modal message over the tree's shell; it is used when a drop is refused because of a
	 * name clash.
	 */
	private void presentarMensaje(String mensaje) {
		MessageBox mb = new MessageBox(expositor.getShell());
		mb.setMessage(mensaje);
		mb.open();
	}

	private void crearArrastrador() {
		DragSource fuente = new DragSource(expositor, operaciones);
		fuente.setTransfer(tipos);
		// Holds the dragged item from dragStart until the drag finishes.
		itemFuente = new TreeItem[1];
		fuente.addDragListener(new DragSourceListener() {
			public void dragStart(DragSourceEvent evento) {
				TreeItem[] seleccion = expositor.getSelection();
				if (seleccion.length > 0 && isPermitidaLaSeleccion(seleccion)) {
					evento.doit = true;
					itemFuente[0] = seleccion[0];
				} else {
					evento.doit = false;
				}
			}

			public void dragSetData(DragSourceEvent event) {
				// The payload is the dragged item's label, which drop later uses both as the new
				// item's text and as the file name to move.
				event.data = itemFuente[0].getText();
			}

			public void dragFinished(DragSourceEvent event) {
				// Cleared after every drag, so a drop that did not start from this tree finds null
				// and is rejected.
				itemFuente[0] = null;
			}
		});
	}

	private void crearSoltador() {
		DropTarget objetivo = new DropTarget(expositor, operaciones);
		objetivo.setTransfer(tipos);
		objetivo.addDropListener(new DropTargetAdapter() {
			public void dragOver(DropTargetEvent evento) {
				evento.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
				if (evento.item != null) {
					TreeItem item = (TreeItem)evento.item;
					Point pt = expositor.getDisplay().map(null, expositor, evento.x, evento.y);
					Rectangle bounds = item.getBounds();
					// The top third of the row shows insert-before, the bottom third insert-after
					// and the middle select. For example, with bounds.y 40 and height 18, y below
					// 46 means before and y above 52 means after. insertarElItem applies the same
					// split when it creates the item.
					if (pt.y < bounds.y + bounds.height / 3) {
						evento.feedback |= DND.FEEDBACK_INSERT_BEFORE;
					} else if (pt.y > bounds.y + 2 * bounds.height / 3) {
						evento.feedback |= DND.FEEDBACK_INSERT_AFTER;
					} else {
						evento.feedback |= DND.FEEDBACK_SELECT;
					}
				}
			}

			// Returns the position of item among parent's children, falling back to 0 when item is
			// not one of them.
			private int obtenerElIndiceDeInsercion(TreeItem parent, TreeItem item) {
				int j = 0;
				TreeItem[] items = parent.getItems();
				for (int i = 0; i < items.length; i++) {
					if (items[i] == item) {
						j = i;
						break;
					}
				}
				return j;
			}

			private TreeItem insertarElItem(TreeItem padre, int indice, Rectangle limites, Point p) {
				TreeItem nuevoItem;
				// The top third inserts at the target's index, the bottom third just after it, and
				// the middle appends the item at the end of padre.
				if (p.y < limites.y + limites.height / 3) {
					nuevoItem = new TreeItem(padre, SWT.NONE, indice);
				} else if (p.y > limites.y + 2 * limites.height / 3) {
					nuevoItem = new TreeItem(padre, SWT.NONE, indice + 1);
				} else {
					nuevoItem = new TreeItem(padre, SWT.NONE);
				}
				return nuevoItem;
			}

			private void sacarDelRegistro() {
				// Unregisters the dotted full name: parent plus "." plus name, or just the name at
				// top level. This must run before copiarDelItemFuenteAlDestino, which rewrites
				// padre on this same node object.
				NodoDeArbol nodoDeArbol = ((NodoDeArbol) itemFuente[0].getData("nodoDeArbol"));
				MarcoIngenierilArtistico
						.sacarDelRegistro((nodoDeArbol.padre != null ? nodoDeArbol.padre + "." : "") + nodoDeArbol.nombre);
			}

			private void registrar(TreeItem itemDestino) {
				NodoDeArbol nodoDeArbol = ((NodoDeArbol) itemDestino.getData("nodoDeArbol"));
				MarcoIngenierilArtistico
						.registrar((nodoDeArbol.padre != null ? nodoDeArbol.padre + "." : "") + nodoDeArbol.nombre);
			}

			private void copiarDelItemFuenteAlDestino(TreeItem itemDestino, TreeItem itemFuente) {
				// The destination gets the very same NodoDeArbol instance, so setting padre below
				// also changes what the source item holds.
				itemDestino.setData("nodoDeArbol", itemFuente.getData("nodoDeArbol"));
				itemDestino.setImage(Album.rastrearImagen((((NodoDeArbol) itemFuente.getData("nodoDeArbol")).icono)));
				NodoDeArbol nodoDeArbolDestinoDelPadre = (NodoDeArbol) itemDestino.getParentItem()
						.getData("nodoDeArbol");
				NodoDeArbol nodoDeArbolDestinoDelHijo = (NodoDeArbol) itemDestino.getData("nodoDeArbol");
				// padre becomes null when the new parent is the root; otherwise it is the parent's
				// routed name.
				nodoDeArbolDestinoDelHijo.padre = nodoDeArbolDestinoDelPadre.esRaiz() ? null : nodoDeArbolDestinoDelPadre
						.nombreEnrutado();
			}

			private String sacarLaUbicacionDelArchivoContenidaEnElItemDelArbol(TreeItem item) {
				String dir = ((NodoDeArbol) item.getParentItem().getData("nodoDeArbol")).nombreEnrutado();
				String s = File.separator;
				TreeItem raiz = expositor.getItem(0);
				// Root label plus the parent's routed name with dots turned into separators, for
				// example "/proj" and "a.b" giving "/proj/a/b". Nothing is appended when the parent is
				// the root, whose routed name is the root label.
				String ubicacionDelArchivo = raiz.getText()
						+ (dir != null && !raiz.getText().equals(dir) ? s + dir.replace(".", s) : "");
				return ubicacionDelArchivo;
			}

			private void mover(TreeItem itemDestino, String nombreDelArchivo) {
				String ubicacionAnteriorDelArchivo = sacarLaUbicacionDelArchivoContenidaEnElItemDelArbol(itemFuente[0]);
				String ubicacionNuevaDelArchivo = sacarLaUbicacionDelArchivoContenidaEnElItemDelArbol(itemDestino);
				NodoDeArbol nodoDeArbol = ((NodoDeArbol) itemFuente[0].getData("nodoDeArbol"));
				// Only nodes with a plugin are moved on disk, and only when the folder actually
				// changes, so reordering inside one folder leaves files alone.
				if (nodoDeArbol.plugin != null && !ubicacionAnteriorDelArchivo.equals(ubicacionNuevaDelArchivo)) {

					// The plugin's first part is taken as the expression frame that owns the file.
					// It is given the new package, which is empty for the root, before it is asked
					// to move.
					AMarcoDeExpresion mex = (AMarcoDeExpresion) nodoDeArbol.plugin.getPartes()[0];

					NodoDeArbol nodoDeArbold = ((NodoDeArbol) itemDestino.getParentItem().getData("nodoDeArbol"));
					String paquete = nodoDeArbold.esRaiz() ? "" : nodoDeArbold.nombreEnrutado();

					mex.setRutaDelSistema(paquete != null ? paquete : "");
					mex.mover(new Object[]{paquete != null ? paquete : "", mex.getArchivo()});
					mex.setArchivo(mex.getArchivo());

					// After the frame has moved the file, the copy in the old directory, named
					// after the dragged label, is deleted.
					File archivoAnterior = new File(ubicacionAnteriorDelArchivo + File.separator + nombreDelArchivo);
					archivoAnterior.delete();
				}
			}

			private void sacarElHijoRemovidoDelPadreEnElQueEstaba() {
				NodoDeArbol nodoDeArbolFuenteDelPadre = (NodoDeArbol) itemFuente[0].getParentItem().getData("nodoDeArbol");
				NodoDeArbol nodoDeArbolFuenteDelHijo = (NodoDeArbol) itemFuente[0].getData("nodoDeArbol");
				NodoDeArbol[] hijos = nodoDeArbolFuenteDelPadre.hijos;
				// Rebuilds the parent's child array without the entries whose nombre equals the
				// moved node's name. When none remain, hijos becomes null rather than an empty
				// array.
				NodoDeArbol[] hijosNuevos = hijos != null ? new NodoDeArbol[hijos.length] : null;
				int k = 0;
				if (hijosNuevos != null) {
					for (int i = 0; i < hijos.length; i++) {
						if (!hijos[i].nombre.equals(nodoDeArbolFuenteDelHijo.nombre))
							hijosNuevos[k++] = hijos[i];
					}
				}
				nodoDeArbolFuenteDelPadre.hijos = k > 0 ? Arrays.copyOf(hijosNuevos, k) : null;
				// Disposal comes last because the icon update that runs before it counts this item
				// among its parent's children.
				itemFuente[0].dispose();
			}

			private void cambiarAIconoDeOcupadoEnElDestino(TreeItem itemDestino) {
				TreeItem tipd = itemDestino.getParentItem();
				// Walks from the destination's parent up to, but not including, the root. Each
				// package folder's icon is switched from the Desocupado. variant to the Ocupado.
				// one, and the new name is stored in the node.
				for (NodoDeArbol nodoDeArbold = ((NodoDeArbol) tipd.getData("nodoDeArbol")); !nodoDeArbold.esRaiz(); nodoDeArbold = ((NodoDeArbol) tipd
						.getData("nodoDeArbol"))) {
					if (nodoDeArbold.esPaquete()) {
						String rid = nodoDeArbold.icono;
						rid = rid.contains("Ocupado.") ? rid : rid.replace("Desocupado.", "Ocupado.");
						tipd.setImage(Album.rastrearImagen(rid));
						nodoDeArbold.icono = rid;
					}
					tipd = tipd.getParentItem();
				}
			}

			private void cambiarAPosibleIconoDeDesocupadoEnElFuente() {
				TreeItem tipf = itemFuente[0].getParentItem();
				NodoDeArbol nodoDeArbolf = (NodoDeArbol) tipf.getData("nodoDeArbol");
				// Example: the parent holds only the dragged item and the grandparent holds two
				// items, so only the parent turns Desocupado and no level above it changes. A
				// reorder within the same folder never empties the folder, because the new item
				// already sits beside the old one.
				boolean seVacia = true;
				while (!nodoDeArbolf.esRaiz()) {
					// The direct parent still counts the dragged item, which is not disposed yet,
					// so 1 means it will become empty; an ancestor whose one child empties does too.
					seVacia = seVacia && tipf.getItemCount() == 1;
					if (seVacia) {
						nodoDeArbolf.icono = nodoDeArbolf.icono.replace("Ocupado.", "Desocupado.");
						tipf.setImage(Album.rastrearImagen(nodoDeArbolf.icono));
					}
					tipf = tipf.getParentItem();
					nodoDeArbolf = ((NodoDeArbol) tipf.getData("nodoDeArbol"));
				}
			}

			private void diligenciarElNuevoItemCorrespondienteAUnaHojaEliminandoElViejo(TreeItem itemDestino, DropTargetEvent evento) {
				// The order matters: unregister under the old path, copy the node, move the file,
				// fix the icons while the old item still exists, remove it from its parent, then
				// register under the new path. The Gantt view is reloaded only for projects that
				// use it, and the project is always saved.
				sacarDelRegistro();
				copiarDelItemFuenteAlDestino(itemDestino, itemFuente[0]);
				itemDestino.setText((String) evento.data);
				mover(itemDestino, (String) evento.data);
				cambiarAIconoDeOcupadoEnElDestino(itemDestino);
				cambiarAPosibleIconoDeDesocupadoEnElFuente();
				sacarElHijoRemovidoDelPadreEnElQueEstaba();
				registrar(itemDestino);
				if (MarcoDeExposicion.getInstancia().proyecto.conGantt) {
					MarcoDeExposicion.getInstancia().recargarFormatoDePresentacionDelExpositor(
							MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion, true);
				}
				MarcoDeExposicion.getInstancia().grabarTodo();
			}

			private void diligenciarElNuevoItemEliminandoElViejo(TreeItem itemDestino, DropTargetEvent evento) {
				if (((NodoDeArbol) itemFuente[0].getData("nodoDeArbol")).esHoja()) {
					diligenciarElNuevoItemCorrespondienteAUnaHojaEliminandoElViejo(itemDestino, evento);
				}
			}

			private boolean existeItem(TreeItem padre) {
				TreeItem[] items = padre.getItems();
				for (int i = 0; i < items.length; i++) {
					// Checks for a name clash by comparing the dragged label with each of padre's
					// children.
					if (itemFuente[0].getText().equals(items[i].getText()))
						return true;
				}
				return false;
			}

			private boolean estaOrdenandoLaHojaEnElMismoDirectorio(TreeItem padre) {
				// An identity comparison: it is true when the drop lands among the dragged item's
				// own siblings, where its own label would otherwise count as a clash.
				if (itemFuente[0].getParentItem() == padre)
					return true;
				return false;
			}

			private TreeItem crearNuevoItemParaLaHoja(TreeItem item, DropTargetEvent evento) {
				TreeItem nuevoItem = null;
				// Dropping on a leaf places the new item among that leaf's siblings; dropping on a
				// folder puts it first inside the folder. In both cases a label clash outside a
				// same-folder reorder shows a message and returns null, which cancels the drop.
				if (((NodoDeArbol) item.getData("nodoDeArbol")).esHoja()) {
					Point p = expositor.getDisplay().map(null, expositor, evento.x, evento.y);
					Rectangle limites = item.getBounds();
					TreeItem padre = item.getParentItem();
					if (!existeItem(padre) || estaOrdenandoLaHojaEnElMismoDirectorio(padre)) {
						int indice = obtenerElIndiceDeInsercion(padre, item);
						nuevoItem = insertarElItem(padre, indice, limites, p);
					} else {
						presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("archivoExisteEn") + " " + padre.getText());
					}
				} else {
					if (!existeItem(item) || estaOrdenandoLaHojaEnElMismoDirectorio(item)) {
						nuevoItem = new TreeItem(item, SWT.NONE, 0);
					} else {
						presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("archivoExisteEn") + " " + item.getText());
					}
				}
				return nuevoItem;
			}

			private TreeItem crearNuevoItemParaElDirectorio(TreeItem item, DropTargetEvent evento) {
				TreeItem nuevoItem = null;
				// On a leaf target the item goes into the target's grandparent, at the target's
				// index there, which is 0 when the target is not found. On a folder target it goes
				// beside that folder, or first inside it when the folder has no parent item.
				if (((NodoDeArbol) item.getData("nodoDeArbol")).esHoja()) {
					Point p = expositor.getDisplay().map(null, expositor, evento.x, evento.y);
					Rectangle limites = item.getBounds();
					TreeItem padre = item.getParentItem();
					int indice = obtenerElIndiceDeInsercion(padre.getParentItem(), item);
					nuevoItem = insertarElItem(padre.getParentItem(), indice, limites, p);
				} else {
					Point p = expositor.getDisplay().map(null, expositor, evento.x, evento.y);
					Rectangle limites = item.getBounds();
					TreeItem padre = item.getParentItem();
					int indice = padre == null ? 0 : obtenerElIndiceDeInsercion(padre, item);
					nuevoItem = padre == null ? new TreeItem(item, SWT.NONE, 0) : insertarElItem(padre, indice, limites, p);
				}
				return nuevoItem;
			}

			private TreeItem realizarSoltadaCreandoElNuevoItemSiYaNoExiste(TreeItem item, DropTargetEvent evento) {
				return ((NodoDeArbol) itemFuente[0].getData("nodoDeArbol")).esHoja() ? crearNuevoItemParaLaHoja(item, evento)
						: crearNuevoItemParaElDirectorio(item, evento);
			}

			public void drop(DropTargetEvent evento) {
				if (evento.data == null || itemFuente[0] == null) {
					// Without text data, or without a drag from this tree, the drop is rejected.
					evento.detail = DND.DROP_NONE;
				} else {
					// A drop on empty space, with no item under the pointer, does nothing.
					if (evento.item != null) {
						TreeItem item = (TreeItem)evento.item;
						TreeItem nuevoItem = realizarSoltadaCreandoElNuevoItemSiYaNoExiste(item, evento);
						if (nuevoItem != null) {
							diligenciarElNuevoItemEliminandoElViejo(nuevoItem, evento);
						}
					}
				}
			}

		});
	}

	@Override
	public void mover() {
		// crearArrastrador must run first: it creates the itemFuente array that the drop listener
		// reads, and without it drop would dereference a null field.
		crearArrastrador();
		crearSoltador();
	}

}
