/*
 * Six ordered tests share the project "barra" built in iniciar: packages a and a.b and the diagram
 * plano in a. Each test builds on what the previous one leaves behind: the presentation mode, the
 * visible columns and the renamed mapa.dia. Results are checked in three places: the explorer's
 * tree through nodo and raices, the folders on disk under proyecto, and the saved proyecto.pro
 * through guardado.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.librerias.Preferencias;

/**
 * The explorer's bar: presentation, columns, libretos and organization.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BarraDelExploradorTest {

	static File proyecto;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
		proyecto = crearProyecto("barra");
		// b is made inside a because seleccionar("a") runs first, so a must already exist.
		nuevoPaquete("a");
		nuevoPaquete("b", "a");
		nuevoDiagrama("plano", "a");
	}

	static List<String> raices() {
		// These are the texts of the root's direct children only; in the flat presentation each
		// package appears there under its dotted name.
		return ui(() -> Arrays.stream(MarcoIngenierilArtistico.explorador.getRaiz().getItems()).map(TreeItem::getText).toList());
	}

	static void marcar(ToolItem casilla, boolean marcada) {
		// setSelection alone sends no event in SWT, so the Selection event is sent afterwards by
		// hand.
		ui(() -> casilla.setSelection(marcada));
		pulsar(casilla);
	}

	@Test
	@Order(0)
	void laBarraSeVeDentroDeSuCarpeta() {
		CTabFolder exposicion = MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion;
		assertTrue(ui(() -> {
			Rectangle barra = exposicion.getTopRight().getBounds();
			// The intersection equals the bar only when the bar lies wholly inside the folder's
			// area, for example 0,0,50,20 inside a 200 by 100 folder.
			return exposicion.getTopRight().isVisible() && !barra.isEmpty()
					&& barra.intersection(new Rectangle(0, 0, exposicion.getSize().x, exposicion.getSize().y)).equals(barra);
		}));
	}

	@Test
	@Order(1)
	void laPresentacionPlanaPoneLosPaquetesBajoElProyecto() throws Exception {
		Menu presentacion = menuDelBoton(botonDelExplorador(0));
		pulsar(item(presentacion, "Plano"));
		assertEquals(List.of("a", "a.b"), raices());
		// In the flat mode the parent is the single node "a.b", not the path "a", "b".
		nuevoPaquete("c", "a.b");
		assertEquals(List.of("a", "a.b", "a.b.c"), raices());
		assertTrue(new File(proyecto, "a/b/c").isDirectory());
		assertTrue(guardado(proyecto).flatDelroyecto);

		// Back in the tree mode only "a" is at the root, and b, c and the diagram are nested under
		// it.
		pulsar(item(menuDelBoton(botonDelExplorador(0)), "Árbol"));
		assertEquals(List.of("a"), raices());
		assertNotNull(nodo("a", "b", "c"));
		assertNotNull(nodo("a", "plano.dia"));
	}

	static List<String> columnas() {
		return ui(() -> Arrays.stream(MarcoIngenierilArtistico.explorador.getExpositor().getColumns()).map(TreeColumn::getText).toList());
	}

	@Test
	@Order(2)
	void lasColumnasDeAutorYDescripcionMuestranLosDeCadaNodo() throws Exception {
		// With only the description turned on, column 1 is Descripción, so setting just the author
		// leaves it empty.
		marcar(botonDelExplorador(2), true);
		assertEquals(List.of("Artefacto", "Descripción"), columnas());
		seleccionar("a", "plano.dia");
		renombrar(null, "Ana");
		assertEquals("", ui(() -> nodo("a", "plano.dia").getText(1)));

		marcar(botonDelExplorador(1), true);
		// The author column is inserted before Descripción, so column 1 now shows the author.
		assertEquals(List.of("Artefacto", "Autor", "Descripción"), columnas());
		assertEquals("Ana", ui(() -> nodo("a", "plano.dia").getText(1)));
		seleccionar("a", "plano.dia");
		// Only the name changes, and the author must survive the rename.
		renombrar("mapa", null);
		assertEquals("Ana", ui(() -> nodo("a", "mapa.dia").getText(1)));
		assertTrue(guardado(proyecto).conAutor && guardado(proyecto).conDescripcion);
	}

	@Test
	@Order(3)
	void libretosGeneraElLibretoElegidoEnLaCarpetaDeDirs() {
		pulsar(item(menuDelBoton(botonDelExplorador(3)), "Libretos"));
		// This window is found by its combo box rather than by a title.
		Shell libretos = shell(v -> buscar(v, CCombo.class, c -> true) != null);
		Tree arbol = buscar(libretos, Tree.class, t -> t.getItemCount() > 0);
		seleccionarEn(arbol, ui(() -> arbol.getItem(0).getItem(0).getItem(0)));
		CCombo dirs = buscar(libretos, CCombo.class, c -> true);
		assertTrue(ui(() -> Arrays.asList(dirs.getItems()).contains("a.b")));
		ui(() -> dirs.setText("a.b"));
		// buscar accepts only an enabled Generar button, so a disabled one gives null and the
		// click fails.
		pulsar(buscar(libretos, Button.class, b -> b.getText().equals("Generar") && b.isEnabled()));
		assertNotNull(nodo("a", "b", "Tienda en linea", "vista", "formularios"));
		assertTrue(new File(proyecto, "a/b/Tienda en linea/modelo").isDirectory());
		ui(() -> libretos.close());
	}

	@Test
	@Order(4)
	void organizacionGuardaElOrdenYReorganizaElMenuNuevo() {
		// The earlier value is kept so the Cancelar pass can check that nothing changed.
		String anterior = Preferencias.preferencias.getValorActualDeLaPropiedad("AIA", "organizacion");
		for (String boton : new String[] { "Cancelar", "Aceptar" }) {
			pulsarDespues(item(menuDelBoton(botonDelExplorador(3)), "Organización"));
			Shell organizacion = shell("Organizar los plugins");
			Button lenguaje = buscar(organizacion, Button.class, b -> "Lenguaje".equals(b.getData("categoria")));
			Button disciplina = buscar(organizacion, Button.class, b -> "Disciplina".equals(b.getData("categoria")));
			// The selections are changed first and then only disciplina sends its event, as a
			// click on it would.
			ui(() -> {
				lenguaje.setSelection(false);
				disciplina.setSelection(true);
			});
			pulsar(disciplina);
			pulsar(buscar(organizacion, Button.class, b -> b.getText().equals(boton)));
			// The preference is read only after the window is gone, when Aceptar has had its
			// effect.
			esperar(() -> ui(() -> organizacion.isDisposed()));
			assertEquals(boton.equals("Cancelar") ? anterior : "Raiz.Disciplina",
					Preferencias.preferencias.getValorActualDeLaPropiedad("AIA", "organizacion"), boton);
		}
		// After Aceptar, the Nuevo menu is regrouped by discipline under Modelos.
		assertNotNull(itemDelExplorador("Nuevo", "Modelos", "Diseño", "Diagrama"));
		assertNotNull(itemDelExplorador("Nuevo", "Modelos", "Programación", "Texto"));
	}

	@Test
	@Order(5)
	void borrarUnPaquetePlanoDejaElQueSoloEmpiezaIgual() {
		// In the flat mode x and xy are sibling root nodes, and xy's name begins with x.
		pulsar(item(menuDelBoton(botonDelExplorador(0)), "Plano"));
		nuevoPaquete("x");
		nuevoPaquete("xy");
		seleccionar("x");
		pulsarDespues(itemDelExplorador("Borrar"));
		// Borrar asks for confirmation in a native box, which is answered Sí.
		responderMensaje(SI);
		esperar(() -> nodo("x") == null);
		assertNotNull(nodo("xy"));
		assertTrue(new File(proyecto, "xy").isDirectory());
	}
}
