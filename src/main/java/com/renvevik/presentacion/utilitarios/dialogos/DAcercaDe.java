/*
 * Builds a non-modal about window with SWT. cargar creates a Shell holding a closable tab folder
 * with two pages made by crearHoja. The first is an information page whose inner folder has four
 * license tabs, each filled by the shared licenciador. The second is a presentation page whose
 * inner folder shows two fixed HTML texts from crearHTMLEmpresa and crearHTMLAutor in Browser
 * widgets. crearBotonOK adds a button that closes the window. Labels come from the dialogos
 * resource bundle and images from the shared album, both static fields of
 * MarcoIngenierilArtistico, so both must be loaded before cargar runs.
 */
package com.renvevik.presentacion.utilitarios.dialogos;

import com.renvevik.MarcoIngenierilArtistico;
import com.apariencia.LandF;
import com.librerias.Preferencias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class DAcercaDe { 
	/**
	 * Creates a push button whose text is the "Aceptar" entry of the dialogos bundle. posicion is
	 * an SWT alignment constant such as SWT.END, and grabbing the spare width makes the cell span
	 * the row, so END places the button at the right edge. habilitado sets the initial enabled
	 * state.
	 */
	private Button crearBotonOK(Composite c, int posicion, boolean habilitado){
		Button OK = new Button(c, SWT.PUSH);
		String ok=MarcoIngenierilArtistico.dialogos.getString("Aceptar");
		// A translation of exactly "OK" is padded to "   Ok   " so the short word gets a wider
		// button; any other text is used unchanged.
		OK.setText( ok.equals("OK")? "   Ok   ":ok);
		GridData data = new GridData();
		data.horizontalAlignment = posicion;
		data.grabExcessHorizontalSpace=true;
		OK.setLayoutData(data);
		 OK.setEnabled(habilitado);
		return OK;		
	}
	
	/**
	 * Returns one of two fixed HTML documents, chosen by Preferencias.isEspanol rather than by the
	 * resource bundles that label the tabs; both share the same markup, styles and link and differ
	 * only in the paragraph text.
	 */
	private String crearHTMLEmpresa(){
		String cad=Preferencias.isEspanol()?
		"<html><head></head>"+
		" <body lang=ES link=\"#0563C1\" vlink=\"#954F72\" style='tab-interval:35.4pt'>"+
		"\t\t<div class=WordSection1>"+
		" <p class=MsoNormal><span class=SpellE><span lang=ES-CO style='font-size:14.0pt;"+
		"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
		"\t\tES-CO'>Nortevia</span></span><span lang=ES-CO style='font-size:14.0pt;"+
		"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
		"\t\tES-CO'> EU<o:p></o:p></span></p>"+
		"\t\t<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'>Nortevia</span></span><span lang=ES-CO style='mso-ansi-language:ES-CO'> es una empresa unipersonal que "+
		"\tpromueve el desarrollo de productos de calidad con nuevas formas de Ingeniería de Software,  la plataforma de desarrollo puede  se descargada desde "+
		"<a href= \"http://www.nortevia.example\" target=\"_blank\">www.nortevia.example</a> y utilizar según la"+
		"licencia adquirida<o:p></o:p></span></p>"+
		"<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'>Nortevia</span></span><span lang=ES-CO style='mso-ansi-language:ES-CO'> promueve el uso de coloso con un"+
		"conjunto de soluciones que permiten abordar el desarrollo de software en todas"+
		"sus etapas.<o:p></o:p></span></p></div></body></html>"
		:
			"<html><head></head>"+
			" <body lang=ES link=\"#0563C1\" vlink=\"#954F72\" style='tab-interval:35.4pt'>"+
			"\t\t<div class=WordSection1>"+
			" <p class=MsoNormal><span class=SpellE><span lang=ES-CO style='font-size:14.0pt;"+
			"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
			"\t\tES-CO'>Nortevia</span></span><span lang=ES-CO style='font-size:14.0pt;"+
			"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
			"\t\tES-CO'> EU<o:p></o:p></span></p>"+
			"\t\t<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'>Nortevia</span></span><span lang=ES-CO style='mso-ansi-language:ES-CO'> is an unipersonal enterprise, it "+
			"\tsupport the develop of quality products with new ways in Sofware Engineering, the develop platform can be  downloaded from "+
			"<a href= \"http://www.nortevia.example\" target=\"_blank\">www.nortevia.example</a> and used acording to adquired license.<o:p></o:p></span></p>"+
			"<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'>Nortevia</span></span><span lang=ES-CO style='mso-ansi-language:ES-CO'> promove the use of Coloso with a "+
			"set of solutions to the develop of software in all its phases.<o:p></o:p></span></p></div></body></html>";
		return cad;
	}
	
	/**
	 * Works like crearHTMLEmpresa: Preferencias.isEspanol picks the Spanish or the English
	 * biography, with identical markup around it.
	 */
	private String crearHTMLAutor(){
		String cad=Preferencias.isEspanol()?			
		"<html><head></head>"+
		" <body lang=ES link=\"#0563C1\" vlink=\"#954F72\" style='tab-interval:35.4pt'>"+
		"\t\t<div class=WordSection1>"+
		" <p class=MsoNormal><span class=SpellE><span lang=ES-CO style='font-size:14.0pt;"+
		"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
		"\t\tES-CO'>Andrés Ríos</span></span><span lang=ES-CO style='font-size:14.0pt;"+
		"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
		"\t\tES-CO'><o:p></o:p></span></p>"+
		"\t\t<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'></span></span><span lang=ES-CO style='mso-ansi-language:ES-CO'>Es PhD en Ingeniería de Software, "+
		"\tMSc en Teleinformática e Ingeniero de Sistemas; creador de lenguajes y plataformas de software, ha escrito varios documentos de investigación en Ingeniera de Software, es docente investigador de la Universidad Distrital Francisco José de Caldas, director del posgrado en Ingeniería de Software de la UD, ha recibido distinciones y premios por sus méritos acádemicos y es consultor en temas de Ingeniería de Software."+
		"<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'></span></span><o:p></o:p></span></p></div></body></html>" 		
		:
			"<html><head></head>"+
			" <body lang=ES link=\"#0563C1\" vlink=\"#954F72\" style='tab-interval:35.4pt'>"+
			"\t\t<div class=WordSection1>"+
			" <p class=MsoNormal><span class=SpellE><span lang=ES-CO style='font-size:14.0pt;"+
			"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
			"\t\tES-CO'>Andrés Ríos</span></span><span lang=ES-CO style='font-size:14.0pt;"+
			"\t\tmso-bidi-font-size:11.0pt;line-height:107%;color:#002060;mso-ansi-language:"+
			"\t\tES-CO'><o:p></o:p></span></p>"+
			"\t\t<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'></span></span><span lang=ES-CO style='mso-ansi-language:ES-CO'>Is PhD in Software Engineering, "+
			"\tMSc int Teleinformatic and System Engineer; he is author of languages and software platforms, he has written several documents of research about Software Engineering, he is research profesor of the Universidad Distrital Francisco José de Caldas, director of the specialization in Software Engineering of the Universidad Distrital, he has been honored for his academic achievements and he is a consultant in Software Engineering."+
			"<p class=MsoNormal style='text-align:justify'><span class=SpellE><span lang=ES-CO style='mso-ansi-language:ES-CO'></span></span><o:p></o:p></span></p></div></body></html>"; 		
		return cad;
	}
	
	/**
	 * Each call appends a new tab to the end of folder, so tabs appear in call order; the returned
	 * white Composite is the tab's control, and the caller fills it.
	 */
	private Composite crearHoja( CTabFolder folder , String etiqueta, Image imagen){
		Composite hoja = new Composite( folder , SWT.NULL );
		hoja.setBackground(LandF.SWT_BLANCO_REAL);
		hoja.setLayout( new GridLayout() );
		hoja.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, true));
		CTabItem item = new CTabItem ( folder, SWT.NONE);
		// Without setControl, selecting the tab would show no content for it.
		item.setControl (hoja);
		item.setText(etiqueta);
		item.setImage(imagen);
		return hoja;
	}
	
	/**
	 * Builds and opens the window, then returns at once: s.open does not run an event loop, so the
	 * caller's loop must keep dispatching events. Display.getCurrent returns null off the UI
	 * thread, so cargar must be called on the UI thread.
	 */
	public void cargar(){
		// A parentless Shell is a separate top-level window on the default display.
		Shell s= new Shell(); 
		s.setImage(MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"framework/coloso.png")));
		s.setText(MarcoIngenierilArtistico.dialogos.getString("PlataformaColoso"));
		s.setLayout(new GridLayout());
		
		// Create the folder 
		CTabFolder folder = new CTabFolder(s, SWT.CLOSE | SWT.BORDER | SWT.FLAT);
        // Filling and grabbing in both directions lets the folder take all the space above the
        // button row.
        folder.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, true));
        folder.setLayout(new GridLayout());
		// First outer tab, for license information; its label comes from the dialogos bundle and
		// its image from album.
		Composite hojaDeInformacion= crearHoja(folder,MarcoIngenierilArtistico.dialogos.getString("Informacion"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/informacion.png")));
		MarcoIngenierilArtistico.entrada.entrar(hojaDeInformacion);
		// SWT.BOTTOM places these inner tabs under their content, which sets them apart from the
		// outer folder's tabs at the top.
		CTabFolder folderI = new CTabFolder(hojaDeInformacion, SWT.BORDER | SWT.BOTTOM);
		folderI.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		folderI.setLayout(new GridLayout());
		folderI.setBackground(LandF.SWT_BLANCO_REAL);
		folderI.setSelectionForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		folderI.setForeground(LandF.SWT_COLOR_DE_SOBREPASO);
		// The same horizontally filling GridData is set on each of the four license pages that
		// follow.
		GridData gd= new GridData(GridData.FILL_HORIZONTAL);
		Composite hoja =crearHoja(folderI,MarcoIngenierilArtistico.dialogos.getString("Frameworks"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/frameworks.png")));
		hoja.setLayoutData(gd);
		// The four license pages differ only in the title, the promotional image path and the type
		// tag ("FRAMEWORK", "PLUGIN", "COMPONENTE", "COMPLEMENTO") passed to
		// mostrarLicenciasDeConectables.
		MarcoIngenierilArtistico.licenciador.mostrarLicenciasDeConectables(hoja,MarcoIngenierilArtistico.dialogos.getString("Frameworks"),
				(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/publicidadFramework.png"),"FRAMEWORK");
		hoja= crearHoja(folderI,MarcoIngenierilArtistico.dialogos.getString("Plugins"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/plugs.png")));
		hoja.setLayoutData(gd);		
		MarcoIngenierilArtistico.licenciador.mostrarLicenciasDeConectables(hoja,MarcoIngenierilArtistico.dialogos.getString("Plugins"),
				(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/publicidadPlug.png"),"PLUGIN");
		hoja =crearHoja(folderI,MarcoIngenierilArtistico.dialogos.getString("Componentes"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/componentes.png")));
		hoja.setLayoutData(gd);
		MarcoIngenierilArtistico.licenciador.mostrarLicenciasDeConectables(hoja,MarcoIngenierilArtistico.dialogos.getString("Componentes"),
				(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/publicidadComponente.png"),"COMPONENTE");		
		hoja= crearHoja(folderI,MarcoIngenierilArtistico.dialogos.getString("Complementos"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/complementos.png")));
		hoja.setLayoutData(gd);
		MarcoIngenierilArtistico.licenciador.mostrarLicenciasDeConectables(hoja,MarcoIngenierilArtistico.dialogos.getString("Complementos"),
				(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/publicidadComplemento.png"),"COMPLEMENTO");
		// Index 0 is the Frameworks page, the first tab added to folderI, so it is shown first.
		folderI.setSelection(0);
		
		// Second outer tab, built the same way as the first but holding two HTML pages instead of
		// license lists.
		Composite hojaDePresentacion= crearHoja(folder,MarcoIngenierilArtistico.dialogos.getString("Presentacion"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/presentacion.png")));
		CTabFolder folderP = new CTabFolder(hojaDePresentacion, SWT.BORDER | SWT.BOTTOM);
		folderP.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		folderP.setLayout(new GridLayout());
		folderP.setBackground(LandF.SWT_BLANCO_REAL);
		folderP.setSelectionForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		folderP.setForeground(LandF.SWT_COLOR_DE_SOBREPASO);
		hoja =crearHoja(folderP,MarcoIngenierilArtistico.dialogos.getString("Empresa"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/empresa.png")));
		/////////////////hoja de presentacion
		Group ge=new Group(hoja, SWT.FLAT);
		// Display.getCurrent here and below returns the UI thread's display.
		ge.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		ge.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, true));
		GridLayout gl= new GridLayout(1,false);
		gl.horizontalSpacing=0;
		ge.setLayout(gl);
		// The Browser renders the HTML string given to setText directly, with no URL loaded.
		Browser b = new Browser(ge,SWT.FLAT | SWT.SHADOW_ETCHED_IN);
		b.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		b.setText(crearHTMLEmpresa());
        b.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		hoja =crearHoja(folderP,MarcoIngenierilArtistico.dialogos.getString("Autor"),MarcoIngenierilArtistico.album.getImagen((MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/autorP.png")));
		/////////////////hoja de presentacion
		Group gp=new Group(hoja, SWT.FLAT);
		gp.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gp.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, true));
		// The second group gets its own GridLayout, with the same single column and zero
		// horizontal spacing as the first.
		gl= new GridLayout(1,false);
		gl.horizontalSpacing=0;
		gp.setLayout(gl);
		b = new Browser(gp,SWT.FLAT | SWT.SHADOW_ETCHED_IN);
		b.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		b.setText(crearHTMLAutor());
        b.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Index 0 is the Empresa page, so it is shown before the author page.
		folderP.setSelection(0);
		/////////////// Crear botones
		Composite cok= new Composite(s, SWT.NONE);
		cok.setLayout (new GridLayout());
		// Fills the width but takes no extra height, so the tab folder above receives the vertical
		// space.
		cok.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, false, 2, 1));
		// close disposes the shell and all its widgets, including both Browsers, so showing the
		// window again needs another cargar call.
		crearBotonOK(cok,  SWT.END, true).addListener (SWT.Selection, evento -> {s.close();});
		// Fixed size from LandF's wizard constants, applied before open so the window first
		// appears at that size.
		s.setSize(LandF.ANCHO_DE_WIZARD ,LandF.ALTO_DE_WIZARD);
		s.open();		
	}
}
