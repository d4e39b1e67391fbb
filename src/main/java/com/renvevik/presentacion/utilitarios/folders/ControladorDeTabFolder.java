/*
 * Places the parts of an editor into the static tab folders of MarcoIngenierilArtistico, choosing
 * the folder by the part's runtime type: artistic modeling, engineering development, perspectives
 * or presentation. For each part, crearTab creates or replaces a tab, attaches the part as the
 * tab's data and returns a content composite; the part loads itself into that composite, and its
 * toolbar is then swapped into the folder's top-right corner. Perspective and presentation tabs
 * take the selection gradient that the modeling or development folder stores for the editor they
 * observe, and each such tab also keeps those colours under "colores" plus its name. Closed
 * perspectives go into a static registry, so later tab creation skips them unless a tab with the
 * same name is still open. Closing an editor tab also closes its observers' tabs and its
 * presentation, and the modeling and development folders are maximized or restored in a shared
 * sash depending on which of them has tabs.
 */
package com.renvevik.presentacion.utilitarios.folders;

import static com.renvevik.MarcoIngenierilArtistico.RUTA_BASE_AIA;
import static com.renvevik.MarcoIngenierilArtistico.album;
import static com.renvevik.MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril;
import static com.renvevik.MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
import static com.renvevik.MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas;
import static com.renvevik.MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion;
import static com.renvevik.MarcoIngenierilArtistico.fabricaDeTabFolder;
import static com.renvevik.MarcoIngenierilArtistico.tooltips;
import static com.renvevik.presentacion.utilitarios.folders.FabricaDeTabFolder.espacioDeExpresionDeModeladoYDesarrollo;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IControlable;
import com.renvevik.logica.api.IParte;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePerspectiva;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePresentacion;
import com.librerias.UI;
import com.patrones.gof.observador.IObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Tab creation, lookup and closing are static and act on the shared folders; the instance members
 * install listeners and arrange the split between the modeling and development folders.
 */
public class ControladorDeTabFolder {

	/**
	 * Entry of registroDePerspectivas: the part of a closed perspective tab, together with the
	 * gradient colours that tab carried.
	 */
	class TabDePerspectiva {
		public IParte parte;
		public Color[] colores;

		public TabDePerspectiva(IParte parte, Color[] colores) {
			this.parte = parte;
			this.colores = colores;
		}

		/**
		 * Matches by getNombre rather than by identity, so a new part object with the same name as
		 * a closed perspective counts as the same perspective; the argument is cast to IParte.
		 */
		public boolean igual(Object parte) {
			return this.parte.getNombre().equals(((IParte) parte).getNombre());
		}
	}
	// Perspectivas cerradas por el usuario; no se vuelven a abrir automaticamente
	public static List<TabDePerspectiva> registroDePerspectivas = new ArrayList<TabDePerspectiva>();

	/**
	 * Gradient stops for setSelectionBackground; SWT needs one fewer percentage than colours, so
	 * these three stops fit four-colour arrays.
	 */
	public static int[] porcentajes = { 10, 50, 100 };

	/**
	 * Applies the common folder look, and dandoColor decides whether colores becomes the selection
	 * gradient. Only the modeling and development folders also keep colores under the "colores"
	 * key, which is where perspective and presentation tabs later read the gradient of the editor
	 * they observe.
	 */
	public static void setearPropiedadesDelFolder(CTabFolder ft, Color[] colores, boolean dandoColor) {
		ft.setMaximizeVisible(true);
		// Only the selected tab shows its close button.
		ft.setUnselectedCloseVisible(false);

		ft.setBorderVisible(true);
		ft.setLayout(new FillLayout());
		if (dandoColor) {
			ft.setSelectionBackground(colores, porcentajes, true);
		}
		if (ft == contenedorDeMarcoDeDesarrolloIngenieril || ft == contenedorDeMarcoDeModeladoArtistico) {
			ft.setData("colores", colores);
		}
		UI.ui.adaptarASuave(ft);
	}

	/**
	 * Maps a part to its folder by runtime type, checked in this order; any other type, including
	 * null, gives null, which hallarTabDeLaParte and liberarControladoresDejandoUnCompositeListo
	 * treat as having no tab.
	 */
	private static CTabFolder determinarElFolderDeLaParte(IParte parte) {
		CTabFolder ctf = null;
		if (parte instanceof AMarcoDeModeladoArtistico) {
			ctf = contenedorDeMarcoDeModeladoArtistico;
		} else if (parte instanceof AMarcoDeDesarrolloIngenieril) {
			ctf = contenedorDeMarcoDeDesarrolloIngenieril;
		} else if (parte instanceof AMarcoDePerspectiva) {
			ctf = contenedorDeMarcoDePerspectivas;
		} else if (parte instanceof AMarcoDePresentacion) {
			ctf = contenedorDeMarcoDePresentacion;
		}
		return ctf;
	}

	/**
	 * Appends a separator and then a drop-down item whose selection is handled by
	 * MenuDePerspectivasDisponibles, on whatever toolbar the perspective supplied.
	 */
	private static void crearElBotonComandoDeLasPerspectivasDisponibles(ToolBar barra) {
		new ToolItem(barra, SWT.SEPARATOR);
		ToolItem ti = new ToolItem(barra, SWT.DROP_DOWN | SWT.FLAT);
		ti.setImage(album.getImagen(RUTA_BASE_AIA + "framework/perspectiva.png"));
		ti.setToolTipText(tooltips.getString("PerspectivasDisponibles"));
		ti.addSelectionListener(new MenuDePerspectivasDisponibles());
	}

	/**
	 * Puts the part's command toolbar in the folder's top-right corner in place of the previous
	 * one, and parts that are not IControlable leave the corner untouched. A perspective always
	 * gets a toolbar, an empty flat one if it supplies none, so the perspectives drop-down is
	 * present; for any other part a null toolbar clears the corner.
	 */
	public static void cargarControles(CTabFolder folder, IParte parte) {
		if (parte instanceof IControlable) {
			ToolBar barra = ((IControlable) parte).getBarraDeComandos(folder);
			if (parte instanceof AMarcoDePerspectiva) {
				if (barra == null) {
					barra = new ToolBar(folder, SWT.FLAT);
				}
				crearElBotonComandoDeLasPerspectivasDisponibles(barra);
			}

			if (barra != null) {
				GridData data = new GridData();
				data.horizontalAlignment = GridData.END;
				data.grabExcessHorizontalSpace = true;
				barra.setLayoutData(data);
			}
			ToolBar barraAnterior = null;
			if (folder.getTopRight() instanceof ToolBar) {
				barraAnterior = (ToolBar) folder.getTopRight();
			}
			// The new toolbar is installed before the old one is disposed, so the folder is not
			// left holding a disposed control; the layout call then refits the tab row.
			folder.setTopRight(barra);
			if (barraAnterior != null) {
				barraAnterior.dispose();
				folder.layout();
			}
		}
	}

	/**
	 * For the perspectives or presentation folder, searches partes for an expression part whose
	 * observers contain parte, reads the gradient that part's folder stored under "colores" and
	 * applies it to this folder's selection. The scan does not stop at the first match, so the
	 * last matching editor's value is returned; any other folder, or null or empty partes, gives
	 * null.
	 */
	private static Color[] cargarColorDelFolderSegunEditor(CTabFolder folder, IParte parte, IParte[] partes) {
		Color[] colores = null;
		if ((folder == contenedorDeMarcoDePerspectivas || folder == contenedorDeMarcoDePresentacion)
				&& partes != null && partes.length > 0) {
			for (int i = 0; i < partes.length; i++) {
				if (partes[i] instanceof AMarcoDeExpresion
						&& ((AMarcoDeExpresion) partes[i])
								.getObservadores().contains(parte)) {
					colores = (Color[]) determinarElFolderDeLaParte(partes[i])
							.getData("colores");
					if (colores != null) {
						folder.setSelectionBackground(colores, porcentajes,
								true);
					}
				}
			}
			return colores;
		} else {
			return colores;
		}
	}

	/**
	 * Finds the tab whose data is this very part object, as set in darValoresAlTab; returns null
	 * when the part has no folder or no such tab.
	 */
	public static CTabItem hallarTabDeLaParte(IParte parte) {
		CTabFolder ctf = determinarElFolderDeLaParte(parte);
		if (ctf != null) {
			CTabItem[] cti = ctf.getItems();
			for (int i = 0; i < cti.length; i++) {
				if (cti[i].getData() == parte) {
					return cti[i];
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Keeps at most one presentation tab by disposing the first existing one, with its content,
	 * before a new one is added.
	 */
	private static void controlarQueHayaUnaSolaPresentacion(CTabFolder folder) {
		if (folder == contenedorDeMarcoDePresentacion
				&& contenedorDeMarcoDePresentacion.getItemCount() > 0) {
			// The content composite is a child of the folder, not of the item (see
			// crearContenedor), so it is disposed explicitly before the item.
			contenedorDeMarcoDePresentacion.getItem(0).getControl().dispose();
			contenedorDeMarcoDePresentacion.getItem(0).dispose();
		}
	}

	/**
	 * In the perspectives folder, a tab whose text equals the part's name is replaced by a fresh
	 * closable item at the same index, which carries over the colours stored under "colores" plus
	 * that title. Example: tabs A, B, C and part B: the new item goes in at index 1, giving A, B',
	 * B, C, and disposing the old B and its content leaves A, B', C. Returns null when nothing is
	 * replaced or the folder is another one.
	 */
	private static CTabItem controlarQueNoHayaPerspectivasRepetidasCreandoUnaPerspectivaNuevaParaLaParteActual(
			CTabFolder folder, IParte parte) {
		if (folder == contenedorDeMarcoDePerspectivas
				&& contenedorDeMarcoDePerspectivas.getItemCount() > 0) {
			for (int i = 0; i < contenedorDeMarcoDePerspectivas.getItemCount(); i++) {
				CTabItem item = contenedorDeMarcoDePerspectivas.getItem(i);
				if (item.getText().equals(parte.getNombre())) {
					CTabItem itemNuevo = new CTabItem(folder, SWT.CLOSE, i);
					itemNuevo.setData("colores" + item.getText(), item.getData("colores"
							+ item.getText()));
					item.getControl().dispose();
					item.dispose();
					folder.layout();
					return itemNuevo;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * True when any perspective in the closed registry has the part's name.
	 */
	private static boolean estaLaPerspectivaEnElRegistroDePerspectivasYFueReemplazada(
			IParte parte) {
		for (int i = 0; i < registroDePerspectivas.size(); i++) {
			if (registroDePerspectivas.get(i).igual(parte)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Content area handed to a part: a fill-layout composite parented to the folder, later set as
	 * the tab's control.
	 */
	private static Control crearContenedor(CTabFolder folder) {
		Composite c = new Composite(folder, SWT.FLAT);
		c.setLayout(new FillLayout());
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		return c;
	}

	/**
	 * Perspective and presentation tabs are titled with the part's own name when it has one, and
	 * other tabs with nombre. The icon array is read as an Image at index 0, or else an image path
	 * at index 1 resolved through album. Storing the part as the item's data is what
	 * hallarTabDeLaParte matches later.
	 */
	private static void darValoresAlTab(CTabFolder folder, IParte parte,
			CTabItem item, String nombre) {
		if (((parte instanceof AMarcoDePerspectiva) || (parte instanceof AMarcoDePresentacion))) {
			item.setText(parte.getNombre() != null ? parte.getNombre() : nombre);
		} else {
			item.setText(nombre);
		}
		Object[] iconoConRuta = parte.getIconoConRuta();
		if (iconoConRuta != null) {
			if (iconoConRuta[0] != null) {
				item.setImage((Image) iconoConRuta[0]);
			} else if (iconoConRuta[1] != null) {
				item.setImage(album.getImagen((String) iconoConRuta[1]));
			}
		}
		folder.setSelection(item);
		item.setControl(crearContenedor(folder));
		item.setData(parte);
	}

	/**
	 * Order of steps: drop the current presentation, reuse the slot of a perspective with the same
	 * name, otherwise refuse a perspective the user closed before, otherwise append a new closable
	 * tab. Null is returned only in the refusal case, and it tells callers to skip loading the
	 * part.
	 */
	public static Composite crearTab(CTabFolder folder, String nombre,
			IParte parte) {
		controlarQueHayaUnaSolaPresentacion(folder);
		CTabItem item = controlarQueNoHayaPerspectivasRepetidasCreandoUnaPerspectivaNuevaParaLaParteActual(
				folder, parte);
		if (item == null) {
			if (parte instanceof AMarcoDePerspectiva
					&& estaLaPerspectivaEnElRegistroDePerspectivasYFueReemplazada(parte)) {
				return null;
			}
			item = new CTabItem(folder, SWT.CLOSE);
		}
		darValoresAlTab(folder, parte, item, nombre);
		return (Composite) item.getControl();
	}

	/**
	 * Opens the editor's presentation, if it has one, in the presentation folder, which keeps only
	 * one tab. The plugin instance name is cut at its first dot, so "modelo.uml" becomes "modelo",
	 * while ".x" stays unchanged because the dot must lie past index 0. The title built here is
	 * used only when the presentation's own name is null, since darValoresAlTab prefers that name.
	 */
	private static void cargarPresentacion(AMarcoDeExpresion editor,
			String nombreDeLaInstanciaDelPlugin) {
		AMarcoDePresentacion presentacion = editor.getPresentacion();
		if (presentacion != null) {
			nombreDeLaInstanciaDelPlugin = nombreDeLaInstanciaDelPlugin.indexOf(".") > 0 ? nombreDeLaInstanciaDelPlugin
					.substring(0, nombreDeLaInstanciaDelPlugin.indexOf(".")) : nombreDeLaInstanciaDelPlugin;
			Composite cm = ControladorDeTabFolder
					.crearTab(
							MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion,
							nombreDeLaInstanciaDelPlugin + "."
									+ editor.getExtension(),
							presentacion);
			presentacion.cargar(cm, null);
			cm.layout();
		}
	}

	/**
	 * For each part in array order: pick its folder, colour a perspective or presentation folder
	 * from the observed editor in the same array, create the tab, load the part and set its
	 * toolbar. The title is the plugin instance name plus "." and the extension for expression
	 * parts, so "m" and "uml" give "m.uml", while other parts get just the name.
	 */
	private static void crearTabsYCargarLasPartesEnEllos(IParte[] partes,
			String nombreDeLaInstanciaDelPlugin, Object archivo) {
		for (int i = 0; i < partes.length; i++) {
			CTabFolder folder = determinarElFolderDeLaParte(partes[i]);
			Color[] colores = cargarColorDelFolderSegunEditor(folder,
					partes[i], partes);
			String extension = "";
			if (partes[i] instanceof AMarcoDeExpresion) {
				extension = ((AMarcoDeExpresion) partes[i]).getExtension();
				extension = extension.length() > 0 ? "." + extension : extension;
			}
			Composite c = ControladorDeTabFolder.crearTab(folder,
					nombreDeLaInstanciaDelPlugin + extension, partes[i]);
			if ((partes[i] instanceof AMarcoDePerspectiva || partes[i] instanceof AMarcoDePresentacion)
					&& colores != null) {
				// Colours are stored on the tab under "colores" plus the part name, which is the
				// key the close listener reads back, as "colores" plus the tab title, when it
				// records a closed perspective.
				CTabItem cti = hallarTabDeLaParte(partes[i]);
				if (cti != null) {
					cti.setData("colores" + partes[i].getNombre(), colores);
				}
			}
			// A null composite means a closed perspective was refused, so it is not loaded,
			// although its toolbar is still set below.
			if (c != null) {
				if (partes[i] instanceof AMarcoDeExpresion) {
					((AMarcoDeExpresion) partes[i]).setNombre(nombreDeLaInstanciaDelPlugin);
				}
				partes[i].cargar(c, archivo);
				c.layout();
				if (partes[i] instanceof AMarcoDeExpresion) {
					cargarPresentacion((AMarcoDeExpresion) partes[i], nombreDeLaInstanciaDelPlugin);
					// This gradient uses its own stops, 30, 50 and 100, rather than porcentajes,
					// and is applied after the presentation tab exists.
					contenedorDeMarcoDePresentacion.setSelectionBackground(
							(Color[]) determinarElFolderDeLaParte(partes[i]).getData("colores"),
							new int[] { 30, 50, 100 }, true);
				}
			}
			cargarControles(folder, partes[i]);
		}
	}

	/**
	 * Notifies each observable part with a null argument.
	 */
	private static void actualizarObservadoresDeLosEditores(IParte[] partes) {
		for (int i = 0; i < partes.length; i++) {
			if (partes[i] instanceof IObservable) {
				((IObservable) partes[i]).notificar(null);
			}
		}
	}

	/**
	 * Rebuilds the observers of an editor whose tab already exists. partesParaColorear holds the
	 * editor first and then the observers, so cargarColorDelFolderSegunEditor can find the editor
	 * among them; with two observers, partes has length 2 and partesParaColorear length 3. k is
	 * incremented before the second store, which shifts each observer one slot to the right.
	 */
	public static void recargarPartesDelEditor(AMarcoDeExpresion editor) {
		Iterator i = editor.getObservadores().iterator();
		IParte[] partes = new IParte[editor.getObservadores().size()];
		IParte[] partesParaColorear = new IParte[partes.length + 1];
		partesParaColorear[0] = editor;
		int k = 0;
		while (i.hasNext()) {
			IParte parte = (IParte) i.next();
			partes[k++] = parte;
			partesParaColorear[k] = parte;
		}
		for (int j = 0; j < partesParaColorear.length; j++) {
			CTabFolder folder = determinarElFolderDeLaParte(partesParaColorear[j]);
			Color[] colores = cargarColorDelFolderSegunEditor(folder,
					partesParaColorear[j], partesParaColorear);
			if ((partesParaColorear[j] instanceof AMarcoDePerspectiva || partesParaColorear[j] instanceof AMarcoDePresentacion)
					&& colores != null) {
				String clave = "colores" + partesParaColorear[j].getNombre();
				CTabItem tab = hallarTabDeLaParte(partesParaColorear[j]);
				if (tab != null) {
					tab.setData(clave, colores);
				}
			}
		}
		// Observers are recreated without a file; the editor itself is not reloaded, and only its
		// presentation, gradient, notification and toolbar are refreshed.
		crearTabsYCargarLasPartesEnEllos(partes, editor.getNombre(), null);
		cargarPresentacion(editor, editor.getNombre());
		contenedorDeMarcoDePresentacion.setSelectionBackground(
				(Color[]) determinarElFolderDeLaParte(editor).getData("colores"), porcentajes,
				true);
		actualizarObservadoresDeLosEditores(new IParte[] { editor });
		cargarControles(determinarElFolderDeLaParte(editor), editor);
	}

	/**
	 * Takes the toolbar out of the corner of the part's folder and disposes it, leaving the corner
	 * empty; does nothing for a part without a folder.
	 */
	private static void liberarControladoresDejandoUnCompositeListo(
			IParte parte) {
		CTabFolder ctf = determinarElFolderDeLaParte(parte);
		if (ctf == null) {
			return;
		}
		ToolBar tb = null;
		if (ctf.getTopRight() instanceof ToolBar) {
			tb = (ToolBar) ctf.getTopRight();
		}
		ctf.setTopRight(null);
		if (tb != null) {
			tb.dispose();
		}
	}

	/**
	 * Closes the tabs of every observer and of the presentation of an expression part, clearing
	 * each of their folders' toolbars. Each tab is looked up before its toolbar is released, and
	 * the disposed check skips a tab that is already gone. A null presentation finds no folder, so
	 * both steps do nothing for it. The editor's own toolbar is cleared only when its tab is the
	 * selected one.
	 */
	public static void cerrarPerspectivasYPresentacionSeteandoControladores(
			AMarcoDeExpresion parte) {
		Iterator i = parte.getObservadores().iterator();
		while (i.hasNext()) {
			IParte partei = (IParte) i.next();
			CTabItem cti = hallarTabDeLaParte(partei);
			liberarControladoresDejandoUnCompositeListo(partei);
			if (cti != null && !cti.isDisposed()) {
				cti.dispose();
			}
		}
		CTabItem cti = hallarTabDeLaParte(parte.getPresentacion());
		liberarControladoresDejandoUnCompositeListo(parte.getPresentacion());
		if (cti != null) {
			cti.dispose();
		}
		if (estaLaParteEnElTabActivo(parte)) {
			liberarControladoresDejandoUnCompositeListo(parte);
		}
	}

	/**
	 * Set by the selection listener so that the next mouseUp does not reload the same tab a second
	 * time.
	 */
	boolean fueSeleccionado = false;
	/**
	 * Set by the close listener, so that the next mouseUp checks whether the folder has become
	 * empty.
	 */
	boolean fueCerrado = false;

	/**
	 * Installs listeners that reload a tab's content when it is shown, maximize or restore the
	 * folder inside sf, and react to a tab being closed.
	 */
	public void armarTabFolder(final CTabFolder ft, final SashForm sf, Color[] colores,
			boolean dandoColor) {
		setearPropiedadesDelFolder(ft, colores, dandoColor);
		ft.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				CTabFolder ctf = (CTabFolder) e.getSource();
				CTabItem cti = (CTabItem) e.item;
				RecargadorDeTabItem r = new RecargadorDeTabItem();
				r.recargar(ctf, cti);
				fueSeleccionado = true;
			}
		});

		ft.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				if (!fueSeleccionado) {
					CTabFolder ctf = (CTabFolder) e.getSource();
					// When no selection event came before this mouseUp, the tab under the pointer
					// is reloaded here; getItem returns null when the point is not on a tab.
					CTabItem cti = ctf.getItem(new Point(e.x, e.y));
					RecargadorDeTabItem r = new RecargadorDeTabItem();
					r.recargar(ctf, cti);
				}
				fueSeleccionado = false;
				// The reorganization is done here rather than in close because the close event
				// arrives before the item is removed, so the count reaches zero only afterwards.
				if (fueCerrado && ((CTabFolder) e.getSource()).getItemCount() == 0) {
					fabricaDeTabFolder.controlarLaOrganizacionDelEspacioDeExpresion();
					fueCerrado = false;
				}
			}

			public void mouseDoubleClick(MouseEvent e) {
				if (!fueSeleccionado) {
					if (ft.getMaximized()) {
						// Restoring is refused while the other expression folder is empty, so a
						// lone modeling or development folder stays maximized.
						if (ft == contenedorDeMarcoDeModeladoArtistico
								&& contenedorDeMarcoDeDesarrolloIngenieril.getItemCount() == 0) {
							return;
						} else if (ft == contenedorDeMarcoDeDesarrolloIngenieril
								&& contenedorDeMarcoDeModeladoArtistico.getItemCount() == 0) {
							return;
						}
						ft.setMinimized(false);
						ft.setMaximized(false);
						sf.setMaximizedControl(null);
						sf.layout(true);
					} else {
						ft.setMaximized(true);
						sf.setMaximizedControl(ft);
						sf.layout(true);
						RecargadorDeTabItem r = new RecargadorDeTabItem();
						r.recargar(ft, ft.getSelection());
					}
				}
			}
		});

		ft.addCTabFolder2Listener(new CTabFolder2Listener() {
			public void close(CTabFolderEvent evento) {
				// A closed perspective is recorded with its colours, so crearTab will not bring it
				// back on later loads.
				if (MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas == evento.getSource()) {
					String titulo = ((CTabItem) evento.item).getText();
					IParte parte = (IParte) ((CTabItem) evento.item).getData();
					Color[] colores = (Color[]) ((CTabItem) evento.item).getData("colores" + titulo);
					registroDePerspectivas.add(new TabDePerspectiva(parte, colores));
				}
				// Closing an editor tab first removes its observers' tabs and its presentation
				// tab, and then lets the editor close itself.
				if (MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico == evento
						.getSource()
						|| MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril == evento
								.getSource()) {
					cerrarPerspectivasYPresentacionSeteandoControladores((AMarcoDeExpresion) ((CTabItem) evento.item)
							.getData());
					((AMarcoDeExpresion) ((CTabItem) evento.item).getData()).cerrar();
				}
				fueCerrado = true;
			}

			public void minimize(CTabFolderEvent evento) {

			}

			// Same steps as maximizing by double-click.
			public void maximize(CTabFolderEvent evento) {
				ft.setMaximized(true);
				sf.setMaximizedControl(ft);
				sf.layout(true);
				RecargadorDeTabItem r = new RecargadorDeTabItem();
				r.recargar(ft, ft.getSelection());
			}

			public void restore(CTabFolderEvent evento) {
				// Same guard as the double-click restore, so a lone modeling or development folder
				// stays maximized.
				if (ft == contenedorDeMarcoDeModeladoArtistico
						&& contenedorDeMarcoDeDesarrolloIngenieril.getItemCount() == 0) {
					return;
				} else if (ft == contenedorDeMarcoDeDesarrolloIngenieril
						&& contenedorDeMarcoDeModeladoArtistico.getItemCount() == 0) {
					return;
				}
				ft.setMinimized(false);
				ft.setMaximized(false);
				sf.setMaximizedControl(null);
				sf.layout(true);
			}

			public void showList(CTabFolderEvent evento) {
			}
		});
	}

	private static boolean estaLaParteEnElTabActivo(IParte parte) {
		return estaLaParteEnElTabActivo(parte, null);
	}

	/**
	 * Reports whether the part has a tab, selecting that tab first when asked.
	 */
	private static boolean estaElTabDeLaParte(IParte parte, boolean seleccionarloSiEsta) {
		CTabItem cti = hallarTabDeLaParte(parte);
		CTabFolder ctf = determinarElFolderDeLaParte(parte);
		if (seleccionarloSiEsta && ctf != null && cti != null) {
			ctf.setSelection(cti);
		}
		if (cti != null) {
			return true;
		}
		return false;
	}

	/**
	 * All parts are placed and loaded before any of them is notified.
	 */
	public static void construirPartesDelEditorUbicandolasEnLosFolders(
			String nombreDeLaInstanciaDelPlugin, IParte[] partes, Object archivo) {
		crearTabsYCargarLasPartesEnEllos(partes, nombreDeLaInstanciaDelPlugin, archivo);
		actualizarObservadoresDeLosEditores(partes);
	}

	/**
	 * Does nothing when the editor is already the selected tab. If the editor has a tab that is
	 * not selected, that tab is selected and only its observers are rebuilt; otherwise the editor
	 * and all its observers, editor first, are built from scratch with archivo.
	 */
	public static void reconstruirPartesDelEditorUbicandolasEnLosFolders(
			AMarcoDeExpresion editor, Object archivo) {
		if (!estaLaParteEnElTabActivo(editor)) {
			Iterator i = editor.getObservadores().iterator();
			IParte[] partes = new IParte[editor.getObservadores().size() + 1];
			partes[0] = editor;
			int k = 1;
			while (i.hasNext()) {
				partes[k++] = (IParte) i.next();
			}
			if (estaElTabDeLaParte(editor, true)) {
				recargarPartesDelEditor(editor);
			} else {
				construirPartesDelEditorUbicandolasEnLosFolders(editor.getNombre(), partes, archivo);

			}
		}
	}

	/**
	 * Compares the selected tab of the part's folder with the part by text. Expression parts are
	 * named by getNombreConExtension, and other parts by nombre or, when that is null, by
	 * getNombre. When the selected tab has a part attached, each side that is an expression part
	 * is prefixed with its system path and ".", so files with the same name from different paths
	 * do not match. With no selection the result is false.
	 */
	public static boolean estaLaParteEnElTabActivo(IParte parte, String nombre) {
		CTabFolder ctf = determinarElFolderDeLaParte(parte);
		CTabItem cti = ctf.getSelection();
		String cad1 = null;
		String cad2 = null;
		if (cti != null) {
			nombre = (parte instanceof AMarcoDeExpresion ? (((AMarcoDeExpresion) parte)
					.getNombreConExtension())
					: nombre);
			nombre = nombre != null ? nombre : parte.getNombre();
			cad1 = nombre;
			cad2 = cti.getText();
			IParte parteAComparar = (IParte) cti.getData();
			if(parteAComparar != null){
				cad1 = parte instanceof AMarcoDeExpresion ? (((AMarcoDeExpresion) parte)
						.getRutaDelSistema() + "." + cad1) : cad1;
				cad2 = parteAComparar instanceof AMarcoDeExpresion ? (((AMarcoDeExpresion) parteAComparar)
						.getRutaDelSistema() + "." + cad2) : cad2;
			}
		}
		return cad2 != null ? cad2.equals(cad1) : false;
	}

	/**
	 * True when a tab of the exposition folder has exactly this text.
	 */
	public static boolean estaElProyectoCargado(String archivo) {
		CTabItem[] tis = MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion.getItems();
		for (int i = 0; i < tis.length; i++) {
			if (tis[i].getText().equals(archivo)) {
				return true;
			}
		}
		return false;
	}

	private boolean tieneAlgo(CTabFolder folder) {
		if (folder != null && folder.getItemCount() > 0) {
			return true;
		}
		return false;
	}

	private void maximizar(CTabFolder folder) {
		folder.setMaximized(true);
		espacioDeExpresionDeModeladoYDesarrollo.setMaximizedControl(folder);
		espacioDeExpresionDeModeladoYDesarrollo.layout(true);
		RecargadorDeTabItem r = new RecargadorDeTabItem();
		r.recargar(folder, folder.getSelection());
	}

	/**
	 * Item counts are never negative, so the modeling folder's maximize button shows only while
	 * the development folder has tabs, and the reverse; the perspectives folder's button shows
	 * while either of them has tabs.
	 */
	private void quitarOPonerControladoresDeLayout() {
		CTabFolder ma = MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
		CTabFolder di = MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril;
		if (ma != null) {
			ma.setMaximizeVisible(ma.getItemCount() < 0 || di.getItemCount() != 0);
		}
		if (di != null) {
			di.setMaximizeVisible(ma.getItemCount() != 0 || di.getItemCount() < 0);
		}
		if (MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas != null) {
			MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas
					.setMaximizeVisible((ma != null && ma.getItemCount() > 0)
							|| (di != null && di.getItemCount() > 0));
		}
	}

	/**
	 * Un-maximizes both folders and clears the sash's maximized control, so the two share the
	 * space again.
	 */
	private void restablecer(CTabFolder f1, CTabFolder f2) {
		f1.setMinimized(false);
		f1.setMaximized(false);
		f2.setMinimized(false);
		f2.setMaximized(false);
		espacioDeExpresionDeModeladoYDesarrollo.setMaximizedControl(null);
		espacioDeExpresionDeModeladoYDesarrollo.layout(true);
	}

	/**
	 * A single non-empty folder is maximized alone, two non-empty folders share the sash, and when
	 * both are empty only the button visibility changes.
	 */
	public void controlarLaOrganizacionDelEspacioDeExpresion() {
		quitarOPonerControladoresDeLayout();
		CTabFolder ma = MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
		CTabFolder di = MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril;
		if (tieneAlgo(ma) && !tieneAlgo(di)) {
			maximizar(ma);
		}
		if (tieneAlgo(di) && !tieneAlgo(ma)) {
			maximizar(di);
		}
		if (tieneAlgo(di) && tieneAlgo(ma)) {
			restablecer(ma, di);
		}
	}

	/**
	 * True when me is the selected tab of fa, fa is maximized and has tabs, and fp is not
	 * maximized, meaning the current maximized arrangement still fits.
	 */
	private boolean seMantieneAunElEspacioActivoMaximizado(AMarcoDeExpresion me,
			CTabFolder fa, CTabFolder fp) {
		if (me != null && estaLaParteEnElTabActivo(me, me.getNombreConExtension())
				&& fa.getMaximized() && fa.getItemCount() > 0 && !fp.getMaximized()) {
			return true;
		}
		return false;
	}

	/**
	 * ae[0] is tested against the modeling folder and ae[1] against the development folder, so the
	 * array needs at least two entries, and either entry may be null; if neither keeps its folder
	 * maximized, the general rule applies.
	 */
	public void controlarLaOrganizacionDelEspacioDeExpresion(AMarcoDeExpresion[] ae) {
		quitarOPonerControladoresDeLayout();
		CTabFolder ma = MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico;
		CTabFolder di = MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril;
		if (seMantieneAunElEspacioActivoMaximizado(ae[0], ma, di)) {
			return;
		}
		if (seMantieneAunElEspacioActivoMaximizado(ae[1], di, ma)) {
			return;
		}
		controlarLaOrganizacionDelEspacioDeExpresion();
	}

}
