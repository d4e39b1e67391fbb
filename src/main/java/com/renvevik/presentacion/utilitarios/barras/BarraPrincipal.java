package com.renvevik.presentacion.utilitarios.barras;

import com.admin.Info;
import com.admin.JerarquiaIcono;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.componentes.Licenciador;
import com.renvevik.logica.patrones.comando.ComandoSobreMIA;
import com.renvevik.presentacion.utilitarios.menus.FabricaDeMenus;
import com.conectores.ITrazadorRastreador;
import com.patrones.P_rS.singularizacion.ASingularidad;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Esta clase es capaz de mostrar la barra de comandos
 * de manera jerarquica, considerando los plugins
 * descubiertos e insertando sus iconos por categoria.
 * @see FabricaDeMenus
 */
public class BarraPrincipal {

	/**
	 * Crear un boton sobre la barra.<br><br>
	 *
	 * Cargar el texto de ayuda del comando, la propia imagen y la escucha para
	 * ejecutar el tipo concreto de comando.
	 */
	private void setearItemDeComandosSobreMIA(final ToolBar barra, final String comando) {
		ToolItem itemCreacion = new ToolItem(barra, SWT.PUSH);
		itemCreacion.setToolTipText(MarcoIngenierilArtistico.menus.getString(comando));
		// The command name is also the tooltip key and the icon file name, e.g. "Guardar" loads
		// RUTA_BASE_AIA + "comandos/Guardar.png".
		itemCreacion.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/" + comando + ".png"));
		itemCreacion.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event evento) {
				// A new command object is created on every click.
				new ComandoSobreMIA(comando).ejecutar();
			}
		});
	}

	/** Crear los botones de las licencias disponibles sobre la barra principal. */
	private void cargarItemDeLicencia(ToolBar barra) {
		// A failure instantiating one license stops the loop, so the remaining licenses are not
		// mounted.
		if (MarcoIngenierilArtistico.admin.existeAlgunElementoQueInicieCon("Licencia")) {
			try {
				for (Info info : MarcoIngenierilArtistico.admin.getInfosDeElementosQueInicienCon("Licencia")) {
					// Creo la instancia de la licencia a traves del administrador.
					Class c = MarcoIngenierilArtistico.admin.getClase(info.clase);
					// Each license class needs an accessible no-argument constructor and must
					// extend Licenciador, or the cast fails.
					Licenciador l = (Licenciador)c.newInstance();
					l.montarElBotonDeLaLicencia(barra);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must run after all items are on the toolbar. The minimum width is the sum of item widths, so
	 * the cool item cannot shrink below its buttons.
	 */
	private void ajustarTamano(ToolBar barra, CoolItem coolItem) {
		Point size = barra.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point coolSize = coolItem.computeSize(size.x, size.y);
		int ancho = 0;
		for (ToolItem ti : barra.getItems()) {
			ancho += ti.getWidth();
		}
		coolItem.setMinimumSize(ancho, coolSize.y);
		coolItem.setPreferredSize(coolSize);
		coolItem.setSize(coolSize);
	}

	/** Crear la barra principal. */
	public CoolBar crearBarra(final Composite contenedor) {
		CoolBar cb = new CoolBar(contenedor, SWT.FLAT);
		// Relayout the container when the cool bar resizes, so the rest of the window moves when
		// its rows wrap.
		cb.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				contenedor.layout();
			}
		});
		cb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Three cool items, in order: file commands, plugin categories, then preferences,
		// licenses, author and about.
		ToolBar barra = new ToolBar(cb, SWT.FLAT | SWT.WRAP);
		CoolItem coolItem = new CoolItem(cb, SWT.DROP_DOWN);
		coolItem.setControl(barra);
		setearItemDeComandosSobreMIA(barra, "AbrirUltimoProyecto");
		// Agregar un separador en la barra.
		new ToolItem(barra, SWT.SEPARATOR);
		// Comandos relacionados al Archivo.
		setearItemDeComandosSobreMIA(barra,"Nuevo");
		setearItemDeComandosSobreMIA(barra,"Guardar");
		setearItemDeComandosSobreMIA(barra,"Abrir");
		setearItemDeComandosSobreMIA(barra,"Salir");
		ajustarTamano(barra, coolItem);
		// Cargar los items de las categorias de los plugins.
		barra = new ToolBar(cb, SWT.FLAT | SWT.WRAP);
		coolItem = new CoolItem(cb, SWT.DROP_DOWN);
		coolItem.setControl(barra);
		// No filter and no tracer are applied to the main bar.
		crearToolItemDePlugins(barra, null, null);
		ajustarTamano(barra, coolItem);
		// Cargar el item de preferencias, las licencias si existen, el Autor y Acerca De.
		barra = new ToolBar(cb, SWT.FLAT | SWT.WRAP);
		coolItem = new CoolItem(cb, SWT.DROP_DOWN);
		coolItem.setControl(barra);
		cargarItemDePropiedades(barra);
		new ToolItem(barra, SWT.SEPARATOR);
		cargarItemDeLicencia(barra);
		cargarItemDeAutor(barra);
		new ToolItem(barra, SWT.SEPARATOR);
		cargarItemDeAcercaDe(barra);
		ajustarTamano(barra, coolItem);
		return cb;
	}

	private void cargarItemDePropiedades(final ToolBar barra) {
		ToolItem item = new ToolItem(barra, SWT.PUSH);
		item.setToolTipText(MarcoIngenierilArtistico.menus.getString("Preferencias"));
		item.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/Propiedades.png"));
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event evento) {
				MarcoIngenierilArtistico.cargarPreferencias();
			}
		});
	}

	private void cargarItemDeAutor(final ToolBar barra) {
		ToolItem item = new ToolItem(barra, SWT.PUSH);
		item.setToolTipText(MarcoIngenierilArtistico.menus.getString("autor"));
		item.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/Autor.png"));
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event evento) {
				MarcoIngenierilArtistico.cargarAutor();
			}
		});
	}

	private void cargarItemDeAcercaDe(final ToolBar barra) {
		ToolItem item = new ToolItem(barra, SWT.PUSH);
		item.setToolTipText(MarcoIngenierilArtistico.menus.getString("AcercaDe"));
		item.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/About.png"));
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event evento) {
				MarcoIngenierilArtistico.cargarAcercaDe();
			}
		});
	}

	private void crearToolItemDePlugins(final ToolBar barra, final String[] filtro, final ITrazadorRastreador tr) {
		// Starting hierarchy passed to getOrganizacion for every plugin.
		final String[] jerarquia = { "Raiz", MarcoIngenierilArtistico.organizadorDeBarra };
		// Cargar las infos de los plugins activos si los hubiere.
		Iterator<Info> i = MarcoIngenierilArtistico.admin.getInfosDeElementosDisponiblesParaLaCategoriaDada("PLUGIN");
		Info info = null;
		while (i.hasNext()) {
			info = i.next();
			IPlugin plugin = null;
			// Reuse the plugin's existing singleton; only otherwise ask the administrator for it.
			if ((plugin = (IPlugin)ASingularidad.getSingularidad(info.clase)) == null) {
				// Caso en el cual el plugin no esta todavia singularizado.
				plugin = (IPlugin)MarcoIngenierilArtistico.admin.getElemento(info.nombre);
			}
			// Null when the category is already on the bar or the plugin has no organization, so
			// each category gets exactly one listener.
			final ToolItem ti = this.crearOUsarCategoriaExistenteEnLaBarraPrincipal(info, plugin, barra, jerarquia, filtro);
			if (ti != null) {
				// Mostrar el menu sobre la barra.
				crearEscucha(ti,barra,jerarquia,filtro,tr);
			}
		}
	}

	/**
	 * Verifica si la categoria ya fue cargada a la barra.
	 * @param barraEnviada
	 *            la barra a procesar.
	 * @param nombreDeLaCategoria
	 *            nombre de la categoria buscada.
	 */
	private boolean existeLaCategoria(final ToolBar barraEnviada, final String nombreDeLaCategoria) {
		for (ToolItem ti : barraEnviada.getItems()) {
			// Separators and command items carry no category data, hence the null check.
			if (ti.getData("nombreDeLaCategoria") != null && ti.getData("nombreDeLaCategoria").equals(nombreDeLaCategoria)) { return true; }
		}
		return false;
	}

	/**
	 * Crea en la barra principal el toolItem de la categoria del plugin si aun no existe.
	 * Devuelve el toolItem creado, o null si la categoria ya existia o el plugin no tiene organizacion.
	 */
	private ToolItem crearOUsarCategoriaExistenteEnLaBarraPrincipal(final Info info, final IPlugin plugin, final ToolBar barraEnviada, final String[] jerarquia, final String[] filtros) {
		final JerarquiaIcono jerico[] = IPlugin.getOrganizacion(plugin, info.nombre, MarcoIngenierilArtistico.album, jerarquia, filtros);
		ToolItem ti = null;
		// The second level of the organization is the category. Its name is both the tooltip and
		// the key that existeLaCategoria matches on.
		if (jerico != null) if (!existeLaCategoria(barraEnviada, jerico[1].jerarquia)) {
			ti = new ToolItem(barraEnviada, SWT.DROP_DOWN);
			ti.setToolTipText(jerico[1].jerarquia);
			ti.setData("nombreDeLaCategoria", jerico[1].jerarquia);
			ti.setImage(jerico[1].icono);
		}
		return ti;
	}

	private void crearEscucha(final ToolItem ti, final ToolBar barra, final String[] jerarquia, final String[] filtro, final ITrazadorRastreador tr) {
		ti.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Each click builds a new menu. It is placed at the item's bottom-left corner,
				// converted from toolbar to display coordinates, so it drops down below the
				// button.
				Menu menu = new Menu(barra.getShell());
				Rectangle rect = ti.getBounds();
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = barra.toDisplay(pt);
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);
				crearElMenuDePlugins((String)ti.getData("nombreDeLaCategoria"), menu, jerarquia, filtro, tr);
			}
		});
	}

	/**
	 * Crea sobre el menu enviado los elementos de los plugins de la categoria dada.
	 * @see FabricaDeMenus#crearElMenuDePlugins(String, Menu, String[], String[], ITrazadorRastreador)
	 */
	public void crearElMenuDePlugins(String nombreDeLaCategoria, Menu menuRaiz, String[] jerarquia, String[] filtro, ITrazadorRastreador tr) {
		FabricaDeMenus.crearElMenuDePlugins(nombreDeLaCategoria, menuRaiz, jerarquia, filtro, tr);
	}

	/**
	 * Si la categoria del plugin coincide con la categoria dada, crea un itemMenu sobre el menu enviado
	 * con el ultimo nivel de la jerarquia; en caso contrario devuelve null.
	 */
	public MenuItem crearOUsarCategoriaExistente(final String categoria, final Info info, final IPlugin plugin, final Menu menuEnviado, final String[] jerarquia, final String[] filtros) {
		final JerarquiaIcono jerico[] = IPlugin.getOrganizacion(plugin, info.nombre, MarcoIngenierilArtistico.album, jerarquia, filtros);
		MenuItem itemMenu = null;
		if (jerico != null) if (jerico[1].jerarquia.equals(categoria)) {
			itemMenu = new MenuItem(menuEnviado, SWT.FLAT);
			itemMenu.setText(jerarquia[jerarquia.length - 1]);
			// Text and icon both come from the last hierarchy level, so jerico must have at least
			// as many entries as jerarquia.
			itemMenu.setImage(jerico[jerarquia.length - 1].icono);
			// Plugin entries are enabled only once the explorer has a root.
			itemMenu.setEnabled(MarcoIngenierilArtistico.explorador.getRaiz() != null);
		}
		return itemMenu;
	}

}
