/*
 * Builds and runs an SWT preferences window: a shell with a forms header, a sash holding a tree of
 * registered IPreferenciable entries on the left and a titled section on the right, and an accept
 * button that closes the shell. Entries must be registered with adicionarPreferenciable before
 * cargar, because the tree is filled once when the window is built. Selecting a tree item empties
 * the section's client composite and hands this object to the entry so it can fill it. Static
 * helpers let entries build tab folders, links, color and check buttons and a drop-down tool
 * button, and read, create or reset values in the shared Preferencias store, keyed by category and
 * property.
 */
package com.renvevik.logica.componentes.preferencias;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IPreferenciable;
import com.renvevik.logica.patrones.comando.ComandoSobreMIA;
import com.renvevik.presentacion.utilitarios.barras.ReglaDeBoton;
import com.apariencia.LandF;
import com.librerias.Preferencias;
import com.librerias.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class DPreferencias {
	Tree APropiedades;
	TreeItem    general;

	/**
	 * Shared store used by every static helper below; values are kept as strings under a category
	 * and property pair.
	 */
	public static Preferencias mngPreferencias = Preferencias.preferencias;

	public Section      SPropiedad;
	
	public Label info;
	
	
	public FormToolkit       tk = new FormToolkit(Display.getDefault());
	/**
	 * Keyed by entry name, so the tree shows one item per distinct name; a HashMap gives no
	 * defined order, so tree order is not registration order.
	 */
	Map<String, IPreferenciable> preferenciables = new HashMap<String, IPreferenciable>();
	protected Button OK;
	boolean bMenu, bBarra;

	

	/**
	 * A second entry with a name already present is ignored and the first one kept.
	 */
	public void adicionarPreferenciable(IPreferenciable preferenciable) {
		if (!preferenciables.containsKey(preferenciable.getNombre())) {
			preferenciables.put(preferenciable.getNombre(), preferenciable);
		}
	}

	/**
	 * Order matters here: the header body must exist before the sash is placed in it, and the tree
	 * and section are added to the sash before its weights are set.
	 */
	public void cargar() {
		Shell s = new Shell();
		
		GridLayout gl = new GridLayout();gl.marginHeight = 0;gl.marginWidth = 0;
		s.setLayout(gl);
		s.setSize(LandF.ANCHO_DE_PREFERENCIAS, LandF.ALTO_DE_PREFERENCIAS);
		
		Composite f = crearEncabezado(s);
		
		SashForm SPreferencias = new SashForm(f, SWT.HORIZONTAL | SWT.SMOOTH);
		SPreferencias.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		tk.adapt(SPreferencias);
		tk.paintBordersFor(SPreferencias);
		
		crearArbol(SPreferencias); 	// arbol 
		crearSeccion(SPreferencias); 	// seccion de control (preferencia)
		
		tk.createSeparator(f, SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The accept button only closes the shell; values are already written to the store by each
		// control's own listener.
		crearBotonOK(f, SWT.CENTER | SWT.PUSH, true).addListener(SWT.Selection, e -> s.close());
		
		// Weights 1 and 2 give the tree one third of the width and the section two thirds.
		SPreferencias.setWeights(new int[]{1, 2});
		
		s.open();
	}

	/**
	 * Returns the form body, which gets a GridLayout, so every later control goes into the body
	 * and not onto the form itself.
	 */
	private Composite crearEncabezado(Shell s) {//crear el encabezado, es una barra con imagen
		Form f = tk.createForm(s);
		f.setSeparatorVisible(true);

		// A gradient from white to a light shadow color, ending at 100% of the title width.
		f.setTextBackground(new Color[] { LandF.SWT_BLANCO_REAL, LandF.SWT_SOMBRA_CLARA }, new int[] { 100 }, false);
		f.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LINK_FOREGROUND));

		f.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/Propiedades.png"));//icono
		f.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		f.getBody().setLayout(new GridLayout());
		f.setText(MarcoIngenierilArtistico.menus.getString("Preferencias"));
		return f.getBody();
	}
	
	
	/**
	 * Keeps the button in the OK field and places it at the right end of its row with a 60-pixel
	 * width hint.
	 */
	private Button crearBotonOK(Composite c, int posicion, boolean habilitado) {
		OK = tk.createButton(c, "", SWT.PUSH);
		String ok = MarcoIngenierilArtistico.dialogos.getString("Aceptar");
		OK.setText(ok);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		data.widthHint = 60;
		OK.setLayoutData(data);
		OK.setEnabled(habilitado);
		return OK;
	}
	
	private void crearArbol(SashForm SPreferencias) {
		APropiedades = tk.createTree(SPreferencias, SWT.FLAT);
	
		
		// e.item can be null, so only events carrying an item load an entry; the entry is read
		// back from the item's "preferenciable" data.
		APropiedades.addListener(SWT.Selection, e -> {//recibir mensaje de seleccion en el arbol
			if (e.item != null) {
				cargarPreferencias( (IPreferenciable)((TreeItem)e.item).getData("preferenciable") );
			}
		});
		
		// Builds one item per registered entry; entries added after this point need
		// crearItemDePreferencia called directly.
		List<IPreferenciable> lista = new ArrayList<IPreferenciable>(preferenciables.values());
		for (IPreferenciable preferenciable : lista) {
			crearItemDePreferencia(preferenciable);
		}
	}

	/**
	 * Bundles what one choice of a BotonMultiple needs: a rule, the image path loaded from the
	 * album, the command to run and the tooltip text shown in the menu and label.
	 */
	public static class Paquete{
		public ReglaDeBoton regla;
		public String ruta;
		public ComandoSobreMIA comando;
		public String tooltip;
		
		public Paquete(ReglaDeBoton regla, String ruta, ComandoSobreMIA comando, String tooltip){
			this.regla=regla;
			this.ruta=ruta;
			this.comando=comando;
			this.tooltip=tooltip;
		}
		
	}
	
	
	/**
	 * Stores the entry on the item under "preferenciable" so the tree's selection listener can
	 * find it.
	 */
	public void crearItemDePreferencia(IPreferenciable preferenciable) {//crear cada item del arbol
		TreeItem item = new TreeItem(APropiedades, SWT.FLAT);
		item.setText(preferenciable.getNombre());
		item.setImage(preferenciable.getImagen());
		item.setData("preferenciable", preferenciable);
	}

	private void crearSeccion(SashForm SPreferencias) {
		SPropiedad = tk.createSection(SPreferencias, Section.TITLE_BAR | Section.DESCRIPTION);
		
		Composite CPropiedad = tk.createComposite(SPropiedad);
			
		GridLayout gl = new GridLayout();
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			gl.verticalSpacing = 0;
			gl.horizontalSpacing = 0;
		
		CPropiedad.setLayout(gl);
				
		// The zero-margin, zero-spacing composite becomes the client that liberarPreferencias
		// empties and each entry fills.
		SPropiedad.setClient(CPropiedad);

	}

	/**
	 * Disposes every child of the client composite so the next entry starts from an empty area.
	 */
	private void liberarPreferencias() {
		Composite c = (Composite) SPropiedad.getClient();
		for (Control hijo : c.getChildren()) {
			hijo.dispose();
		}
	}

	/**
	 * Must clear first, otherwise the controls of the previously selected entry would stay beside
	 * the new ones.
	 */
	private void cargarPreferencias(IPreferenciable preferenciable) {
		liberarPreferencias();
		preferenciable.cargarPreferencias(this);
	}

	
	
	/**
	 * The text is wrapped in an anchor tag so the whole label is the clickable part that fires l.
	 */
	public static Link crearLinkDeValoresPorDefecto(Composite padre, Listener l, GridData gd){
		Link link = new Link(padre, SWT.NONE);
		link.setText("<a>"+MarcoIngenierilArtistico.etiquetas.getString("Valores_por_defecto")+"</a>");
		link.setLayoutData(gd);
		link.addListener(SWT.Selection, l);
		return link;
	}
	
	public static Link crearLinkDeReinicio(Group grupo, Listener l, GridData gd){
		Link link = new Link(grupo, SWT.NONE);
		link.setText("<a>"+MarcoIngenierilArtistico.etiquetas.getString("Es_necesario_reiniciar")+"</a>");
		link.setLayoutData(gd);
		link.addListener(SWT.Selection, l);
		return link;
	}
	
	/**
	 * Thin factory that builds a BotonMultiple; itemDeInicio must be a valid index into paquetes.
	 */
	public static BotonMultiple ponerBotonMultipleEnLaBarra(ToolBar barra, Label mensaje, Paquete[] paquetes,
			int itemDeInicio, boolean teniendoEnCuentaEscucharElBoton) {
		return new BotonMultiple(mensaje, barra, paquetes, itemDeInicio, teniendoEnCuentaEscucharElBoton);
	}
	
	//------------------------
	
	public static class BotonMultiple extends MouseAdapter {
		public ToolItem botonItem;
		boolean teniendoEnCuentaEscucharElBoton;
		Label mensaje;
		
		/**
		 * The tool item keeps the whole array under "paquetes" and the current choice's command as
		 * its plain data; the constructor reads paquetes[itemDeInicio] at once, so an index out of
		 * range throws here.
		 */
		public BotonMultiple(Label mensaje, ToolBar barra, Paquete[] paquetes, int itemDeInicio, boolean teniendoEnCuentaEscucharElBoton) {
			this.mensaje = mensaje;
			botonItem = new ToolItem(barra, 2097156);
			botonItem.setData("paquetes", paquetes);
			setearToolItem(paquetes[itemDeInicio]);
			Menu menu = crearMenu(paquetes);
			crearEscucha(menu, barra);
			this.teniendoEnCuentaEscucharElBoton = teniendoEnCuentaEscucharElBoton;
		}
		
		/**
		 * Switches the visible choice: image, the command run by a plain click, and the label
		 * text.
		 */
		final void  setearToolItem(Paquete paquete){
			botonItem.setImage (MarcoIngenierilArtistico.album.getImagen(paquete.ruta));
			botonItem.setData(paquete.comando);
			mensaje.setText(paquete.tooltip);
		}
		
		
		/**
		 * Each menu item carries its Paquete and its index, so the listener does not depend on the
		 * array after construction.
		 */
		private Menu crearMenu(Paquete[] paquetes) {
			Menu menu = new Menu(new Shell());
			for (int i = 0; i < paquetes.length; i++) {
				MenuItem menuItem = new MenuItem(menu, SWT.NONE);
				menuItem.setText(paquetes[i].tooltip);
				menuItem.setImage(MarcoIngenierilArtistico.album.getImagen(paquetes[i].ruta));
				menuItem.setData("paquete", paquetes[i]);
				menuItem.setData("indice", i);
				menuItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						menu.setVisible(false);
						MenuItem mi = (MenuItem)e.widget;
						System.out.println(mi.getText());
						// The chosen index is kept in MarcoIngenierilArtistico.veces and written
						// to the store under "AIA"/"veces" as a decimal string, e.g. index 2
						// becomes "2".
						MarcoIngenierilArtistico.veces=(Integer)mi.getData("indice");
						mngPreferencias.actualizarValorDeLaPropiedad("AIA", "veces", Long.toString(MarcoIngenierilArtistico.veces));
						((Paquete)mi.getData("paquete")).comando.ejecutar();
						MarcoIngenierilArtistico.Guardar();
						// Only after the command has run and the state is saved does the tool item
						// switch to the chosen Paquete.
						setearToolItem((Paquete)mi.getData("paquete"));
						mensaje.setText(((Paquete)mi.getData("paquete")).tooltip);
					}
				});
			}
			return menu;
		}

		
		private void crearEscucha(Menu menu, ToolBar barra) {
			botonItem.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					// SWT.ARROW is the detail of a click on the drop-down arrow, which opens the
					// menu; any other click runs the current command only when the flag is true,
					// read at event time.
					if (event.detail == SWT.ARROW) {
						Rectangle rect = botonItem.getBounds();
						// The menu opens below the item's bottom-left corner, converted from
						// toolbar to display coordinates.
						Point pt = new Point(rect.x, rect.y + rect.height);
						pt = barra.toDisplay(pt);
						menu.setLocation(pt.x, pt.y);
						menu.setVisible(true);
					} else if (teniendoEnCuentaEscucharElBoton) {
						((ComandoSobreMIA)botonItem.getData()).ejecutar();
					}
				}
			});
		}
	}
	

	/**
	 * Paints a 32 by 12 swatch of the color, sets it as the button image and records the color
	 * object under "color" for later readers.
	 */
	public static void cargarElColor(final Button botonDeColores, final com.apariencia.Color colorDelBoton) {
	    final org.eclipse.swt.graphics.Color cdb = colorDelBoton.crearColorSWT();
		final int x = 32;
		final int y = 12;
		final Image imagenDeColor = new Image(null, x, y);
		GC gc = new GC(imagenDeColor);
		gc.setBackground(cdb);
		Rectangle bounds = imagenDeColor.getBounds();
		gc.fillRectangle(0, 0, bounds.width, bounds.height);
		// Width and height minus one because drawRectangle covers the far edge pixel, so the
		// outline stays inside the image.
		gc.drawRectangle(0, 0, bounds.width - 1, bounds.height - 1);
		gc.dispose();
		botonDeColores.setImage(imagenDeColor);
		// The swatch image and SWT color live until the button is disposed, then both are
		// released.
		botonDeColores.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				imagenDeColor.dispose();
				cdb.dispose();

			}
		});
		
		
		botonDeColores.setData("color", colorDelBoton);
	}

	//Funcion que crea un boton, y al dar click lo hace ver un color
	public static Button fabricarBotonDeColores(Composite padre, final com.apariencia.Color colorDelBoton) {
		// Clicking opens a color dialog preset to colorDelBoton's r, g and b; a cancelled dialog
		// returns null and leaves the button unchanged.
		final Button botonDeColores = UI.ui.crearBoton(padre, "", SWT.FLAT | SWT.PUSH);


		cargarElColor(botonDeColores, colorDelBoton);
		

		//presionar boton
		botonDeColores.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ColorDialog d = new ColorDialog(botonDeColores.getShell());
				d.setRGB(new RGB(colorDelBoton.r, colorDelBoton.g, colorDelBoton.b));
				RGB rgb = d.open();
				if (rgb == null)
					return;
				
				// A confirmed choice repaints the swatch and replaces the "color" data with a new
				// color object.
				cargarElColor(botonDeColores, new com.apariencia.Color(rgb.red, rgb.green, rgb.blue));
			}
		});

		return botonDeColores;
	}
	
	//--------------------- Seccion de montar
	
	
	public static void llenarItem(CTabFolder hojasDePreferencia, Composite hoja, String etiqueta, Image imagen){
		// Adds a tab at the end of the folder; hoja must have the folder as its parent, as
		// CTabItem.setControl requires.
		CTabItem item = new CTabItem(hojasDePreferencia, SWT.NONE);
		item.setControl(hoja);
		item.setText(etiqueta);
		item.setImage(imagen);
	}
	
	
	
	/**
	 * Sets padre's layout data, so padre must sit in a GridLayout parent; the folder's tabs appear
	 * at the bottom.
	 */
	public static CTabFolder montarFolder(Composite padre, String nombre, String descripcion){
		padre.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		CTabFolder hojasDePreferencia = new CTabFolder(padre, SWT.BOTTOM | SWT.FLAT | SWT.BORDER);
		hojasDePreferencia.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		// Writes the title and description into the section of the instance held by
		// MarcoIngenierilArtistico.preferencias.
		MarcoIngenierilArtistico.preferencias.SPropiedad.setText(nombre);
		MarcoIngenierilArtistico.preferencias.SPropiedad.setDescription(descripcion);
		return hojasDePreferencia;
	}
	
	
	//**Almacenando datos para persistencia
	
	public static void cargarColor(String categoria, String propiedad, com.apariencia.Color color){
		// Read-or-create: an absent property (null) is stored from the color's current string;
		// otherwise the stored string overwrites the color.
		String cadColor = mngPreferencias.getValorActualDeLaPropiedad(categoria, propiedad);
		if(cadColor==null){
			mngPreferencias.crearPropiedad(categoria, propiedad, color.getCadColor());
		}else{
			color.setCadColor(cadColor);
		}
	}
	
	
	/**
	 * The first call stores and returns the default; for example, with nothing stored, true is
	 * saved as "true", and a later stored "false" returns false.
	 */
	public static boolean sacarBoolean(String categoria, String propiedad, boolean bool){
		String cadBoolean = mngPreferencias.getValorActualDeLaPropiedad(categoria, propiedad);
		if(cadBoolean==null){
			mngPreferencias.crearPropiedad(categoria, propiedad, Boolean.toString(bool));
			return bool;
		} else {
			// parseBoolean is true only for "true" in any case; any other stored text gives false.
			return Boolean.parseBoolean(cadBoolean);
		}
	}
	
	
	/**
	 * Same read-or-create rule as sacarBoolean, with the stored string returned as is.
	 */
	public static String sacarString(String categoria, String propiedad, String cadena){
		String cadString = mngPreferencias.getValorActualDeLaPropiedad(categoria, propiedad);
		if(cadString==null){
			mngPreferencias.crearPropiedad(categoria, propiedad, cadena);
			return cadena;
		} else {
			return cadString;
		}
	}
	
	public static Button crearBotonDeColor(final com.apariencia.Color COLOR, Composite padre, final String categoria, final String nombreColor, String etiquetaDeColor){
		String cadColor = mngPreferencias.getValorActualDeLaPropiedad(categoria, nombreColor);
		// Loads the stored value into COLOR before the button is built, so the first swatch shows
		// the saved color.
		COLOR.setCadColor(cadColor);
		
		final Button BColor = DPreferencias.fabricarBotonDeColores(padre, COLOR);
		UI.ui.crearLabel(padre, etiquetaDeColor);
		
		// Added after fabricarBotonDeColores's own selection listener, so it runs after the dialog
		// has updated "color"; on cancel the old color is written back unchanged.
		BColor.addListener(SWT.Selection, (e) -> {
			COLOR.setColor((com.apariencia.Color)BColor.getData("color"));
			mngPreferencias.crearPropiedad(categoria, nombreColor, COLOR.getCadColor());
	
		});	
		return BColor;
	}
	
	/**
	 * Restores the property's initial value, saves it as the current one and repaints the swatch.
	 */
	public static void reiniciarBotonDeColor(final Button BColor, final com.apariencia.Color COLOR, final String categoria, final String nombreColor){
		COLOR.setCadColor(mngPreferencias.getValorInicialDeLaPropiedad(categoria, nombreColor));
		mngPreferencias.crearPropiedad(categoria, nombreColor, COLOR.getCadColor());
		cargarElColor(BColor, COLOR);
	}
	
	
	/**
	 * The one-element array lets the listener hand the new state back to the caller.
	 */
	public static Button crearBotonDeBooleano(final boolean[] bool, Composite padre, final String categoria, final String nombreBool, String etiquetaBool){
		String cadBool = mngPreferencias.getValorActualDeLaPropiedad(categoria, nombreBool);
		final Button BBoolean = UI.ui.crearBoton(padre, etiquetaBool, SWT.CHECK);
		BBoolean.setSelection(Boolean.parseBoolean(cadBool));
		
		BBoolean.addListener(SWT.Selection, (e) -> {
			bool[0] = ((Button)e.widget).getSelection();
			mngPreferencias.crearPropiedad(categoria, nombreBool, Boolean.toString(bool[0]));		
		});
		
		return BBoolean;
	}
	
	/**
	 * Restores the initial value, stores it as current, updates the check box and returns it so
	 * the caller can refresh its own copy.
	 */
	public static boolean reiniciarBoleano(Button BBool, final String categoria, final String nombreBool){
		boolean bool = Boolean.parseBoolean(mngPreferencias.getValorInicialDeLaPropiedad(categoria, nombreBool));
		mngPreferencias.crearPropiedad(categoria, nombreBool, Boolean.toString(bool));
		BBool.setSelection(bool);
		return bool;
	}
	
	
}
