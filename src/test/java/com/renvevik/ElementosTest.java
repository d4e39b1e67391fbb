/*
 * Drives the platform's windows through synthetic SWT events on one project, in a fixed order of
 * tests. The first test creates the diagram sheet "plano.dia". Later tests click nodes onto its
 * canvas, copy the canvas, open a linked text sheet by double click, count its words, restore a
 * closed perspective, maximize a tab, browse the About dialog and change the node color in
 * preferences. Each test depends on the sheets, nodes and tabs left by the ones before it, so
 * running one alone or reordering them breaks the chain. Widgets are reached through the static
 * folders of MarcoIngenierilArtistico and the helpers of Coloso.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.librerias.Preferencias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The order annotations are required because every test reuses the state that the previous one
 * leaves behind.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ElementosTest {

	static File proyecto;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
		proyecto = crearProyecto("elementos");
	}

	static CTabFolder modelado() {
		return MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
	}

	static CTabFolder desarrollo() {
		return MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril;
	}

	/**
	 * The sheet's explorer node is selected first, so that the explorer's "Cerrar" item applies to
	 * that sheet.
	 */
	static void cerrar(String hoja) {
		seleccionar(hoja);
		pulsar(itemDelExplorador("Cerrar"));
	}

	@Test
	@Order(1)
	void nuevoDelExploradorHaceUnaHojaDeCadaPlugin() {
		// Each plugin category must appear both as a toolbar button and as an item of the
		// "Diagramas" menu.
		for (String categoria : new String[] { "Grafos", "Texto" }) {
			assertNotNull(boton(categoria), categoria);
			assertNotNull(item(menu("Diagramas"), categoria), categoria);
		}
		assertNotNull(itemDelExplorador("Nuevo", "Modelos", "Texto", "Texto"));
		// With no path, the project root is selected, so the new sheet is written directly in the
		// project folder.
		seleccionar();
		// pulsarDespues is used here so that nombrar can answer the naming dialog that opens next.
		pulsarDespues(itemDelExplorador("Nuevo", "Modelos", "Grafos", "Diagrama"));
		nombrar("Hoja", "plano");
		// Polls until the modeling folder shows exactly one tab and that tab is "plano.dia".
		esperar(() -> ui(() -> modelado().getItemCount() == 1 && modelado().getItem(0).getText().equals("plano.dia")));
		assertTrue(new File(proyecto, "plano.dia").exists());
		// Opening a diagram must also select its "Nodos" perspective.
		assertEquals("Nodos", ui(() -> MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas.getSelection().getText()));
	}

	@Test
	@Order(2)
	void losClicsAgreganNodosQueLaPerspectivaLista() throws Exception {
		Canvas lienzo = lienzo();
		// Two clicks at different points make two nodes, which the perspective lists in click
		// order as "Nodo 1" and "Nodo 2".
		clic(lienzo, 80, 60);
		clic(lienzo, 220, 140);
		// The list is searched for only inside the control of the currently selected perspective
		// tab.
		List lista = ui(() -> (List) buscar((Composite) MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas.getSelection().getControl(), List.class, l -> true));
		assertArrayEquals(new String[] { "Nodo 1", "Nodo 2" }, ui(() -> lista.getItems()));
	}

	@Test
	@Order(3)
	void copiarPoneElLienzoEnElPortapapeles() {
		pulsar(comando(modelado(), "Copiar el lienzo"));
		// A fresh Clipboard on the canvas's display must find image contents after the copy
		// command.
		assertNotNull(ui(() -> new Clipboard(lienzo().getDisplay()).getContents(ImageTransfer.getInstance())));
		// A straight drag still selects a part to copy.
		ui(() -> {
			// The drag goes from (30,30) to (30,90), so it has zero width and a height of 60;
			// copying after it must run without error, and its result is not checked.
			raton(lienzo(), SWT.MouseDown, 30, 30, 1);
			raton(lienzo(), SWT.MouseMove, 30, 90, 0);
			raton(lienzo(), SWT.MouseUp, 30, 90, 1);
			comando(modelado(), "Copiar el lienzo").notifyListeners(SWT.Selection, new Event());
		});
	}

	@Test
	@Order(4)
	void dobleClicEnUnNodoHaceYLuegoAbreSuHojaDeTexto() throws Exception {
		Canvas lienzo = lienzo();
		// The point (80,60) is where the first node was clicked in test 2, and the naming dialog
		// that follows shows that this node has no text sheet yet.
		dobleClicDespues(lienzo, 80, 60);
		nombrar("Hoja", "nota");
		esperar(() -> ui(() -> desarrollo().getItemCount() == 1 && desarrollo().getItem(0).getText().equals("nota.nota")));
		assertTrue(new File(proyecto, "nota.nota").exists());
		// The new text sheet also appears as the first tab of the presentation folder.
		assertEquals("nota.nota", ui(() -> MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion.getItem(0).getText()));
		cerrar("nota.nota");
		assertEquals(0, (int) ui(() -> desarrollo().getItemCount()));
		// A second double click on the same node, after closing the sheet, asks for no name and
		// reopens the existing "nota.nota".
		dobleClicDespues(lienzo, 80, 60);
		esperar(() -> ui(() -> desarrollo().getItemCount() == 1 && desarrollo().getItem(0).getText().equals("nota.nota")));
		// Going back to the diagram replaces its perspective, and leaves no hidden content behind.
		CTabFolder perspectivas = MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas;
		// The perspective folder's child count is taken before switching back to the diagram.
		int hijos = ui(() -> perspectivas.getChildren().length);
		// The selection event is sent twice, so the second pass must replace the perspective and
		// not add controls; the count is compared afterward.
		for (int i = 0; i < 2; i++)
			ui(() -> {
				Event e = new Event();
				e.item = modelado().getItem(0);
				modelado().setSelection(0);
				modelado().notifyListeners(SWT.Selection, e);
			});
		assertEquals(hijos, (int) ui(() -> perspectivas.getChildren().length));
	}

	@Test
	@Order(5)
	void enLaHojaDeTextoElContadorCuentaYRastroVuelveAlDiagrama() {
		// The text holds a double space and a newline: "uno dos  tres\ncuatro" must count as four
		// words, so a run of whitespace counts as a single separator.
		StyledText texto = ui(() -> buscar((Composite) desarrollo().getSelection().getControl(), StyledText.class, t -> true));
		ui(() -> texto.setText("uno dos  tres\ncuatro"));
		pulsarDespues(comando(desarrollo(), "Contar las palabras"));
		assertEquals("4 palabras", responderMensaje(ACEPTAR));
		// With the diagram closed, the "Volver a la hoja de origen" command must open it again
		// from the text sheet.
		cerrar("plano.dia");
		assertEquals(0, (int) ui(() -> modelado().getItemCount()));
		pulsar(comando(desarrollo(), "Volver a la hoja de origen"));
		esperar(() -> ui(() -> modelado().getItemCount() == 1 && modelado().getItem(0).getText().equals("plano.dia")));
	}

	@Test
	@Order(6)
	void unaPerspectivaCerradaVuelveDesdeElMenuDePerspectivasDisponibles() throws Exception {
		CTabFolder perspectivas = MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas;
		CTabItem nodos = ui(() -> perspectivas.getItem(0));
		// closeRect is a non-public CTabItem field holding the close button's bounds; reflection
		// reads it so that the mouse events land at its center.
		Field botonDeCierre = CTabItem.class.getDeclaredField("closeRect");
		botonDeCierre.setAccessible(true);
		Rectangle cierre = ui(() -> (Rectangle) botonDeCierre.get(nodos));
		// A press and release at the center of the close button close the only perspective tab,
		// leaving zero.
		for (int tipo : new int[] { SWT.MouseDown, SWT.MouseUp })
			ui(() -> {
				Event e = new Event();
				e.button = 1;
				e.x = cierre.x + cierre.width / 2;
				e.y = cierre.y + cierre.height / 2;
				perspectivas.notifyListeners(tipo, e);
			});
		assertEquals(0, (int) ui(() -> perspectivas.getItemCount()));

		ToolItem disponibles = comando(perspectivas, "Perspectivas disponibles");
		ui(() -> {
			Event e = new Event();
			// With SWT.ARROW as the detail, the selection counts as a click on the drop-down
			// arrow, which builds the item's menu.
			e.detail = SWT.ARROW;
			disponibles.notifyListeners(SWT.Selection, e);
		});
		// The menu is reached through the first Selection listener's object and its field named
		// "menu", read by reflection.
		Object menuDePerspectivas = ui(() -> ((TypedListener) disponibles.getListeners(SWT.Selection)[0]).getEventListener());
		Field campo = menuDePerspectivas.getClass().getDeclaredField("menu");
		campo.setAccessible(true);
		Menu menu = ui(() -> (Menu) campo.get(menuDePerspectivas));
		pulsar(item(menu, "Nodos"));
		assertEquals("Nodos", ui(() -> perspectivas.getItem(0).getText()));
	}

	@Test
	@Order(7)
	void dobleClicEnLaPestanaMaximizaYRestauraSuCarpeta() {
		// The bounds are read once and reused, since both rounds act on the same first tab.
		Rectangle pestana = ui(() -> modelado().getItem(0).getBounds());
		for (boolean maximizada : new boolean[] { true, false }) {
			// Down, up, down, double click, up follow the event order of a real double click; the
			// first round must maximize the folder and the second must restore it.
			for (int tipo : new int[] { SWT.MouseDown, SWT.MouseUp, SWT.MouseDown, SWT.MouseDoubleClick, SWT.MouseUp })
				ui(() -> {
					Event e = new Event();
					e.button = 1;
					e.x = pestana.x + pestana.width / 2;
					e.y = pestana.y + pestana.height / 2;
					modelado().notifyListeners(tipo, e);
				});
			assertEquals(maximizada, (boolean) ui(() -> modelado().getMaximized()));
		}
	}

	@Test
	@Order(8)
	void acercaDeListaLosElementosYMuestraSusCondiciones() {
		pulsar(boton("Acerca de"));
		Shell acercaDe = shell("Plataforma Coloso");
		// The About shell's folder is the one whose first tab is named "Frameworks".
		CTabFolder hojas = buscar(acercaDe, CTabFolder.class, f -> f.getItem(0).getText().equals("Frameworks"));
		// For each tab, the third column (index 2) of its table is read, giving one list of names
		// per tab.
		java.util.List<java.util.List<String>> filas = ui(() -> Arrays.stream(hojas.getItems())
				.map(h -> Arrays.stream(((Table) ((Composite) h.getControl()).getChildren()[0]).getItems())
						.map(f -> f.getText(2)).toList())
				.toList());
		// Four tabs: frameworks is empty, plugins lists "Diagrama" and "Texto", then "Libreto de
		// tienda", then "Contador de palabras".
		assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList("Diagrama", "Texto"), Arrays.asList("Libreto de tienda"),
				Arrays.asList("Contador de palabras")), filas);
		Table plugins = ui(() -> (Table) ((Composite) hojas.getItem(1).getControl()).getChildren()[0]);
		ui(() -> hojas.setSelection(1));
		// Waits until the first row's third cell has a width, so the point one pixel inside it
		// falls on that row.
		esperar(() -> ui(() -> plugins.getItem(0).getBounds(2).width > 0));
		ui(() -> {
			Rectangle fila = plugins.getItem(0).getBounds(2);
			Event e = new Event();
			e.x = fila.x + 1;
			e.y = fila.y + 1;
			e.count = 2;
			plugins.notifyListeners(SWT.MouseDoubleClick, e);
		});
		Shell condiciones = shell("Diagrama");
		Browser pagina = buscar(condiciones, Browser.class, b -> true);
		// The "Diagrama" dialog loads its page asynchronously, so the test polls until the text
		// "Plugin de ejemplo" appears.
		esperar(() -> ui(() -> pagina.getText().contains("Plugin de ejemplo")));
		ui(() -> condiciones.close());
		ui(() -> acercaDe.close());
	}

	@Test
	@Order(9)
	void elColorDeNodoElegidoEnPreferenciasSeVeEnElLienzo() {
		pulsar(boton("Preferencias"));
		// The preferences shell is the one holding a tree with more than one item.
		Shell preferencias = shell(s -> buscar(s, Tree.class, t -> t.getItemCount() > 1) != null);
		Tree arbol = buscar(preferencias, Tree.class, t -> true);
		seleccionarEn(arbol, ui(() -> Arrays.stream(arbol.getItems()).filter(i -> i.getText().equals("Diagrama")).findFirst().get()));
		// The color button is taken as the first button that carries an image.
		Button color = buscar(preferencias, Button.class, b -> b.getImage() != null);
		pulsarDespues(color);
		elegirColor(200, 40, 40);
		// The color is stored as "r,g,b" text under the "Diagrama" plugin's "colorDeNodo"
		// property, so "200,40,40" confirms the choice.
		esperar(() -> "200,40,40".equals(Preferencias.preferencias.getValorActualDeLaPropiedad("Diagrama", "colorDeNodo")));
		ui(() -> preferencias.close());

		ImageData datos = imagen(lienzo());
		// The assertion requires canvas pixel (60,60) to show the chosen color, so that point must
		// fall inside a node drawn in earlier tests.
		RGB pixel = datos.palette.getRGB(datos.getPixel(60, 60));
		// Drawing may round a component by one.
		assertTrue(Math.abs(pixel.red - 200) <= 1 && Math.abs(pixel.green - 40) <= 1 && Math.abs(pixel.blue - 40) <= 1, pixel.toString());
	}
}
