/*
 * Builds a tabbed view of libretos with one tab and one tree per category, and tracks which
 * libreto the user has selected. cargarArbolDeLibretos runs the steps in order: collect the
 * distinct categories, create a tab and tree for each, then fill each tree. Each tree nests
 * category, character, parent and package rows, and only parent rows carry a libreto, which the
 * selection listeners copy into libretoActivo. With no container given, the view opens in its own
 * modal shell with a directory combo and a button that generates the active libreto.
 */
package com.renvevik.logica.componentes.libreto;

import com.renvevik.MarcoIngenierilArtistico;
import com.apariencia.LandF;
import com.componentes.central.Album;
import com.conectores.ILibreto;
import com.conectores.IPaquete;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class ArbolDeLibretos {
	
	/**
	 * Trees in tab order; index i belongs to categorias[i].
	 */
	List<Tree> arboles = new ArrayList<Tree>();
	String[] categorias;
	CCombo combo;
	Button BGenerador;
	/**
	 * Set by tree selections and tab switches; null when the selected row is not a parent row or
	 * nothing is selected.
	 */
	ILibreto libretoActivo ;
	CTabItem itemActual ;
	CTabFolder folder;
	
	public CTabFolder getFolder() {
		return folder;
	}

	public ILibreto getLibretoActivo() {
		return libretoActivo;
	}

	private Tree crearArbol(Composite comp) {
		// The tree sits alone in its own Composite because TreeColumnLayout sizes columns for the
		// single tree inside the composite it lays out.
		Group GLibreto = new Group ( comp, SWT.FLAT);
		GLibreto.setText(MarcoIngenierilArtistico.dialogos.getString("Libretos"));
		GLibreto.setLayoutData(new GridData(GridData.FILL_BOTH));
		GLibreto.setBackground(LandF.SWT_BLANCO_REAL);
		GridLayout gl = new GridLayout(1,false);
		gl.marginTop = 0;
		gl.marginBottom = 5;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		GLibreto.setLayout(gl);
		Composite c = new Composite(GLibreto,SWT.FLAT);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		Tree arbol = new Tree(c, SWT.FLAT | SWT.BORDER | SWT.V_SCROLL |SWT.H_SCROLL | SWT.SINGLE);
		arbol.setHeaderVisible(true);
		arbol.setLinesVisible(true);
		arbol.setLayoutData(new GridData(GridData.FILL_BOTH));
		TreeColumnLayout treeLayout = new TreeColumnLayout();
		TreeColumn c0 = new TreeColumn(arbol,SWT.LEFT);
		c0.setText(MarcoIngenierilArtistico.dialogos.getString("Categoria"));
		// Weights 40, 25 and 35 split the width, with each column keeping at least 40 pixels and
		// staying resizable.
		treeLayout.setColumnData(c0, new ColumnWeightData(40,40, true));
		TreeColumn c1 = new TreeColumn(arbol,SWT.LEFT);
		c1.setText(MarcoIngenierilArtistico.dialogos.getString("Autor"));
		treeLayout.setColumnData(c1, new ColumnWeightData(25,40, true));
		TreeColumn c2 = new TreeColumn(arbol,SWT.LEFT);
		c2.setText(MarcoIngenierilArtistico.dialogos.getString("Descripcion"));
		treeLayout.setColumnData(c2, new ColumnWeightData(35,40, true));
		c.setLayout(treeLayout);
		return arbol;
	}
	
	private void crearDestinoGenerador(Composite comp) {
		Group DestinoYGeneracion = new Group ( comp, SWT.FLAT);
		DestinoYGeneracion.setText(MarcoIngenierilArtistico.dialogos.getString("Destino_Generacion"));
		GridLayout gl = new GridLayout(3,false);
		gl.marginTop = 0;
		gl.marginBottom = 5;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginLeft = 6;
		DestinoYGeneracion.setLayout(gl);
		DestinoYGeneracion.setLayoutData(new GridData(SWT.FILL, SWT.END, true, false));
		llenarDirectorios(DestinoYGeneracion,"");
		BGenerador = new Button(DestinoYGeneracion,SWT.FLAT);
		BGenerador.setText(MarcoIngenierilArtistico.dialogos.getString("Generar"));
		BGenerador.setImage(MarcoIngenierilArtistico.album.
				getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA +"comandos/generarLibreto.png"));
		// Blank combo text is passed on as a null target. The directory list is reloaded after
		// generation, and the text saved before the reload is put back.
		BGenerador.addListener(SWT.Selection,e-> {
			if (libretoActivo != null) {
				String t = combo.getText();
				String te = (t.trim().length() > 0)? t : null;
				MarcoIngenierilArtistico.generarElLibreto(libretoActivo,te);
				combo.setItems(MarcoIngenierilArtistico.explorador.getDirectorios());
				combo.setText(t);
			}
		});
		// Stays disabled until a libreto is selected while the explorador has a root.
		BGenerador.setEnabled(false);
	}
	
	private void armarEscuchaDeLibretoActivo (Tree arbol) {
		
		arbol.addListener(SWT.Selection, e -> { 
			// Cleared first so that selecting a category, character or package row, none of which
			// carries a libreto, leaves none active and, in the shell, disables the button.
			libretoActivo = null;
			TreeItem[] tis = arbol.getSelection();
			if (tis != null && tis.length > 0) {
				libretoActivo = (ILibreto)tis[0].getData("libreto");
				// BGenerador exists only when the view opened in its own shell.
				if (BGenerador != null) {
					BGenerador.setEnabled(libretoActivo != null && MarcoIngenierilArtistico.explorador.getRaiz() != null);
					if (BGenerador.getEnabled()) {
						String t = combo.getText();
						combo.setItems(MarcoIngenierilArtistico.explorador.getDirectorios());
						combo.setText(t);
					}						
				}
			}
		}
		);
		
	}
	
	private Composite crearHoja(CTabFolder folder, String etiqueta, Image imagen) {
		Composite hoja = new Composite(folder,SWT.NONE);
		hoja.setBackground(LandF.SWT_BLANCO_REAL);
		hoja.setLayout(new GridLayout());
		hoja.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		CTabItem item = new CTabItem(folder,SWT.NONE);
		item.setControl(hoja);
		item.setText(etiqueta);
		item.setImage(imagen);
		// armarArbolesDeLibretos reads itemActual right after this call to tag the new tab with
		// its tree.
		itemActual = item;
		return hoja;
		
	}
	private void armarArbolesDeLibretos(Composite comp) {
		if (comp == null) {
			Shell shell = new Shell(SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(LandF.ANCHO_DE_WIZARD, LandF.ALTO_DE_WIZARD);
			GridLayout gridLayout = new GridLayout();				    
			shell.setLayout (gridLayout);
			comp = shell;
		}
		folder  = new CTabFolder(comp,SWT.FLAT | SWT.BORDER | SWT.BOTTOM);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		folder.setLayout( new GridLayout() );
		// Switching tabs recomputes libretoActivo from the new tab's own tree selection, found
		// through the "arbol" data set on each tab.
		folder.addListener(SWT.Selection,e -> {
			libretoActivo = null;
			CTabItem tab_i =  folder.getSelection();
			if (tab_i != null) { 
				TreeItem[] tis =  ((Tree)tab_i.getData("arbol")).getSelection();
				if (tis != null && tis.length > 0)
					libretoActivo = (ILibreto)tis[0].getData("libreto");
			}
		}	);
		for (String cat:categorias) {
			Composite categoria = crearHoja(folder, cat, null);
			Tree arbol = crearArbol (categoria);
			arboles.add(arbol);
			itemActual.setData("arbol", arbol);
			armarEscuchaDeLibretoActivo (arbol);
		}
		// At least one tab exists here because cargarArbolDeLibretos builds only for a non-empty
		// list.
		folder.setSelection(0);
		// Only the standalone shell gets the destination group and is opened; an embedded view is
		// shown by its container.
		if (comp instanceof Shell) {
			crearDestinoGenerador(comp);
			((Shell)comp).open();
		}
	}
	
	
	private CCombo  llenarDirectorios(Composite co,String dir) {
		new  Label (co,SWT.FLAT).setText("Dirs");
		combo = new CCombo(co,SWT.FLAT | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The combo is filled only when the explorador has a root; otherwise it starts empty.
		if (MarcoIngenierilArtistico.explorador.getRaiz() != null)
			combo.setItems(MarcoIngenierilArtistico.explorador.getDirectorios());
		combo.setText((dir != null)? dir: "");
		return combo;
	}
	
	private TreeItem buscarItem(TreeItem[] items, String nombre) {
		TreeItem ti = null;
		for (int i = 0; i < items.length; i++) {
			// Matches on the first column's text and returns the first hit, or null when nothing
			// matches.
			if (items[i].getText().equals(nombre)) { 
				ti = items[i];
				break;
			}
		}
		return ti;
	}
	
	private TreeItem montarCategoria(Tree arbol, ILibreto libreto) {
		TreeItem itemCategoria = new TreeItem(arbol, SWT.NONE);
		itemCategoria.setText(libreto.getCategoria());
		itemCategoria.setImage(libreto.getIconoDeCategoria());
		return itemCategoria;
		
	}
	
	private TreeItem montarCaracter(TreeItem itemCategoria, ILibreto libreto) {
		TreeItem itemDeCaracter = new TreeItem(itemCategoria, SWT.NONE);
		itemDeCaracter.setText(new String[] {libreto.getCaracter(), 
				libreto.getAutorDeCaracter(), libreto.getDescripcionDeCaracter()});
		itemDeCaracter.setImage(libreto.getIconoDeCaracter());
		return itemDeCaracter;
	}
	
	
	private void montarPadreEHijos(TreeItem itemCategoria, ILibreto libreto) {
		TreeItem itemDePadre = new TreeItem(itemCategoria, SWT.NONE);
		itemDePadre.setText(new String[] {libreto.getPadre(), 
				libreto.getAutorDePadre(), libreto.getDescripcionDePadre()});
		itemDePadre.setImage(libreto.getIconoDePadre());
		// Only this parent row carries the libreto, so selecting it is what makes the libreto
		// active.
		itemDePadre.setData("libreto",libreto);
		// Each package becomes a child of the parent row, with its icon looked up through Album.
		for (IPaquete paquete : libreto.getPaquetes()) {
			TreeItem itemDePaquete = new TreeItem(itemDePadre,SWT.NONE);
			itemDePaquete.setText(new String[] {paquete.getNombre(), paquete.getAutor(), 
					paquete.getDescricpion()});
			itemDePaquete.setImage(Album.rastrearImagen(paquete.getIcono()));
		}
	}
	private boolean estaElItem(TreeItem item) {
		if (item != null)
			return true;
		return false;
	}
	private void poblarElArbolDePerfiles(Tree arbol, List<ILibreto> libretos) {
		for (ILibreto libreto : libretos) {
			// Rows are reused by text, so a libreto whose category and character rows already
			// exist is added under them, and two libretos sharing both appear as siblings.
			TreeItem itemDeCategoria = buscarItem(arbol.getItems(),libreto.getCategoria());
			if (estaElItem(itemDeCategoria)) {
				TreeItem itemDeCaracter = buscarItem(itemDeCategoria.getItems(),libreto.getCaracter());
				if (estaElItem(itemDeCaracter)) 
					montarPadreEHijos(itemDeCaracter, libreto);
				else {
					itemDeCaracter = montarCaracter(itemDeCategoria, libreto);
					montarPadreEHijos(itemDeCaracter, libreto);
					itemDeCaracter.setExpanded(true);
				}
				
			} else {
				itemDeCategoria = montarCategoria(arbol, libreto);
				TreeItem itemDeCaracter = montarCaracter(itemDeCategoria, libreto);
				montarPadreEHijos(itemDeCaracter, libreto);
				itemDeCaracter.setExpanded(true);
			}
			itemDeCategoria.setExpanded(true);
		}
	}
	private void poblarArboles(Tree arbol, String categoria, List<ILibreto> libretos){
		List<ILibreto> libretosDeLaCategoria = new ArrayList<ILibreto>();
		for (ILibreto l_i: libretos) {
			// The match is by prefix, so with categories "Audio" and "AudioFx" the "Audio" tab
			// also lists the "AudioFx" libretos.
			if (l_i.getCategoria().startsWith(categoria))
				libretosDeLaCategoria.add(l_i);
		}
		if (libretosDeLaCategoria.size() > 0)
			poblarElArbolDePerfiles(arbol, libretosDeLaCategoria);
	}
	private boolean estaLaCategoria(String cat) {
		for (String cat_i : categorias) {
			if(cat_i != null && cat_i.equals(cat))
				return true;
		}
		return false;
	}
	
	private void sacarLasCategorias(List<ILibreto> libretos) {
		List<String> cats = new ArrayList<String>();
		categorias = new String[100];//100 para todas las categorias que quepan
		int i = 0;
		// Needs a non-empty list, which the caller checks. The first category is seeded before the
		// loop, and the loop skips it again because estaLaCategoria finds it.
		categorias[i] = libretos.get(0).getCategoria();
		cats.add(categorias[i]);
		for (ILibreto l_i : libretos) {
			if (!estaLaCategoria(l_i.getCategoria())) {
				// The temporary array serves the lookups in estaLaCategoria while cats keeps the
				// result; categories A, B, A, C give {A, B, C} in first-seen order.
				cats.add(categorias[++i] =l_i.getCategoria());
			}
		}
		categorias = cats.toArray(new String[0]);
	}
	
	public void adicionarEscucha(Listener escucha) {
		// Only trees built so far get the listener, so this belongs after cargarArbolDeLibretos.
		for (Tree arbol_i : arboles) {
			arbol_i.addListener(SWT.Selection, escucha);
		}
	}
	
	public void cargarArbolDeLibretos(List<ILibreto> libretos, Composite comp) {
		if (libretos.size() > 0) {
			sacarLasCategorias(libretos);
			armarArbolesDeLibretos(comp);
			for (int i = 0; i < categorias.length; i++) {
				// arboles and categorias share indices because both were filled in the same loop
				// over categorias.
				poblarArboles(arboles.get(i), categorias[i],libretos);
			}
		}
	}
	
}
