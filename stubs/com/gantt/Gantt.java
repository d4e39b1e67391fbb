package com.gantt;

import com.gantt.logica.Actividad;
import com.gantt.presentacion.Lienzo;
import com.librerias.Preferencias;
import com.renvevik.logica.plataforma.marcos.exposicion.Gestor;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Stand-in for the outside Gantt library: beside the explorer's tree, a duration column and a
 * canvas with a bar for each row. Every package and sheet gets an activity of one period, counted
 * in days, weeks, months or years (periodo 1 to 4).
 */
public class Gantt {

	public static int periodo;

	private static final String[][] PERIODOS = { { "día", "días", "day", "days" }, { "semana", "semanas", "week", "weeks" },
			{ "mes", "meses", "month", "months" }, { "año", "años", "year", "years" } };

	public TreeItem tiEscogido;

	private final Gestor gestor;
	private Label publicidad;
	private TreeColumn columna;
	private Lienzo lienzo;

	public Gantt(Gestor gestor) {
		this.gestor = gestor;
	}

	private static String texto(String espanol, String ingles) {
		return Preferencias.isEspanol() ? espanol : ingles;
	}

	private static String unidad(int periodos) {
		String[] nombres = PERIODOS[Math.max(1, Math.min(periodo, PERIODOS.length)) - 1];
		int forma = periodos == 1 ? 0 : 1;
		return texto(nombres[forma], nombres[2 + forma]);
	}

	/**
	 * The heading above the tree and the chart: the chart's unit.
	 */
	public void crearPublicidad(Composite contenedor) {
		publicidad = new Label(contenedor, SWT.NONE);
		publicidad.setText("Gantt (" + unidad(2) + ")");
		GridData datos = new GridData(GridData.FILL_HORIZONTAL);
		datos.heightHint = 24;
		publicidad.setLayoutData(datos);
	}

	/**
	 * Adds the duration column to the tree and, beside it in the sash, the canvas of the bars.
	 */
	public void montarGantt(SashForm sf, TreeColumnLayout disposicion, int peso) {
		Tree arbol = gestor.marcoDeExposicion.expositor;
		columna = new TreeColumn(arbol, SWT.CENTER);
		columna.setText(texto("Duración", "Duration"));
		disposicion.setColumnData(columna, new ColumnWeightData(peso, 50, false));
		lienzo = new Lienzo(sf, arbol);
		sf.setWeights(new int[] { 3, 1 });
		// Expanding or collapsing a package changes the rows once the tree has done it.
		arbol.addListener(SWT.Expand, e -> arbol.getDisplay().asyncExec(this::actualizar));
		arbol.addListener(SWT.Collapse, e -> arbol.getDisplay().asyncExec(this::actualizar));
		arbol.getVerticalBar().addListener(SWT.Selection, e -> actualizar());
	}

	/**
	 * Gives the item's node an activity when it has none and shows its duration.
	 */
	public void cargarTextoDeDuracion(Tree arbol, TreeItem item) {
		NodoDeArbol nodo = (NodoDeArbol) item.getData("nodoDeArbol");
		if (nodo.actividad == null) {
			nodo.actividad = new Actividad();
			nodo.actividad.nombre = nodo.nombreEnrutado();
		}
		if (columna != null && !columna.isDisposed())
			item.setText(arbol.indexOf(columna), nodo.actividad.duracion + " " + unidad(nodo.actividad.duracion));
	}

	public void actualizar() {
		if (lienzo != null && !lienzo.isDisposed())
			lienzo.redraw();
	}

	public void desactivarDibujado() {
		if (lienzo != null && !lienzo.isDisposed())
			lienzo.setRedraw(false);
	}

	public void activarDibujado() {
		if (lienzo != null && !lienzo.isDisposed())
			lienzo.setRedraw(true);
	}

	public void dispose() {
		if (publicidad != null && !publicidad.isDisposed())
			publicidad.dispose();
		if (lienzo != null && !lienzo.isDisposed())
			lienzo.dispose();
	}
}
