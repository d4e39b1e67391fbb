/*
 * Six tests share one Coloso started once in iniciar, and the order annotations make each one run
 * on the window the previous one left. Most commands are reached twice, once from the Ayuda menu
 * item and once from the bar button, and both must act alike. Commands that open a native message
 * box are fired with despues so the test thread is not blocked, and the box is then answered with
 * responderMensaje. The Salir test ends Coloso's thread, so it has to run last.
 */
package com.renvevik;

import static com.renvevik.Coloso.boton;
import static com.renvevik.Coloso.buscar;
import static com.renvevik.Coloso.despues;
import static com.renvevik.Coloso.esperar;
import static com.renvevik.Coloso.item;
import static com.renvevik.Coloso.menu;
import static com.renvevik.Coloso.pulsar;
import static com.renvevik.Coloso.responderMensaje;
import static com.renvevik.Coloso.shell;
import static com.renvevik.Coloso.hojasDePreferencias;
import static com.renvevik.Coloso.pestanas;
import static com.renvevik.Coloso.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The start of Coloso and the windows of its menus and its bar, in Spanish.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArranqueTest {

	@BeforeAll
	static void iniciar() throws IOException {
		// The store's AIA/idioma becomes "español", so every text expected below is the Spanish
		// one; error capture stays off, so an exception that escapes the event loop fails the
		// test.
		Coloso.iniciar("español");
	}

	@Test
	@Order(1)
	void abreLaVentanaConSuEncabezadoSusMenusYSuBarra() {
		assertEquals("Coloso", ui(() -> MarcoIngenierilArtistico.s.getText()));
		assertEquals("Marco Ingenieril Artístico", ui(() -> MarcoIngenierilArtistico.f.getText()));
		assertEquals("Proyecto de ingeniería y arte", ui(() -> MarcoIngenierilArtistico.f.getMessage()));
		// menu compares the whole title with equals, so "proyecto" matches only in lower case.
		for (String titulo : new String[] { "proyecto", "Diagramas", "Ayuda" })
			assertNotNull(menu(titulo), titulo);
		for (String comando : new String[] { "Abrir el último proyecto", "Nuevo", "Guardar", "Abrir", "Salir",
				"Preferencias", "Autor", "Acerca de" })
			assertNotNull(boton(comando), comando);
	}

	@Test
	@Order(2)
	void preferenciasMuestraLaPaginaAIAConSusHojas() {
		// hojasDePreferencias closes the window it inspects, so the second origin opens a new one.
		for (Widget origen : new Widget[] { item(menu("Ayuda"), "Preferencias"), boton("Preferencias") }) {
			pulsar(origen);
			assertEquals(Arrays.asList("General", "Otras"), hojasDePreferencias());
		}
	}

	@Test
	@Order(3)
	void acercaDeMuestraLasTablasDeElementosYLaPresentacion() {
		for (Widget origen : new Widget[] { item(menu("Ayuda"), "Acerca de"), boton("Acerca de") }) {
			pulsar(origen);
			Shell acercaDe = shell("Plataforma Coloso");
			assertEquals(Arrays.asList("Información", "Presentación"), pestanas(acercaDe, "Información"));
			assertEquals(Arrays.asList("Frameworks", "Plugins", "Componentes", "Complementos"),
					pestanas(acercaDe, "Frameworks"));
			// The inner folder is found by its first tab, "Frameworks"; each of its four tabs must
			// hold a table with four columns.
			CTabFolder informacion = buscar(acercaDe, CTabFolder.class, f -> f.getItem(0).getText().equals("Frameworks"));
			for (int i = 0; i < 4; i++) {
				// A copy of i, because the lambda can only capture an effectively final variable.
				int hoja = i;
				assertNotNull(ui(() -> buscar((org.eclipse.swt.widgets.Composite) informacion.getItem(hoja).getControl(),
						Table.class, t -> t.getColumnCount() == 4)));
			}
			assertEquals(Arrays.asList("Empresa", "Autor"), pestanas(acercaDe, "Empresa"));
			Browser empresa = buscar(acercaDe, Browser.class, b -> true);
			// The browser fills its page asynchronously, so its text is polled for up to 20
			// seconds.
			esperar(() -> ui(() -> empresa.getText().contains("Nortevia")));
			// Closing it keeps shell from finding this window again during the second iteration.
			ui(() -> acercaDe.close());
		}
	}

	@Test
	@Order(4)
	void autorMuestraSuMensaje() {
		for (Widget origen : new Widget[] { item(menu("Ayuda"), "Autor"), boton("Autor") }) {
			// The message box is modal, so running the click through ui would wait until it was
			// answered; despues queues it instead.
			despues(() -> origen.notifyListeners(SWT.Selection, new Event()));
			assertTrue(responderMensaje(Coloso.ACEPTAR).startsWith("Andrés Ríos"));
		}
	}

	@Test
	@Order(5)
	void abrirElUltimoProyectoSinRecientesLoDice() {
		// No recent project exists, because iniciar deletes recientes.ult and writes it again only
		// when recientesAlIniciar is set.
		ToolItem origen = boton("Abrir el último proyecto");
		despues(() -> origen.notifyListeners(SWT.Selection, new Event()));
		assertEquals("No existe un último proyecto", responderMensaje(Coloso.ACEPTAR));
	}

	@Test
	@Order(6)
	void salirCierraLaVentana() {
		despues(() -> item(menu("proyecto"), "Salir").notifyListeners(SWT.Selection, new Event()));
		// This passes only once the daemon thread running main has ended.
		esperar(Coloso::terminado);
	}

}
