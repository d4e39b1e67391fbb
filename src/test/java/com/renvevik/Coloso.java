package com.renvevik;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.LongFunction;
import java.util.function.Predicate;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.GdkRGBA;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;

import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import com.renvevik.logica.plataforma.marcos.exposicion.Proyecto;
import fGrafico.ITMarcoGrafico;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Runs Coloso's main in its own UI thread, the way a user starts it, and drives it from the test
 * thread. Each test class runs in a new JVM, in target/ejecucion, from the committed defaults.
 */
public final class Coloso {

	/**
	 * Answers of a message box: SWT gives its buttons SWT's own codes.
	 */
	public static final int SI = SWT.YES, NO = SWT.NO, ACEPTAR = SWT.OK;

	/**
	 * What recientes.ult holds at the next start; null, no file.
	 */
	public static byte[] recientesAlIniciar;

	private static Display display;
	private static Thread hilo;
	private static Throwable fallo;

	private Coloso() {
	}

	/**
	 * Starts Coloso with the committed preference store, in the given language ("español" or
	 * "ingles"), no recent project and no project.
	 */
	public static void iniciar(String idioma) throws IOException {
		iniciar(idioma, false);
	}

	/**
	 * Starts Coloso; with capturarErrores, an exception that escapes its event loop opens the
	 * error report, as the committed inicio.xml says. preferencias are pairs of a key of the store,
	 * such as "AIA/veces", and its value.
	 */
	public static void iniciar(String idioma, boolean capturarErrores, String... preferencias) throws IOException {
		File origen = new File(System.getProperty("complementos"), "recursos");
		File recursos = new File("complementos/recursos");
		recursos.mkdirs();
		for (String archivo : new String[] { "preferencias.xml", "inicio.xml" })
			Files.copy(new File(origen, archivo).toPath(), new File(recursos, archivo).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		new File(recursos, "recientes.ult").delete();
		if (recientesAlIniciar != null)
			Files.write(new File(recursos, "recientes.ult").toPath(), recientesAlIniciar);
		// The projects of an earlier test class go.
		if (new File("proyectos").exists())
			try (java.util.stream.Stream<Path> rutas = Files.walk(Path.of("proyectos"))) {
				rutas.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		// Otherwise an exception that escapes the event loop ends the test instead of opening the report.
		File inicio = new File(recursos, "inicio.xml");
		Files.writeString(inicio.toPath(), Files.readString(inicio.toPath()).replace(">true<", ">" + capturarErrores + "<"));
		// The store as the preferences window leaves it: the language and the given properties.
		Properties almacen = new Properties();
		File almacenado = new File(recursos, "preferencias.xml");
		try (InputStream in = new FileInputStream(almacenado)) {
			almacen.loadFromXML(in);
		}
		almacen.setProperty("AIA/idioma", idioma);
		for (int i = 0; i < preferencias.length; i += 2)
			almacen.setProperty(preferencias[i], preferencias[i + 1]);
		try (OutputStream out = new FileOutputStream(almacenado)) {
			almacen.storeToXML(out, null, "UTF-8");
		}
		hilo = new Thread(() -> {
			try {
				MarcoIngenierilArtistico.main(new String[0]);
			} catch (Throwable t) {
				fallo = t;
				t.printStackTrace();
				Display.getCurrent().dispose();
			}
		}, "coloso");
		hilo.setDaemon(true);
		hilo.start();
		esperar(() -> (display = Display.findDisplay(hilo)) != null);
		esperar(() -> ui(() -> MarcoIngenierilArtistico.s != null && MarcoIngenierilArtistico.s.isVisible()));
	}

	public static boolean terminado() {
		return !hilo.isAlive();
	}

	/**
	 * Waits for Coloso's thread to make another display, as the error report does, and drives that
	 * one from then on.
	 */
	public static void esperarOtraPantalla() {
		Display anterior = display;
		long fin = System.currentTimeMillis() + 20000;
		while (true) {
			if (System.currentTimeMillis() > fin)
				fail("no other display");
			display = Display.findDisplay(hilo);
			try {
				// A display still being made does not run what it is given yet.
				if (display != null && display != anterior) {
					display.syncExec(() -> {
					});
					return;
				}
			} catch (RuntimeException enConstruccion) {
			}
			Thread.onSpinWait();
		}
	}

	/**
	 * Waits up to 20 seconds for the condition, asked again every 100 ms.
	 */
	public static void esperar(Callable<Boolean> condicion) {
		long fin = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < fin) {
			try {
				if (fallo != null)
					fail("Coloso failed", fallo);
				if (Boolean.TRUE.equals(condicion.call()))
					return;
				Thread.sleep(100);
			} catch (Exception e) {
				fail(e);
			}
		}
		fail("timed out");
	}

	/**
	 * Runs on the UI thread and returns its result; an exception there fails the test.
	 */
	public static <T> T ui(Callable<T> accion) {
		Object[] resultado = new Object[2];
		display.syncExec(() -> {
			try {
				resultado[0] = accion.call();
			} catch (Throwable t) {
				resultado[1] = t;
			}
		});
		if (resultado[1] != null)
			fail((Throwable) resultado[1]);
		@SuppressWarnings("unchecked")
		T valor = (T) resultado[0];
		return valor;
	}

	public static void ui(Runnable accion) {
		ui(() -> {
			accion.run();
			return null;
		});
	}

	/**
	 * Runs on the UI thread without waiting, for actions that open a modal dialog.
	 */
	public static void despues(Runnable accion) {
		display.asyncExec(accion);
	}

	/**
	 * A click: a Selection event, as the widget sends when the user picks it.
	 */
	public static void pulsar(Widget widget) {
		ui(() -> widget.notifyListeners(SWT.Selection, new Event()));
	}

	/**
	 * A mouse event of the first button, sent to the control as the mouse sends it.
	 */
	public static void raton(Control control, int tipo, int x, int y, int veces) {
		ui(() -> {
			Event e = new Event();
			e.x = x;
			e.y = y;
			e.button = 1;
			e.count = veces;
			control.notifyListeners(tipo, e);
		});
	}

	public static void clic(Control control, int x, int y) {
		raton(control, SWT.MouseDown, x, y, 1);
		raton(control, SWT.MouseUp, x, y, 1);
	}

	/**
	 * The canvas of the graphic sheet selected in its folder.
	 */
	public static Canvas lienzo() {
		return ui(() -> buscar((Composite) MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico.getSelection()
				.getControl(), Canvas.class, c -> true));
	}

	/**
	 * The item of the folder's command bar whose tooltip is the given one.
	 */
	public static ToolItem comando(CTabFolder folder, String tooltip) {
		return ui(() -> {
			for (ToolItem item : ((ToolBar) folder.getTopRight()).getItems())
				if (tooltip.equals(item.getToolTipText()))
					return item;
			return null;
		});
	}

	/**
	 * The drop-down menu that a bar item's arrow opens, found among what its listener holds.
	 */
	public static Menu menuDelBoton(ToolItem boton) {
		return ui(() -> {
			for (Listener escucha : boton.getListeners(SWT.Selection)) {
				Object objeto = escucha instanceof TypedListener ? ((TypedListener) escucha).getEventListener() : escucha;
				for (Field campo : objeto.getClass().getDeclaredFields())
					if (Menu.class.equals(campo.getType())) {
						campo.setAccessible(true);
						return (Menu) campo.get(objeto);
					}
			}
			return null;
		});
	}

	/**
	 * Waits for a visible shell whose title is the given one.
	 */
	public static Shell shell(String titulo) {
		return shell(s -> titulo.equals(s.getText()));
	}

	/**
	 * Waits for a visible shell that the condition accepts.
	 */
	public static Shell shell(Predicate<Shell> condicion) {
		Shell[] encontrada = new Shell[1];
		esperar(() -> ui(() -> {
			for (Shell s : display.getShells())
				if (s.isVisible() && condicion.test(s))
					encontrada[0] = s;
			return encontrada[0] != null;
		}));
		return encontrada[0];
	}

	/**
	 * The first control under padre, depth first, that the condition accepts; null if none.
	 */
	public static <T extends Control> T buscar(Composite padre, Class<T> tipo, Predicate<T> condicion) {
		return ui(() -> buscarEn(padre, tipo, condicion));
	}

	private static <T extends Control> T buscarEn(Composite padre, Class<T> tipo, Predicate<T> condicion) {
		for (Control hijo : padre.getChildren()) {
			if (tipo.isInstance(hijo) && condicion.test(tipo.cast(hijo)))
				return tipo.cast(hijo);
			if (hijo instanceof Composite) {
				T t = buscarEn((Composite) hijo, tipo, condicion);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * The drop-down menu of the main form's heading with the given title, as its arrow opens it.
	 */
	public static Menu menu(String titulo) {
		return ui(() -> {
			for (IContributionItem item : MarcoIngenierilArtistico.f.getToolBarManager().getItems()) {
				IAction accion = ((ActionContributionItem) item).getAction();
				if (accion.getText().equals(titulo))
					return accion.getMenuCreator().getMenu(((ToolBarManager) MarcoIngenierilArtistico.f.getToolBarManager()).getControl());
			}
			return null;
		});
	}

	/**
	 * The item whose text, without its mnemonic and its shortcut, is the given one.
	 */
	public static MenuItem item(Menu menu, String texto) {
		return ui(() -> {
			for (MenuItem item : menu.getItems())
				if (item.getText().replace("&", "").split("\t")[0].equals(texto))
					return item;
			return null;
		});
	}

	/**
	 * The item of the main bar whose tooltip is the given one.
	 */
	public static ToolItem boton(String tooltip) {
		return ui(() -> {
			for (Control barra : MarcoIngenierilArtistico.barra.getChildren())
				for (ToolItem item : ((ToolBar) barra).getItems())
					if (tooltip.equals(item.getToolTipText()))
						return item;
			return null;
		});
	}

	/**
	 * Presses a JFace dialog's button, such as IDialogConstants.FINISH_ID.
	 */
	public static void pulsarBoton(Shell dialogo, int id) {
		pulsar(buscar(dialogo, Button.class, b -> Integer.valueOf(id).equals(b.getData())));
	}

	/**
	 * Presses Finish, which must be enabled, and waits for the wizard to close.
	 */
	public static void terminarAsistente(Shell dialogo) {
		Button terminar = buscar(dialogo, Button.class, b -> Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData()));
		esperar(() -> ui(() -> terminar.isEnabled()));
		pulsar(terminar);
		esperar(() -> ui(() -> dialogo.isDisposed()));
	}

	/**
	 * Types the text into the field as the keyboard does: a verify event for the last key, then a
	 * modify event.
	 */
	public static void escribir(Text campo, String texto) {
		ui(() -> {
			campo.setText(texto);
			Event tecla = new Event();
			tecla.character = texto.charAt(texto.length() - 1);
			// The key's text is already in the field.
			tecla.text = "";
			tecla.doit = true;
			campo.notifyListeners(SWT.Verify, tecla);
			campo.notifyListeners(SWT.Modify, new Event());
		});
	}

	/**
	 * The n-th text field of the dialog, counted from 0.
	 */
	public static Text campo(Shell dialogo, int n) {
		int[] cuenta = { 0 };
		return buscar(dialogo, Text.class, t -> cuenta[0]++ == n);
	}

	/**
	 * Makes the project nombre in target/ejecucion/proyectos with the Nuevo button of the bar and
	 * returns its folder.
	 */
	public static File crearProyecto(String nombre) {
		File carpeta = new File("proyectos").getAbsoluteFile();
		carpeta.mkdirs();
		ToolItem nuevo = boton(MarcoIngenierilArtistico.menus.getString("Nuevo"));
		despues(() -> nuevo.notifyListeners(SWT.Selection, new Event()));
		Shell asistente = shell(MarcoIngenierilArtistico.dialogos.getString("NuevoProyecto"));
		ui(() -> campo(asistente, 1).setText(carpeta.getPath()));
		escribir(campo(asistente, 0), nombre);
		terminarAsistente(asistente);
		File proyecto = new File(carpeta, nombre);
		esperar(() -> ui(() -> MarcoIngenierilArtistico.explorador.getRaiz() != null
				&& proyecto.getPath().equals(MarcoIngenierilArtistico.explorador.getRaiz().getText())));
		return proyecto;
	}

	/**
	 * The item of the explorer's tree reached by these texts from the project's root.
	 */
	public static TreeItem nodo(String... textos) {
		return ui(() -> {
			TreeItem item = MarcoIngenierilArtistico.explorador.getRaiz();
			for (String texto : textos) {
				TreeItem hijo = null;
				for (TreeItem i : item.getItems())
					if (i.getText().equals(texto))
						hijo = i;
				if (hijo == null)
					return null;
				item = hijo;
			}
			return item;
		});
	}

	/**
	 * Selects the item of the explorer's tree reached by these texts, as a click on it does.
	 */
	public static TreeItem seleccionar(String... textos) {
		TreeItem item = nodo(textos);
		ui(() -> MarcoIngenierilArtistico.explorador.getExpositor().setSelection(item));
		return item;
	}

	/**
	 * The item of the explorer's context menu reached by these texts.
	 */
	public static MenuItem itemDelExplorador(String... textos) {
		return ui(() -> {
			Menu menu = MarcoIngenierilArtistico.menuDeExplorador;
			MenuItem item = null;
			for (String texto : textos) {
				item = item(menu, texto);
				menu = item.getMenu();
			}
			return item;
		});
	}

	/**
	 * Picks the item later, because it opens a modal dialog.
	 */
	public static void pulsarDespues(Widget widget) {
		despues(() -> widget.notifyListeners(SWT.Selection, new Event()));
	}

	/**
	 * Gives the name in the wizard that a new sheet or package opens, and finishes it.
	 */
	public static void nombrar(String titulo, String nombre) {
		Shell asistente = shell(titulo);
		escribir(campo(asistente, 0), nombre);
		terminarAsistente(asistente);
	}

	/**
	 * Waits for a native message box (GTK draws them, not SWT), answers it with the given GTK
	 * response and returns its text.
	 */
	public static String responderMensaje(int respuesta) {
		return responderDialogoNativo("GtkMessageDialog", respuesta, ventana -> {
			// GTK shows the box's title as its main text and the message below it.
			long[] valor = new long[1];
			OS.g_object_get(ventana, Converter.javaStringToCString("secondary-text"), valor, 0);
			if (valor[0] == 0)
				OS.g_object_get(ventana, Converter.javaStringToCString("text"), valor, 0);
			return Converter.cCharPtrToJavaString(valor[0], true);
		});
	}

	/**
	 * Waits for the native colour chooser, picks the colour and accepts it.
	 */
	public static void elegirColor(int r, int g, int b) {
		responderDialogoNativo("GtkColorChooserDialog", GTK.GTK_RESPONSE_OK, ventana -> {
			GdkRGBA color = new GdkRGBA();
			color.red = r / 255.0;
			color.green = g / 255.0;
			color.blue = b / 255.0;
			color.alpha = 1;
			GTK.gtk_color_chooser_set_rgba(ventana, color);
			return "";
		});
	}

	/**
	 * Waits for the native file or folder chooser, types the path in its location field and
	 * accepts it; with no path, cancels it.
	 */
	public static void elegirArchivo(String ruta) {
		responderDialogoNativo("GtkFileChooserDialog", ruta == null ? GTK.GTK_RESPONSE_CANCEL : GTK.GTK_RESPONSE_ACCEPT, ventana -> {
			if (ruta != null)
				OS.g_signal_emit_by_name(widget(ventana, "GtkFileChooserWidget"),
						Converter.javaStringToCString("location-popup"), Converter.javaStringToCString(ruta));
			return "";
		});
	}

	private static long widget(long padre, String tipo) {
		if (tipo.equals(Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(padre), false)))
			return padre;
		long encontrado = 0;
		if (GTK.GTK_IS_CONTAINER(padre)) {
			long hijos = GTK3.gtk_container_get_children(padre);
			for (int i = 0; i < OS.g_list_length(hijos) && encontrado == 0; i++)
				encontrado = widget(OS.g_list_nth_data(hijos, i), tipo);
			OS.g_list_free(hijos);
		}
		return encontrado;
	}

	private static String responderDialogoNativo(String tipo, int respuesta, LongFunction<String> accion) {
		String[] resultado = new String[1];
		long[] respondida = new long[1];
		esperar(() -> ui(() -> {
			for (long ventana : ventanasNativas())
				if (resultado[0] == null && GTK.gtk_widget_get_visible(ventana)
						&& tipo.equals(Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(ventana), false))) {
					resultado[0] = accion.apply(ventana);
					OS.g_signal_emit_by_name(ventana, Converter.javaStringToCString("response"), respuesta);
					respondida[0] = ventana;
				}
			return resultado[0] != null;
		}));
		// The answered window goes before the next one is looked for.
		esperar(() -> ui(() -> !ventanasNativas().contains(respondida[0])));
		return resultado[0];
	}

	private static List<Long> ventanasNativas() {
		List<Long> ventanas = new ArrayList<Long>();
		long lista = GTK.gtk_window_list_toplevels();
		for (int i = 0; i < OS.g_list_length(lista); i++)
			ventanas.add(OS.g_list_nth_data(lista, i));
		OS.g_list_free(lista);
		return ventanas;
	}

	/**
	 * A click on the tree's item: it is selected and the tree tells its selection listeners.
	 */
	public static void seleccionarEn(Tree arbol, TreeItem item) {
		ui(() -> {
			arbol.setSelection(item);
			Event e = new Event();
			e.item = item;
			arbol.notifyListeners(SWT.Selection, e);
		});
	}

	/**
	 * A double click of the first button, sent later because it may open a modal dialog.
	 */
	public static void dobleClicDespues(Control control, int x, int y) {
		despues(() -> {
			Event e = new Event();
			e.x = x;
			e.y = y;
			e.button = 1;
			e.count = 2;
			control.notifyListeners(SWT.MouseDoubleClick, e);
		});
	}

	/**
	 * What the control draws, as image data.
	 */
	public static ImageData imagen(Control control) {
		return ui(() -> {
			control.redraw();
			control.update();
			Image copia = new Image(control.getDisplay(), control.getSize().x, control.getSize().y);
			GC gc = new GC(copia);
			control.print(gc);
			gc.dispose();
			ImageData datos = copia.getImageData();
			copia.dispose();
			return datos;
		});
	}

	public static void nuevoPaquete(String nombre, String... en) {
		seleccionar(en);
		pulsarDespues(itemDelExplorador("Nuevo", "paquete"));
		nombrar("Paquete", nombre);
	}

	public static void nuevoDiagrama(String nombre, String... en) {
		seleccionar(en);
		pulsarDespues(itemDelExplorador("Nuevo", "Modelos", "Grafos", "Diagrama"));
		nombrar("Hoja", nombre);
	}

	/**
	 * Renames the selected node in the rename wizard: a new name, and the author when one is given.
	 */
	public static void renombrar(String nombre, String autor) {
		pulsarDespues(itemDelExplorador("Renombrar"));
		Shell asistente = shell("Hoja");
		if (nombre != null)
			escribir(campo(asistente, 0), nombre);
		if (autor != null) {
			pulsar(buscar(asistente, Button.class, b -> b.getText().equals("Detalle")));
			escribir(campo(asistente, 2), autor);
		}
		terminarAsistente(asistente);
	}

	/**
	 * Drags the sheet and drops it on the package, through the explorer's drag and drop listeners;
	 * with no sheet, drops a text dragged from another application.
	 */
	public static void arrastrar(TreeItem hoja, TreeItem paquete) throws Exception {
		Class<?> tipo = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> constructor = tipo.getDeclaredConstructor();
		constructor.setAccessible(true);
		ui(() -> {
			Tree arbol = MarcoIngenierilArtistico.explorador.getExpositor();
			Event evento = (Event) constructor.newInstance();
			evento.doit = true;
			DragSource fuente = (DragSource) arbol.getData(DND.DRAG_SOURCE_KEY);
			evento.widget = fuente;
			if (hoja != null) {
				arbol.setSelection(hoja);
				fuente.getDragListeners()[0].dragStart(DragSourceEvent.class.getConstructor(tipo).newInstance(evento));
			}
			evento.data = hoja != null ? hoja.getText() : "de otra aplicación";
			evento.item = paquete;
			DropTarget objetivo = (DropTarget) arbol.getData(DND.DROP_TARGET_KEY);
			evento.widget = objetivo;
			objetivo.getDropListeners()[0].drop(DropTargetEvent.class.getConstructor(tipo).newInstance(evento));
			evento.widget = fuente;
			if (hoja != null)
				fuente.getDragListeners()[0].dragFinished(DragSourceEvent.class.getConstructor(tipo).newInstance(evento));
			return null;
		});
	}

	/**
	 * The explorer bar's item, by its position: presentation, author, description, components.
	 */
	public static ToolItem botonDelExplorador(int posicion) {
		return ui(() -> ((ToolBar) MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion.getTopRight()).getItem(posicion));
	}

	/**
	 * A click on the project's tab in the explorer's folder.
	 */
	public static void elegirPestana(File proyecto) {
		CTabFolder exposicion = MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion;
		ui(() -> {
			Event e = new Event();
			e.item = Arrays.stream(exposicion.getItems()).filter(i -> i.getText().equals(proyecto.getPath())).findFirst().get();
			exposicion.setSelection((CTabItem) e.item);
			exposicion.notifyListeners(SWT.Selection, e);
		});
	}

	/**
	 * The project as its proyecto.pro holds it.
	 */
	public static Proyecto guardado(File proyecto) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(proyecto, "proyecto.pro")))) {
			return (Proyecto) in.readObject();
		}
	}

	/**
	 * How many nodes the saved graphic sheet holds.
	 */
	public static int nodosGuardados(File hoja) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(hoja))) {
			int nodos = 0;
			for (Object nodo : ((ITMarcoGrafico) in.readObject()).getNodos())
				nodos++;
			return nodos;
		}
	}

	public static Shell abrirAsistente(String boton, String titulo) {
		pulsarDespues(boton(boton));
		return shell(titulo);
	}

	/**
	 * Picks the folder with the wizard's Browser... button and its folder chooser.
	 */
	public static void elegirCarpeta(Shell asistente, File carpeta) {
		pulsarDespues(buscar(asistente, Button.class, b -> b.getText().equals("Browser...")));
		elegirArchivo(carpeta.getPath());
		esperar(() -> ui(() -> campo(asistente, asistente.getText().equals("Abrir proyecto") ? 0 : 1).getText()
				.equals(carpeta.getPath())));
	}

	/**
	 * Opens the AIA page of the preferences window and returns its sheets' titles.
	 */
	public static List<String> hojasDePreferencias() {
		Shell preferencias = shell(s -> buscar(s, Tree.class, t -> t.getItemCount() > 0) != null);
		Tree arbol = buscar(preferencias, Tree.class, t -> true);
		seleccionarEn(arbol, ui(() -> arbol.getItem(0)));
		List<String> hojas = pestanas(preferencias, "General");
		ui(() -> preferencias.close());
		return hojas;
	}

	/**
	 * The titles of the tab folder under padre whose first tab has the given title.
	 */
	public static List<String> pestanas(Composite padre, String primera) {
		CTabFolder folder = buscar(padre, CTabFolder.class, f -> f.getItemCount() > 0 && f.getItem(0).getText().equals(primera));
		assertNotNull(folder, primera);
		return ui(() -> Arrays.stream(folder.getItems()).map(CTabItem::getText).toList());
	}
}
