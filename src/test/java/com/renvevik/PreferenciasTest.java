/*
 * Drives the AIA page of the preferences window as a user would. Before each test the window is
 * opened from the Preferencias button and the first tree item is selected; after each test the
 * window is closed. Radios are chosen through elegir, and links and menu items through pulsar.
 * Each test then reads the stored AIA property through almacenado and the frame's static state.
 * The static preferencias field carries the open shell from setup into the test and on to cerrar.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.conectores.IGeneradorDelLibreto;
import com.conectores.ILibretista;
import com.librerias.Preferencias;

/**
 * The AIA page of the preferences window: each choice is stored and takes effect.
 */
class PreferenciasTest {

	static Shell preferencias;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
	}

	@BeforeEach
	void abrirLaPaginaAIA() {
		pulsar(boton("Preferencias"));
		// The window is recognised as the shell that holds a non-empty Tree, not by its title.
		preferencias = shell(s -> buscar(s, Tree.class, t -> t.getItemCount() > 0) != null);
		Tree arbol = buscar(preferencias, Tree.class, t -> true);
		// The first top-level item is the page every test below expects to find open.
		seleccionarEn(arbol, ui(() -> arbol.getItem(0)));
	}

	@AfterEach
	void cerrar() {
		ui(() -> preferencias.close());
	}

	static String almacenado(String propiedad) {
		// Reads from the AIA section of the global preference store, so the tests see what was
		// stored, not what the controls show.
		return Preferencias.preferencias.getValorActualDeLaPropiedad("AIA", propiedad);
	}

	/**
	 * A click on the radio: it is selected and its mouse and selection listeners run.
	 */
	static void elegir(Button radio) {
		ui(() -> {
			// The sibling radios are set by hand so that only the given one stays selected, as
			// after a real click; then the MouseDown and Selection listeners are fired in that
			// order.
			for (org.eclipse.swt.widgets.Control hermano : radio.getParent().getChildren())
				if (hermano instanceof Button && (hermano.getStyle() & SWT.RADIO) != 0)
					((Button) hermano).setSelection(hermano == radio);
			radio.notifyListeners(SWT.MouseDown, new Event());
			radio.notifyListeners(SWT.Selection, new Event());
		});
	}

	static Link enlaceDe(String grupo) {
		// Takes the first Link whose parent is a Group with the given title; the cast expects
		// every Link in the window to sit directly in a Group.
		return buscar(preferencias, Link.class, l -> ((Group) l.getParent()).getText().equals(grupo));
	}

	@Test
	void elIdiomaElegidoSeGuardaAlSeguirElEnlaceDeReinicio() {
		Link reinicio = enlaceDe("Idioma");
		// Language radios are found by their idioma data value, not by their text.
		elegir(buscar(preferencias, Button.class, b -> "ingles".equals(b.getData("idioma"))));
		// The choice enables the restart link, and the stored value is checked only after the link
		// is followed.
		assertTrue(ui(() -> reinicio.getEnabled()));
		pulsar(reinicio);
		assertEquals("ingles", almacenado("idioma"));
		// Choosing español and following the link again leaves the store as it was before the
		// test.
		elegir(buscar(preferencias, Button.class, b -> "español".equals(b.getData("idioma"))));
		pulsar(reinicio);
		assertEquals("español", almacenado("idioma"));
	}

	@Test
	void laCuentaDeGuardadosFijaElIntervaloAutomatico() {
		// The save ToolBar is the one directly inside the Guardar group; its first item opens a
		// drop-down menu with the choices.
		ToolBar barra = buscar(preferencias, ToolBar.class, t -> t.getParent() instanceof Group && ((Group) t.getParent()).getText().equals("Guardar"));
		pulsar(item(menuDelBoton(ui(() -> barra.getItem(0))), "Sin guardado automático"));
		assertEquals("0", almacenado("veces"));
		assertEquals(0, MarcoIngenierilArtistico.intervaloDeGrabado);
		// Two saves an hour store veces 2 and an interval of HORA / 2, so the interval is an hour
		// divided by veces; the no-save choice stores 0 and an interval of 0.
		pulsar(item(menuDelBoton(ui(() -> barra.getItem(0))), "Guardar dos veces por hora"));
		assertEquals("2", almacenado("veces"));
		assertEquals(MarcoIngenierilArtistico.HORA / 2, MarcoIngenierilArtistico.intervaloDeGrabado);
	}

	@Test
	void laOrganizacionDelMenuYDeLaBarraSeGuardaAlSeguirElEnlace() {
		elegir(buscar(preferencias, Button.class, b -> "Rol".equals(b.getData("organizadorDeMenu"))));
		elegir(buscar(preferencias, Button.class, b -> "Disciplina".equals(b.getData("organizadorDeBarra"))));
		pulsar(enlaceDe("Organización"));
		assertEquals("Rol", almacenado("organizadorDeMenu"));
		assertEquals("Disciplina", almacenado("organizadorDeBarra"));
	}

	@Test
	void elTipoDePaqueteCambiaLosNombresDeLosPaquetesDeUnLibreto() throws Exception {
		// The folder with exactly two tabs is the sheet folder; index 1 is the Otras sheet.
		CTabFolder hojas = buscar(preferencias, CTabFolder.class, f -> f.getItemCount() == 2);
		ui(() -> hojas.setSelection(1));
		Composite otras = ui(() -> (Composite) hojas.getItem(1).getControl());
		// Programacion stores paquete_programable true, and the packages generated after it use
		// underscores where the libreto names have spaces.
		elegir(buscar(otras, Button.class, b -> b.getText().equals("Programacion")));
		assertEquals("true", almacenado("paquete_programable"));

		File proyecto = crearProyecto("programable");
		// A new MarcoIngenierilArtistico serves only as the generator; the libreto comes from the
		// element registered as Libreto de tienda.
		IGeneradorDelLibreto generador = new MarcoIngenierilArtistico();
		ui(() -> generador.generarLibreto(((ILibretista) MarcoIngenierilArtistico.admin.getElemento("Libreto de tienda")).getLibreto()));
		assertNotNull(nodo("Comercio", "Tienda_en_linea", "casos_de_uso"));
		// The same underscore names are used for the folders on disk.
		assertTrue(new File(proyecto, "Comercio/Tienda_en_linea/casos_de_uso").isDirectory());

		elegir(buscar(otras, Button.class, b -> b.getText().equals("Diseno")));
		assertEquals("false", almacenado("paquete_programable"));
		// The explorer selection is cleared so the second generation does not start from an item
		// left selected by the first.
		ui(() -> MarcoIngenierilArtistico.explorador.getExpositor().deselectAll());
		ui(() -> generador.generarLibreto(((ILibretista) MarcoIngenierilArtistico.admin.getElemento("Libreto de tienda")).getLibreto()));
		// With Diseno the same packages keep their spaces.
		assertNotNull(nodo("Comercio", "Tienda en linea", "casos de uso"));
	}
}
