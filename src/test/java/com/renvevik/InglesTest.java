/*
 * Starts Coloso with the language key "ingles" and checks the main frame's title and message, the
 * toolbar commands, the Help menu's Preferences and About windows, and the About window's tabs and
 * company page, all against English text, except the second preferences sheet, which is still
 * expected as Otras.
 */
package com.renvevik;

import static com.renvevik.Coloso.boton;
import static com.renvevik.Coloso.buscar;
import static com.renvevik.Coloso.esperar;
import static com.renvevik.Coloso.item;
import static com.renvevik.Coloso.menu;
import static com.renvevik.Coloso.pulsar;
import static com.renvevik.Coloso.shell;
import static com.renvevik.Coloso.hojasDePreferencias;
import static com.renvevik.Coloso.pestanas;
import static com.renvevik.Coloso.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.util.Arrays;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * With English in the preference store, the same windows speak English.
 */
class InglesTest {

	@Test
	void conElIdiomaInglesLasVentanasHablanIngles() throws IOException {
		Coloso.iniciar("ingles");
		assertEquals("Engineering Artistic Frame", ui(() -> MarcoIngenierilArtistico.f.getText()));
		assertEquals("Engineering and art project", ui(() -> MarcoIngenierilArtistico.f.getMessage()));
		// Each command is looked up by its English label, and the label is also the failure
		// message, so a missing button is named in the report.
		for (String comando : new String[] { "Open the last project", "New", "Save", "Open", "Exit", "Preferences",
				"Author", "About" })
			assertNotNull(boton(comando), comando);

		pulsar(item(menu("Help"), "Preferences"));
		assertEquals(Arrays.asList("General", "Otras"), hojasDePreferencias());

		pulsar(item(menu("Help"), "About"));
		Shell acercaDe = shell("Coloso Platform");
		// Each call is given one tab title and compared with a whole list of titles that includes
		// it, so three separate tab groups are checked.
		assertEquals(Arrays.asList("Information", "Presentation"), pestanas(acercaDe, "Information"));
		assertEquals(Arrays.asList("Frameworks", "Plugins", "Components", "Complements"),
				pestanas(acercaDe, "Frameworks"));
		assertEquals(Arrays.asList("Company", "Author"), pestanas(acercaDe, "Company"));
		// The predicate accepts any Browser, so the first one found in the About window is taken.
		Browser empresa = buscar(acercaDe, Browser.class, b -> true);
		// The page text is polled through esperar rather than asserted once, so the check passes
		// as soon as the English company sentence appears.
		esperar(() -> ui(() -> empresa.getText().contains("is an unipersonal enterprise")));
	}
}
