package com.renvevik;

import static com.renvevik.Coloso.boton;
import static com.renvevik.Coloso.item;
import static com.renvevik.Coloso.menu;
import static com.renvevik.Coloso.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * At the next start, the stored organization regroups the Diagramas menu and the bar, and the
 * stored count sets the automatic save.
 */
class PreferenciasAlIniciarTest {

	@Test
	void lasPreferenciasGuardadasRigenAlIniciar() throws Exception {
		Coloso.iniciar("español", false, "AIA/organizadorDeMenu", "Rol", "AIA/organizadorDeBarra", "Disciplina",
				"AIA/veces", "0");
		for (String rol : new String[] { "Diseñador", "Programador" })
			assertNotNull(item(menu("Diagramas"), rol), rol);
		assertNull(item(menu("Diagramas"), "Grafos"));
		for (String disciplina : new String[] { "Diseño", "Programación" })
			assertNotNull(boton(disciplina), disciplina);
		assertNull(boton("Grafos"));
		assertEquals(0, (long) ui(() -> MarcoIngenierilArtistico.veces));
		assertEquals(0, (long) ui(() -> MarcoIngenierilArtistico.intervaloDeGrabado));
	}
}
