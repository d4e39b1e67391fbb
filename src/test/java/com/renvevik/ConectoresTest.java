package com.renvevik;

import static com.renvevik.Coloso.crearProyecto;
import static com.renvevik.Coloso.despues;
import static com.renvevik.Coloso.esperar;
import static com.renvevik.Coloso.nodo;
import static com.renvevik.Coloso.nombrar;
import static com.renvevik.Coloso.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.swt.custom.CTabFolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.conectores.ICargadorDePluginComoExposicionYExpresion;
import com.conectores.ICargadorDePluginComoExpresion;
import com.conectores.IGeneradorDePaqueteDelSistema;
import com.conectores.IGeneradorDelLibreto;
import com.conectores.ILibretista;
import com.conectores.IObtenedorDePlugin;

/**
 * The calls that Coloso offers to its elements, made as an element makes them.
 */
class ConectoresTest {

	static File proyecto;
	static MarcoIngenierilArtistico coloso;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
		proyecto = crearProyecto("conectores");
		coloso = new MarcoIngenierilArtistico();
	}

	@Test
	void existeElPluginDiceSiElPluginEstaCargado() {
		IObtenedorDePlugin obtenedor = coloso;
		assertTrue(ui(() -> obtenedor.existeElPlugin("Diagrama")));
		assertFalse(ui(() -> obtenedor.existeElPlugin("Planilla")));
	}

	@Test
	void generarLibretoHaceSusPaquetesEnElProyecto() {
		IGeneradorDelLibreto generador = coloso;
		ui(() -> {
			MarcoIngenierilArtistico.explorador.getExpositor().deselectAll();
			generador.generarLibreto(((ILibretista) MarcoIngenierilArtistico.admin.getElemento("Libreto de tienda")).getLibreto());
		});
		for (String paquete : new String[] { "modelo", "casos de uso", "vista" })
			assertNotNull(nodo("Comercio", "Tienda en linea", paquete), paquete);
		assertNotNull(nodo("Comercio", "Tienda en linea", "vista", "formularios"));
		assertTrue(new File(proyecto, "Comercio/Tienda en linea/vista/formularios").isDirectory());
	}

	@Test
	void contruirUnPaqueteConElSistemaHaceElPaqueteYSuHoja() {
		IGeneradorDePaqueteDelSistema generador = coloso;
		String[] hoja = new String[1];
		despues(() -> hoja[0] = generador.contruirUnPaqueteConElSistema("sistema", "Diagrama", null));
		nombrar("Hoja", "esquema");
		esperar(() -> hoja[0] != null);
		assertEquals("esquema.dia", hoja[0]);
		assertNotNull(nodo("sistema", "esquema.dia"));
		assertTrue(new File(proyecto, "sistema/esquema.dia").exists());
	}

	@Test
	void cargarPluginConUbicacionAbreLaHojaYLaPoneEnElExplorador() {
		ICargadorDePluginComoExposicionYExpresion cargador = coloso;
		Object nodos = ui(() -> cargador.cargarPluginConUbicacionEnElMarcoDeExposicion("", "Diagrama",
				new String[] { "mapa", "Ana", "Un mapa" }));
		assertEquals(List.of(), nodos);
		assertEquals("Ana", ui(() -> ((com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol) nodo("mapa.dia")
				.getData("nodoDeArbol")).autor));
		assertTrue(new File(proyecto, "mapa.dia").exists());
	}

	@Test
	void cargarPluginSinUbicacionAbreLaHojaFueraDelExplorador() {
		ICargadorDePluginComoExpresion cargador = coloso;
		Object nodos = ui(() -> cargador.cargarPluginSinUbicacionEnElMarcoDeExposicion("", "Diagrama", "borrador"));
		assertEquals(List.of(), nodos);
		CTabFolder modelado = MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
		assertEquals("borrador.dia", ui(() -> modelado.getSelection().getText()));
		assertNull(nodo("borrador.dia"));
	}
}
