/*
 * Turns the explorer's Gantt view on and off and checks the "Duración" column, the bars drawn in
 * the chart beside the tree, and that the setting survives a save and reopen. A single test adds,
 * collapses, renames, moves and deletes nodes, counting the bars after each change. The bars are
 * counted from the chart's pixels, not from its model.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.junit.jupiter.api.Test;

import com.renvevik.logica.plataforma.marcos.exposicion.Proyecto;

/**
 * The Gantt beside the explorer's tree.
 */
class GanttTest {

	static Tree arbol() {
		return MarcoIngenierilArtistico.explorador.getExpositor();
	}

	/**
	 * The selection is set before pulsar, so the item's listener sees the wanted on or off state.
	 */
	static void gantt(boolean encendido) {
		MenuItem gantt = item(menuDelBoton(botonDelExplorador(3)), "Gantt");
		ui(() -> gantt.setSelection(encendido));
		pulsar(gantt);
	}

	static Control grafico() {
		// The chart is the second child of gestor.sf; with Gantt off, sf is null.
		return ui(() -> MarcoIngenierilArtistico.explorador.gestor.sf.getChildren()[1]);
	}

	/**
	 * Where each bar of the chart begins, counted down its left edge.
	 */
	static List<Integer> barras() {
		// Scans column x=5 from top to bottom, and a bar starts at each non-white pixel that
		// follows a white one. For example, white rows 0-9, colored 10-19, white 20-29 and colored
		// 30-39 give [10, 30].
		ImageData datos = imagen(grafico());
		List<Integer> barras = new ArrayList<Integer>();
		boolean enBarra = false;
		for (int y = 0; y < datos.height; y++) {
			boolean blanco = datos.palette.getRGB(datos.getPixel(5, y)).equals(new RGB(255, 255, 255));
			if (!blanco && !enBarra)
				barras.add(y);
			enBarra = !blanco;
		}
		return barras;
	}

	static List<String> columnas() {
		return ui(() -> Arrays.stream(arbol().getColumns()).map(TreeColumn::getText).toList());
	}

	@Test
	void elGanttMuestraLaDuracionYUnaBarraPorFilaYSeGuardaConElProyecto() throws Exception {
		Coloso.iniciar("español");
		File proyecto = crearProyecto("gantt");
		nuevoPaquete("a");
		nuevoDiagrama("plano", "a");
		gantt(true);
		assertEquals(List.of("Artefacto", "Duración"), columnas());
		assertEquals("1 año", ui(() -> nodo("a").getText(1)));
		assertEquals("1 año", ui(() -> nodo("a", "plano.dia").getText(1)));
		assertEquals(2, barras().size());
		// Maps row "a"'s bounds from tree coordinates into chart coordinates, so the first bar
		// must begin within that row.
		Rectangle filaDeA = ui(() -> arbol().getDisplay().map(arbol(), grafico(), nodo("a").getBounds()));
		int primera = barras().get(0);
		assertTrue(filaDeA.y <= primera && primera < filaDeA.y + filaDeA.height, "the first bar is level with a");

		nuevoPaquete("b");
		assertEquals("1 año", ui(() -> nodo("b").getText(1)));
		assertEquals(3, barras().size());
		ui(() -> nodo("a").setExpanded(false));
		// Collapsing "a" hides the bar of its sheet, so the count goes from 3 to 2.
		assertEquals(2, barras().size());
		ui(() -> nodo("a").setExpanded(true));

		seleccionar("a", "plano.dia");
		renombrar("mapa", null);
		assertEquals("1 año", ui(() -> nodo("a", "mapa.dia").getText(1)));
		arrastrar(nodo("a", "mapa.dia"), nodo("b"));
		assertEquals("1 año", ui(() -> nodo("b", "mapa.dia").getText(1)));
		assertEquals(3, barras().size());

		seleccionar("b", "mapa.dia");
		pulsarDespues(itemDelExplorador("Borrar"));
		responderMensaje(SI);
		esperar(() -> nodo("b", "mapa.dia") == null);
		assertEquals(2, barras().size());

		// The saved project must keep the Gantt flag and a period type of 4.
		Proyecto guardado = guardado(proyecto);
		assertTrue(guardado.conGantt);
		assertEquals(4, guardado.tipoDePeriodoGantt);

		gantt(false);
		assertEquals(List.of("Artefacto"), columnas());
		assertNull(ui(() -> MarcoIngenierilArtistico.explorador.gestor.sf));
		gantt(true);

		pulsar(boton("Guardar"));
		// Opening another project and then returning to the first one's tab makes the Gantt
		// columns and bars come back from the saved file.
		crearProyecto("otro");
		// Going back to its tab reopens the project from proyecto.pro.
		elegirPestana(proyecto);
		assertEquals(List.of("Artefacto", "Duración"), columnas());
		assertEquals("1 año", ui(() -> nodo("b").getText(1)));
		assertEquals(2, barras().size());
	}
}
