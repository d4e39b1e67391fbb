/*
 * Runs an ordered series of tests against one started Coloso. Setup makes project uno with a plano
 * diagram of two nodes and saves it. The numbered tests then create dos and tienda, open a copy of
 * uno, use the recent list, save, save automatically, switch project tabs and exit. Later tests
 * rely on the projects, tabs and node counts left by earlier ones, so the Order numbers must stay
 * in sequence. The helpers read the wizard's finish button and message, open a sheet by
 * double-click, and count the nodes of the open graphic sheet.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.presentacion.wizard.abrir.PaginaDeAbrirProyecto;

import fGrafico.ITMarcoGrafico;

/**
 * Making, opening, saving and leaving projects.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProyectosTest {

	/**
	 * carpeta is the folder that holds every project made here; uno is the first project, made in
	 * setup.
	 */
	static File carpeta, uno;

	@BeforeAll
	static void iniciar() throws IOException {
		Coloso.iniciar("español");
		uno = crearProyecto("uno");
		carpeta = uno.getParentFile();
		nuevoDiagrama("plano");
		// Two clicks add two nodes to plano, which test 3 expects to find in the copied sheet.
		clic(lienzo(), 80, 60);
		clic(lienzo(), 220, 140);
		pulsar(boton("Guardar"));
	}

	static boolean terminable(Shell asistente) {
		// The finish button is the one whose data is FINISH_ID.
		return ui(() -> buscar(asistente, Button.class,
				b -> Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData())).isEnabled());
	}

	static String mensaje(Shell asistente) {
		// The shell's data is its WizardDialog, and the message comes from the current page.
		return ui(() -> ((WizardDialog) asistente.getData()).getCurrentPage().getMessage());
	}

	@Test
	@Order(1)
	void nuevoHaceLaCarpetaElProyectoProYLaPestana() {
		Shell asistente = abrirAsistente("Nuevo", "Nuevo proyecto");
		// With the name still empty, the wizard cannot finish.
		assertFalse(terminable(asistente));
		escribir(campo(asistente, 0), "uno");
		elegirCarpeta(asistente, carpeta);
		// The name uno in the same folder clashes with the project made in setup.
		assertEquals("Ya existe el proyecto", mensaje(asistente));
		// Cancelling the folder chooser keeps the folder.
		pulsarDespues(buscar(asistente, Button.class, b -> b.getText().equals("Browser...")));
		elegirArchivo(null);
		// Field 1 holds the chosen folder path.
		assertEquals(carpeta.getPath(), ui(() -> campo(asistente, 1).getText()));
		escribir(campo(asistente, 0), "dos");
		terminarAsistente(asistente);
		File dos = new File(carpeta, "dos");
		// Finishing writes dos/proyecto.pro, selects a tab titled with the project path, roots the
		// explorer at it and enables Guardar in the proyecto menu.
		assertTrue(new File(dos, "proyecto.pro").exists());
		CTabFolder exposicion = MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion;
		assertEquals(dos.getPath(), ui(() -> exposicion.getSelection().getText()));
		assertEquals(dos.getPath(), ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
		assertTrue(ui(() -> item(menu("proyecto"), "Guardar").isEnabled()));
	}

	@Test
	@Order(2)
	void nuevoConUnLibretoHaceSusPaquetes() {
		Shell asistente = abrirAsistente("Nuevo", "Nuevo proyecto");
		elegirCarpeta(asistente, carpeta);
		escribir(campo(asistente, 0), "tienda");
		pulsarBoton(asistente, IDialogConstants.NEXT_ID);
		Tree libretos = buscar(asistente, Tree.class, t -> t.getItemCount() > 0);
		// The libreto tree's item three levels down is the libreto that is picked.
		seleccionarEn(libretos, ui(() -> libretos.getItem(0).getItem(0).getItem(0)));
		terminarAsistente(asistente);
		// Without paquete_programable the package names keep their spaces, in the explorer and on
		// disk, and nested packages such as vista/formularios are created too.
		for (String paquete : new String[] { "modelo", "casos de uso", "vista" })
			assertNotNull(nodo("Comercio", "Tienda en linea", paquete), paquete);
		assertTrue(new File(carpeta, "tienda/Comercio/Tienda en linea/vista/formularios").isDirectory());
	}

	@Test
	@Order(3)
	void abrirSoloAceptaUnaCarpetaConUnProyectoQueNoEstaAbierto() throws Exception {
		// A copy of uno, made outside Coloso, is a project that no tab holds.
		File copia = new File(carpeta, "copia");
		// Files.walk yields each directory before its contents, so every parent folder is copied
		// before the files inside it.
		try (Stream<Path> rutas = Files.walk(uno.toPath())) {
			for (Path ruta : (Iterable<Path>) rutas::iterator)
				Files.copy(ruta, copia.toPath().resolve(uno.toPath().relativize(ruta)));
		}
		Shell asistente = abrirAsistente("Abrir", "Abrir proyecto");
		elegirCarpeta(asistente, carpeta);
		// carpeta itself holds no project file, so the page refuses it.
		assertFalse(terminable(asistente));
		assertEquals("No hay un proyecto válido", mensaje(asistente));
		// The page's check is called directly with a path that was never created, which covers a
		// folder that cannot be listed.
		ui(() -> ((PaginaDeAbrirProyecto) ((WizardDialog) asistente.getData()).getCurrentPage())
				.validarElProyecto(new File(carpeta, "no se lista").getPath()));
		assertFalse(terminable(asistente), "a folder that cannot be listed");
		// tienda and uno are open in tabs, so both get the same refusal; copia has the same files
		// but is not open.
		elegirCarpeta(asistente, new File(carpeta, "tienda"));
		assertFalse(terminable(asistente));
		assertEquals("El proyecto está abierto actualmente", mensaje(asistente));
		elegirCarpeta(asistente, uno);
		assertFalse(terminable(asistente), "uno is open in another tab");
		assertEquals("El proyecto está abierto actualmente", mensaje(asistente));
		elegirCarpeta(asistente, copia);
		terminarAsistente(asistente);
		assertEquals(copia.getPath(), ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
		abrirHoja("plano.dia");
		assertEquals("plano.dia", ui(() -> MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico.getSelection().getText()));
		// 2 is the two clicks made in setup, carried over in the copy.
		assertEquals(2, nodosAbiertos());
	}

	/**
	 * Double-clicks the sheet in the explorer.
	 */
	static void abrirHoja(String hoja) {
		seleccionar(hoja);
		raton(MarcoIngenierilArtistico.explorador.getExpositor(), SWT.MouseDoubleClick, 0, 0, 2);
	}

	/**
	 * The nodes of the graphic sheet selected in its folder.
	 */
	static int nodosAbiertos() {
		// Only iteration over getNodos is used, so the nodes are counted one by one.
		return ui(() -> {
			int nodos = 0;
			Object archivo = ((AMarcoDeExpresion) MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico
					.getSelection().getData()).getArchivo();
			for (Object nodo : ((ITMarcoGrafico) archivo).getNodos())
				nodos++;
			return nodos;
		});
	}

	static List<String> recientesDelMenu() {
		// Recent entries are the menu items whose data is the string reciente, and their text is
		// the project path.
		return ui(() -> Arrays.stream(menu("proyecto").getItems()).filter(i -> "reciente".equals(i.getData()))
				.map(MenuItem::getText).toList());
	}

	@Test
	@Order(4)
	void losRecientesAbrenSusProyectosYSonLosTresUltimos() throws Exception {
		String tienda = new File(carpeta, "tienda").getPath(), dos = new File(carpeta, "dos").getPath();
		// The menu lists the newest first: tienda, then dos, then uno.
		assertEquals(List.of(tienda, dos, uno.getPath()), recientesDelMenu());
		pulsar(boton("Abrir el último proyecto"));
		assertEquals(tienda, ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
		File cuatro = crearProyecto("cuatro");
		// Creating cuatro pushes uno out, so only the last three are kept.
		assertEquals(List.of(cuatro.getPath(), tienda, dos), recientesDelMenu());
		// The file on disk holds the same three paths in the opposite order, oldest first: dos,
		// tienda, cuatro.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("complementos/recursos/recientes.ult"))) {
			assertEquals(List.of(dos, tienda, cuatro.getPath()), in.readObject());
		}
		// Clicking the dos entry opens that project again.
		pulsar(Arrays.stream(ui(() -> menu("proyecto").getItems())).filter(i -> ui(() -> i.getText()).equals(dos)).findFirst().get());
		assertEquals(dos, ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
	}

	@Test
	@Order(5)
	void guardarMuestraSuProgresoYGrabaLasHojasAbiertas() throws Exception {
		nuevoDiagrama("esquema");
		clic(lienzo(), 80, 60);
		List<String> ventanas = new ArrayList<String>();
		// A display filter records the title of every shell as it is shown, so the progress window
		// is caught even though it closes before the assertions run.
		ui(() -> lienzo().getDisplay().addFilter(SWT.Show, e -> {
			if (e.widget instanceof Shell)
				ventanas.add(((Shell) e.widget).getText());
		}));
		pulsar(boton("Guardar"));
		File dos = new File(carpeta, "dos");
		// The progress window is titled with the project path.
		assertTrue(ventanas.contains(dos.getPath()), ventanas.toString());
		assertFalse(ui(() -> Arrays.stream(lienzo().getDisplay().getShells())
				.anyMatch(v -> v.isVisible() && v.getText().equals(dos.getPath()))), "the progress window closes");
		// 1 is the single click on esquema made before saving.
		assertEquals(1, nodosGuardados(new File(dos, "esquema.dia")));
	}

	@Test
	@Order(6)
	void elGuardadoAutomaticoSigueAVeces() throws Exception {
		File esquema = new File(carpeta, "dos/esquema.dia");
		ui(() -> {
			// Setting veces to 1200 makes the interval HORA / 1200, a small fraction of an hour,
			// so the automatic save comes soon enough to wait for.
			MarcoIngenierilArtistico.veces = 1200;
			MarcoIngenierilArtistico.definirIntervalo();
		});
		clic(lienzo(), 220, 140);
		// The second node reaches the file through the automatic save, without pressing Guardar.
		esperar(() -> nodosGuardados(esquema) == 2);
		ui(() -> {
			// Setting veces to 0 turns the automatic save off, so after the third click and two
			// seconds the file still holds two nodes.
			MarcoIngenierilArtistico.veces = 0;
			MarcoIngenierilArtistico.definirIntervalo();
		});
		clic(lienzo(), 220, 40);
		Thread.sleep(2000);
		assertEquals(2, nodosGuardados(esquema));
	}

	@Test
	@Order(7)
	void cambiarDePestanaDeProyectoGuardaElQueSeDejaYRecargaElOtro() throws Exception {
		elegirPestana(uno);
		// Leaving dos saves it, so its third node now reaches esquema.dia; the explorer then shows
		// uno.
		assertEquals(3, nodosGuardados(new File(carpeta, "dos/esquema.dia")));
		assertEquals(uno.getPath(), ui(() -> MarcoIngenierilArtistico.explorador.getRaiz().getText()));
		assertNotNull(nodo("plano.dia"));
	}

	@Test
	@Order(8)
	void salirGuardaYCierra() throws Exception {
		abrirHoja("plano.dia");
		// A third node is added to uno's plano, and Salir has to save it before Coloso ends.
		clic(lienzo(), 300, 100);
		pulsarDespues(boton("Salir"));
		esperar(Coloso::terminado);
		// 3 is the two nodes from setup plus the one just added.
		assertEquals(3, nodosGuardados(new File(uno, "plano.dia")));
	}
}
