/*
 * Builds the "AIA" page of the preferences window, a tab folder with a "General" sheet (language,
 * automatic saving, menu and toolbar organization) and an "Otras" sheet (package type). Each
 * section reads its current value from DPreferencias.mngPreferencias under the "AIA" section and
 * marks the matching radio button. The package-type choice is stored as soon as a radio is
 * selected. Language and organization changes are only staged on a restart link, which saves the
 * new values and calls reiniciar. The instance fields bMenu and bBarra carry state between the
 * menu and toolbar listeners so that one link serves both.
 */
package com.renvevik.presentacion.utilitarios.dialogos;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.componentes.Licencia;
import com.renvevik.logica.componentes.preferencias.DPreferencias;
import com.renvevik.logica.patrones.comando.ComandoSobreMIA;
import com.renvevik.presentacion.utilitarios.barras.ReglaDeCreacion;
import com.librerias.UI;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Clase para editar las caracteristicas basicas del ambiente
 */
public class DPreferenciasAIA {

	/**
	 * Folder that holds both sheets; it is created in the constructor and its first tab is
	 * selected once both sheets are added.
	 */
	CTabFolder hojasDePreferencia;

	/**
	 * @param preferencia ventana propietaria
	 * @param licencia licencia de usuario
	 */
	public DPreferenciasAIA(DPreferencias preferencia, Licencia licencia) {
		// The preferences window's client area is cast to Composite and becomes the parent of the
		// whole page.
		Composite padre = (Composite) preferencia.SPropiedad.getClient();

		hojasDePreferencia = DPreferencias.montarFolder(padre, "AIA", MarcoIngenierilArtistico.etiquetas.getString("Preferencias_generales_del_ambiente"));
		Composite hojaGeneral = UI.ui.crearComposite(hojasDePreferencia, SWT.NONE);
		llenarDialogoGeneral(hojaGeneral);
		DPreferencias.llenarItem(hojasDePreferencia, hojaGeneral, MarcoIngenierilArtistico.etiquetas.getString("General"), MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/general.png"));
		// Each sheet is filled before llenarItem registers it as a tab, so its controls already
		// exist when the tab item is made.
		Composite hojaPaquetes = UI.ui.crearComposite(hojasDePreferencia, SWT.NONE);

		llenarDialogoOtras(hojaPaquetes);
		DPreferencias.llenarItem(hojasDePreferencia, hojaPaquetes, "Otras", MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/general.png"));

		// Index 0 is the "General" sheet, the first one added.
		hojasDePreferencia.setSelection(0);

	}

	/**
	 * @param padre composite donde se mete el dialogo
	 */
	private void llenarDialogoGeneral(Composite padre) {
		// Each section adds its own Group, and the single-column GridLayout stacks them top to
		// bottom in call order.
		padre.setLayout(new GridLayout());
		padre.setLayoutData(new GridData(GridData.FILL_BOTH));
		cargarIdioma(padre);
		cargarSalvadoAutomatico(padre);
		organizarMenuBarra(padre);
	}

	/**
	 * @param padre composite donde se mete el dialogo
	 */
	private void llenarDialogoOtras(Composite padre) {
		padre.setLayout(new GridLayout());
		padre.setLayoutData(new GridData(GridData.FILL_BOTH));
		cargarPaquetes(padre);
	}

	/**
	 * Builds the two-radio "Tipo de Paquete" group, where "Programacion" selected means
	 * paquete_programable is true and "Diseno" means false.
	 */
	private void cargarPaquetes(Composite padre) {
		Group GPaquete = new Group(padre, SWT.FLAT);
		GPaquete.setText("Tipo de Paquete");
		GPaquete.setLayout(new GridLayout(3, true));
		GPaquete.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button pd = new Button(GPaquete, SWT.RADIO);
		pd.setText("Diseno");

		Button pp = new Button(GPaquete, SWT.RADIO);
		pp.setText("Programacion");

		// Both radios share one listener that reads only pp, so the stored value matches the radio
		// that ends up selected, whichever button raised the event. The value is written at once
		// with crearPropiedad; no restart link is involved.
		Listener l = e -> {
			MarcoIngenierilArtistico.paquete_programable = pp.getSelection();
			DPreferencias.mngPreferencias.crearPropiedad("AIA", "paquete_programable", String.valueOf(MarcoIngenierilArtistico.paquete_programable));
		};
		pp.addListener(SWT.Selection, l);
		pd.addListener(SWT.Selection, l);

		String cad_paquete_programable = DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "paquete_programable");
		// A missing property counts as false, so "Diseno" is preselected. The assignment inside
		// the condition also copies the stored value into the static field. SWT's setSelection
		// raises no Selection event, so this step does not rewrite the preference.
		if ((MarcoIngenierilArtistico.paquete_programable = cad_paquete_programable != null ? Boolean.parseBoolean(cad_paquete_programable) : false)) {
			pp.setSelection(true);
		} else {
			pd.setSelection(true);
		}
	}

	/**
	 * Crea los radios de organizacion por disciplina, lenguaje y rol
	 *
	 * @param GMenuBarra grupo donde se meten los radios
	 * @param tipoDeOrganizador llave con la que se guarda el dato en cada radio
	 * @param organizadorInicial organizacion actual
	 * @param cad llave de traduccion
	 * @return los radios de disciplina, lenguaje y rol
	 */
	private Button[] crearRadios(Group GMenuBarra, String tipoDeOrganizador, String organizadorInicial, String cad) {
		// Each call adds one column to the three-column group: a label and three radios in a
		// single-column composite. Each radio stores its organizer name under the key
		// tipoDeOrganizador, so listeners can tell which option and which column was clicked.
		Composite c = new Composite(GMenuBarra, SWT.FLAT);
		c.setLayout(new GridLayout(1, false));
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(c, SWT.FLAT).setText(MarcoIngenierilArtistico.etiquetas.getString(cad));
		Button disciplina = new Button(c, SWT.RADIO);
		disciplina.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/disciplina.png"));
		disciplina.setText(MarcoIngenierilArtistico.etiquetas.getString("Disciplina"));
		disciplina.setData(tipoDeOrganizador, "Disciplina");
		// Only the radio equal to organizadorInicial starts selected; if that value matches none
		// of the three names, no radio is selected.
		disciplina.setSelection(organizadorInicial.equals("Disciplina"));
		Button lenguaje = new Button(c, SWT.RADIO);
		lenguaje.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/lenguaje.png"));
		lenguaje.setText(MarcoIngenierilArtistico.etiquetas.getString("Lenguaje"));
		lenguaje.setData(tipoDeOrganizador, "Lenguaje");
		lenguaje.setSelection(organizadorInicial.equals("Lenguaje"));
		Button rol = new Button(c, SWT.RADIO);
		rol.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/rol.png"));
		rol.setText(MarcoIngenierilArtistico.etiquetas.getString("Rol"));
		rol.setData(tipoDeOrganizador, "Rol");
		rol.setSelection(organizadorInicial.equals("Rol"));
		return new Button[]{disciplina, lenguaje, rol};
	}

	/**
	 * Ayudante para organizar el menu y la barra de comandos
	 *
	 * @param padre composite donde se mete el dialogo
	 */
	private void organizarMenuBarra(Composite padre) {
		final String organizadorM = "organizadorDeMenu";
		final String organizadorB = "organizadorDeBarra";
		Group GMenuBarra = new Group(padre, SWT.FLAT);
		GMenuBarra.setText(MarcoIngenierilArtistico.etiquetas.getString("Organizacion"));
		// The three columns are the menu radios, a vertical separator, and the toolbar radios. The
		// restart link below spans all three.
		GMenuBarra.setLayout(new GridLayout(3, true));
		GMenuBarra.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button[] btM = crearRadios(GMenuBarra, organizadorM, MarcoIngenierilArtistico.organizadorDeMenu, "Menu");
		new Label(GMenuBarra, SWT.SEPARATOR | SWT.VERTICAL).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		Button[] btB = crearRadios(GMenuBarra, organizadorB, MarcoIngenierilArtistico.organizadorDeBarra, "Barra");

		// The link's data holds the staged choices under the two keys, written by crearEscuchas. A
		// null value means that column was never clicked, so only clicked columns are saved. Each
		// save tries actualizarValorDeLaPropiedad first and falls back to crearPropiedad when the
		// update returns false.
		Link link = DPreferencias.crearLinkDeReinicio(GMenuBarra, e -> {
			String tipoDeOrganizadorM = (String) e.widget.getData(organizadorM);
			String tipoDeOrganizadorB = (String) e.widget.getData(organizadorB);
			if (tipoDeOrganizadorM != null) {
				if (!DPreferencias.mngPreferencias.actualizarValorDeLaPropiedad("AIA", organizadorM, tipoDeOrganizadorM)) {
					DPreferencias.mngPreferencias.crearPropiedad("AIA", organizadorM, tipoDeOrganizadorM);
				}
			}
			if (tipoDeOrganizadorB != null) {
				if (!DPreferencias.mngPreferencias.actualizarValorDeLaPropiedad("AIA", organizadorB, tipoDeOrganizadorB)) {
					DPreferencias.mngPreferencias.crearPropiedad("AIA", organizadorB, tipoDeOrganizadorB);
				}
			}

			reiniciar();
		}, new GridData(SWT.END, SWT.FILL, true, false, 3, 1));
		// The link starts disabled and is only enabled by the listeners when a choice differs from
		// the organization in effect.
		link.setEnabled(false);
		crearEscuchas(btM, organizadorM, MarcoIngenierilArtistico.organizadorDeMenu, link);
		crearEscuchas(btB, organizadorB, MarcoIngenierilArtistico.organizadorDeBarra, link);

	}

	/**
	 * Starts run.bat, resolved against the working directory, and exits half a second later. Any
	 * exception is only printed, so if exec fails, Salir is never reached and the application
	 * keeps running.
	 */
	private static void reiniciar() {
		try {
			String path = new File(".", "run.bat").getAbsolutePath();

			Runtime.getRuntime().exec(new String[] { path });
			Thread.sleep(500);

			MarcoIngenierilArtistico.Salir();

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Whether the menu column (bMenu) and the toolbar column (bBarra) currently hold a choice that
	 * differs from their starting value; together they decide whether the shared link is enabled.
	 */
	boolean bMenu;
	boolean bBarra;

	/**
	 *
	 * @param bs lista de items
	 * @param tipoDeOrganizador menu o barra
	 * @param organizacionInicial organizacion inicial
	 * @param link objeto de actualizacion
	 */
	private void crearEscuchas(Button[] bs, String tipoDeOrganizador, String organizacionInicial, Link link) {
		// The listener runs on MouseDown and reads the clicked radio's data instead of its
		// selection state. The selection may not have changed yet at that moment. For example,
		// with a menu initial value of "Disciplina", clicking "Lenguaje" enables the link and
		// stores "Lenguaje" under organizadorDeMenu.
		Listener l = e -> {
			String cad = (String) e.widget.getData(tipoDeOrganizador);
			switch (cad) {
				case "Disciplina":
					link.setEnabled(!organizacionInicial.equals("Disciplina"));
					link.setData(tipoDeOrganizador, "Disciplina");
					break;
				case "Lenguaje":
					link.setEnabled(!organizacionInicial.equals("Lenguaje"));
					link.setData(tipoDeOrganizador, "Lenguaje");
					break;
				case "Rol":
					link.setEnabled(!organizacionInicial.equals("Rol"));
					link.setData(tipoDeOrganizador, "Rol");
					break;
			}
			// These literals must equal the keys organizadorM and organizadorB used in
			// organizarMenuBarra, or neither flag is ever updated.
			if (tipoDeOrganizador.equals("organizadorDeMenu")) {
				bMenu = link.getEnabled();
			}
			if (tipoDeOrganizador.equals("organizadorDeBarra")) {
				bBarra = link.getEnabled();
			}
			// The switch above sets the enabled state for this column alone; the OR restores the
			// other column's pending change. Example: the menu is changed, so bMenu is true.
			// Clicking the toolbar's current option sets bBarra to false, but the link stays
			// enabled.
			link.setEnabled(bMenu || bBarra);
		};
		bs[0].addListener(SWT.MouseDown, l);
		bs[1].addListener(SWT.MouseDown, l);
		bs[2].addListener(SWT.MouseDown, l);
	}

	/**
	 * carga el idioma actual de la seccion al dialogo
	 *
	 * @param padre composite donde se mete el dialogo
	 */
	private void cargarIdioma(Composite padre) {
		Group GIdioma = new Group(padre, SWT.FLAT);
		GIdioma.setText(MarcoIngenierilArtistico.etiquetas.getString("Idioma"));
		GIdioma.setLayout(new GridLayout(3, true));
		GIdioma.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button be = new Button(GIdioma, SWT.RADIO);
		be.setText(MarcoIngenierilArtistico.etiquetas.getString("Español"));
		be.setData("idioma", "español");
		be.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/colombia.png"));
		Button bi = new Button(GIdioma, SWT.RADIO);
		bi.setText(MarcoIngenierilArtistico.etiquetas.getString("Ingles"));
		bi.setData("idioma", "ingles");
		bi.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/estadosUnidos.png"));
		// A missing language is created as "español" first, so the equals calls below and in the
		// listeners always have a value to compare.
		if (DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "idioma") == null) {
			DPreferencias.mngPreferencias.crearPropiedad("AIA", "idioma", "español");
		}
		if (DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "idioma").equals("español")) {
			be.setSelection(true);
		} else {
			bi.setSelection(true);
		}
		Link link = DPreferencias.crearLinkDeReinicio(GIdioma, e -> {
			// Saves the language staged on the link, using the same update-then-create fallback as
			// the organization link, then restarts.
			if (!DPreferencias.mngPreferencias.actualizarValorDeLaPropiedad("AIA", "idioma", (String) e.widget.getData("idioma"))) {
				DPreferencias.mngPreferencias.crearPropiedad("AIA", "idioma", (String) e.widget.getData("idioma"));
			}
			reiniciar();
		}, new GridData(SWT.END, SWT.FILL, true, false, 1, 1));
		link.setEnabled(false);
		be.addListener(SWT.MouseDown, (e) -> {
			// The link is enabled only when the clicked language differs from the stored one; the
			// choice is staged on the link whether or not it differs.
			link.setEnabled(!DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "idioma").equals("español"));
			link.setData("idioma", "español");
		});
		bi.addListener(SWT.MouseDown, (e) -> {
			link.setEnabled(DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "idioma").equals("español"));
			link.setData("idioma", "ingles");
		});
	}

	/**
	 * Builds seven entries for the automatic-save button, in positions 0 to 6 with labels from the
	 * keys "CeroVeces" to "SeisVeces". All entries use the same "definirIntervalo" command and a
	 * new ReglaDeCreacion, and differ only in image and label.
	 */
	private static DPreferencias.Paquete[] crearPaquetesDeGrabado() {
		String ruta = MarcoIngenierilArtistico.RUTA_BASE_AIA + "comandos/";

		DPreferencias.Paquete pq0v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "ceroVeces.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("CeroVeces"));
		DPreferencias.Paquete pq1v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "unaVez.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("UnaVez"));
		DPreferencias.Paquete pq2v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "dosVeces.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("DosVeces"));
		DPreferencias.Paquete pq3v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "tresVeces.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("TresVeces"));
		DPreferencias.Paquete pq4v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "cuatroVeces.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("CuatroVeces"));
		DPreferencias.Paquete pq5v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "cincoVeces.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("CincoVeces"));
		DPreferencias.Paquete pq6v = new DPreferencias.Paquete(new ReglaDeCreacion(), ruta + "seisVeces.png", new ComandoSobreMIA("definirIntervalo"),
				MarcoIngenierilArtistico.menus.getString("SeisVeces"));
		return new DPreferencias.Paquete[]{pq0v, pq1v, pq2v, pq3v, pq4v, pq5v, pq6v};
	}

	private void cargarSalvadoAutomatico(Composite padre) {
		Group GGuardado = new Group(padre, SWT.FLAT);
		GGuardado.setText(MarcoIngenierilArtistico.menus.getString("Guardar"));
		// The two columns hold the toolbar with the multiple button and a label that fills the
		// remaining width.
		GGuardado.setLayout(new GridLayout(2, false));
		GGuardado.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ToolBar t = new ToolBar(GGuardado, SWT.FLAT);
		Label l = new Label(GGuardado, SWT.FLAT);
		l.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The static veces value, cast to int, is passed together with the toolbar, the label and
		// the seven entries built above.
		DPreferencias.ponerBotonMultipleEnLaBarra(t, l, crearPaquetesDeGrabado(), (int) MarcoIngenierilArtistico.veces, true);

	}

}
