/*
 * Runs the project explorer: an SWT Tree whose items each carry a NodoDeArbol under the data key
 * "nodoDeArbol", mirrored on disk in the directory named by the root item's text. Opening or
 * reloading a project replaces the Gestor and the action helpers, then fills the tree through
 * cargarNodosEnArbol, which sends packages to crearPaquete and leaves to crearHoja. After the tree
 * is filled, tracker references are relinked across graphic frames and the tab-folder toolbar is
 * rebuilt. The toolbar toggles change the view flags in the shared Proyecto and rebuild the tree
 * from a snapshot of itself. Saving turns the tree into NodoDeArbol copies inside the Proyecto
 * written to proyecto.pro, optionally writing each leaf's plugin files and stepping a progress
 * window.
 */
package com.renvevik.logica.plataforma.marcos;

import com.admin.entrada.Progreso;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IBorrable;
import com.renvevik.logica.api.ICerrador;
import com.renvevik.logica.api.ICopiador;
import com.renvevik.logica.api.IExposicion;
import com.renvevik.logica.api.IImportador;
import com.renvevik.logica.api.IMovedor;
import com.renvevik.logica.api.IParte;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.api.IRenombrador;
import com.renvevik.logica.componentes.Borrador;
import com.renvevik.logica.componentes.Cerrador;
import com.renvevik.logica.componentes.Copiador;
import com.renvevik.logica.componentes.DesplegadorPlanoOArbol;
import com.renvevik.logica.componentes.Importador;
import com.renvevik.logica.componentes.Movedor;
import com.renvevik.logica.componentes.Renombrador;
import com.renvevik.logica.patrones.comando.ComandoSobreMIA;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;
import com.renvevik.logica.plataforma.marcos.exposicion.Gestor;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.logica.plataforma.marcos.exposicion.Proyecto;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.presentacion.utilitarios.folders.ControladorDeTabFolder;
import com.renvevik.presentacion.utilitarios.menus.FabricaDeMenus;
import com.renvevik.presentacion.wizard.nuevo.hoja.AsistenteDeNuevaHoja;
import com.componentes.central.Album;
import com.conectores.IContenedorDeTrazadorRastreador;
import com.conectores.ITrazadorRastreador;
import com.gantt.logica.Actividad;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import fGrafico.INodo;
import fGrafico.ITMarcoGrafico;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MarcoDeExposicion implements IExposicion {

	/**
	 * Lazily filled by getInstancia; crearPaquete and crearHoja read the project flags and the
	 * Gantt through it rather than through this.
	 */
	static MarcoDeExposicion instancia;
	IMediador mediador;

	public Tree expositor;
	/**
	 * Its text is the base directory for every file this class reads or writes, and its
	 * NodoDeArbol becomes the root node saved in proyecto.pro.
	 */
	public TreeItem raiz;
	public String nombreDeProyecto;
	TreeEditor editor;
	IRenombrador renombrador;
	IMovedor movedor;
	IBorrable borrador;
	ICerrador cerrador;
	ICopiador copiador;
	IImportador importador;

	public Gestor gestor;

	/**
	 * Holds the view flags (flatDelroyecto, conAutor, conDescripcion, conGantt) and, after a save,
	 * the tree in nodo; abrir replaces it with the deserialized one, so the flags come from the
	 * file.
	 */
	public Proyecto proyecto = new Proyecto();
	/**
	 * Finds and creates items according to the flat or tree layout chosen in proyecto.
	 */
	DesplegadorPlanoOArbol desplegador = new DesplegadorPlanoOArbol();

	@Override
	public void renombrar() {
		// Uses the first selected item, so a selection is required.
		TreeItem item = expositor.getSelection()[0];
		NodoDeArbol nodoDeArbolBase = (NodoDeArbol) item.getData("nodoDeArbol");
		NodoDeArbol nodoDeArbolNuevo = new NodoDeArbol(nodoDeArbolBase);
		// Clearing nombre lets the check below tell whether the wizard supplied a new name; if it
		// stays null, no rename happens.
		nodoDeArbolNuevo.nombre = null;
		new AsistenteDeNuevaHoja(nodoDeArbolBase, nodoDeArbolNuevo);
		if (nodoDeArbolNuevo.nombre != null) {
			((Renombrador) renombrador).renombrar(item, nodoDeArbolNuevo);
		}
		// Author and description are copied onto the base node only when the wizard supplied them;
		// otherwise the existing value, or an empty string, is written back to the column.
		String autor;
		if (nodoDeArbolNuevo.autor != null ) {
			nodoDeArbolBase.autor = autor =  nodoDeArbolNuevo.autor;
		} else {
			autor = nodoDeArbolBase.autor != null ? nodoDeArbolBase.autor : "";
		}
		item.setText(getPosicionColumnaDeAutor(), autor);
		String descripcion;
		if (nodoDeArbolNuevo.descripcion != null) {
			nodoDeArbolBase.descripcion = descripcion = nodoDeArbolNuevo.descripcion;
		} else {
			descripcion = nodoDeArbolBase.descripcion != null ? nodoDeArbolBase.descripcion : "";
		}
		item.setText(getPosicionColumnaDeDescripcion(), descripcion);
	}

	@Override
	public void mover() {
		movedor.mover();

	}

	@Override
	public boolean borrar() {
		return borrador.borrar();
	}

	@Override
	public void cerrar(boolean sinDistingo) {
		// cerrador stays null until a project has been created or opened, hence the check.
		if (cerrador != null) {
			cerrador.cerrar(sinDistingo);
		}
	}

	public void cerrar() {
		if (cerrador != null) {
			cerrador.cerrar(false);
		}
	}

	/**
	 * Requires a created or opened project, since copiador is only assigned in
	 * crearElArbolYEnLaRaizElProyecto.
	 */
	public void copiar() {
		copiador.copiar();
	}

	/**
	 * Requires a created or opened project, since importador is only assigned in
	 * crearElArbolYEnLaRaizElProyecto.
	 */
	public void importar() {
		importador.importar();
	}

	/**
	 * Each call disposes the previous Gestor and builds a new one around this explorer, then
	 * recreates every action helper, so a reload never reuses the helpers of the previous tree.
	 */
	private void crearElArbolYEnLaRaizElProyecto(Actividad actividad, String carpetaConNombreDelProyecto, CTabFolder contenedorDeExplorador, Image imagen) {
		// ir quitando los gestores inservibles
		if (gestor != null) {
			gestor.dispose();
		}
		gestor = new Gestor(this);
		gestor.crearExpositorYExtensiones(actividad, contenedorDeExplorador, carpetaConNombreDelProyecto, imagen);

		// crear los objetos que permiten llevar a cabo las diferentes
		// responsabilidades
		borrador = new Borrador();
		cerrador = new Cerrador();
		copiador = new Copiador();
		renombrador = new Renombrador();
		movedor = new Movedor();
		movedor.mover();
		importador = new Importador();
	}

	/**
	 * Adds a new tab named after the project and selects it; used when a project is created or
	 * opened.
	 */
	private void armarTabParaElArbolDelProyecto(String nombreDelProyecto, CTabFolder contenedorDeExplorador) {
		// crear la tab del expositor en la tabFolder
		CTabItem item = new CTabItem(contenedorDeExplorador, SWT.NONE);
		item.setText(nombreDelProyecto);
		item.setControl(gestor.getPadreDelExpositor());
		contenedorDeExplorador.setSelection(item);
	}

	/**
	 * Reuses the currently selected tab instead of adding one, so a reload does not produce a
	 * second tab; a tab must be selected.
	 */
	private void actualizarTabParaElArbolDelProyecto(String nombreDelProyecto, CTabFolder contenedorDeExplorador) {
		// poner el expositor en la tab seleccionada de la tabFolder
		CTabItem item = contenedorDeExplorador.getSelection();
		item.setControl(gestor.getPadreDelExpositor());
	}

	/**
	 * For a leaf, takes the plugin's graphic and text editors and rebuilds each non-null one's
	 * parts in the folders from the file it currently holds; for any other node it does nothing.
	 * The plugin is cast to APlugin.
	 */
	public static void cargarPluginDelItemActual(TreeItem ti) {
		// obtener el nodoDeArbol y sacar sus editores
		NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
		if (nodoDeArbol.esHoja()) {
			IPlugin pi = nodoDeArbol.plugin;
			AMarcoDeExpresion[] ae = new AMarcoDeExpresion[] {((APlugin) pi).getEditorGrafico(), ((APlugin) pi).getEditorDeTexto()};

			// reconstruir sus partes en los folders
			for (int i = 0; i < ae.length; i++) {
				if (ae[i] != null) {
					ControladorDeTabFolder.reconstruirPartesDelEditorUbicandolasEnLosFolders(ae[i], ae[i].getArchivo());
				}
			}
			return;
		}
	}

	/**
	 * For a leaf, lets the tab-folder factory reorganize the expression space around the plugin's
	 * two editors.
	 */
	private void mirarPosibleReacomodacionDelMarcoDeExpresion(TreeItem ti) {
		NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
		if (nodoDeArbol.esHoja()) {
			IPlugin pi = nodoDeArbol.plugin;
			AMarcoDeExpresion[] ae = new AMarcoDeExpresion[] { ((APlugin) pi).getEditorGrafico(), ((APlugin) pi).getEditorDeTexto() };
			MarcoIngenierilArtistico.fabricaDeTabFolder.controlarLaOrganizacionDelEspacioDeExpresion(ae);
		}
	}

	/**
	 * Looks only at the direct children given and returns the first leaf whose column-0 text
	 * equals nombre, or null.
	 */
	private TreeItem buscarElItemHoja(TreeItem[] tis, String nombre) {
		for (TreeItem ti : tis) {
			if (((NodoDeArbol) ti.getData("nodoDeArbol")).esHoja()) {
				if (ti.getText(0).equals(nombre)) {
					return ti;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first: a package whose routed name equals dir ends the search with the result among
	 * its direct leaves, even when that is null; other packages are searched recursively. Example:
	 * dir "a.b", nombre "x" skips package "a", recurses into it, finds the package routed as "a.b"
	 * and returns its leaf "x".
	 */
	private TreeItem buscarEnPaquetes(TreeItem[] tis, String dir, String nombre) {
		for (TreeItem ti : tis) {
			if (((NodoDeArbol) ti.getData("nodoDeArbol")).esPaquete()) {
				if (((NodoDeArbol) ti.getData("nodoDeArbol")).nombreEnrutado().equals(dir)) {
					return buscarElItemHoja(ti.getItems(), nombre);
				} else {
					TreeItem tib = buscarEnPaquetes(ti.getItems(), dir, nombre);
					if (tib != null) {
						return tib;
					}
				}
			} else {
				if (((NodoDeArbol) ti.getData("nodoDeArbol")).esHoja()) {
					// buscar si la hoja es la del nombre en este paquete, sin dejar de ver las demas
					if (dir.equals(((NodoDeArbol) ti.getData("nodoDeArbol")).padre) && ti.getText(0).equals(nombre)) {
						return ti;
					}
				}
			}
		}
		return null;
	}

	/**
	 * An empty dir means a leaf directly under the root; otherwise the search starts at the
	 * children of each top-level item, where leaves whose padre equals dir can match. dir must not
	 * be null.
	 */
	public TreeItem getItemDelNombre(String dir, String nombre) {
		TreeItem[] tis = raiz.getItems();
		if (dir.length() == 0) {
			// como es la carpeta raiz
			return buscarElItemHoja(tis, nombre);
		} else {
			// como tiene rutas de carpetas
			for (TreeItem ti : tis) {
				// buscar en todos los paquetes, su presencia
				TreeItem tib = buscarEnPaquetes(ti.getItems(), dir, nombre);
				if (tib != null) {
					return tib;
				}

			}
		}
		return null;
	}

	/**
	 * Returns false only for a null item; otherwise editors are rebuilt when the item has a
	 * plugin, the expression space is reorganized and the result is true.
	 */
	public boolean cargarPlugin(TreeItem ti) {
		if (ti == null) {
			return false;
		}
		if (((NodoDeArbol) ti.getData("nodoDeArbol")).plugin != null) {
			MarcoIngenierilArtistico.completarElEspacioDeTrabajo();
			cargarPluginDelItemActual(ti);
		}

		mirarPosibleReacomodacionDelMarcoDeExpresion(ti);
		return true;
	}

	private void armarElCargadorDePartesDesdeElArbol() {
		expositor.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// An empty selection passes null, which cargarPlugin rejects.
				TreeItem[] seleccion = ((Tree) e.widget).getSelection();
				cargarPlugin(seleccion.length > 0 ? seleccion[0] : null);
			}
		});

	}

	/**
	 * Selecting the root first makes it the current item the closer acts on; nothing happens
	 * without a closer or when the root is already disposed.
	 */
	public void cerrarProyecto() {
		if (cerrador != null && !raiz.isDisposed()) {
			expositor.setSelection(raiz);
			cerrador.cerrar(true);
		}
	}

	/**
	 * Action run by a menu item, given the selection event so check and radio items can read their
	 * new state.
	 */
	protected interface IComando {
		public void ejecutar(SelectionEvent e);

	}

	/**
	 * Describes one menu item: ruta is the image path looked up in the album, tooltip becomes the
	 * item text, tipo is the SWT item style and seleccionado the initial check state.
	 */
	protected class Paquete {
		String ruta;
		IComando comando;
		String tooltip;
		boolean seleccionado;
		int tipo;

		public Paquete(String ruta, IComando comando, String tooltip, int tipo, boolean seleccionado) {
			super();
			this.ruta = ruta;
			this.comando = comando;
			this.tooltip = tooltip;
			this.tipo = tipo;
			this.seleccionado = seleccionado;
		}

		/**
		 * Defaults to an unselected item.
		 */
		public Paquete(String ruta, IComando comando, String tooltip, int tipo) {
			this(ruta, comando, tooltip, tipo, false);
		}

		/**
		 * Defaults to style SWT.NONE.
		 */
		public Paquete(String ruta, IComando comando, String tooltip) {
			this(ruta, comando, tooltip, SWT.NONE);
		}

	}

	private Menu crearMenu(Paquete[] paquetes) {
		// Each menu gets its own new Shell as parent.
		Menu menu = new Menu(new Shell());
		for (Paquete paq_i : paquetes) {
			MenuItem menuItem = new MenuItem(menu, paq_i.tipo);
			menuItem.setText(paq_i.tooltip);
			menuItem.setImage(MarcoIngenierilArtistico.album.getImagen(paq_i.ruta));
			// The Paquete is stored on the item so the shared listener can find its command.
			menuItem.setData(paq_i);
			menuItem.setSelection(paq_i.seleccionado);
			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Hides the menu first, then runs the command; for check and radio items
					// getSelection already holds the new state.
					menu.setVisible(false);
					MenuItem mi = (MenuItem) e.widget;
					System.out.println(mi.getSelection());
					((Paquete) mi.getData()).comando.ejecutar(e);
				}
			});
		}
		return menu;
	}

	private void crearEscucha(Menu menu, ToolBar barra, ToolItem botonItem, boolean todoElBoton) {
		// escucha del toolbar
		botonItem.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.detail == SWT.ARROW || todoElBoton) {
					Rectangle rect = botonItem.getBounds();
					// Bottom-left corner of the item in toolbar coordinates, e.g. bounds x=40,
					// y=2, height=22 give (40, 24), then converted to display coordinates for the
					// menu.
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = barra.toDisplay(pt);
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				}
			}
		});

	}

	private Paquete[] llenarItemDePresentacionDePaquetes(ToolItem ti, CTabFolder folder) {
		// The drop-down icon shows the current mode, flat or tree.
		String ruta = MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + (proyecto.flatDelroyecto ? "flat.png" : "arbol.png");
		ti.setImage(MarcoIngenierilArtistico.album.getImagen(ruta));
		ti.setToolTipText(MarcoIngenierilArtistico.etiquetas.getString("PresentacionDePaquetes"));

		// Two radio entries; each sets the flat flag and rebuilds the tree so the new layout
		// applies.
		return new Paquete[] {
				new Paquete(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "flat.png",
						 e -> {
							 proyecto.flatDelroyecto = true;
							 recargarFormatoDePresentacionDelExpositor(folder, true);
						 },
						MarcoIngenierilArtistico.etiquetas.getString("Plano"), SWT.RADIO, proyecto.flatDelroyecto),

				new Paquete(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "arbol.png",
						e -> {
							proyecto.flatDelroyecto = false;  recargarFormatoDePresentacionDelExpositor(folder, true);
						},
						MarcoIngenierilArtistico.etiquetas.getString("Arbol"), SWT.RADIO, !proyecto.flatDelroyecto), };
	}

	private void recargarFormatoDePresentacionDelExpositor(CTabFolder folder) {
		recargarFormatoDePresentacionDelExpositor(folder, false);
	}

	/**
	 * Uses the selected tab's text as the project name, snapshots the current tree into a new
	 * NodoDeArbol without writing plugin files, and rebuilds everything through recargarProyecto
	 * so the current flags take effect; failures are printed and the recent list is still saved.
	 */
	public void recargarFormatoDePresentacionDelExpositor(CTabFolder folder, boolean isGuardandoTodo) {
		String ruta = folder.getSelection().getText();
		try {
			NodoDeArbol nodo = crearArbolParaAlmacenamiento(new NodoDeArbol(), raiz, false);
			recargarProyecto(ruta, MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion, MarcoIngenierilArtistico.licenciador.getImagenDeProyecto(), nodo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		folder.getSelection().setControl(gestor.getPadreDelExpositor());
		MarcoIngenierilArtistico.guardarRecientes();
	}

	private Paquete[] llenarItemDePresentacionDeComponentes(ToolItem ti, CTabFolder folder) {
		String ruta = MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "componentesDeExplorador.png";
		ti.setImage(MarcoIngenierilArtistico.album.getImagen(ruta));
		ti.setToolTipText(MarcoIngenierilArtistico.tooltips.getString("Componentes"));

		// The Gantt entry is a check item that stores its state and rebuilds the tree; the other
		// two run ComandoSobreMIA commands by name.
		return new Paquete[] {
				new Paquete(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "gant.png",
						e -> {
							proyecto.conGantt = ((MenuItem) e.widget).getSelection();
							recargarFormatoDePresentacionDelExpositor(folder);
						},
						"Gantt", SWT.CHECK, proyecto.conGantt),
				
				new Paquete(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "libretear.png", e -> {
					new ComandoSobreMIA("libretear")
							.ejecutar();
				}, MarcoIngenierilArtistico.menus.getString("Libretos"), SWT.PUSH),
			
				new Paquete(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "organizacion.png", e -> {
					new ComandoSobreMIA("organizacion")
					.ejecutar();
				}, MarcoIngenierilArtistico.menus.getString("Organizacion"), SWT.PUSH),
		};
	}

	/**
	 * Places a toolbar in the folder's top-right slot: a view drop-down opened only by its arrow,
	 * author and description check items, and a components drop-down opened by the whole button.
	 */
	private void crearBarraDelMarcoDeExposicion(CTabFolder folder) {
		ToolBar barra = new ToolBar(folder, SWT.FLAT);
		ToolItem ti = new ToolItem(barra, SWT.DROP_DOWN);
		Paquete[] paqs = llenarItemDePresentacionDePaquetes(ti, folder);
		crearEscucha(crearMenu(paqs), barra, ti, false);

		ti = new ToolItem(barra, SWT.CHECK);
		ti.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "autor1.png"));
		ti.setToolTipText(MarcoIngenierilArtistico.etiquetas.getString("Autor"));
		ti.setSelection(proyecto.conAutor);
		ti.addListener(SWT.Selection, e -> {
			proyecto.conAutor = ((ToolItem) e.widget).getSelection();
			recargarFormatoDePresentacionDelExpositor(folder);
		});

		ti = new ToolItem(barra, SWT.CHECK);
		ti.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "descripcion.png"));
		ti.setToolTipText(MarcoIngenierilArtistico.etiquetas.getString("Descripcion"));
		ti.setSelection(proyecto.conDescripcion);
		ti.addListener(SWT.Selection, e -> {
			proyecto.conDescripcion = ((ToolItem) e.widget).getSelection();
			recargarFormatoDePresentacionDelExpositor(folder);
		});

		ti = new ToolItem(barra, SWT.DROP_DOWN);
		paqs = llenarItemDePresentacionDeComponentes(ti, folder);
		crearEscucha(crearMenu(paqs), barra, ti, true);

		if (barra != null) {
			barra.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL));
		}
		// A previous toolbar is disposed and the folder relaid out, so repeated reloads do not
		// leave toolbars behind.
		ToolBar barraAnterior = null;
		if (folder.getTopRight() instanceof ToolBar) {
			barraAnterior = (ToolBar) folder.getTopRight();
		}
		folder.setTopRight(barra);
		if (barraAnterior != null) {
			barraAnterior.dispose();
			folder.layout();
		}
	}

	/**
	 * Order matters: the tree and helpers must exist before the tab can take the Gestor's control
	 * and before the empty project file is written from the root.
	 */
	public void crearProyecto(String nombreDelProyecto, CTabFolder contenedorDeExplorador, Image imagen) {
		// el folder es una carpeta del arbol
		crearElArbolYEnLaRaizElProyecto(null, nombreDelProyecto, contenedorDeExplorador, imagen);
		armarTabParaElArbolDelProyecto(nombreDelProyecto, contenedorDeExplorador);

		// armar un archivo de proyecto vacio en este nuevo folder
		grabarArbolSinMostrarProgreso();
		// armar al cargador de partes
		armarElCargadorDePartesDesdeElArbol();

		// volver habilitada la opcion de menu "guardar"
		FabricaDeMenus.setHabilitacionDeLaOpcion(MarcoIngenierilArtistico.menuPrincipal,	MarcoIngenierilArtistico.menus.getString("Guardar"), true);

		crearBarraDelMarcoDeExposicion(contenedorDeExplorador);
	}
	
	/**
	 * Suspends drawing during bulk loading, including the Gantt when it is shown; must be paired
	 * with activarDibujado.
	 */
	public void desactivarDibujado() {
		// desactivar el grafico
		expositor.setRedraw(false);
		if (proyecto.conGantt) {
			gestor.gantt.desactivarDibujado();
		}		
	}
	
	public void activarDibujado() {
		// reactivar el grafico
		expositor.setRedraw(true);
		if (proyecto.conGantt) {
			gestor.gantt.activarDibujado();
		}		
				
	}

	/**
	 * Builds the explorer from a deserialized root node, whose actividad goes to the new Gestor.
	 * Drawing stays off while the nodes are loaded, and trackers are relinked only after every
	 * leaf and its plugin exist.
	 */
	public void abrirProyecto(String nombreDelProyecto, CTabFolder contenedorDeExplorador, Image imagen, NodoDeArbol nodo) {
		crearElArbolYEnLaRaizElProyecto(nodo.actividad, nombreDelProyecto, contenedorDeExplorador, imagen);
		desactivarDibujado();		
		armarTabParaElArbolDelProyecto(nombreDelProyecto, contenedorDeExplorador);
		// armar al cargador de partes
		armarElCargadorDePartesDesdeElArbol();
		// volver habilitada la opcion de menu "guardar"
		FabricaDeMenus.setHabilitacionDeLaOpcion( MarcoIngenierilArtistico.menuPrincipal, MarcoIngenierilArtistico.menus.getString("Guardar"), true);

		cargarNodosEnArbol(nodo, proyecto.flatDelroyecto );			
		activarDibujado();
		revisarDespuesDeCargadoElProyectoEnElArbolActualizaciones();
		crearBarraDelMarcoDeExposicion(contenedorDeExplorador);
	}

	/**
	 * Same sequence as abrirProyecto, but the tree is placed in the selected tab instead of a new
	 * one.
	 */
	public void recargarProyecto(String nombreDelProyecto, CTabFolder contenedorDeExplorador, Image imagen, NodoDeArbol nodo) {
		crearElArbolYEnLaRaizElProyecto(nodo.actividad, nombreDelProyecto, contenedorDeExplorador, imagen);
		desactivarDibujado();
		actualizarTabParaElArbolDelProyecto(nombreDelProyecto, contenedorDeExplorador);
		// armar al cargador de partes
		armarElCargadorDePartesDesdeElArbol();
		// volver habilitada la opcion de menu "guardar"
		FabricaDeMenus.setHabilitacionDeLaOpcion( MarcoIngenierilArtistico.menuPrincipal, MarcoIngenierilArtistico.menus.getString("Guardar"), true);

		cargarNodosEnArbol(nodo, proyecto.flatDelroyecto );			
		activarDibujado();
		revisarDespuesDeCargadoElProyectoEnElArbolActualizaciones();
		crearBarraDelMarcoDeExposicion(contenedorDeExplorador);
	}

	/**
	 * Depth-first collection: an item with a plugin is added and not descended into; an item
	 * without one is searched through its children.
	 */
	private List<IPlugin> sacarTodosLosPluginsDelArbol(TreeItem base, List<IPlugin> plugins) {
		TreeItem[] items = base.getItems();
		for (int i = 0; i < items.length; i++) {
			if (((NodoDeArbol) items[i].getData("nodoDeArbol")).plugin != null) {
				plugins.add(((NodoDeArbol)items[i].getData("nodoDeArbol")).plugin);
			} else {
				sacarTodosLosPluginsDelArbol(items[i], plugins);
			}
		}
		return plugins;
	}

	/**
	 * For every pair of distinct plugins whose graphic editors hold an ITMarcoGrafico, each node
	 * in the first frame whose graph carries a tracker that isIgual to the second frame's tracker
	 * is pointed at that frame's own instance, so trackers that compare equal but are distinct
	 * objects become one shared object. The cost grows with the square of the plugin count times
	 * the node count.
	 */
	private void revisarActualizacionDeTrazadoresRastreadores() {
		List<IPlugin> plugins = new ArrayList<>();
		sacarTodosLosPluginsDelArbol(raiz, plugins);
		// recorrer la lista de plugins
		for (IPlugin pluginF : plugins) {
			// obtener sus partes
			IParte[] partesF = pluginF.getPartes();
			// si es ITMarcoGrafico
			for (int i = 0; i < partesF.length; i++) {
				if (partesF[i] instanceof AMarcoDeModeladoArtistico) {
					if (((AMarcoDeModeladoArtistico) partesF[i]).getArchivo() instanceof ITMarcoGrafico) {
						// obtener el marco
						ITMarcoGrafico marcoGraficoF = (ITMarcoGrafico) ((AMarcoDeModeladoArtistico) partesF[i]).getArchivo();
						// recorrer la lista de "otros" plugins
						for (IPlugin pluginO : plugins) {
							// obtener sus partes
							IParte[] partesO = pluginO.getPartes();
							// si es un marco grafico
							for (int j = 0; j < partesO.length; j++) {
								if (partesO[j] instanceof AMarcoDeModeladoArtistico) {
									if (((AMarcoDeModeladoArtistico) partesO[j]).getArchivo() instanceof ITMarcoGrafico) {
										// obtener marco grafico
										ITMarcoGrafico marcoGraficoO = (ITMarcoGrafico) ((AMarcoDeModeladoArtistico) partesO[j]).getArchivo();
										// si la referencia al plugin es diferente (lo que significa que es otro plugin)
										if (pluginF != pluginO) {
											// obtener los nodos del actual
											for (INodo nodo : marcoGraficoF.getNodos()) {
												if (nodo.getGrafo() instanceof IContenedorDeTrazadorRastreador) {
													IContenedorDeTrazadorRastreador ctr = (IContenedorDeTrazadorRastreador) nodo.getGrafo();
													if (ctr.getTrazadorRastreador() != null && marcoGraficoO.getTrazadorRastreador() != null && ctr.getTrazadorRastreador().isIgual(marcoGraficoO.getTrazadorRastreador())) {
														ctr.setTrazadorRastreador(marcoGraficoO.getTrazadorRastreador());
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void revisarDespuesDeCargadoElProyectoEnElArbolActualizaciones() {
		revisarActualizacionDeTrazadoresRastreadores();
	}

	/**
	 * Pre-order walk: the root only hands its actividad to the root item, packages and leaves are
	 * created without saving, and a parent is always created before its children.
	 */
	private void cargarNodosEnArbol(NodoDeArbol nodo, boolean flatDelroyecto) {
		if (nodo.esRaiz()) {
			if (nodo.actividad != null) {
				raiz.setData("actividad", nodo.actividad);
			}
		} else {
			if (nodo.esPaquete()) {
				crearPaquete(nodo, false);
			} else {
				if (nodo.esHoja()) {
					crearHoja(nodo, false);
				}
			}
		}
		if (nodo.hijos != null && nodo.hijos.length > 0) {
			for (int i = 0; i < nodo.hijos.length; i++) {
				cargarNodosEnArbol(nodo.hijos[i], flatDelroyecto);
			}
		}
	}

	/**
	 * Turns a dotted package into a path under the root, e.g. root "/p" and dir "a.b" give
	 * "/p/a/b" on Unix; null or empty input gives null.
	 */
	private String obtenerDirectorio(String dir) {
		if (dir != null && dir.length() > 0) {
			if (dir.contains(".")) {
				// convertir los puntos del paquete en separadores de directorio
				dir = dir.replace(".", File.separator);
			}
			return raiz.getText() + File.separator + dir;
		}
		return null;
	}

	public void crearDirectorio(String dir) {
		dir = obtenerDirectorio(dir);
		if (dir != null) {
			// mkdirs also creates missing intermediate directories; nothing is created for the
			// root itself.
			new File(dir).mkdirs();
		}
	}

	/**
	 * True only for the two built-in package icons, which are loaded from the album; any other
	 * icon path is loaded through Album.rastrearImagen.
	 */
	private boolean esNombreDePaqueteDeAIA(String nombreDePaquete) {
		// comprobar su el nombre del paquete es de AIA,
		if (nombreDePaquete.equals(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "paqueteOcupado.png") || nombreDePaquete.equals(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "paqueteDesocupado.png")) {
			// si es
			return true;
		}
		return false;
	}

	private void setearAOcupado(TreeItem ti) {
		ti.setExpanded(true);
		NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
		// Only an unoccupied icon is switched, e.g. ".../paqueteDesocupado.png" becomes
		// ".../paqueteOcupado.png"; an icon already occupied is left as is.
		if (nodoDeArbol.icono.contains("Desocupado.")) {
			nodoDeArbol.icono = nodoDeArbol.icono.replace("Desocupado.", "Ocupado.");
			ti.setImage(esNombreDePaqueteDeAIA(nodoDeArbol.icono) ? MarcoIngenierilArtistico.album.getImagen(nodoDeArbol.icono) : Album.rastrearImagen(nodoDeArbol.icono));
		}
	}

	/**
	 * Does nothing when an item with this name already exists under the same parent, so duplicates
	 * are ignored. Otherwise it creates the item, icon, texts and Gantt duration, marks the parent
	 * occupied, creates the directory, registers the routed name, and saves the tree when
	 * crearGrabando is true.
	 */
	public void crearPaquete(NodoDeArbol nodoDeArbol, boolean crearGrabando) {
		TreeItem paquete = desplegador.getTreeItemDelNombreDado(raiz, nodoDeArbol.nombre, nodoDeArbol.padre);		
		if (paquete == null) {
			// crear un item	
			paquete = desplegador.crearItemConUnPaqueteComoPadre(nodoDeArbol.padre, proyecto.flatDelroyecto);			
			// colocar en el nodoDeArbol la ruta de la imagen
			String rutaDeImagen = MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + "paqueteDesocupado.png";
			Image imagen = MarcoIngenierilArtistico.album.getImagen(rutaDeImagen);
			// si el nodoDeArbol trae una ruta distinta de alguna imagen de paquete
			if (nodoDeArbol.icono != null && !(esNombreDePaqueteDeAIA(nodoDeArbol.icono))) {
				rutaDeImagen = nodoDeArbol.icono;
				imagen = Album.rastrearImagen(rutaDeImagen);
			}
			nodoDeArbol.icono = rutaDeImagen;
			nodoDeArbol.tipo = "paquete";
			// setear los datos al item
			paquete.setData("nodoDeArbol", nodoDeArbol);
			paquete.setImage(imagen);
			// Flat mode shows the full routed name, tree mode only the package's own name.
			paquete.setText(proyecto.flatDelroyecto ? nodoDeArbol.nombreEnrutado(): nodoDeArbol.nombre);
			montarAutorDescripcion(paquete);
			// cargar el texto de duracion en el gantt
			gestor.gantt.cargarTextoDeDuracion(expositor, paquete);

			paquete.setExpanded(true);
			raiz.setExpanded(true);
			// setearlo al paquete de arriba como ocupado
			{
				TreeItem tip = paquete.getParentItem();
				//si no es el root
				if (tip != raiz && !proyecto.flatDelroyecto) {
					setearAOcupado(tip);
				}				 
			}
			// crearlo en el disco
			crearDirectorio(nodoDeArbol.nombreEnrutado());
			// registrarlo en la el Registro
			MarcoIngenierilArtistico.registrar(nodoDeArbol.nombreEnrutado());

			if (crearGrabando) {
				grabarArbolSinMostrarProgreso();
			}
			
			if (MarcoDeExposicion.getInstancia().proyecto.conGantt) {
				 MarcoDeExposicion.getInstancia().gestor.gantt.actualizar();
			}
		}
	}

	/**
	 * A column is written only when it is visible (index above 0) and the node has a value for it.
	 */
	private void montarAutorDescripcion(TreeItem item) {
		int pa = getPosicionColumnaDeAutor();
		NodoDeArbol na = (NodoDeArbol) item.getData("nodoDeArbol");
		if (pa > 0 && na.autor != null) {
			item.setText(pa, na.autor);
		}
		int pd = getPosicionColumnaDeDescripcion();
		if (pd > 0 && na.descripcion != null) {
			item.setText(pd, na.descripcion);
		}
	}

	/**
	 * Author is column 1 when shown, -1 otherwise; the flags are read from the Gestor's explorer,
	 * not from this object.
	 */
	private int getPosicionColumnaDeAutor() {
		MarcoDeExposicion me = gestor.marcoDeExposicion;
		return me.proyecto.conAutor ? 1 : -1;
	}

	/**
	 * Description is column 2 when author is also shown, 1 when only description is, -1 when
	 * hidden; e.g. conAutor false and conDescripcion true give 1.
	 */
	private int getPosicionColumnaDeDescripcion() {
		MarcoDeExposicion me = gestor.marcoDeExposicion;
		return (me.proyecto.conAutor && me.proyecto.conDescripcion) ? 2 : (me.proyecto.conDescripcion ? 1 : -1);
	}

	/**
	 * Asks the administrator for the plugin named in the node's info, passing ITrazadorRastreador
	 * as the parameter type and a one-element argument array holding null, then stores the result
	 * on the item's node.
	 */
	private static IPlugin crearNuevoPlugin(TreeItem ti) {
		String nombreDelPlugin = ((NodoDeArbol) ti.getData("nodoDeArbol")).info.nombre;
		Class[] clase = {ITrazadorRastreador.class};
		Object[] objeto = new Object[1];

		IPlugin pi = (IPlugin) MarcoIngenierilArtistico.admin.getElemento(nombreDelPlugin, clase, objeto);
		// asignar el plugin al item
		((NodoDeArbol) ti.getData("nodoDeArbol")).plugin = pi;
		return pi;

	}

	/**
	 * The directory is the root's text, plus the leaf's padre with dots turned into separators
	 * unless the leaf sits directly under the root, where rutaDelSistema stays "". Each non-null
	 * editor reads one serialized object from the item name, or the name plus the editor's
	 * extension, e.g. "plano" and "x" give "plano.x"; a failed read is printed and leaves that
	 * editor unchanged.
	 */
	private static void abrirArchivosDesdeDisco(TreeItem raiz, TreeItem ti, AMarcoDeExpresion[] ae) {
		String rutaDelSistema = "";
		// arman el directorio
		String ruta = raiz.getText();
		if (ti.getParentItem() != raiz) {
			rutaDelSistema = ((NodoDeArbol) ti.getData("nodoDeArbol")).padre;
			ruta += File.separator + (rutaDelSistema.contains(".") ? rutaDelSistema.replace(".", File.separator) : rutaDelSistema);
		}
		// poner el nombre del archivo a abrir
		String nombre = ti.getText();
		Object archivo = null;
		for (int i = 0; i < ae.length; i++) {
			if (ae[i] != null) {
				String nombreConExtension = tieneExtension(nombre) ? nombre : nombre + "." + ae[i].getExtension();

				ObjectInputStream in = null;
				try {
					// opera
					in = new ObjectInputStream(new FileInputStream(new File(ruta, nombreConExtension)));
					archivo = in.readObject();
					if (ae[i] != null) {
						ae[i].setArchivo(archivo);
						ae[i].setRutaDelArchivo(ruta);
						ae[i].setRutaDelSistema(rutaDelSistema);
					}
					in.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Any dot counts as an extension.
	 */
	private static boolean tieneExtension(String cad) {
		return cad.contains(".");
	}

	/**
	 * Cuts at the first dot, e.g. "a.b.c" gives "a"; callers check tieneExtension first, since
	 * without a dot substring would get -1 and throw.
	 */
	private static String sacarExtension(String cad) {
		return cad.substring(0, cad.indexOf("."));
	}

	/**
	 * Creates the item's plugin and fills its editors from the files on disk.
	 */
	private static AMarcoDeExpresion[] cargarPluginConArchivo(TreeItem raiz, TreeItem ti) {
		// crear el plugin del nodoDeArbol asignado al item
		IPlugin pi = crearNuevoPlugin(ti);
		AMarcoDeExpresion[] ae = new AMarcoDeExpresion[]{
				((APlugin) pi).getEditorGrafico(), ((APlugin) pi).getEditorDeTexto(),
		};
		// crear y pegare un objecto leido desde el disco, sus editores
		abrirArchivosDesdeDisco(raiz, ti, ae);
		return ae;
	}

	/**
	 * Each editor is named after the item text without extension.
	 */
	private void cargarPluginConArchivoNombrandolo(TreeItem item) {
		// cargar un plugin desde el disco y nombrarlo de acuerdo a la hoja que tenía
		AMarcoDeExpresion[] ae = cargarPluginConArchivo(raiz, item);
		// recorrer la lista de editores y ponerles de nombre el nombre del item
		for (int i = 0; i < ae.length; i++) {
			if (ae[i] != null) {
				String cadena = item.getText();
				ae[i].setNombre(tieneExtension(cadena) ? sacarExtension(cadena) : cadena);
			}
		}

	}

	/**
	 * Compares only the direct children's first-column text; a null package means the leaf is
	 * treated as absent.
	 */
	private boolean laHojaEsta(TreeItem paquete, String nombre) {
		if (paquete != null) {
			for (TreeItem ti_i : paquete.getItems()) {
				if (ti_i.getText().equals(nombre)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Finds the parent package by padre, creating it first (with the same crearGrabando) when it
	 * is missing and padre is non-empty; a leaf with no padre goes under the root. A name already
	 * present in that package is ignored.
	 */
	public void crearHoja(NodoDeArbol nodoDeArbol, boolean crearGrabando) {
		TreeItem paquete = desplegador.getTreeItemDelNombreDado(raiz, nodoDeArbol.padre, null);
		if (paquete == null) {
			if (nodoDeArbol.padre != null && nodoDeArbol.padre.length() > 0) {
				crearPaquete(new NodoDeArbol(nodoDeArbol.padre, "", "", "recursos/iconos/comandos/paqueteDesocupado.png", null), crearGrabando);
				paquete = desplegador.getTreeItemDelNombreDado(raiz, nodoDeArbol.padre, null);
			}
		}
		if (!laHojaEsta(paquete, nodoDeArbol.nombre)) {
			// crearlo en el paquete
			TreeItem archivo = new TreeItem(paquete == null ? raiz : paquete, SWT.FLAT);
			// imagen hoja;
			archivo.setImage(IPlugin.getIconoDelPlugin(nodoDeArbol.plugin, nodoDeArbol.info.clase, nodoDeArbol.info.nombre));
			// nombre hoja
			archivo.setText(new String[]{nodoDeArbol.nombre, nodoDeArbol.autor, nodoDeArbol.descripcion});
			// data hoja
			nodoDeArbol.tipo = "hoja";
			// The node must be on the item before the plugin is loaded, because crearNuevoPlugin
			// reads it from the item's data.
			archivo.setData("nodoDeArbol", nodoDeArbol);

			// ruta del icono
			nodoDeArbol.icono = IPlugin.getRutaDelIconoDelPlugin(nodoDeArbol.plugin, nodoDeArbol.info.clase, nodoDeArbol.info.nombre);

			// registrar la hoja
			MarcoIngenierilArtistico.registrar( (nodoDeArbol.padre != null && nodoDeArbol.padre.length() > 0 ? nodoDeArbol.padre + "." : "") + nodoDeArbol.nombre);

			// si tenia un plugin
			if (nodoDeArbol.plugin != null) {
				// A plugin already in memory is written to its package directory; otherwise it is
				// created and filled from disk.
				grabarPlugin(nodoDeArbol.plugin, nodoDeArbol.padre);
			} else {
				// si es de cargarlo desde el disco
				cargarPluginConArchivoNombrandolo(archivo);
			}
			// Rewrites author and description at the columns actually shown, since the text array
			// above puts them at fixed indices 1 and 2.
			montarAutorDescripcion(archivo);
			gestor.gantt.cargarTextoDeDuracion(expositor, archivo);
			raiz.setExpanded(true);
			// setearlo al paquete de arriba como ocupado
			if (paquete != null) {
				setearAOcupado(paquete);
			}
			if (crearGrabando) {
				grabarArbolSinMostrarProgreso();
			}
			if (MarcoDeExposicion.getInstancia().proyecto.conGantt) {
				 MarcoDeExposicion.getInstancia().gestor.gantt.actualizar();
			}
		}
	}

	// ///////////////OTRAS REQUERIDAS COSAS DEL COLEGA//////////

	public static MarcoDeExposicion getInstancia() {

		// Created lazily on first use.
		if (instancia == null) {
			instancia = new MarcoDeExposicion();
		}
		return instancia;
	}

	public void cambiado() {

	}

	@Override
	public void recibirColega(IColega colega) {

	}

	@Override
	public void setMediador(IMediador mediador) {
		this.mediador = mediador;

	}

	public String getDirArchivoActual() {
		// Needs a selection, since getArchivoActual reads the first selected item. The parts are
		// joined with a dot, e.g. dir "a.b" and file "x" give "a.b.x"; without a dir only the file
		// name is returned.
		String dir = getDirActual() != null ? getDirActual() : "";
		String archivo = getArchivoActual() != null ? getArchivoActual() : "";

		return dir.length() > 0 ? (archivo.length() > 0 ? dir + "." + archivo : dir) : archivo;
	}

	/**
	 * A package gives its routed name, a leaf gives its padre or null when it sits at the root,
	 * and no selection gives null.
	 */
	public String getDirActual() {	
		TreeItem[] tis = expositor.getSelection();
		if (tis != null && tis.length > 0) {
			TreeItem ti = tis[0];
			NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
			if (nodoDeArbol.esPaquete()) {
				return nodoDeArbol.nombreEnrutado();
			} else {
				if (nodoDeArbol.esHoja()) {
					return nodoDeArbol.padre != null && nodoDeArbol.padre.length() > 0 ? nodoDeArbol.padre : null;	
				}
			}
		}
		return null;
	}
	
	public NodoDeArbol getNodoDeArbolActual() {
		TreeItem[] tis = expositor.getSelection();
		if (tis != null && tis.length > 0) {
			TreeItem ti = tis[0];
			return (NodoDeArbol) ti.getData("nodoDeArbol");
		}
		return null;
	}
	
	public String[] getDirectorios() {
		List<String> dires = new ArrayList<>();
		// The empty string stands for the root directory and is always first.
		dires.add("");
		return getDirectorios(raiz.getItems(), dires);
	}

	/**
	 * Only packages are walked. Children are visited before the package itself, then every dotted
	 * prefix of its routed name is added once, e.g. "a.b.c" adds "a", "a.b" and "a.b.c" when they
	 * are not yet present.
	 */
	public String[] getDirectorios(TreeItem[] tis, List<String> dires) {

		for (TreeItem ti_i : tis) {
			NodoDeArbol nodoDeArbol = (NodoDeArbol) ti_i.getData("nodoDeArbol");
			if (nodoDeArbol.esPaquete()) {
				// llamar recursivamente
				getDirectorios(ti_i.getItems(), dires);
				// añadir cada prefijo de su ruta
				StringTokenizer st = new StringTokenizer(nodoDeArbol.nombreEnrutado(), ".");
				String tokenAnterior = "";
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					if (!dires.contains(tokenAnterior+token)) {
						dires.add(tokenAnterior+token);
					}
					tokenAnterior += token + ".";
				}
				// añadirlo del todo
				if (!dires.contains(nodoDeArbol.nombreEnrutado())) {
					dires.add(nodoDeArbol.nombreEnrutado());					
				}
			}

		}
		String[] dirs = new String[dires.size()];
		for (int i = 0; i < dirs.length; i++) {
			dirs[i] = dires.get(i);
		}

		return dirs;
	}

	public String getArchivoActual() {
		// Throws when nothing is selected.
		TreeItem ti = expositor.getSelection()[0];
		NodoDeArbol nodoDeArbol = (NodoDeArbol) ti.getData("nodoDeArbol");
		return nodoDeArbol.nombre;
	}

	public String getDirRaiz() {
		return nombreDeProyecto;
	}

	private void guardarArchivo(String ubicacionDelArchivo, String nombre, Object archivo) {
		// Overwrites any existing file; try-with-resources closes the stream even when writing
		// fails, and the error is printed.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(ubicacionDelArchivo, nombre)))) {
			// graba el archivo en el disco
			out.writeObject(archivo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds to the starting value one for each item, in this subtree, whose plugin has an open
	 * graphic or text editor; e.g. a start of 1 with two open plugins returns 3.
	 */
	private int getNumeroDePluginsAbiertos(TreeItem padre, int maximo) {
		// averiguar la cantidad de plugins abiertos
		NodoDeArbol nodoDeArbol = (NodoDeArbol) padre.getData("nodoDeArbol");
		APlugin plug = (APlugin)nodoDeArbol.plugin;
		if (plug != null) {
			 AMarcoDeModeladoArtistico mma = plug.getEditorGrafico();
			 AMarcoDeDesarrolloIngenieril mdi = plug.getEditorDeTexto();
			 maximo += (mma != null && mma.estaAbierto()) || (mdi != null && mdi.estaAbierto()) ? 1 : 0;
		}
		// si tiene hijos llamarse recursivamente
		if (padre != null && padre.getItemCount() > 0) {
			for (TreeItem ti_i : padre.getItems()) {
				maximo = getNumeroDePluginsAbiertos(ti_i, maximo);
			}
			return maximo;
		}
		return maximo;
	}

	/**
	 * Current step, starting at 1 in crearElProgreso.
	 */
	private int progreso;
	private Progreso progresoBar;
	/**
	 * Last step; the window closes once progreso passes it.
	 */
	private int maximo;
	/**
	 * Progress window; null means no window is shown, which is also how guardar's loop knows to
	 * stop.
	 */
	private Shell sp;

	/**
	 * On the display thread, draws the current step, waits 100 ms and advances; after the last
	 * step it waits 400 ms, closes the window and clears sp. Example: maximo 3 draws steps 1, 2
	 * and 3, then closes.
	 */
	public void mostrarElProgreso() {
		try {
			if (sp != null) {
				sp.getDisplay().syncExec(
					() -> {
							if (progreso <= maximo) {
								sp.setFocus();
								progresoBar.dibujar(progreso);
								try {
									Thread.sleep(100);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								System.out.println(progreso);
								progreso++;
								if (progreso > maximo) {
									try {
										Thread.sleep(400);
										sp.close();
										sp = null;
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}
						}
					);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same stepping as mostrarElProgreso, but each step calls the bar's cerrar instead of dibujar.
	 */
	public void cerrarElProgreso() {
		try {
			if (sp != null) {
				sp.getDisplay().syncExec(
					() -> {
							if (progreso <= maximo) {
								sp.setFocus();
								progresoBar.cerrar(progreso);
								try {
									Thread.sleep(100);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								System.out.println(progreso);
								progreso++;
								if (progreso > maximo) {
									try {
										Thread.sleep(400);
										sp.close();
										sp = null;
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}
						}
					);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A max of zero or less is raised to 1. The window's top-left corner is placed at the middle
	 * of the display, and the call blocks for 500 ms after opening it.
	 */
	public void crearElProgreso(int max) {
		maximo = max > 0 ? max : 1;
		sp = new Shell();
		Rectangle rec = Display.getCurrent().getBounds();
		sp.setLocation(rec.x + rec.width / 2, rec.y + rec.height / 2);
		sp.setLayout(new GridLayout());
		sp.setText(getDirRaiz());
		new Label(sp, SWT.FLAT).setText(MarcoIngenierilArtistico.dialogos.getString("grabando") + "...");
		progresoBar = new Progreso(sp, maximo);
		System.out.println("MAXIMO " + maximo);
		progreso = 1;
		sp.setSize(300, 85);
		sp.open();
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing without a live root. With progress, the step count is open plugins plus one
	 * when saving everything, or 1 otherwise.
	 */
	private void guardar(boolean guardandoTodo, boolean conProgreso) {
		if (raiz != null && !raiz.isDisposed()) {
			if (conProgreso) {
				crearElProgreso(guardandoTodo ? getNumeroDePluginsAbiertos(raiz, 1) : 1);
			}
			// volcar el arbol donde estará el proyecto
			ObjectOutputStream out;
			try {
				out = new ObjectOutputStream(new FileOutputStream(new File(raiz.getText(), "proyecto.pro")));
				NodoDeArbol nodoDeArbol = (NodoDeArbol) raiz.getData("nodoDeArbol");
				// The root node's name is refreshed from the root text before the tree is
				// captured.
				nodoDeArbol.nombre = raiz.getText();
				// obtener el proyecto como nodo de arbol
				proyecto.nodo = crearArbolParaAlmacenamiento(nodoDeArbol, raiz, guardandoTodo);
				// almacenar el proyecto como un todo
				out.writeObject(proyecto);
				out.flush();
				out.close();
				if (conProgreso) {
					// un paso por cada hoja abierta grabada: al pasar del maximo la ventana se cierra
					while (sp != null) {
						mostrarElProgreso();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the tree and every leaf's plugin files, showing progress.
	 */
	public void grabarTodo() {
		guardar(true, true);
	}

	/**
	 * Writes the tree and every leaf's plugin files without a progress window.
	 */
	public void grabarTodoSinMostrarProgreso() {
		guardar(true, false);
	}

	/**
	 * Writes only proyecto.pro; plugin files are not rewritten.
	 */
	public void grabarArbolSinMostrarProgreso() {
		guardar(false, false);
	}

	/**
	 * The directory is the root text plus the package with dots as separators, created if missing
	 * even when plugin is null.
	 */
	public void grabarPlugin(IPlugin plugin, String nombreDelPaquete) {
		String	s = File.separator;
		// ubicar en cual directorio se va a guardar
		String ubicacionDelArchivo = raiz.getText() +
				(  nombreDelPaquete != null && nombreDelPaquete.length() > 0 ? s +  nombreDelPaquete.replace(".", s) : "");

		// verificar la existencia del directorio
		File f = new File(ubicacionDelArchivo);
		f.mkdirs(); // crear el directorio según nonbreDelPaquete

		// almacena el plugin
		if (plugin != null) {
			// The editor's grabar is tried first; only when it returns false is its archivo
			// serialized under its name with extension.
			if (((APlugin) plugin).getEditorGrafico() != null && !((APlugin) plugin).getEditorGrafico().grabar(ubicacionDelArchivo)) {
				Object archivo = ((APlugin) plugin).getEditorGrafico().getArchivo();
				guardarArchivo(ubicacionDelArchivo, ((APlugin) plugin).getEditorGrafico().getNombreConExtension(), archivo);
			}
		}
		if (plugin != null) {
			if (((APlugin) plugin).getEditorDeTexto() != null && !((APlugin) plugin).getEditorDeTexto().grabar(ubicacionDelArchivo)) {
				Object archivo = ((APlugin) plugin).getEditorDeTexto().getArchivo();
				guardarArchivo(ubicacionDelArchivo, ((APlugin) plugin).getEditorDeTexto().getNombreConExtension(), archivo);
			}
		}
	}

	/**
	 * The fresh node takes the item's current data and then replaces it on the item, so after a
	 * save the items and the returned tree share the same node objects.
	 */
	private void actualizarNodoDeArbolEItem(NodoDeArbol nodo, TreeItem item) {
		NodoDeArbol nodoDeArbolCopiable = (NodoDeArbol) item.getData("nodoDeArbol");
		nodo.setNodoDeArbol(nodoDeArbolCopiable); // poner la informacion actual a un nodoDeArbol de TreeItem
		item.setData("nodoDeArbol", nodo); // cambiar el nodoDeArbol
	}

	/**
	 * Rebuilds the tree into fresh nodes, recursing once per child item. Example: a root holding
	 * one package with two leaves gives root.hijos of length 1, the package's hijos of length 2
	 * and null hijos on both leaves.
	 */
	public synchronized NodoDeArbol crearArbolParaAlmacenamiento(NodoDeArbol nodo, TreeItem item, boolean guardandoTodo) {

		actualizarNodoDeArbolEItem(nodo, item);
		nodo.determinarVisibilidad(item);

		// complementar al nodo (almacenador)
		if (nodo.esHoja() && guardandoTodo) {
			grabarPlugin(nodo.plugin, nodo.padre);
		}

		// si tiene hijos hacer llamada recursiva por cada hijo
		if (item != null && item.getItemCount() > 0) {
			// crear de la cantidad de los hijos el arreglo de los nodos
			nodo.hijos = new NodoDeArbol[item.getItemCount()];
			for (int i = 0; i < nodo.hijos.length; i++) {
				nodo.hijos[i] = new NodoDeArbol();
				crearArbolParaAlmacenamiento(nodo.hijos[i], item.getItem(i), guardandoTodo);
			}
			return nodo;
		}
		// sin hijos: no conservar los que copió del nodo anterior, como una hoja ya borrada
		nodo.hijos = null;
		return nodo; // de vuelta al bucle recursivo
	}

	// proyecto es el proyecto en forma de nodoDeArbol
	public NodoDeArbol abrir(File nombre) throws FileNotFoundException {
		ObjectInputStream in = null;
		NodoDeArbol item = null;
		try {
			in = new ObjectInputStream(new FileInputStream(nombre));
			proyecto = (Proyecto)in.readObject();
			if (proyecto != null) {
				item = proyecto.nodo;
			}
			in.close();
		} catch (FileNotFoundException e) {
			throw new FileNotFoundException();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			MessageBox mb = new MessageBox(new Shell());
			mb.setText(MarcoIngenierilArtistico.dialogos.getString("proyectoNoExiste"));
			mb.open();
		}
		return item;
	}

	public Tree getExpositor() {

		return expositor;
	}

	public TreeItem getRaiz() {
		return raiz;
	}

	/**
	 * Compares with the first selected item, so a selection is required.
	 */
	public boolean elItemEsElEscogido(TreeItem item) {

		TreeItem[] ti = expositor.getSelection();
		if (item == ti[0]) {
			return true;
		}
		return false;
	}
	
	public boolean hayItemSeleccionado() {
		if (expositor.getSelection().length > 0) {
			return true;
		}
		return false;
	}

}
