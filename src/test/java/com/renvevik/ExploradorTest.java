/*
 * Drives the explorer tree's context menu through one project, in order: making packages, enabling
 * commands by the selected node, copying, importing, dragging, renaming and deleting. Each ordered
 * test builds on the packages and sheets left by the one before. Results are checked both in the
 * tree, through nodo, and in the folders and files under proyecto. The rename test moves the
 * project to a new folder and reassigns proyecto, which the delete test then relies on.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;

/**
 * The commands of the explorer's context menu.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExploradorTest {

	static File proyecto;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
		proyecto = crearProyecto("explorador");
	}

	static Tree arbol() {
		return MarcoIngenierilArtistico.explorador.getExpositor();
	}

	/**
	 * Reads the NodoDeArbol stored under the key "nodoDeArbol", where the explorer keeps each
	 * node's package path and author.
	 */
	static NodoDeArbol datos(TreeItem item) {
		return ui(() -> (NodoDeArbol) item.getData("nodoDeArbol"));
	}

	@Test
	@Order(1)
	void nuevoPaqueteLosAnidaYRechazaUnNombreNoValido() {
		nuevoPaquete("a");
		// Package "b" is made inside "a", both in the tree and as the folder a/b.
		nuevoPaquete("b", "a");
		assertNotNull(nodo("a", "b"));
		assertTrue(new File(proyecto, "a/b").isDirectory());

		seleccionar("a");
		pulsarDespues(itemDelExplorador("Nuevo", "paquete"));
		Shell asistente = shell("Paquete");
		// Both "c." and "c.d" must set the message "No es un nombre válido" and keep Finish
		// disabled.
		for (String nombre : new String[] { "c.", "c.d" }) {
			escribir(campo(asistente, 0), nombre);
			assertEquals("No es un nombre válido", ui(() -> ((WizardDialog) asistente.getData()).getCurrentPage().getMessage()), nombre);
			assertFalse(ui(() -> buscar(asistente, Button.class, b -> Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData())).isEnabled()));
		}
		// Cancelling leaves no package behind for the later tests.
		pulsarBoton(asistente, IDialogConstants.CANCEL_ID);
	}

	@Test
	@Order(2)
	void losComandosSeHabilitanSegunElNodo() {
		nuevoDiagrama("plano", "a");
		// Six commands, each giving one digit of the expected string, in this order.
		List<String> comandos = List.of("Nuevo", "Importar", "Borrar", "Renombrar", "Cerrar", "Copiar");
		// The root and package "a" give "111110", so everything except Copiar is enabled; the
		// sheet "plano.dia" gives "001111", without Nuevo and Importar; with no selection every
		// command is disabled.
		for (Object[] caso : new Object[][] { { new String[0], "111110" }, { new String[] { "a" }, "111110" },
				{ new String[] { "a", "plano.dia" }, "001111" }, { null, "000000" } }) {
			if (caso[0] == null)
				ui(() -> arbol().deselectAll());
			else
				seleccionar((String[]) caso[0]);
			// The menu-detect event refreshes each item's enabled state before it is read.
			ui(() -> arbol().notifyListeners(SWT.MenuDetect, new Event()));
			StringBuilder habilitados = new StringBuilder();
			for (String comando : comandos)
				habilitados.append(ui(() -> itemDelExplorador(comando).getEnabled()) ? '1' : '0');
			assertEquals(caso[1], habilitados.toString(), Arrays.toString((String[]) caso[0]));
			ui(() -> arbol().notifyListeners(SWT.MouseDoubleClick, new Event()));
		}
	}

	@Test
	@Order(3)
	void copiarHaceOtraHojaConElMismoContenido() throws Exception {
		// The two clicks put two nodes in "plano.dia", which is open from the previous test.
		clic(lienzo(), 80, 60);
		clic(lienzo(), 220, 140);
		seleccionar("a", "plano.dia");
		pulsarDespues(itemDelExplorador("Copiar"));
		nombrar("Hoja", "copia");
		assertNotNull(nodo("a", "copia.dia"));
		// nodosGuardados reads the new file, which must hold the same two nodes as the source
		// sheet.
		assertEquals(2, nodosGuardados(new File(proyecto, "a/copia.dia")));
	}

	@Test
	@Order(4)
	void importarTraeUnaHojaDesdeUnArchivo() throws Exception {
		// Saving writes the two nodes to a/plano.dia, which is copied and imported below.
		pulsar(boton("Guardar"));
		seleccionar("a", "b");
		pulsarDespues(itemDelExplorador("Importar"));
		Shell asistente = shell("Hoja");
		// A file whose name holds a dot takes its extension from the last one.
		Files.copy(new File(proyecto, "a/plano.dia").toPath(), new File(proyecto.getParentFile(), "mi.plano.dia").toPath());
		pulsarDespues(buscar(asistente, Link.class, l -> true));
		elegirArchivo(new File(proyecto.getParentFile(), "mi.plano.dia").getPath());
		// With the extension taken from the last dot, "mi.plano.dia" is read as "dia", so the
		// wizard's page is the one for "Diagrama".
		assertEquals("Diagrama", ui(() -> ((WizardDialog) asistente.getData()).getCurrentPage().getTitle()));
		// A second file choice replaces the first, so a/plano.dia is the file imported into a/b.
		pulsarDespues(buscar(asistente, Link.class, l -> true));
		elegirArchivo(new File(proyecto, "a/plano.dia").getPath());
		terminarAsistente(asistente);
		assertNotNull(nodo("a", "b", "plano.dia"));
		assertEquals(2, nodosGuardados(new File(proyecto, "a/b/plano.dia")));
	}

	@Test
	@Order(5)
	void arrastrarUnaHojaAOtroPaqueteLaMueveEnElDisco() throws Exception {
		arrastrar(nodo("a", "copia.dia"), nodo("a", "b"));
		assertNotNull(nodo("a", "b", "copia.dia"));
		assertNull(nodo("a", "copia.dia"));
		assertFalse(new File(proyecto, "a/copia.dia").exists());
		assertEquals(2, nodosGuardados(new File(proyecto, "a/b/copia.dia")));

		// Dragging nothing onto "a" must leave its children unchanged, as "b" then "plano.dia".
		arrastrar(null, nodo("a"));
		assertEquals(List.of("b", "plano.dia"), ui(() -> Arrays.stream(nodo("a").getItems()).map(TreeItem::getText).toList()));

		seleccionar("a");
		pulsar(itemDelExplorador("Cerrar"));
		assertEquals(0, (int) ui(() -> MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico.getItemCount()), "a/b's sheets close too");
	}

	@Test
	@Order(6)
	void renombrarCambiaHojasPaquetesAutorYProyecto() {
		seleccionar("a", "plano.dia");
		// renombrar takes a new name and a new author; null leaves that part unchanged.
		renombrar("mapa", null);
		assertNotNull(nodo("a", "mapa.dia"));
		assertTrue(new File(proyecto, "a/mapa.dia").exists());
		assertFalse(new File(proyecto, "a/plano.dia").exists());

		seleccionar("a");
		renombrar("z", null);
		assertNotNull(nodo("z", "b", "copia.dia"));
		// The padre paths join package names with dots, so after renaming "a" to "z" they read "z"
		// and "z.b".
		assertEquals("z", datos(nodo("z", "mapa.dia")).padre);
		assertEquals("z.b", datos(nodo("z", "b", "copia.dia")).padre);
		assertTrue(new File(proyecto, "z/b/copia.dia").exists());

		seleccionar("z", "mapa.dia");
		renombrar(null, "Ana");
		assertEquals("Ana", datos(nodo("z", "mapa.dia")).autor);

		// A non-empty folder named "ocupado" beside the project makes that project name taken.
		new File(proyecto.getParentFile(), "ocupado/algo").mkdirs();
		seleccionar();
		pulsarDespues(itemDelExplorador("Renombrar"));
		Shell asistente = shell("Hoja");
		escribir(campo(asistente, 0), "ocupado");
		assertEquals("Ya existe el proyecto", ui(() -> ((WizardDialog) asistente.getData()).getCurrentPage().getMessage()));
		// The wizard shows a warning but still lets Finish run, and finishing must fail with "El
		// nombre está en uso".
		pulsarDespues(buscar(asistente, Button.class, b -> Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData())));
		assertEquals("El nombre está en uso", responderMensaje(ACEPTAR));
		// After the refusal, both the root's text and the registry still point at the original
		// project.
		assertEquals(proyecto.getPath(), ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
		assertTrue(ui(() -> MarcoIngenierilArtistico.isRegistrado(proyecto.getPath() + File.separator + "z")), "the registry keeps the project");

		seleccionar();
		// A free name moves the whole folder: proyecto.pro must exist under "otro", the old folder
		// must be gone, and the recent list must hold only the new path.
		renombrar("otro", null);
		File otro = new File(proyecto.getParentFile(), "otro");
		assertEquals(otro.getPath(), ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
		assertTrue(new File(otro, "proyecto.pro").exists());
		assertFalse(proyecto.exists());
		assertEquals(List.of(otro.getPath()), ui(() -> List.copyOf(MarcoIngenierilArtistico.recientes)));
		// The following test works on the renamed folder.
		proyecto = otro;
	}

	@Test
	@Order(7)
	void borrarPreguntaYBorraHojaPaqueteYProyecto() throws Exception {
		seleccionar("z", "mapa.dia");
		pulsarDespues(itemDelExplorador("Borrar"));
		// Answering NO keeps the sheet, so the same command is then repeated and answered SI.
		assertEquals("¿Desea borrar la hoja?", responderMensaje(NO));
		assertNotNull(nodo("z", "mapa.dia"));
		pulsarDespues(itemDelExplorador("Borrar"));
		responderMensaje(SI);
		esperar(() -> nodo("z", "mapa.dia") == null);
		assertFalse(new File(proyecto, "z/mapa.dia").exists());

		seleccionar("z", "b");
		pulsarDespues(itemDelExplorador("Borrar"));
		assertEquals("¿Desea borrar el paquete y todo su contenido?", responderMensaje(SI));
		esperar(() -> nodo("z", "b") == null);
		assertFalse(new File(proyecto, "z/b").exists());
		// guardado reads the saved project; its first child "z" must have no children left once
		// "b" is deleted.
		assertNull(guardado(proyecto).nodo.hijos[0].hijos, "z is saved empty");

		seleccionar();
		pulsarDespues(itemDelExplorador("Borrar"));
		assertEquals("¿Desea borrar el proyecto y todo su contenido?", responderMensaje(SI));
		// Deleting the project disposes the tree's root; afterward no exposition tab remains.
		esperar(() -> ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().isDisposed()));
		assertFalse(proyecto.exists());
		assertEquals(0, (int) ui(() -> MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion.getItemCount()));
		MenuItem grafos = item(menu("Diagramas"), "Grafos");
		// The arm event refreshes the submenu's enablement, so "Diagrama" must now be disabled.
		ui(() -> grafos.notifyListeners(SWT.Arm, new Event()));
		assertFalse(ui(() -> item(grafos.getMenu(), "Diagrama").isEnabled()), "no project, no new sheet");
	}
}
