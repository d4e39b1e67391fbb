/*
 * Starts Coloso once with stored AIA preferences (menu grouped by Rol, bar grouped by Disciplina,
 * veces 0) and with recent-project bytes that are not a valid list, then checks the menu, the bar,
 * the save interval and the recent list that the frame built from them.
 */
package com.renvevik;

import static com.renvevik.Coloso.boton;
import static com.renvevik.Coloso.crearProyecto;
import static com.renvevik.Coloso.item;
import static com.renvevik.Coloso.menu;
import static com.renvevik.Coloso.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * At the next start, the stored organization regroups the Diagramas menu and the bar, the
 * stored count sets the automatic save, and a damaged list of recent projects starts empty.
 */
class PreferenciasAlIniciarTest {

	@BeforeAll
	static void iniciar() throws Exception {
		// This is set before iniciar so the start reads these bytes as its recent list; they do
		// not form a list, so the start has to recover.
		Coloso.recientesAlIniciar = "dañado".getBytes();
		// After the language and the flag come key and value pairs; each AIA/ key is written to
		// the store as a property with the value that follows it.
		Coloso.iniciar("español", false, "AIA/organizadorDeMenu", "Rol", "AIA/organizadorDeBarra", "Disciplina",
				"AIA/veces", "0");
	}

	@Test
	void unaListaDeRecientesDanadaEmpiezaVacia() {
		// List.copyOf takes a snapshot, so the assertion compares fixed contents rather than the
		// live list.
		assertEquals(List.of(), ui(() -> List.copyOf(MarcoIngenierilArtistico.recientes)));
		File proyecto = crearProyecto("nuevo");
		// Creating a project puts its path into the list that began empty, as the only entry.
		assertEquals(List.of(proyecto.getPath()), ui(() -> List.copyOf(MarcoIngenierilArtistico.recientes)));
	}

	@Test
	void lasPreferenciasGuardadasRigenAlIniciar() throws Exception {
		// With the menu grouped by Rol, Diagramas holds role items and no Grafos item.
		for (String rol : new String[] { "Diseñador", "Programador" })
			assertNotNull(item(menu("Diagramas"), rol), rol);
		assertNull(item(menu("Diagramas"), "Grafos"));
		// With the bar grouped by Disciplina, the bar holds discipline buttons and no Grafos
		// button.
		for (String disciplina : new String[] { "Diseño", "Programación" })
			assertNotNull(boton(disciplina), disciplina);
		assertNull(boton("Grafos"));
		// The cast picks the long overload of assertEquals; veces 0 gives an interval of 0,
		// meaning no automatic save.
		assertEquals(0, (long) ui(() -> MarcoIngenierilArtistico.veces));
		assertEquals(0, (long) ui(() -> MarcoIngenierilArtistico.intervaloDeGrabado));
	}
}
