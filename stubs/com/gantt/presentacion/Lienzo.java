package com.gantt.presentacion;

import com.gantt.logica.Actividad;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Stand-in for the outside Gantt library's canvas: one bar for each row that the tree beside it
 * shows, level with that row. alto is the height of one row, the tree's item height.
 */
public class Lienzo extends org.eclipse.swt.widgets.Canvas {

	public static int alto;

	/**
	 * Width of one period.
	 */
	public static final int ANCHO = 24;

	private final Tree arbol;

	public Lienzo(Composite padre, Tree arbol) {
		super(padre, SWT.DOUBLE_BUFFERED);
		this.arbol = arbol;
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addPaintListener(e -> dibujar(e.gc));
	}

	/**
	 * The rows of the tree, in order: an item, then its children when it is expanded.
	 */
	public List<TreeItem> getFilas() {
		List<TreeItem> filas = new ArrayList<TreeItem>();
		agregarFilas(arbol.getItems(), filas);
		return filas;
	}

	private void agregarFilas(TreeItem[] items, List<TreeItem> filas) {
		for (TreeItem item : items) {
			filas.add(item);
			if (item.getExpanded())
				agregarFilas(item.getItems(), filas);
		}
	}

	private void dibujar(GC gc) {
		if (arbol.isDisposed())
			return;
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_DARK_CYAN));
		for (TreeItem fila : getFilas()) {
			NodoDeArbol nodo = (NodoDeArbol) fila.getData("nodoDeArbol");
			if (nodo == null || nodo.actividad == null)
				continue;
			Actividad actividad = nodo.actividad;
			gc.fillRectangle(2 + actividad.inicio * ANCHO, getDisplay().map(arbol, this, 0, fila.getBounds().y).y + 3, actividad.duracion * ANCHO, alto - 6);
		}
	}
}
