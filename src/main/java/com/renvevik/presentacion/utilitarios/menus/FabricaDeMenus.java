/*
 * Builds the application's SWT menus with static helpers: the main menu and the explorer's pop-up
 * menu. The main menu holds project, diagram and help entries, either as a menu bar on a Shell or
 * as lazily built menus handed to a Forma. Labels come from the localized
 * MarcoIngenierilArtistico.menus bundle and icons from its album. Diagram menus are derived from
 * every admin element of category PLUGIN, resolved to a singleton or an admin element and grouped
 * by the second level of its hierarchy. Three static menus hold the Forma menus after their first
 * build.
 */
package com.renvevik.presentacion.utilitarios.menus;

import com.admin.Info;
import com.admin.JerarquiaIcono;
import com.renvevik.Forma;
import com.renvevik.IMenudable;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.componentes.Licenciador;
import com.renvevik.logica.patrones.comando.ComandoSobreExplorador;
import com.renvevik.logica.patrones.comando.ComandoSobreMIA;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.presentacion.wizard.nuevo.hoja.AsistenteDeNuevaHoja;
import com.conectores.ITrazadorRastreador;
import com.patrones.P_rS.singularizacion.ASingularidad;

import java.util.Iterator;
import java.util.Stack;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class FabricaDeMenus {


	/** opcionProyecto */
	static Menu opcionesP;

	/** opcionDiagrama */
	static Menu opcionesD;

	/** opcionAyuda */
	static Menu opcionesA;

	

	/**
	 * Looks for an item whose text contains the localized Guardar label, recursing into each
	 * cascade met before it; the loop stops at the first hit in a level, and a null menu is
	 * ignored.
	 */
	public static void setHabilitacionDeLaOpcion(Menu menu, String opcion, boolean habilitado) {
		if (menu == null)
			return;
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem mi = menu.getItem(i);
			String s = MarcoIngenierilArtistico.menus.getString("Guardar");
			if (mi.getText().contains(s)) {
				mi.setEnabled(habilitado);
				break;
			} else if (mi.getMenu() != null) {
				setHabilitacionDeLaOpcion(mi.getMenu(), opcion, habilitado);
			}
		}

	}

	/**
	 * A project is open while the explorer has a root that Borrar has not disposed.
	 */
	private static boolean hayProyecto() {
		return MarcoIngenierilArtistico.explorador.raiz != null && !MarcoIngenierilArtistico.explorador.raiz.isDisposed();
	}

	public static void setearItemDeRecientes(Menu opciones, boolean activado, boolean conSeparador) {
		// With no recent projects nothing is added, not even the separator.
		if (MarcoIngenierilArtistico.recientes.size() > 0) {
			MenuItem item;
			if (conSeparador)
				new MenuItem(opciones, SWT.SEPARATOR);

			// Copying into a stack and popping reverses the iteration order: recientes iterating
			// A, B, C yields items C, B, A.
			Iterator i = MarcoIngenierilArtistico.recientes.iterator();
			Stack otraPila = new Stack();
			String proyecto = null;
			while (i.hasNext()) {
				otraPila.push(i.next());

			}
			while (otraPila.size() > 0) {
				proyecto = (String) otraPila.pop();
				item = new MenuItem(opciones, SWT.PUSH);
				item.setEnabled(activado);
				item.setText(proyecto);
				item.setData("reciente");
				// A final copy per item gives each listener its own path to open.
				final String reciente = proyecto;
				item.addListener(SWT.Selection, new Listener() {
					@Override
					public void handleEvent(Event e1) {

						MarcoIngenierilArtistico.abrirRecientes(reciente);
					}

				});
			}

		}
	}

	/**
	 * Label, mnemonic and accelerator come from the first character of the localized text, while
	 * the icon file and the command use the untranslated key. For example, a key translated as
	 * Abrir gives "&Abrir\tCtrl+Shift+A" with accelerator Shift+Ctrl+'A'. An empty translation
	 * throws at charAt(0).
	 */
	private static void setearItemDeComandosSobreMIA(Menu opciones, boolean habilitado, String comando) {
		MenuItem item = new MenuItem(opciones, SWT.PUSH);
		String cad = MarcoIngenierilArtistico.menus.getString(comando);
		item.setAccelerator(SWT.SHIFT + SWT.CTRL + cad.charAt(0));
		item.setEnabled(habilitado);
		item.setText("&" + cad.charAt(0) + cad.substring(1) + "\tCtrl+Shift+" + cad.charAt(0));
		Image imagen = MarcoIngenierilArtistico.album
				.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + comando + ".png");
		item.setImage(imagen);
		item.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e1) {
				new ComandoSobreMIA(comando).ejecutar();
			}
		});

	}

	/**
	 * Each admin element whose name starts with Licencia names a Licenciador class. A new instance
	 * adds its own item to menu, which then gets the Ctrl+Shift+L label and accelerator, so all
	 * such items share that accelerator.
	 */
	private static void cargarItemDeLicencia(Menu menu) {

		if (MarcoIngenierilArtistico.admin.existeAlgunElementoQueInicieCon("Licencia")) {
			try {
				for (Info info_i : MarcoIngenierilArtistico.admin.getInfosDeElementosQueInicienCon("Licencia")) {
					Class clase = MarcoIngenierilArtistico.admin.getClase(info_i.clase);
					Licenciador licenciador = (Licenciador) clase.newInstance();
					MenuItem item = licenciador.montarElBotonDeLaLicencia(menu);
					int const_abrir = SWT.SHIFT + SWT.CTRL + (int) 'L';
					String cad = item.getText();

					item.setText(cad + "\tCtrl+Shift+" + "L");
					item.setAccelerator(const_abrir);
				}

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used by the help entries to set text, the icon found in album at ruta, and the accelerator;
	 * callers add the selection action.
	 */
	private static MenuItem setearItem(Menu opciones, String cad, String ruta, int acelerador) {
		MenuItem item = new MenuItem(opciones, SWT.PUSH);
		item.setText(cad);
		item.setImage(MarcoIngenierilArtistico.album.getImagen(ruta));
		item.setAccelerator(acelerador);
		return item;
	}

	/**
	 * Builds an item only when the second hierarchy level equals categoria, so jerico needs at
	 * least two entries. The icon index requires jerico to be at least as long as jerarquia. The
	 * item is enabled only while a project is open.
	 */
	public static MenuItem crearOUsarCategoriaExistente(String categoria, final Info info, IPlugin plugin,
			Menu menuEnviado, String[] jerarquia, String[] filtros) {
		JerarquiaIcono[] jerico = IPlugin.getOrganizacion(plugin, info.nombre, MarcoIngenierilArtistico.album,
				jerarquia, filtros);
		MenuItem itemMenu = null;
		if (jerico != null && jerico[1].jerarquia.equals(categoria)) {
			// SWT.FLAT carries none of the MenuItem kind bits, so SWT creates a push item.
			itemMenu = new MenuItem(menuEnviado, SWT.FLAT);

			// The label is the caller's last hierarchy name rather than jerico's text, while the
			// icon comes from the jerico entry at that index.
			itemMenu.setText(jerarquia[jerarquia.length - 1]);
			itemMenu.setImage(jerico[jerarquia.length - 1].icono);
			itemMenu.setEnabled(hayProyecto());

		}
		return itemMenu;

	}

	/**
	 * Adds to menuRaiz one item per PLUGIN element whose second hierarchy level equals
	 * nombreDeLaCategoria, each wired by armarItemDePlugin to build that plugin.
	 */
	public static void crearElMenuDePlugins(String nombreDeLaCategoria, Menu menuRaiz, String[] jerarquia,
			String[] filtro, ITrazadorRastreador tr) {

		Iterator<Info> i = MarcoIngenierilArtistico.admin.getInfosDeElementosDisponiblesParaLaCategoriaDada("PLUGIN");
		Info info_i = null;

		while (i.hasNext()) {

			info_i = i.next();
			IPlugin plugin = null;
			// A registered singleton for the class is preferred; otherwise the admin supplies the
			// plugin by name.
			if ((plugin = (IPlugin) ASingularidad.getSingularidad(info_i.clase)) == null)
				plugin = (IPlugin) MarcoIngenierilArtistico.admin.getElemento(info_i.nombre);

			MenuItem itemMenu = crearOUsarCategoriaExistente(nombreDeLaCategoria, info_i, plugin, menuRaiz, jerarquia,
					filtro);
			if (itemMenu != null)
				CargadorDeItemDePlugin.armarItemDePlugin(info_i, itemMenu, tr);

		}
	}

	/**
	 * Crea el submenu de la categoria con los plugins que le pertenecen y lo
	 * asigna al item dado.
	 */
	private static void crearEscucha(MenuItem ti, Menu barra1, String[] jerarquia, String[] filtro,
			ITrazadorRastreador tr) {

		// Built with the item as parent, this is the item's drop-down; the category name is the
		// one stored under nombreDeLaCategoria when the cascade was created.
		Menu menu = new Menu(ti);
		menu.setVisible(true);
		crearElMenuDePlugins((String) ti.getData("nombreDeLaCategoria"), menu, jerarquia, filtro, tr);

		ti.setMenu(menu);

	}

	/**
	 * Items without the nombreDeLaCategoria key, such as separators, are skipped.
	 */
	private static boolean existeLaCategoria(Menu barraEnviada, String nombreDeLaCategoria) {
		for (MenuItem ti_i : barraEnviada.getItems()) {

			if (ti_i.getData("nombreDeLaCategoria") != null) {
				if (ti_i.getData("nombreDeLaCategoria").equals(nombreDeLaCategoria))
					return true;
			}
		}
		return false;
	}

	/**
	 * Works in two passes over the plugins: this loop creates one cascade per distinct category,
	 * and crearEscucha then walks all plugins again to fill each one. With plugins A and B in
	 * category X and C in Y, cascades X and Y are made, X holding A and B and Y holding C.
	 */
	private static void crearMenuItemDePlugins(Menu menu, String[] filtro,
			ITrazadorRastreador tr) {
		// Index 1 of this hierarchy is the level read as the category name.
		String[] jerarquia = { "Raiz", MarcoIngenierilArtistico.organizadorDeMenu };
		Iterator<Info> info_i = MarcoIngenierilArtistico.admin
				.getInfosDeElementosDisponiblesParaLaCategoriaDada("PLUGIN");
		Info info = null;
		while (info_i.hasNext()) {

			info = info_i.next();
			IPlugin plugin = null;
			if ((plugin = (IPlugin) ASingularidad.getSingularidad(info.clase)) == null)
				plugin = (IPlugin) MarcoIngenierilArtistico.admin.getElemento(info.nombre);
			MenuItem ti = crearOUsarCategoriaExistenteEnLaBarraPrincipal(info, plugin, menu, jerarquia, filtro);

			if (ti != null) {

				crearEscucha(ti, menu, jerarquia, filtro, tr);
			}

		}
		// Every item in menu must have a submenu here. Each time a category is armed, its entries
		// are re-enabled or disabled according to whether a project is open.
		for (MenuItem mj : menu.getItems()) {
			mj.addListener(SWT.Arm, e -> {
				for (MenuItem mk : mj.getMenu().getItems())
					mk.setEnabled(hayProyecto());
			});

		}
	}

	/**
	 * Returns null when the plugin has no hierarchy or its category already has a cascade, so the
	 * caller builds each category's submenu once. The key set here is what existeLaCategoria and
	 * crearEscucha read.
	 */
	private static MenuItem crearOUsarCategoriaExistenteEnLaBarraPrincipal(final Info info, IPlugin plugin,
			Menu barraEnviada, String[] jerarquia, String[] filtros) {
		JerarquiaIcono[] jerico = IPlugin.getOrganizacion(plugin, info.nombre, MarcoIngenierilArtistico.album,
				jerarquia, filtros);
		MenuItem ti = null;
		if (jerico != null && !existeLaCategoria(barraEnviada, jerico[1].jerarquia)) {
			ti = new MenuItem(barraEnviada, SWT.CASCADE);
			ti.setData("nombreDeLaCategoria", jerico[1].jerarquia);
			ti.setText(jerico[1].jerarquia);
			ti.setImage(jerico[1].icono);

		}
		return ti;

	}

	private static void cargarItemDeDiagramas(Menu opciones) {
		String[] filtro = null;
		// No filter and no tracer are passed, so plugin items built here get a null
		// ITrazadorRastreador.
		crearMenuItemDePlugins(opciones, filtro,  null);

	}

	private static void cargarItemDeDiagramas(Shell s, Menu menuBar) {
		MenuItem itemDiagramas = new MenuItem(menuBar, SWT.CASCADE);
		String cad = MarcoIngenierilArtistico.menus.getString("Diagramas");
		// The ampersand makes the first letter the mnemonic.
		itemDiagramas.setText("&" + cad.charAt(0) + cad.substring(1));
		Menu opciones = new Menu(s, SWT.DROP_DOWN);
		itemDiagramas.setMenu(opciones);
		cargarItemDeDiagramas(opciones);

	}

	/**
	 * Entries appear as Preferencias, a separator, any licence items, autor, a separator, then
	 * AcercaDe.
	 */
	private static void cargarItemDeAyuda(Menu opciones) {
		String ruta = MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/";
		MenuItem item;
		String cad = MarcoIngenierilArtistico.menus.getString("Preferencias");
		// Placing & after the first character puts the mnemonic on the second letter: Preferencias
		// becomes "P&referencias\tCtrl+Shift+P". The accelerator letters for this entry and autor
		// are fixed rather than taken from the translation.
		cad = cad.charAt(0) + "&" + cad.charAt(1) + cad.substring(2) + "\tCtrl+Shift+" + 'P';
		item = setearItem(opciones, cad, ruta + "Propiedades.png",
				SWT.SHIFT | SWT.CTRL | (int) 'P');
		item.addListener(SWT.Selection, e -> MarcoIngenierilArtistico.cargarPreferencias());
		new MenuItem(opciones, SWT.SEPARATOR);

		cargarItemDeLicencia(opciones);

		cad = MarcoIngenierilArtistico.menus.getString("autor");
		cad = cad.charAt(0) + "&" + cad.charAt(1) + cad.substring(2) + "\tCtrl+Shift+" + 'U';
		item = setearItem(opciones, cad, ruta + "Autor.png",
				SWT.SHIFT | SWT.CTRL | (int) 'U');
		item.addListener(SWT.Selection, e -> MarcoIngenierilArtistico.cargarAutor());
		new MenuItem(opciones, SWT.SEPARATOR);

		cad = MarcoIngenierilArtistico.menus.getString("AcercaDe");
		// The shown shortcut uses the translated first letter, but the accelerator is always
		// Shift+Ctrl+'A'.
		cad = "&" + cad.charAt(0) + cad.substring(1) + "\tCtrl+Shift+" + cad.charAt(0);
		item = setearItem(opciones, cad, ruta + "About.png",
				SWT.SHIFT | SWT.CTRL | (int) 'A');
		item.addListener(SWT.Selection, e -> MarcoIngenierilArtistico.cargarAcercaDe());

	}

	private static void cargarItemDeAyuda(Shell s, Menu menuBar, boolean estaLicenciado) {
		MenuItem itemDeAyuda = new MenuItem(menuBar, SWT.CASCADE);
		String cad = MarcoIngenierilArtistico.menus.getString("Ayuda");
		itemDeAyuda.setText("&" + cad.charAt(0) + cad.substring(1));
		Menu opciones = new Menu(s, SWT.DROP_DOWN);
		itemDeAyuda.setMenu(opciones);
		cargarItemDeAyuda(opciones);

	}

	/**
	 * Fills a project menu with Nuevo, Guardar, Abrir, a separator and Salir, then a separator and
	 * the recent projects; every entry except Guardar starts enabled.
	 */
	public static void cargarItemDeProyecto(Menu opciones) {
		setearItemDeComandosSobreMIA(opciones, true, "Nuevo");
		// Guardar starts enabled only with a project open; setHabilitacionDeLaOpcion finds it later
		// by its localized text.
		setearItemDeComandosSobreMIA(opciones, hayProyecto(), "Guardar");
		setearItemDeComandosSobreMIA(opciones, true, "Abrir");
		new MenuItem(opciones, SWT.SEPARATOR);
		setearItemDeComandosSobreMIA(opciones, true, "Salir");
		setearItemDeRecientes(opciones, true, true);
	}

	/**
	 * Attaches a new bar to the shell. Bar order follows the calls, and the project cascade exists
	 * only when estaLicenciado is true.
	 */
	public static Menu crearMenuPrincipal(Shell s, boolean estaLicenciado) {
		Menu menuBar = new Menu(s, SWT.BAR);
		s.setMenuBar(menuBar);
		MenuItem item = null;
		if (estaLicenciado) {
			item = new MenuItem(menuBar, SWT.CASCADE);
			item.setEnabled(true);
			String cad = MarcoIngenierilArtistico.menus.getString("proyecto");
			item.setText("&" + cad.charAt(0) + cad.substring(1));
			Menu opciones = new Menu(s, SWT.DROP_DOWN);
			item.setMenu(opciones);
			cargarItemDeProyecto(opciones);
		}
		cargarItemDeDiagramas(s, menuBar);

		cargarItemDeAyuda(s, menuBar, estaLicenciado);
		return menuBar;

	}

	/***************************************************************************************************************
	 * 
	 * Este es el metodo que se encarga de crear el menu principal sobre la forma,
	 * con tres submenus: el menuAyuda, el menuDiagramas y el menuProyecto. Las
	 * opciones del menuProyecto solo se cargan si la aplicacion esta licenciada.
	 * 
	 * @param s              forma donde se agregan los menus
	 * @param estaLicenciado indica si se cargan las opciones del proyecto
	 */
	public static void crearMenuPrincipal(final Forma s, final boolean estaLicenciado) {
		/*
		 * Cada submenu se arma recien la primera vez que se solicita a traves de la
		 * interfaz IMenudable; luego se reutiliza el menu ya cargado.
		 */

		IMenudable accionDeAyuda = (Control padre) -> {
			if (opcionesA == null) {
				opcionesA = new Menu(padre);
				cargarItemDeAyuda(opcionesA);
			}
			return opcionesA;
		};
		s.adicionarItemDeMenu(MarcoIngenierilArtistico.menus.getString("Ayuda"), accionDeAyuda);

		IMenudable accionDeDiagramas = (Control padre) -> {
			if (opcionesD == null) {
				opcionesD = new Menu(padre);
				cargarItemDeDiagramas(opcionesD);
			}

			return opcionesD;
		};
		s.adicionarItemDeMenu(MarcoIngenierilArtistico.menus.getString("Diagramas"), accionDeDiagramas);

		IMenudable accionDeProyecto = (Control padre) -> {
			// The static menus are never cleared here, so a later call reuses them even for
			// another Forma. estaLicenciado counts only on the first build, so an unlicensed first
			// build leaves the project menu empty from then on.
			if (opcionesP == null) {
				// The same menu is also published as MarcoIngenierilArtistico.menuPrincipal.
				opcionesP = MarcoIngenierilArtistico.menuPrincipal = new Menu(padre);
				if (estaLicenciado)
					cargarItemDeProyecto(opcionesP);
			}
			return opcionesP;
		};

		s.adicionarItemDeMenu(MarcoIngenierilArtistico.menus.getString("proyecto"), accionDeProyecto);
	}

	/***************************************************************************************************************
	 * 
	 * Agrega al menu dado un item por cada plugin disponible, organizado segun la
	 * jerarquia indicada.
	 */
	public static void crearElMenuDePlugins(Menu menuRaiz, String[] jerarquia, String[] filtro,
			ITrazadorRastreador tr) {
		Iterator<Info> i = MarcoIngenierilArtistico.admin.getInfosDeElementosDisponiblesParaLaCategoriaDada("PLUGIN");
		Info info = null;
		while (i.hasNext()) {
			info = i.next();
			IPlugin plugin = null;
			if ((plugin = (IPlugin) ASingularidad.getSingularidad(info.clase)) == null)
				plugin = (IPlugin) MarcoIngenierilArtistico.admin.getElemento(info.nombre);
			// Unlike the category variant, this nests each plugin under cascades for every level
			// of its hierarchy.
			MenuItem itemMenu = CargadorDeItemDePlugin.crearOUsarCategoriaExistente(info, plugin, menuRaiz, jerarquia,
					filtro);
			if (itemMenu != null)
				CargadorDeItemDePlugin.armarItemDePlugin(info, itemMenu, tr);

		}

	}

	/**
	 * Crea la opcion "Nuevo" del menu del explorador, con un submenu para crear
	 * paquetes y los items de los plugins disponibles.
	 * 
	 * @param menuDeExplorador
	 * @param s
	 */
	private static void crearItemDeNuevo(Menu menuDeExplorador, final Shell s) {
		MenuItem mi;
		MenuItem smi;
		mi = new MenuItem(menuDeExplorador, SWT.CASCADE);
		mi.setText(MarcoIngenierilArtistico.menus.getString("Nuevo"));
		mi.setData("comando", "nuevo");
		// Every explorer item built here carries flags under this key, each item with its own
		// array.
		boolean[] activar = { true, true, false };
		mi.setData("activarDesactivarRaizPaqueteHoja", activar);
		mi.setImage(MarcoIngenierilArtistico.album
				.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/NuevoPlug.png"));

		Menu subMenu = new Menu(menuDeExplorador.getShell(), SWT.DROP_DOWN);
		mi.setMenu(subMenu);
		smi = new MenuItem(subMenu, SWT.CASCADE);
		smi.setText(MarcoIngenierilArtistico.menus.getString("paquete"));
		smi.setImage(MarcoIngenierilArtistico.album
				.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/paqueteDesocupado.png"));
		smi.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				NodoDeArbol nuevoNodo = new NodoDeArbol();
				NodoDeArbol nodoBase = MarcoIngenierilArtistico.explorador.getNodoDeArbolActual();
				// With the root selected, a fresh node replaces it as the wizard's base.
				nodoBase = nodoBase.esRaiz() ? new NodoDeArbol() : nodoBase;
				new AsistenteDeNuevaHoja(s, nodoBase, nuevoNodo);
				// The package is created only when the wizard has given the new node a name.
				if (nuevoNodo.nombre != null) {
					MarcoIngenierilArtistico.explorador.crearPaquete(nuevoNodo, true);
				}

			}

		});
		String[] filtro = null;
		// Plugin items go into the submenu of "Nuevo", after "paquete".
		crearElMenuDePlugins(subMenu, MarcoIngenierilArtistico.jerarquia, filtro, null);

	}

	/**
	 * icono is both the translation key for the label and the icon file name. comando is what
	 * ComandoSobreExplorador runs, and it is also stored as item data.
	 */
	private static void setearItemDeComandosSobreExplorador(Menu menuDeExplorador, final String comando,
			final String icono, boolean[] activarDesactivarRaizPaqueteHoja) {
		MenuItem mi;
		mi = new MenuItem(menuDeExplorador, SWT.FLAT);
		mi.setText(MarcoIngenierilArtistico.menus.getString(icono));
		mi.setData("comando", comando);
		mi.setData("activarDesactivarRaizPaqueteHoja", activarDesactivarRaizPaqueteHoja);
		mi.setImage(MarcoIngenierilArtistico.album
				.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + icono + ".png"));
		mi.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				new ComandoSobreExplorador(comando).ejecutar();

			}
		});
	}

	public static Menu crearMenuDeExplorador(Shell s) {
		final Menu menuDeExplorador = new Menu(s, SWT.POP_UP);
		crearItemDeNuevo(menuDeExplorador, s);
		// Each item gets its own flags array, so changing one item's array leaves the others
		// alone. importar has {true, true, false}; borrar, renombrar and cerrar have all three
		// true; copiar has only the third flag set.
		boolean activadaLaOpcionPara[] = new boolean[3];
		activadaLaOpcionPara[0] = true;
		activadaLaOpcionPara[1] = true;

		setearItemDeComandosSobreExplorador(menuDeExplorador, "importar", "Importar", activadaLaOpcionPara);
		new MenuItem(menuDeExplorador, SWT.SEPARATOR);
		boolean activadaLaOpcionPara_[] = new boolean[3];
		activadaLaOpcionPara_[0] = true;
		activadaLaOpcionPara_[1] = true;
		activadaLaOpcionPara_[2] = true;
		setearItemDeComandosSobreExplorador(menuDeExplorador, "borrar", "Borrar", activadaLaOpcionPara_);
		activadaLaOpcionPara_ = new boolean[3];
		activadaLaOpcionPara_[0] = true;
		activadaLaOpcionPara_[1] = true;
		activadaLaOpcionPara_[2] = true;
		setearItemDeComandosSobreExplorador(menuDeExplorador, "renombrar", "Renombrar", activadaLaOpcionPara_);
		activadaLaOpcionPara_ = new boolean[3];
		activadaLaOpcionPara_[0] = true;
		activadaLaOpcionPara_[1] = true;
		activadaLaOpcionPara_[2] = true;
		setearItemDeComandosSobreExplorador(menuDeExplorador, "cerrar", "Cerrar", activadaLaOpcionPara_);
		activadaLaOpcionPara_ = new boolean[3];
		activadaLaOpcionPara_[2] = true;
		setearItemDeComandosSobreExplorador(menuDeExplorador, "copiar", "Copiar", activadaLaOpcionPara_);
		return menuDeExplorador;
	}

}
