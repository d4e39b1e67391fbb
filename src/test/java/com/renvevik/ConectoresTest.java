/*
 * Drives each connector interface that MarcoIngenierilArtistico implements, assigning the same
 * frame to one interface per test and calling it the way an element would. One project named
 * "conectores" is made once for every test. The results are checked in the explorer tree through
 * nodo, in the frame's tab folders and in the files under the project folder. The last two tests
 * cover other element-facing calls: reading an element's name from its jar manifest through the
 * plugin, complement and component base classes, and building an organization with an empty
 * category.
 */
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.swt.custom.CTabFolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.conectores.ICargadorDePluginComoExposicionYExpresion;
import com.conectores.ICargadorDePluginComoExpresion;
import com.conectores.IGeneradorDePaqueteDelSistema;
import com.conectores.IGeneradorDelLibreto;
import com.conectores.ILibretista;
import com.conectores.IObtenedorDePlugin;
import com.admin.JerarquiaIcono;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.plataforma.conectables.complemento.AComplemento;
import com.renvevik.logica.plataforma.conectables.componente.AComponente;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;

/**
 * The calls that Coloso offers to its elements, made as an element makes them.
 */
class ConectoresTest {

	/**
	 * Project folder shared by every test; the files that the connectors write are looked up
	 * relative to it.
	 */
	static File proyecto;
	/**
	 * A single frame instance, used in turn through each connector interface.
	 */
	static MarcoIngenierilArtistico coloso;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
		proyecto = crearProyecto("conectores");
		coloso = new MarcoIngenierilArtistico();
	}

	@Test
	void existeElPluginDiceSiElPluginEstaCargado() {
		// The assignment compiles only while the frame still implements this interface, so each
		// test also checks the type relation.
		IObtenedorDePlugin obtenedor = coloso;
		// One name that is loaded in this setup and one that is not, so both answers are checked.
		assertTrue(ui(() -> obtenedor.existeElPlugin("Diagrama")));
		assertFalse(ui(() -> obtenedor.existeElPlugin("Planilla")));
	}

	@Test
	void generarLibretoHaceSusPaquetesEnElProyecto() {
		IGeneradorDelLibreto generador = coloso;
		ui(() -> {
			// Nothing stays selected from earlier calls, and the asserts below look for the
			// generated packages starting at the project root.
			MarcoIngenierilArtistico.explorador.getExpositor().deselectAll();
			generador.generarLibreto(((ILibretista) MarcoIngenierilArtistico.admin.getElemento("Libreto de tienda")).getLibreto());
		});
		// Each of the three top packages must exist under Comercio/Tienda en linea, and the nested
		// "formularios" package must also be a real folder on disk.
		for (String paquete : new String[] { "modelo", "casos de uso", "vista" })
			assertNotNull(nodo("Comercio", "Tienda en linea", paquete), paquete);
		assertNotNull(nodo("Comercio", "Tienda en linea", "vista", "formularios"));
		assertTrue(new File(proyecto, "Comercio/Tienda en linea/vista/formularios").isDirectory());
	}

	@Test
	void contruirUnPaqueteConElSistemaHaceElPaqueteYSuHoja() {
		IGeneradorDePaqueteDelSistema generador = coloso;
		// A one-element array lets the lambda store the returned sheet name, since a lambda cannot
		// assign a local variable.
		String[] hoja = new String[1];
		// The call goes through despues, the dialog titled "Hoja" is then answered by nombrar, and
		// esperar holds the test until the lambda has stored the result.
		despues(() -> hoja[0] = generador.contruirUnPaqueteConElSistema("sistema", "Diagrama", null));
		nombrar("Hoja", "esquema");
		esperar(() -> hoja[0] != null);
		// The name typed in the dialog comes back with the plugin's extension, so "esquema"
		// becomes "esquema.dia".
		assertEquals("esquema.dia", hoja[0]);
		assertNotNull(nodo("sistema", "esquema.dia"));
		assertTrue(new File(proyecto, "sistema/esquema.dia").exists());
	}

	@Test
	void cargarPluginConUbicacionAbreLaHojaYLaPoneEnElExplorador() {
		ICargadorDePluginComoExposicionYExpresion cargador = coloso;
		// The array gives the sheet name "mapa" and the author "Ana", which the node's NodoDeArbol
		// must then keep.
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
		// Without a location, the sheet becomes the selected tab of the modeling folder but gets
		// no explorer node.
		Object nodos = ui(() -> cargador.cargarPluginSinUbicacionEnElMarcoDeExposicion("", "Diagrama", "borrador"));
		assertEquals(List.of(), nodos);
		CTabFolder modelado = MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
		assertEquals("borrador.dia", ui(() -> modelado.getSelection().getText()));
		assertNull(nodo("borrador.dia"));
	}

	/**
	 * The name of an element whose jar, with or without the Elemento section, lies in a folder
	 * with a space, read as each kind of element reads it.
	 */
	static List<String> nombres(boolean conSeccion) throws Exception {
		// The directory prefix holds a space, so the jar's URL carries an encoded space that each
		// getNombre must still resolve to the file.
		File carpeta = Files.createTempDirectory("con espacio").toFile();
		Manifest manifiesto = new Manifest();
		manifiesto.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Without this section the jar is otherwise the same, so each of the three readers must
		// return null instead of a name.
		if (conSeccion)
			manifiesto.getEntries().computeIfAbsent("Elemento", k -> new Attributes()).putValue("nombre", "Prueba");
		File jar = new File(carpeta, "prueba.jar");
		// Copies RunBat's compiled bytes from the class path into the jar, so the jar holds a real
		// class that can be loaded from it.
		try (JarOutputStream salida = new JarOutputStream(new FileOutputStream(jar), manifiesto);
				InputStream clase = RunBat.class.getResourceAsStream("RunBat.class")) {
			salida.putNextEntry(new JarEntry("com/renvevik/RunBat.class"));
			clase.transferTo(salida);
		}
		// The class comes from that jar, not from the class path.
		URLClassLoader cargador = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ConectoresTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String nombre, boolean resolver) throws ClassNotFoundException {
				// Only RunBat goes to findClass, which reads it from the jar; every other name is
				// delegated to the parent, so the shared types stay the same classes.
				return nombre.equals(RunBat.class.getName()) ? findClass(nombre) : super.loadClass(nombre, resolver);
			}
		};
		Class<?> pista = cargador.loadClass(RunBat.class.getName());
		// This getNombre overload is not otherwise reachable from here, so it is made accessible
		// and invoked with a null receiver, as a static method.
		Method dePlugin = APlugin.class.getDeclaredMethod("getNombre", Class.class);
		dePlugin.setAccessible(true);
		// The list order is plugin, complement, component, matching the expected lists below.
		return Arrays.asList((String) dePlugin.invoke(null, pista), AComplemento.getNombre(pista), AComponente.getNombre(pista));
	}

	@Test
	void elNombreDeUnElementoSeLeeDeSuJarAunqueSuCarpetaTengaEspacios() throws Exception {
		assertEquals(Arrays.asList("Prueba", "Prueba", "Prueba"), nombres(true));
		assertEquals(Arrays.asList(null, null, null), nombres(false));
	}

	@Test
	void laOrganizacionAdmiteUnaCategoriaVacia() {
		// The middle category is an empty string; the other null arguments are passed as they
		// stand.
		JerarquiaIcono[] organizacion = ui(() -> IPlugin.getOrganizacion((IPlugin) MarcoIngenierilArtistico.admin.getElemento("Diagrama"),
				"Diagrama", null, new String[] { "Raiz", "", "Lenguaje" }, null));
		// The empty category still takes a slot, so three categories give three entries, and the
		// empty one has no icon.
		assertEquals(3, organizacion.length);
		assertNull(organizacion[1].icono);
	}
}
