/*
 * Builds one SWT tree by hand inside the explorer singleton and tests the rules behind it without
 * starting Coloso. The rules covered are package renaming in names and on disk, routed node names,
 * visibility from expanded parents, lookups of packages and sheets by route, the parent chosen for
 * a new item, and renaming in the name registry. The tree is shared by all tests, so a change to
 * expansion, selection or the flat flag is seen by later tests. The flat flag is put back at the
 * end of the test that sets it.
 */
package com.renvevik.logica.componentes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.componentes.central.Album;
import com.patrones.coloso.registrador.Registrador;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.componentes.libreto.LectorDelLibreto;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;

/**
 * The rules the explorer's jobs rest on: package renaming, routed names, where new items go, and
 * the registry of names.
 */
class ReglasTest {

	/**
	 * Also stored in MarcoIngenierilArtistico.explorador, so code that reaches the explorer
	 * through the frame sees this tree.
	 */
	static MarcoDeExposicion explorador;
	static TreeItem a, ab, hoja, y;

	/**
	 * Each item carries a NodoDeArbol under the key nodoDeArbol, with its name, the dotted route
	 * of its parent package and its tipo.
	 */
	static TreeItem item(TreeItem padre, String nombre, String ruta, String tipo) {
		TreeItem item = new TreeItem(padre, SWT.NONE);
		NodoDeArbol nodo = new NodoDeArbol(nombre, null, null, ruta, null);
		nodo.tipo = tipo;
		item.setData("nodoDeArbol", nodo);
		item.setText(nombre);
		return item;
	}

	/**
	 * An explorer tree of the project p: package a holding package a.b, which holds a sheet, and
	 * two sheets.
	 */
	@BeforeAll
	static void armarElArbol() {
		explorador = MarcoIngenierilArtistico.explorador = MarcoDeExposicion.getInstancia();
		Shell shell = new Shell();
		shell.setLayout(new FillLayout());
		explorador.expositor = new Tree(shell, SWT.NONE);
		explorador.raiz = new TreeItem(explorador.expositor, SWT.NONE);
		NodoDeArbol proyecto = new NodoDeArbol("p", null, null, null, null);
		proyecto.tipo = "raiz";
		explorador.raiz.setData("nodoDeArbol", proyecto);
		// Routes are the parent package names joined by dots: b under a has route a, and the sheet
		// under b has route a.b.
		a = item(explorador.raiz, "a", null, "paquete");
		ab = item(a, "b", "a", "paquete");
		hoja = item(ab, "h.dia", "a.b", "hoja");
		item(a, "x.dia", "a", "hoja");
		y = item(a, "y.dia", "a", "hoja");
		shell.open();
	}

	/**
	 * The parent of the item made there, which goes away.
	 */
	static TreeItem padreDelItemNuevo(String rutaDelPaquete, boolean plano) {
		TreeItem nuevo = new DesplegadorPlanoOArbol().crearItemConUnPaqueteComoPadre(rutaDelPaquete, plano);
		TreeItem padre = nuevo.getParentItem();
		// Disposing the item right away keeps the shared tree in the same shape for the other
		// tests.
		nuevo.dispose();
		return padre;
	}

	@Test
	void unPaqueteSeRenombraConLosMismosNivelesYEnElDisco() throws Exception {
		Paquete paquete = new Paquete("a.b");
		// A new name must keep the same number of levels: a.c is accepted, while c (one level) and
		// a. (empty last level) are not.
		assertTrue(paquete.esValidoConRespectoAlAnterior("a.c"));
		assertFalse(paquete.esValidoConRespectoAlAnterior("c"));
		assertFalse(paquete.esValidoConRespectoAlAnterior("a."));
		paquete.setPaquetePunteadoFinal("a.c");
		// Renaming replaces the leading a.b of a longer name, so a.b.d becomes a.c.d.
		assertEquals("a.c.d", paquete.retornarElPaquetePunteadoRenombrado("a.b.d"));

		File proyecto = Files.createTempDirectory("proyecto").toFile();
		new File(proyecto, "a/b/d").mkdirs();
		// The folder a/b moves to a/c with its child d; a second call returns false once a/b is
		// gone.
		assertTrue(paquete.renombrarLosPaquetesEnElDiscoDuro(proyecto.getPath()));
		assertTrue(new File(proyecto, "a/c/d").isDirectory());
		assertFalse(new File(proyecto, "a/b").exists());
		assertFalse(paquete.renombrarLosPaquetesEnElDiscoDuro(proyecto.getPath()));

		// Both levels can change: a.c becomes x.y, and d moves with it.
		Paquete dosNiveles = new Paquete("a.c");
		dosNiveles.setPaquetePunteadoFinal("x.y");
		assertTrue(dosNiveles.renombrarLosPaquetesEnElDiscoDuro(proyecto.getPath()));
		assertTrue(new File(proyecto, "x/y/d").isDirectory());
	}

	@Test
	void unLibretoSinArchivoDelIdiomaYSusPaquetesSinDatosSeAdmiten() throws Exception {
		MarcoIngenierilArtistico.idiomador = ResourceBundle.getBundle("com.renvevik.persistencia.idiomador", new Locale("es"));
		// With getAlbum returning null, the reader reports that it has no libreto.
		LectorDelLibreto sinArchivo = new LectorDelLibreto() {
			@Override
			public Album getAlbum() {
				return null;
			}
		};
		assertFalse(sinArchivo.tieneUnLibreto());
		com.renvevik.logica.componentes.libreto.Paquete sinDatos = new com.renvevik.logica.componentes.libreto.Paquete();
		sinDatos.setNombre("modelo");
		// A package with only a name can still be cloned, and the clone keeps the name.
		assertEquals("modelo", ((com.renvevik.logica.componentes.libreto.Paquete) sinDatos.clonar()).getNombre());
	}

	@Test
	void elNombreEnrutadoLlevaElPadreSiLoHay() {
		// Route and name are joined with a dot, and an empty or null route gives the bare name.
		assertEquals("a.b.c", new NodoDeArbol("c", null, null, "a.b", null).nombreEnrutado());
		assertEquals("c", new NodoDeArbol("c", null, null, "", null).nombreEnrutado());
		assertEquals("c", new NodoDeArbol("c", null, null, null, null).nombreEnrutado());
		// When the last argument is true, spaces in the name become underscores; when it is false,
		// they stay.
		assertEquals("Mi_plan", new NodoDeArbol("Mi plan", null, null, null, null, true).nombre);
		assertEquals("Mi plan", new NodoDeArbol("Mi plan", null, null, null, null, false).nombre);

		NodoDeArbol nodo = new NodoDeArbol();
		// With a collapsed the sheet is not visible; with a and b both expanded it is.
		a.setExpanded(false);
		nodo.determinarVisibilidad(hoja);
		assertFalse(nodo.visibilidad);
		a.setExpanded(true);
		ab.setExpanded(true);
		nodo.determinarVisibilidad(hoja);
		assertTrue(nodo.visibilidad);
	}

	@Test
	void losPaquetesSeHallanPorSuNombreEnrutado() {
		DesplegadorPlanoOArbol desplegador = new DesplegadorPlanoOArbol();
		// A package is found by its name plus its parent route, or by its full route with a null
		// name; a sheet is not returned even when its route matches, and a.x does not exist.
		assertSame(ab, desplegador.getTreeItemDelNombreDado(explorador.raiz, "b", "a"));
		assertSame(ab, desplegador.getTreeItemDelNombreDado(explorador.raiz, null, "a.b"));
		assertSame(a, desplegador.getTreeItemDelNombreDado(explorador.raiz, "a", null));
		assertNull(desplegador.getTreeItemDelNombreDado(explorador.raiz, "h.dia", "a.b"));
		assertNull(desplegador.getTreeItemDelNombreDado(explorador.raiz, "x", "a"));
	}

	@Test
	void unaHojaSeHallaPorSuPaqueteYSuNombre() {
		// Sheets match on both package route and name: h.dia lives in a.b, so asking under a finds
		// nothing.
		assertSame(y, explorador.getItemDelNombre("a", "y.dia"));
		assertSame(hoja, explorador.getItemDelNombre("a.b", "h.dia"));
		assertNull(explorador.getItemDelNombre("a", "h.dia"));
	}

	@Test
	void unItemNuevoVaBajoSuPaqueteOBajoLaRaiz() {
		// In flat mode the item goes under the root even though a.b exists; in tree mode it goes
		// under ab, or under the root when the package x.y does not exist. With no route, the
		// selection decides: a selected sheet gives its package, and a selected package is itself
		// the parent.
		assertSame(explorador.raiz, padreDelItemNuevo("a.b", true));
		assertSame(ab, padreDelItemNuevo("a.b", false));
		assertSame(explorador.raiz, padreDelItemNuevo("x.y", false));
		explorador.expositor.setSelection(hoja);
		assertSame(ab, padreDelItemNuevo(null, false));
		explorador.expositor.setSelection(a);
		assertSame(a, padreDelItemNuevo(null, false));

		DesplegadorPlanoOArbol desplegador = new DesplegadorPlanoOArbol();

		NodoDeArbol c = new NodoDeArbol("c", null, null, "a.b", null);
		// Without the project flat flag the result is the route of the item passed, a; with the
		// flag set it is the node's full routed name, a.b.c.
		assertEquals("a", desplegador.sacarRutaDelPaqueteEnFormatoFlat(ab, c));
		explorador.proyecto.flatDelroyecto = true;
		assertEquals("a.b.c", desplegador.sacarRutaDelPaqueteEnFormatoFlat(ab, c));
		// Putting the flag back to false lets the other tests run in tree mode.
		explorador.proyecto.flatDelroyecto = false;
	}

	@Test
	void elRegistroRenombraUnNombreYLoQueEstaBajoEl() {
		Registrador registro = new Registrador();
		// p/ab starts with the text p/a but is not under it, so renaming p/a must leave it alone.
		for (String nombre : new String[] { "p/a", "p/a.b", "p/a.b.h.dia", "p/ab" })
			registro.registrar(nombre);
		// p/a and the names below it after a dot, p/a.b and p/a.b.h.dia, all move to p/z.
		registro.renombrar("p/a", "p/z");
		for (String nombre : new String[] { "p/z", "p/z.b", "p/z.b.h.dia", "p/ab" })
			assertTrue(registro.isRegistrado(nombre), nombre);
		assertFalse(registro.isRegistrado("p/a.b"));
		// Renaming the project part p also moves the names that continue after the slash.
		registro.renombrar("p", "q");
		assertTrue(registro.isRegistrado("q/z.b"));
		registro.sacarDelRegistro("q/z.b");
		assertFalse(registro.isRegistrado("q/z.b"));
	}
}
