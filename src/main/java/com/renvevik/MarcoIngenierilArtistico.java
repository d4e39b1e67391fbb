/*
 * Application entry point and shared static state for an SWT desktop program. main creates the
 * shell, then montarAmbiente reads settings, builds the environment (explorer, admin, licensing,
 * dialogs) and the menus. dispararInicio then runs the event loop with a timed autosave. Project
 * commands (new, open, save, exit), plugin placement into the exposition tree and libreto
 * generation all work through the same static fields: explorador, admin, fabricaDeTabFolder and
 * the tab-folder containers. The recent-projects stack is serialized to
 * complementos/recursos/recientes.ult, keeps at most three entries, and the menu is rebuilt after
 * each save. The instance methods satisfy the connector interfaces by delegating to the static
 * ones.
 */
package com.renvevik;

import com.admin.Admin;
import com.admin.IAdmin;
import com.admin.Info;
import com.admin.entrada.Entrada;
import com.renvevik.logica.api.ILicenciador;
import com.renvevik.logica.api.IParte;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.componentes.Jerarquizador;
import com.renvevik.logica.componentes.Licenciador;
import com.renvevik.logica.componentes.ReportadorDeError;
import com.renvevik.logica.componentes.libreto.ArbolDeLibretos;
import com.renvevik.logica.componentes.preferencias.DPreferencias;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.presentacion.utilitarios.barras.BarraPrincipal;
import com.renvevik.presentacion.utilitarios.dialogos.CPreferencias;
import com.renvevik.presentacion.utilitarios.dialogos.DAcercaDe;
import com.renvevik.presentacion.utilitarios.dialogos.DAutor;
import com.renvevik.presentacion.utilitarios.folders.ControladorDeTabFolder;
import com.renvevik.presentacion.utilitarios.folders.FabricaDeTabFolder;
import com.renvevik.presentacion.utilitarios.menus.FabricaDeMenus;
import com.renvevik.presentacion.wizard.abrir.AsistenteDeAbrirProyecto;
import com.renvevik.presentacion.wizard.nuevo.hoja.AsistenteDeNuevaHoja;
import com.renvevik.presentacion.wizard.nuevo.proyecto.AsistenteDeNuevoProyecto;
import com.apariencia.LandF;
import com.componentes.central.Album;
import com.conectores.ICargadorDePluginComoExposicionYExpresion;
import com.conectores.ICargadorDePluginComoExpresion;
import com.conectores.IGeneradorDePaqueteDelSistema;
import com.conectores.IGeneradorDelLibreto;
import com.conectores.ILibretista;
import com.conectores.ILibreto;
import com.conectores.IObtenedorDePlugin;
import com.conectores.IPaquete;
import com.conectores.ITrazadorRastreador;
import com.librerias.Ini;
import com.librerias.Preferencias;
import com.librerias.UI;
import com.patrones.coloso.registrador.Registrador;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Stack;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MarcoIngenierilArtistico implements IGeneradorDePaqueteDelSistema,ICargadorDePluginComoExpresion,ICargadorDePluginComoExposicionYExpresion,IObtenedorDePlugin,IGeneradorDelLibreto{
	/**
	 * Built during class initialization, so images are available before main runs.
	 */
	public static final Album album=hacerProxy();
	public static Album hacerProxy(){
		// Builds an Album keyed by "AIA" and this class, and keeps whatever its getInstancia
		// returns.
		return new Album("AIA",MarcoIngenierilArtistico.class).getInstancia();
	}
	public static String RUTA_BASE_AIA="AIA/";
	public static final long HORA=3600000;
	public static long intervaloDeGrabado;
	public static long veces=4;//Condiciona a si es CERO(0) para no autoguardado. 4(default). 
	                           //si veces=1 entonces una ves por hora. si veces=VARIOS, otros tantos
	public static void definirIntervalo(){
		// Splits one hour evenly by veces. With the default of 4, 3600000*(1/4.0) gives 900000 ms,
		// which is 15 minutes. When veces is 0 the interval is 0, but the event loop also checks
		// veces>0, so no autosave happens.
		intervaloDeGrabado=veces==0?0:(long)(HORA*(1/((double) veces)));
	}
	public static Locale l=null;
	public static ResourceBundle menus=null;
	public static ResourceBundle tooltips=null;	
	public static ResourceBundle dialogos=null;
	public static ResourceBundle etiquetas=null;
	public static ResourceBundle idiomador=null;
	public static String idioma=Preferencias.getIdioma();
	public static MarcoDeExposicion explorador = null;
	public static IAdmin admin=null;
	public static Entrada entrada;
	public static Registrador registrador=null;
	public static ILicenciador licenciador =null;
	/**
	 * Paths of recent projects. Index 0 holds the oldest and the top (lastElement) the newest,
	 * which AbrirUltimoProyecto reopens.
	 */
	public static Stack recientes=null;
	public static Menu menuPrincipal;
	static CoolBar barra;
	public static SashForm espacioDeTrabajo;
	public static Menu menuDeExplorador;
	public static CTabFolder contenedorDeMarcoDeExposicion=null;
	public static CTabFolder contenedorDeMarcoDeModeladoArtistico=null;
	public static CTabFolder contenedorDeMarcoDeDesarrolloIngenieril=null;
	public static CTabFolder contenedorDeMarcoDePerspectivas=null;
	public static CTabFolder contenedorDeMarcoDePresentacion=null;
	public static FabricaDeTabFolder fabricaDeTabFolder;
	public static String rutaYNombreDeProyecto = null;
	public static String[] jerarquia={"Raiz","Lenguaje"};
	public static String organizadorDeMenu="Lenguaje";
	public static String organizadorDeBarra="Lenguaje";
	static Shell s = null;
	static Forma f = null;
	public static DPreferencias preferencias;
	static DAcercaDe acercaDe;
	static DAutor autor;
	static boolean esCapturableElError=false;
	public static boolean paquete_programable=false;

	/**
	 * Removes every menu item whose data is the string "reciente" and lets FabricaDeMenus add them
	 * again from recientes. It returns early while no main menu has been stored in menuPrincipal.
	 */
	private static void reordenarRecientesEnMenuPrincipal(){
		if (menuPrincipal==null) return;
		MenuItem[] mi;
		// In the form-based UI the options sit directly on the main menu; otherwise they sit in
		// the submenu of its first item.
		Menu menuOpciones= esSuave()?menuPrincipal:menuPrincipal.getItems()[0].getMenu();
		mi = menuOpciones.getItems();		
		// getItems returns an array snapshot, so disposing items inside the loop does not skip
		// any.
		for (int i=0;i<mi.length;i++){ 
			if (mi[i].getData() instanceof String)				
				if (((String)mi[i].getData()).equals("reciente") ) mi[i].dispose();//limpio su previa existencia
		}
		FabricaDeMenus.setearItemDeRecientes(menuOpciones,true,false);
	}
	/**
	 * Moves the current project to the top of the stack and writes the stack to disk. This happens
	 * only while the explorer root exists and is not disposed; the menu is rebuilt in every case.
	 */
	public static synchronized void guardarRecientes(){
		ObjectOutputStream out=null;
		if (explorador.getRaiz()!=null && !explorador.getRaiz().isDisposed()){
			try{
				String proyectoActual=explorador.getDirRaiz();
				Iterator i=recientes.iterator();
				String cad;
				while(i.hasNext()){
					cad=(String)i.next();
					// Removing the existing entry first prevents duplicates. The break right after
					// remove keeps the iterator from being advanced over a modified stack.
					if (cad.equals(proyectoActual)){
						recientes.remove(cad);
						break;
					}
				} 
				// Keeps at most three entries. With [A,B,C], saving D drops A and gives [B,C,D].
				// With [A,B,C], saving B gives [A,C] and then [A,C,B].
				if (recientes.size()==3)
					recientes.remove(0);
				recientes.push(proyectoActual);//salen en orden INVERSO(stack)
				// A failed write is ignored and leaves the list in memory updated.
				out=new ObjectOutputStream(new FileOutputStream(new File("complementos/recursos/"+"recientes.ult")));
				out.writeObject(recientes);
				out.close();
			}catch(FileNotFoundException e){
				
			}catch(IOException e){}
		}
		reordenarRecientesEnMenuPrincipal();
	}
	/**
	 * Same as guardarRecientes, except it removes the entry for the old project name and pushes
	 * the explorer's current root directory, which now carries the new name.
	 */
	public static synchronized void renombrarRecientes(String anteriorProyecto){
		ObjectOutputStream out=null;
		if (explorador.getRaiz()!=null && !explorador.getRaiz().isDisposed()){
			try{
				String proyectoActual=explorador.getDirRaiz();			
				Iterator i=recientes.iterator();
				String cad;
				while(i.hasNext()){
					cad=(String)i.next();
					if (cad.equals(anteriorProyecto)){
						recientes.remove(cad);
						break;
					}
				} 
				if (recientes.size()==3)
					recientes.remove(0);
				recientes.push(proyectoActual);//salen en orden INVERSO(stack)
				out=new ObjectOutputStream(new FileOutputStream(new File("complementos/recursos/"+"recientes.ult")));
				out.writeObject(recientes);
				out.close();
			}catch(FileNotFoundException e){
				
			}catch(IOException e){}
		}
		reordenarRecientesEnMenuPrincipal();
	}
	
	private static synchronized void cargarRecientes(){
		try(ObjectInputStream in=new ObjectInputStream(new FileInputStream("complementos/recursos/"+"recientes.ult"))){
	       	recientes=(Stack)in.readObject();
		}catch(IOException | ClassNotFoundException e){
			// A missing or damaged list starts empty.
			recientes=new Stack();
		}
	}
	
	/**
	 * Each flag is true only for the exact string "true"; a missing property gives false. The
	 * recent list is loaded afterwards.
	 */
	private static synchronized void cargarArchivoIni(){
		String error=Ini.inicio.getValorDeLaPropiedad("esCapturableElError");
		esCapturableElError=error!=null?error.equals("true"):false;
		String cad_paquete_programable = DPreferencias.mngPreferencias.getValorActualDeLaPropiedad("AIA", "paquete_programable");
		paquete_programable=cad_paquete_programable!=null?cad_paquete_programable.equals("true"):false;	
		cargarRecientes();
	}
	/**
	 * The order matters. admin loads its mandatory elements before the licenciador exists. The
	 * Entrada is built on the shell s, so main must create s first, and it is handed to admin
	 * before admin.cargar runs.
	 */
	private static void iniciarAmbiente(){		
		explorador = MarcoDeExposicion.getInstancia();
		preferencias = new DPreferencias();	
		preferencias.adicionarPreferenciable(new CPreferencias());
		acercaDe = new DAcercaDe();
		autor = new DAutor();
		admin = new Admin();
		((Admin)admin).cargarMandatorios();
		licenciador = new Licenciador(true);
		((Admin)admin).setEntrada(entrada = new Entrada(s,licenciador.getImagenDeEntrada()));
		admin.cargar();
		registrador = new Registrador();
	}
	private static void iniciar(){
		cargarArchivoIni();	
		iniciarAmbiente();
	}
	
	/**
	 * Places the shell in the middle of the display. For a 1920x1080 display and an 800x600 shell,
	 * it lands at (560,240).
	 */
	public static void centrarShell(Display display,Shell s){		
		Rectangle rs=s.getBounds();
		Rectangle rd=display.getBounds();
		int x=(rd.width-rs.width)/2,y=(rd.height-rs.height)/2; 
		s.setLocation(x,y);
	} 
	private static void dispararInicio(final Display display){
		// Releases the look-and-feel, the album images and the tab-folder factory when the display
		// goes away.
		display.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				LandF.dispose();
				Album.liberar();
				FabricaDeTabFolder.dispose();
			}
		});
		long t=System.currentTimeMillis();
		definirIntervalo();
		// Runs until the shell is disposed, for example by Salir. display.sleep blocks until an
		// event arrives, so the autosave check only runs when the loop wakes, possibly later than
		// the interval.
		while (!s.isDisposed()){
			if (!display.readAndDispatch()) display.sleep();
			if (veces>0 && System.currentTimeMillis()-t>=intervaloDeGrabado){
				// The timer is reset before saving, so a slow save does not trigger another save
				// right away.
				t=System.currentTimeMillis();
				Guardar();
			}
		}
		display.dispose();
	}
	/**
	 * Reads the ini file again before handing the exception to ReportadorDeError.
	 */
	private static void reportarError(Exception e){
		cargarArchivoIni();
		new ReportadorDeError().reportarError(e);
	}
	/**
	 * Form-based variant: the tool bar and the explorer context menu are built only when licensed,
	 * and the bar is adapted to the form toolkit's look.
	 */
	private static void crearMenusYBarra(Forma forma, boolean estaLicenciado){
		FabricaDeMenus.crearMenuPrincipal(forma,estaLicenciado);
		if (estaLicenciado) {
			barra = new BarraPrincipal().crearBarra(forma.getBody());
			UI.ui.ft.adapt(barra);
			menuDeExplorador = FabricaDeMenus.crearMenuDeExplorador(s);
		}
	}
	/**
	 * Zero margins let the form fill the whole shell. The form's message shows the project type
	 * from licenciador, so iniciarAmbiente must already have run.
	 */
	private static void montarUISuave(){
		GridLayout gl=new GridLayout();
		gl.marginHeight=0;
		gl.marginWidth=0;
		s.setLayout(gl);
		f= new Forma(s,dialogos.getString("TipoDeAIA"));
		f.setImage(album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/AIA.png"));
		f.setMessage(licenciador.getTipoDeProyecto(),IMessageProvider.INFORMATION);
		crearMenusYBarra(f,true);
	}
	/**
	 * Always returns true, so montarAmbiente takes the form-based branch and montarUIClasico is
	 * not reached from it.
	 */
	public static boolean esSuave(){
		return true;
	}
	private static void montarAmbiente(){
		iniciar();
		if (esSuave()){
			montarUISuave();
		}else{
			montarUIClasico();
		}
	}
	public static void main(String[] args) {		
		final Display display=Display.getCurrent();
		// The shell must exist, tagged "principal", before montarAmbiente, because iniciarAmbiente
		// passes it to Entrada.
		s = new Shell(display);
		s.setData("principal");		
		montarAmbiente();
		s.setImage(album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA+"framework/coloso.png"));
		s.setText("Coloso");
		centrarShell(display,s);
		s.open();
		// When the ini asks for error capture, an exception from the event loop disposes the
		// display and is reported. Otherwise it propagates out of main.
		if (esCapturableElError){
		 try {dispararInicio(display);} catch (Exception e) {
			display.dispose();
			reportarError(e);
		}}
		else dispararInicio(display);
	}
	/**
	 * Classic variant: unlike the form-based one, it stores the created menu in menuPrincipal,
	 * which reordenarRecientesEnMenuPrincipal needs.
	 */
	private static void crearMenusYBarra(boolean estaLicenciado) {
		menuPrincipal=FabricaDeMenus.crearMenuPrincipal(s,estaLicenciado);
		if (estaLicenciado){
			barra=new BarraPrincipal().crearBarra(s);
			menuDeExplorador=FabricaDeMenus.crearMenuDeExplorador(s);
		}
	}
	
	private static SashForm crearEspacioDeTrabajo(Composite s) {		
		fabricaDeTabFolder = new FabricaDeTabFolder();		
		return fabricaDeTabFolder.crearEspacioDeTrabajoYEmpezarAArmarlo(s);
	}
	public static void montarUIClasico(){				
		boolean estaLicenciado=true;
		s.setLayout(new GridLayout());
		crearMenusYBarra(estaLicenciado);
	}
	private static void acomodarSashForm(SashForm sf){
		sf.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	/**
	 * Creates the workspace lazily, on the first Nuevo or abrir. Its parent is the form body in
	 * the form-based UI and the shell otherwise. The final layout() call sizes the newly added
	 * SashForm.
	 */
	private static void crearEspacioDeTrabajoAcomodandoElNuevoLayoutParaBarraYEspacioDeTrabajo(){
		Composite c=esSuave()?f.getBody():s;
		espacioDeTrabajo = crearEspacioDeTrabajo(c);
		acomodarSashForm(espacioDeTrabajo);
		if (esSuave()) UI.ui.adaptar(espacioDeTrabajo);
		c.layout();
	}
	/**
	 * dir is a dotted package path. "a.b.c" creates package "c" under parent "a.b", while "x"
	 * creates "x" with no parent. The plugin is then created inside dir. An empty dir creates
	 * nothing and returns null.
	 */
	static String construirUnSistemaYDentroElPluginIndicado(String dir,String nombreDelPlugin){
		String nombreDeLaInstanciaDelPlugin=null;
		if (dir.length()>0){
			String dirPadre=dir.contains(".")?dir.substring(0,dir.lastIndexOf(".")):null;
			String dirNuevo=dir.contains(".")?dir.substring(dir.lastIndexOf(".")+1):dir;			
			explorador.crearPaquete(new NodoDeArbol(dirNuevo,null,null,dirPadre,null),true);		
			Info ip=admin.getInfoDeElemento(nombreDelPlugin);
			// The returned name already has the plugin's extension appended by crearUnPlugin.
			nombreDeLaInstanciaDelPlugin=contruirUnPlugin(ip,dir,null).nombre;			
		}
		return nombreDeLaInstanciaDelPlugin;
	}
	/**
	 * Asks the factory to reorganize the expression area when the plugin has a graphic editor
	 * whose folder is not maximized, or a text editor whose folder is not maximized.
	 */
	private static void mirarPosibleReacomodacionDelMarcoDeExpresion(IPlugin pi){
		CTabFolder ma=contenedorDeMarcoDeModeladoArtistico;
		CTabFolder di=contenedorDeMarcoDeDesarrolloIngenieril;
		AMarcoDeExpresion[] ae=new AMarcoDeExpresion[]{((APlugin)pi).getEditorGrafico(),((APlugin)pi).getEditorDeTexto()};
		//solo reordeno si no estan maximizados
		if ((ae[0]!=null && !ma.getMaximized() || (ae[1]!=null && !di.getMaximized())))
			fabricaDeTabFolder.controlarLaOrganizacionDelEspacioDeExpresion();
	}
	public static void completarElEspacioDeTrabajo(){
		fabricaDeTabFolder.completarElEspacioDeTrabajo(s);
		if (esSuave()){
			UI.ui.adaptar(FabricaDeTabFolder.espacioDeExpresionDeModeladoYDesarrollo);
			UI.ui.adaptar(FabricaDeTabFolder.espacioDeExpresionYExtensionDePerspectiva);
			UI.ui.adaptar(FabricaDeTabFolder.espacioDeExpresionYExtensionDePresentacion);
		}
	}
	/**
	 * An empty node name creates nothing and returns the name unchanged. Otherwise archivo becomes
	 * the content of the new editor parts.
	 */
	private static String crearUnPluginConUnArchivo(NodoDeArbol nodoDeArbol, Object archivo){
		if(nodoDeArbol.nombre.length()>0){
			String nombreDelPlugin=nodoDeArbol.info.nombre;			
    		completarElEspacioDeTrabajo();//asegurarse de estar,todos los contenedores de la aplicacion
    		IPlugin pi=null;
    		try{//2 OJO: ejecuta el contenedor de editores grafico y de codigo.
    			// First tries the constructor that takes an ITrazadorRastreador, passing null in
    			// it. Any exception falls back to the no-argument form.
    			pi=(IPlugin)admin.getElemento(nombreDelPlugin,
    										  new Class[]{ITrazadorRastreador.class},
    										  new Object[1]);
    		}catch(Exception e){
    			pi=(IPlugin)admin.getElemento(nombreDelPlugin);    		
    		}
    		cargarRutaDelSistema(pi,nodoDeArbol.padre);
    		// Parts are built with the bare name; the extension is appended only afterwards, for
    		// the tree leaf. For example, "hoja" becomes "hoja." plus the plugin's "extension"
    		// value.
    		ControladorDeTabFolder.construirPartesDelEditorUbicandolasEnLosFolders(nodoDeArbol.nombre,pi.getPartes(),archivo);
    		nodoDeArbol.nombre+="."+nodoDeArbol.info.get("extension");
    		nodoDeArbol.plugin=pi;    		
    		explorador.crearHoja(nodoDeArbol,true);    
    		mirarPosibleReacomodacionDelMarcoDeExpresion(pi);
		}
		return nodoDeArbol.nombre;
	}
	/**
	 * The copy starts with an empty name, so if the wizard leaves it empty,
	 * crearUnPluginConUnArchivo creates nothing.
	 */
	public static String copiarUnPlugin(NodoDeArbol nodoDeArbolOrigen,Object archivo){
		NodoDeArbol nodoDeArbolNuevo=new NodoDeArbol(nodoDeArbolOrigen);
		nodoDeArbolNuevo.nombre="";
		new AsistenteDeNuevaHoja(AsistenteDeNuevaHoja.COPIA_PLUGIN,nodoDeArbolNuevo);
		return crearUnPluginConUnArchivo(nodoDeArbolNuevo,archivo); 
	}
	/**
	 * Reads the file as one serialized object. If reading fails, the plugin is still created, with
	 * null content.
	 */
	public static String importarUnPlugin(NodoDeArbol nodoDeArbol,String ruta_archivo){
		Object archivo = null;
		try {
			ObjectInputStream in=new ObjectInputStream(new FileInputStream(new File(ruta_archivo)));
			archivo=in.readObject();
			in.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return crearUnPluginConUnArchivo(nodoDeArbol,archivo);
	}
	/**
	 * Unlike crearUnPluginConUnArchivo, only a null name skips creation. The tracer is given the
	 * destination file name and directory before the plugin is built, so the plugin's constructor
	 * receives it configured.
	 */
	private static String crearUnPlugin(Info info,NodoDeArbol nodoDeArbol,ITrazadorRastreador trazadorRastreador){
		/*Salida correspondiente a arbol de componentes en el explorador*/
		if(nodoDeArbol.nombre!=null){
			String nombreDelPlugin=info.nombre;			
    		completarElEspacioDeTrabajo();//asegurarse de estar,todos los contenedores de la aplicacion
    		if (trazadorRastreador!=null){
    			trazadorRastreador.setNombreDestino(nodoDeArbol.nombre+"."+info.get("extension"));
    			trazadorRastreador.setDirectorioDestino(nodoDeArbol.padre);
    		}
    		IPlugin pi=null;
    		try{//2 OJO: ejecuta el contenedor de editores grafico y de codigo.
    			pi=(IPlugin)admin.getElemento(nombreDelPlugin,
    										  new Class[]{ITrazadorRastreador.class},
    										  new Object[]{trazadorRastreador});
    		}catch(Exception e){
    			pi=(IPlugin)admin.getElemento(nombreDelPlugin);		
    		}
    		cargarRutaDelSistema(pi,nodoDeArbol.padre);
    		ControladorDeTabFolder.construirPartesDelEditorUbicandolasEnLosFolders(nodoDeArbol.nombre,pi.getPartes(),null);
    		nodoDeArbol.nombre+="."+info.get("extension");
    		nodoDeArbol.plugin=pi;
    		nodoDeArbol.info=info;
    		explorador.crearHoja(nodoDeArbol,true);
    		mirarPosibleReacomodacionDelMarcoDeExpresion(pi);
		}
		return nodoDeArbol.nombre;
	}
	/**
	 * Parent choice: an explicit dir wins. Otherwise the current directory is used when the
	 * selected node is a package, and null (the root) in all other cases. The wizard fills in the
	 * node before creation.
	 */
	public static NodoDeArbol contruirUnPlugin(Info info,String dir,ITrazadorRastreador trazadorRastreador){
		NodoDeArbol nodoDeArbolNuevo=new NodoDeArbol();
		MarcoDeExposicion actual=explorador;
		NodoDeArbol nodoDeArbolActual=actual.getNodoDeArbolActual();
		nodoDeArbolNuevo.padre=dir!=null?dir:nodoDeArbolActual!=null && nodoDeArbolActual.esPaquete()?actual.getDirActual():null;
		nodoDeArbolNuevo.info=info;
		new AsistenteDeNuevaHoja(AsistenteDeNuevaHoja.NUEVO_PLUGIN,nodoDeArbolNuevo);
		crearUnPlugin(info,nodoDeArbolNuevo,trazadorRastreador);
		return nodoDeArbolNuevo;
	}
	/**
	 * Gives each expression-frame part the system path, with "" for null. The returned extension
	 * is never assigned, so the result is null.
	 */
	private static String cargarRutaDelSistema(IPlugin pi,String rutaDelSistema) {
		String extension=null;
    	IParte[] partes=pi.getPartes();
    	if (partes!=null && partes.length>0){
    		for(int i=0;i<partes.length;i++)
    			if (partes[i] instanceof AMarcoDeExpresion)((AMarcoDeExpresion)partes[i]).setRutaDelSistema(rutaDelSistema==null?"":rutaDelSistema);
    	}else return extension;
    	return extension;
	}
	/**
	 * Delegates to the static builder; the third argument is not read.
	 */
	public String contruirUnPaqueteConElSistema(String dir,String nombreDelPlugin,Object InfoAdicional){
		return construirUnSistemaYDentroElPluginIndicado(dir,nombreDelPlugin);
	}
	/**
	 * info must be the instance name as a String. No tree leaf is created. The name must be
	 * non-empty, because pi is only obtained inside the branch and is dereferenced afterwards. The
	 * first part must be an AMarcoDeModeladoArtistico.
	 */
	public Object cargarPluginSinUbicacionEnElMarcoDeExposicion(String dir,String nombreDelPlugin,Object info) {
		String nombreDeLaInstanciaDelPlugin=(String)info;
		IPlugin pi=null;
		if(nombreDeLaInstanciaDelPlugin.length()>0){
			completarElEspacioDeTrabajo();//asegurarse de estar,todos los contenedores de la aplicacion
			pi=(IPlugin)admin.getElemento(nombreDelPlugin,
										  new Class[]{ITrazadorRastreador.class},
										  new Object[1]);
			ControladorDeTabFolder.construirPartesDelEditorUbicandolasEnLosFolders(nombreDeLaInstanciaDelPlugin,pi.getPartes(),null);
		}
		return ((AMarcoDeModeladoArtistico)pi.getPartes()[0]).getInfoDeLosDescendientes();
	}
	public Object cargarPluginConUbicacionEnElMarcoDeExposicion(String dir,String nombreDelPlugin,String[] nombreDeLaInstanciaDelPluginAutorYDescripcion){
		// The cast to Object[] selects the static array overload instead of calling this method
		// again.
		return cargarPluginConUbicacionEnElMarcoDeExposicion(dir,nombreDelPlugin,(Object[])nombreDeLaInstanciaDelPluginAutorYDescripcion);
	}
	public static Object cargarPluginConUbicacionEnElMarcoDeExposicion(String dir,String nombreDelPlugin,Object info){
		// Wraps the single name with an empty author and description.
		return cargarPluginConUbicacionEnElMarcoDeExposicion(dir,nombreDelPlugin,new Object[]{(String)info,"",""});
	}
	/**
	 * info[0] is the instance name, info[1] the author and info[2] the description. A leaf named
	 * name.extension is created under dir. The name must be non-empty, because pi is dereferenced
	 * after the branch.
	 */
	public static Object cargarPluginConUbicacionEnElMarcoDeExposicion(String dir,String nombreDelPlugin,Object[] info){
		String nombreDeLaInstanciaDelPlugin=(String)info[0];
		IPlugin pi=null;
		if(nombreDeLaInstanciaDelPlugin.length()>0){
			completarElEspacioDeTrabajo();//asegurarse de estar,todos los contenedores de la aplicacion
			pi=(IPlugin)admin.getElemento(nombreDelPlugin,
										  new Class[]{ITrazadorRastreador.class},
										  new Object[1]);
			Info ip=admin.getInfoDeElemento(nombreDelPlugin);
			ControladorDeTabFolder.construirPartesDelEditorUbicandolasEnLosFolders(nombreDeLaInstanciaDelPlugin,pi.getPartes(),null);
			NodoDeArbol nodoDeArbol=new NodoDeArbol(nombreDeLaInstanciaDelPlugin+"."+ip.get("extension"),(String)info[1],(String)info[2],null,null);
			nodoDeArbol.plugin=pi;
			nodoDeArbol.info=ip;
			nodoDeArbol.padre=dir;
			explorador.crearHoja(nodoDeArbol,true);
		}
		((AMarcoDeModeladoArtistico)pi.getPartes()[0]).setRutaDelSistema(dir);
		return ((AMarcoDeModeladoArtistico)pi.getPartes()[0]).getInfoDeLosDescendientes();
	}
	
	/**
	 * lastElement is the top of the stack, the project pushed most recently.
	 */
	public static synchronized void AbrirUltimoProyecto(){		
		MessageBox mb;
		if (!recientes.isEmpty())
			abrirRecientes((String)recientes.lastElement());
		else{
			mb=new MessageBox(new Shell());
			mb.setMessage(dialogos.getString("noExisteUltimoProyecto"));
			mb.open();			
		}
	}
	/**
	 * After the wizard closes, rutaYNombreDeProyecto decides whether a project is created: its
	 * directory is made, the previous project is closed and the new one is opened in the explorer.
	 * The recent list is saved even when nothing was created.
	 */
	public static synchronized void Nuevo(){
		AsistenteDeNuevoProyecto asistente=new AsistenteDeNuevoProyecto(dialogos.getString("NuevoProyecto"));
		WizardDialog dialogo=new WizardDialog(s,asistente);
		dialogo.setPageSize(LandF.ANCHO_DE_WIZARD,LandF.ALTO_DE_WIZARD);
		dialogo.open();
		if (rutaYNombreDeProyecto!=null){
			new File(rutaYNombreDeProyecto).mkdir();
			s.setText(rutaYNombreDeProyecto);
			if (espacioDeTrabajo==null){
				crearEspacioDeTrabajoAcomodandoElNuevoLayoutParaBarraYEspacioDeTrabajo();
			}
			explorador.cerrarProyecto();
			explorador.crearProyecto(rutaYNombreDeProyecto,contenedorDeMarcoDeExposicion,licenciador.getImagenDeProyecto());
			// A libreto chosen in the wizard is generated at the root of the new project, since
			// directorio is null.
			if (asistente.tieneUnLibreto()){
				generarElLibreto(asistente.getLibreto(),null);
			}			
		}
		guardarRecientes();		
	}
	/**
	 * Also run by the event loop's autosave.
	 */
	public static synchronized void Guardar() {
		explorador.grabarTodo();
		guardarRecientes();
	}
	/**
	 * Opens the path held in rutaYNombreDeProyecto when the wizard reports that it can be opened.
	 */
	public static synchronized void Abrir(){
		AsistenteDeAbrirProyecto asistente=new AsistenteDeAbrirProyecto(dialogos.getString("AbrirProyecto"));
		WizardDialog dialogo=new WizardDialog(s,asistente);
		dialogo.setPageSize(LandF.ANCHO_DE_WIZARD,LandF.ALTO_DE_WIZARD);
		dialogo.open();
		if (asistente.puedeAbrir()){
			try {abrir(rutaYNombreDeProyecto);} catch (FileNotFoundException fnfe) {fnfe.printStackTrace();}
		}		
	}
	/**
	 * A null path does nothing. The project descriptor is ruta plus separator plus "proyecto.pro",
	 * so "/home/p" becomes "/home/p/proyecto.pro" on Unix.
	 */
	public static synchronized void abrir(String ruta) throws FileNotFoundException{
		if (ruta==null)return;
		String archivo=ruta+File.separator+"proyecto.pro";			
		if (espacioDeTrabajo==null){
			crearEspacioDeTrabajoAcomodandoElNuevoLayoutParaBarraYEspacioDeTrabajo();
		}
		explorador.abrirProyecto(ruta,contenedorDeMarcoDeExposicion,licenciador.getImagenDeProyecto(),explorador.abrir(new File(archivo)));
	}
	/**
	 * Saves without a progress display, then closes the shell. That ends the loop in
	 * dispararInicio, which disposes the display.
	 */
	public static synchronized void Salir(){
		explorador.grabarTodoSinMostrarProgreso();
		s.close();
	}
	public static void cargarPreferencias(){
		preferencias.cargar();
	}
	public static void cargarAcercaDe(){
		acercaDe.cargar();
	}
	public static void cargarAutor(){
		autor.cargar();
	}
	/**
	 * After the hierarchy dialog, the explorer menu is rebuilt and attached again so it follows
	 * the new ordering.
	 */
	public static void organizacion(){
		//TODO: pasar esto a ventana de preferencias
		new Jerarquizador().getOrdenJerarquico(s);		
		menuDeExplorador=FabricaDeMenus.crearMenuDeExplorador(s);
		explorador.getExpositor().setMenu(menuDeExplorador);
	}
	/**
	 * Instantiates every admin element whose name starts with "Libreto de " as an ILibretista and
	 * shows their libretos as a tree in compo.
	 */
	public static ArbolDeLibretos desplegarLibretos(Composite compo){
		ILibretista libretista=null;
		List<ILibreto> libretos = new ArrayList<ILibreto>();
		if (admin.existeAlgunElementoQueInicieCon("Libreto de ")){
			List<Info> comp=admin.getInfosDeElementosQueInicienCon("Libreto de ");
			for (Info ic:comp){
				libretista=(ILibretista)admin.getElemento(ic.nombre);
				libretos.add(libretista.getLibreto());
			}
		}
		ArbolDeLibretos arbolDeLibretos=new ArbolDeLibretos();
		arbolDeLibretos.cargarArbolDeLibretos(libretos,compo);		 
		return arbolDeLibretos;
	}
	public static void generarElLibreto(ILibreto libreto,String directorio){
		/*
		 * '' 1er paso:
		 * preguntarle al explorador: donde estoy ubicado
		 * si estoy ubicado en raiz
		 *   simplemente creo el caracter del libreto y alli meto el padre, luego genero 
		 *   los paquetes comprendidos alli
		 * si NO
		 *   pregunto por la ubicacion
		 *   si esta en vacio
		 *     creo el caracter y el padre dentro de este
		 *   si NO
		 *     creo necesariamente el padre
		 * ''2do paso
		 * creo los paquetes comprendidos
		 * */
		List paquetes=libreto.getPaquetes();
		// los nombres con que quedan el caracter y el padre: sin espacios si el paquete es programable
		String caracter=paquete_programable?libreto.getCaracter().replace(" ","_"):libreto.getCaracter();
		String padre=paquete_programable?libreto.getPadre().replace(" ","_"):libreto.getPadre();
		// True when nothing is selected or the root itself is selected.
		boolean estamosEnLaRaiz=!explorador.hayItemSeleccionado() ||
								explorador.hayItemSeleccionado() && explorador.elItemEsElEscogido(explorador.getRaiz());
		// Drawing is suspended while the packages are created and restored before the tree is
		// saved.
		explorador.desactivarDibujado();
		if (estamosEnLaRaiz && directorio==null){
			explorador.crearPaquete(new NodoDeArbol(libreto.getCaracter(),"","",null,libreto.getNombreDeIconoDeCaracter(),paquete_programable),false);			
			explorador.crearPaquete(new NodoDeArbol(libreto.getPadre(),libreto.getAutorDePadre(),libreto.getDescripcionDePadre(),caracter,libreto.getNombreDeIconoDePadre(),paquete_programable),false);
		}else{
			String dir=directorio!=null?directorio:explorador.getDirActual();
			// With no current directory, the caracter package is created first and used as the
			// parent of padre.
			if (dir==null){
				explorador.crearPaquete(new NodoDeArbol(libreto.getCaracter(),"","",null,libreto.getNombreDeIconoDeCaracter(),paquete_programable),false);			
				dir=caracter;
			}
			explorador.crearPaquete(new NodoDeArbol(libreto.getPadre(),libreto.getAutorDePadre(),libreto.getDescripcionDePadre(),dir,libreto.getNombreDeIconoDePadre(),paquete_programable),false);
		}
		//llegado a este punto es momento de crear los paquetes comprendidos alli

		String dir=directorio!=null?directorio:explorador.hayItemSeleccionado()?explorador.getDirActual():explorador.getDirRaiz();
		// Recomputes the container path for the libreto's packages: caracter.padre at the root,
		// otherwise the chosen directory (or caracter when there is none) followed by padre.
		if (estamosEnLaRaiz && directorio==null)
			 dir=caracter+"."+padre;
		else dir=(dir==null?caracter:dir)+"."+padre;
		IPaquete paq;
		String nombre;
		String paqueteContenedor;
		for (Iterator i=paquetes.iterator();i.hasNext();){
			paq=(IPaquete)i.next();
			nombre=paq.getNombre();
			paqueteContenedor=dir;
			// A dotted package name is split. "ui.vistas" under "Mi_Caracter.Base" gives container
			// "Mi_Caracter.Base.ui" and name "vistas".
			if (nombre.contains(".")){
				paqueteContenedor=dir+"."+nombre.substring(0,nombre.lastIndexOf("."));
				nombre=nombre.substring(nombre.lastIndexOf(".")+1);
			}
			explorador.crearPaquete(new NodoDeArbol(nombre,paq.getAutor(),paq.getDescricpion(),paqueteContenedor,paq.getIcono(),paquete_programable),false);
		}
		explorador.activarDibujado();
		explorador.grabarArbolSinMostrarProgreso();
	}	
	public static void libretear(){
		desplegarLibretos(null);
	}	
	
	/**
	 * rutaYNombreDeProyecto and the recent list are updated only after abrir succeeds. Any
	 * exception shows a message instead.
	 */
	public static synchronized void abrirRecientes(String ruta){
		try{
			abrir(ruta);
			rutaYNombreDeProyecto=ruta;
			guardarRecientes();
		}catch (Exception e){
			e.printStackTrace();
			MessageBox mb=new MessageBox(new Shell());
			mb.setMessage(dialogos.getString("proyectoNoExisteEnLaRutaEspecifica"));
			mb.open();
		}
	}

	public static String getNombreDelProyecto() {
		return explorador.getDirRaiz();
	}

	/**
	 * Registry entries are keyed by project root, separator and dato, for example root/hoja.
	 */
	public static void registrar(String dato) {
		registrador.registrar(getNombreDelProyecto()+File.separator+dato);

	}
	public static void renombrar(String nombreAnterior,String nombreNuevo) {
		registrador.renombrar(getNombreDelProyecto()+File.separator+nombreAnterior,getNombreDelProyecto()+File.separator+nombreNuevo);
	}
	public static void renombrarProyecto(String nombreAnterior,String nombreNuevo) {
		registrador.renombrar(nombreAnterior,nombreNuevo);
	}
	public static void sacarDelRegistro(String dato){
		registrador.sacarDelRegistro(getNombreDelProyecto()+File.separator+dato);
		
	}
	/**
	 * Unlike registrar, dato is looked up exactly as given, without the project prefix.
	 */
	public static boolean isRegistrado(String dato){
		return registrador.isRegistrado(dato);
	}	
	@Override
	public boolean existeElPlugin(String nombre) {
		return admin.existeElElemento(nombre);
	}
	@Override
	public void generarLibreto(ILibreto libreto) {
		generarElLibreto(libreto, null);
	}	

}
