package com.renvevik.logica.componentes;

import com.admin.Info;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.api.ILicenciador;
import com.renvevik.logica.plataforma.conectables.componente.AComponente;
import com.componentes.navegador.NavegadorConSeccion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Conjunto de código mediador para el trato con licencias para poder utilizar complementos de AIA.
 */
public class Licenciador extends AComponente implements ILicenciador {

	/** Objeto que registra como boton las licencias que se pueden adoptar para la cinta de la aplicación.*/
	Button botonDeLincencia;

	/** Lista de los licenciadores cargados.*/
	List<Licenciador> licenciadores = new ArrayList<Licenciador>();

	Licenciador licenciadorCargado;

	/** Constructor aséptico para construir las herramientas que resicultan licenciables. */
	public Licenciador(){ }

	/** Constructor parametrizado para construir las herramientas de gestionar el licenciamiento de AIA.
	 * @param b Carga todos los licenciadores disponibles.
	 */
	public Licenciador(boolean b) {
		if(b) {
			cargarLicenciadoresDisponibles();
		}
	}

	/** Carga los licenciadores cuyos elementos empiezan por "Licencia". */
	private void cargarLicenciadoresDisponibles() {
		if(MarcoIngenierilArtistico.admin.existeAlgunElementoQueInicieCon("Licencia")) {
			Iterator<Info> info_i = MarcoIngenierilArtistico.admin.getInfosDeElementosQueInicienCon("Licencia").iterator();
			// The try wraps the whole loop, so the first failed instantiation stops loading and
			// keeps the ones already added.
			try {
				while(info_i.hasNext()) {
					Class c = MarcoIngenierilArtistico.admin.getClase(info_i.next().clase);
					// Each class must be a Licenciador with a no-argument constructor. That
					// constructor loads nothing, so the loaded instances do not load further ones.
					// licenciadorCargado ends as the last instance created.
					licenciadores.add(licenciadorCargado = (Licenciador)c.newInstance());
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/** Monta en la barra el botón de cada licenciador cargado.
	 * @param barra Barra de control que aparece en la cinta de las licencias.
	 */
	public void cargarItem_i_DeLicencia(ToolBar barra) {
		for(Licenciador l_i : licenciadores){
			l_i.montarElBotonDeLaLicencia(barra);
		}
	}

	@Override
	public Object getMensaje(){
		return "mensaje";
	}

	@Override
	public boolean isLicenciado() {
		return false;
	}

	@Override
	public void registrar() {
	}

	/**
	 * Column 0 holds the image, 1 the provider, 2 the name and 3 the type. The conditions are kept
	 * as item data.
	 */
	private void montarLicencia(TableItem item, Licencia licencia) {
		item.setImage(0,licencia.getImagen());
		item.setText(1,licencia.getProveedor());
		item.setText(2,licencia.getNombre());
		item.setText(3,licencia.getTipo());
		item.setData("condiciones", licencia.getCondiciones());
	}
	
	private void cargarLicencias(Table t, String tipo){
		Iterator<Info> info_i = MarcoIngenierilArtistico.admin.getInfosDeElementosDisponiblesParaLaCategoriaDada(tipo);
		Info info =null;
		while(info_i.hasNext()) {
			info = info_i.next();
			// Elements for which getElemento returns null get no row. All others must implement
			// ILicenciable.
			ILicenciable licenciable = (ILicenciable)MarcoIngenierilArtistico.admin.getElemento(info.nombre);
			if(licenciable!=null) {
				TableItem item = new TableItem(t,SWT.NONE);
				montarLicencia(item,licenciable.getLicencia());
				item.setData("claseBase", info.clase);
			}
		}
	}
	
	@Override
	public void mostrarLicenciasDeConectables(Composite c, String categoria, String rutaDeImagen, String IDCategoria){

		// Routes the table's loading to this class's private cargarLicencias.
		new Tableador(){
			@Override
			protected void cargarLicencias(Table t, String tipo) {
				Licenciador.this.cargarLicencias(t,tipo);
			}
		}.mostrarConectables(c, categoria, rutaDeImagen, IDCategoria);
	}

	/**
	 * Adds nothing to the bar and returns null here.
	 */
	public ToolItem montarElBotonDeLaLicencia(ToolBar barra) {
		return null;

	}

	public MenuItem montarElBotonDeLaLicencia(Menu menu) {
		return null;
	}

	@Override
	public void liberarImagen(Image imagen) {
	}

	@Override
	public Image getImagenDeProyecto(){
		// Delegates to the last loaded licenciador. The default image is used only when none was
		// loaded.
		if(licenciadorCargado!=null) return licenciadorCargado.getImagenDeProyecto();
else	return MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/proyecto.png");
	} 

	@Override
	public Image getImagenDeEntrada(){
		if(licenciadorCargado != null) return licenciadorCargado.getImagenDeEntrada(); 
		else return null;
	}

	/** Devuelve el tipo de proyecto que se utiliza con la licencia del protocolo.
	 * @return  El tipo de proyecto que se utiliza con la licencia del protocolo.
	 */
	@Override
	public String getTipoDeProyecto() {
		if(licenciadorCargado!=null) return licenciadorCargado.getTipoDeProyecto();
else return MarcoIngenierilArtistico.tooltips.getString("tipoDeProyecto");
	}

	/**
	 * Muestra el contenido de la licencia dada en una ventana.
	 * @param licencia El nombre del recurso de la licencia.
	 * @param clasePista La clase para acotar la localización de la ruta del recurso.
	 */
	protected void mostrarLicencia(String licencia, String clasePista) {
		URL url = MarcoIngenierilArtistico.admin.getRecursoDelElemento(licencia, clasePista);
		if(url!=null){
			BufferedReader br;
			// A read error is swallowed and no window is shown.
			try {
				// Decodes the resource with the platform default charset.
				br = new BufferedReader(new InputStreamReader(url.openStream()));
				StringBuffer sb = new StringBuffer();
				String s2 = null;
				// readLine drops line ends, so the lines are joined with no separator.
				while ((s2 = br.readLine()) != null) {
					sb.append(s2);
				}
				//montar navegador
				Licencia l = getLicencia();
				// The title and image come from this object's getLicencia(), not from the text
				// just read.
				new NavegadorConSeccion().cargar(sb, new String[] { l.getTipo(), l.getNombre() }, l.getImagen());
			} catch (IOException e) {
			}
		}		
	}
	
}
