package com.renvevik.logica.plataforma.conectables.plugin.implementacion.desarrollo;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IConectable;
import com.renvevik.logica.api.ISeguible;
import com.renvevik.logica.plataforma.conectables.plugin.implementacion.MPlugin;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePresentacion;
import com.conectores.ITrazadorRastreador;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.repositorio.TMarcoTextual;
import com.patrones.gof.observador.IObservador;

import fGT.ICambiable;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Text editor whose working frame mt is built only inside cargar. Until then mt is null, and the
 * methods that touch it either check for null or must not be called before cargar.
 */
public abstract class MDesarrollador extends AMarcoDeDesarrolloIngenieril
		implements ISeguible {
	protected MarcoDeTrabajoTextual mt;
	protected Presentacion presentacion = null;
	protected MPlugin plug;

	protected ITrazadorRastreador rastro;

	public MDesarrollador(MPlugin plug) {
		super();
		this.plug = plug;
	}

	public MarcoDeTrabajoTextual getMt() {
		return mt;
	}

	@Override
	public AMarcoDePresentacion crearPresentacion() {
		// The presentation is built with the current mt, which is null before cargar;
		// direccionarElMarcoDeTrabajoAlaPresentacion hands it over later.
		return presentacion = new Presentacion(mt, plug);
	}

	@Override
	public Object extraerArchivo() {
		return mt != null ? mt.getMarcoTextual().getTMarco() : null;
	}

	/**
	 * Extrae por default la extención definida en la estructura del plugin pero
	 * se puede cambiar sobre cargando este método y generando la correcta
	 */
	@Override
	public String getExtension() {
		return plug.getEstructura().extensionDeME;
	}

	/**
	 * Asigna un FillLayout al contenedor para que el marco pueda usar todo el
	 * espacio cedido y crea dentro un compuesto, también con FillLayout, que se
	 * usa para construir el marco de trabajo.
	 * 
	 * @param contenedor
	 *            configura el layout de éste para que tenga un compuesto con un
	 *            FillLayout que será usado para construir el marco de trabajo
	 * @return el compuesto con el fill layout
	 */
	protected Composite organizarLayout(Composite contenedor) {
		// Asigno el layout FillLayout al contenedor
		contenedor.setLayout(new FillLayout());
		// Creo el compuesto con el FillLayout para darle prestancia al
		// desarrollo del marco
		Composite c = new Composite(contenedor, SWT.NONE);
		c.setLayout(new FillLayout());
		// Devuelvo una referencia al compuesto creado
		return c;
	}

	/**
	 * Las clases derivadas deben tener una rutina especifica usada para la
	 * construcción del marco de trabajo textual. La información que se manejará
	 * entonces es flexible y dependerá de lo que los parámetros de entrada
	 * porten para cada caso.
	 * 
	 * @param contenedor
	 *            el compuesto con el FillLayout
	 * @param archivo
	 *            el archivo que porta la información a cargar
	 */
	protected abstract void construirMarcoDeTrabajo(Composite contenedor,
			Object archivo);

	/**
	 * Luego de creadoo el marco de trabajo ne este método son seteadas las
	 * propiedades que debe tener el marco de trabajo para el correcto
	 * funcionamiento del mismo y del plugin
	 */
	protected void setearPropiedades() {

		// Seteo las propiedades según la información que hemos cargado en el
		// marco,
		// el nombre sin extensión y la ruta del sistema de archivos.
		mt.getMarcoTextual().setRutaDelProyecto(
				MarcoIngenierilArtistico.rutaYNombreDeProyecto);
		mt.getMarcoTextual().setRutaDelPaquete(
				this.getRutaDelSistema());
		mt.getMarcoTextual().setNombre(this.getNombre());
		mt.getMarcoTextual().setExtension(
				this.getExtension());

		// Si el marco de trabajo tiene un rastro se usa ése, sino se conserva
		// el recibido
		rastro = mt.getMarcoTextual().getTrazadorRastreador() != null ? mt
				.getMarcoTextual().getTrazadorRastreador() : rastro;
	}

	/**
	 * Se le asigna el marco de trabajo a la presentación para que ésta lo pueda
	 * usar en caso que lo requiera.
	 */
	protected void direccionarElMarcoDeTrabajoAlaPresentacion() {
		if (presentacion != null)
			presentacion.setMt(mt);
	}

	/**
	 * Define la acción más nat´´ural cuando ocurren cambios en el marco de
	 * trabajo, configurable por el hijo
	 * 
	 * @return el observador encargado de manejar la acción.
	 */
	protected IObservador getObservadorDelMarcoDeTrabajo() {
		// Example with the masks: 0x30 and 0x500 notify; 0x110 spans both masks and 0x01 falls in
		// neither, so they do not. A change of 0 passes both tests and also notifies.
		return (pizarra) -> {
			ICambiable cambiable = (ICambiable) pizarra;
			int cambio = cambiable.getEstadoDeCambiado();
			// Se notifica si el cambio cae por completo dentro de alguna de las
			// dos máscaras
			if((cambio & 0xf0) == cambio || 
					(cambio & 0xf00) == cambio){
				this.notificar(null);
			}
		};
	}

	/**
	 * Steps must stay in this order: construirMarcoDeTrabajo must assign mt, because
	 * setearPropiedades, the presentation hand-over and the observer binding all dereference it.
	 * Always returns true.
	 */
	@Override
	public boolean cargar(Composite contenedor, Object archivo) {
		// Organizo el layout del contenedor y extraigo el compuesto que
		// será pasado al desarrollador para la construcción del marco de trabajo
		Composite c = this.organizarLayout(contenedor);

		// Cedo el control al desarrollador para la construcción del marco de
		// trabajo
		this.construirMarcoDeTrabajo(c, archivo);

		// Aqui seteo las propiedades necesarias para que el marco pueda
		// operar y el plugin releve la información que necesita
		this.setearPropiedades();

		// Se le entrega el marco de trabajo a la presentación del mismo
		this.direccionarElMarcoDeTrabajoAlaPresentacion();

		// Atamos al marco de trabajo el observador propio de éste
		mt.atar(this.getObservadorDelMarcoDeTrabajo());

		return true;
	}

	/**
	 * Devuelve un icono por defeto, cuyo nombre esta definido en la estructura
	 * del plugin. Es configurable por el desarrollador, sobre cargando el método
	 */
	@Override
	public Object[] getIconoConRuta() {
		Image imagen = plug.getAlbum().getImagen(
				plug.getEstructura().iconoDeME);

		// Only the image is filled; the second slot stays null.
		Object[] datos = new Object[2];
		datos[0] = imagen;

		return datos;
	}

	@Override
	public boolean grabar(String ruta) {
		try {
			// A null ruta falls back to getRutaDelArchivo; any exception from here on makes the
			// method return false.
			if (ruta == null)
				ruta = this.getRutaDelArchivo();
			if (mt == null)
				return false;

			// Appends the separator only when missing: on a system using '/', "proyecto" becomes
			// "proyecto/" and "proyecto/" is kept; an empty ruta stays empty.
			ruta = ruta.length() > 0 ? ruta
					+ (!ruta.endsWith(File.separator) ? File.separator
							: "") : "";
			mt.gravar(ruta);
			return true;
		}catch(Exception e) {
			return false;
		}
	}

	@Override
	public boolean imprimir() {
		return false;
	}

	@Override
	public void setArchivo(Object archivo) {
		super.setArchivo(archivo);
		// The rastro is replaced only by a TMarcoTextual; other objects leave the current rastro
		// unchanged.
		if (archivo instanceof TMarcoTextual)
			rastro = ((TMarcoTextual) archivo).trazadorRastreador;
	}

	@Override
	public void setNombre(String nombre) {
		super.setNombre(nombre);
		if (mt != null)
			mt.getMarcoTextual().setNombre(nombre);
		// Target name is the plain name plus the extension, e.g. "Clase" with extension "txt"
		// gives "Clase.txt".
		if (rastro != null)
			rastro.setNombreDestino(nombre + "." + this.getExtension());
	}

	@Override
	public void setRutaDelSistema(String rutaDelSistema) {
		super.setRutaDelSistema(rutaDelSistema);
		if (mt != null)
			mt.getMarcoTextual().setRutaDelPaquete(rutaDelSistema);
		if (rastro != null)
			rastro.setDirectorioDestino(rutaDelSistema);
	}

	@Override
	public void setRutaDelArchivo(String ruta) {
		super.setRutaDelArchivo(ruta);
		if (mt != null)
			mt.getMarcoTextual().setRutaDelProyecto(ruta);
	}

	@Override
	public boolean mover(Object info) {
		// info must be an Object[] holding the new package path at 0 and the moved TMarcoTextual
		// at 1; other types fail the casts. Returns true once the files are moved.
		String rutaNuevaDelPaquete = (String) ((Object[]) info)[0];
		TMarcoTextual archivo = (TMarcoTextual) ((Object[]) info)[1];

		MarcoTextual.moverLosArchivosApuntadosEnLaPilaDeArchivos(
				MarcoIngenierilArtistico.rutaYNombreDeProyecto,
				rutaNuevaDelPaquete, archivo.pilaDeArchivos);

		if (mt != null)
			mt.getMarcoTextual().referescarElExplorador();

		return true;

	}

	@Override
	public boolean renombrar(Object info) {
		// info[2] must be an Integer. Only RENOMBRADO_DE_PAQUETE renames, using the same layout as
		// mover for slots 0 and 1; any other type does nothing and returns false.
		int tipoDeRenombrado = (Integer) ((Object[]) info)[2];
		if (tipoDeRenombrado == RENOMBRADO_DE_PAQUETE) {
			String rutaNuevaDelPaquete = (String) ((Object[]) info)[0];
			TMarcoTextual archivo = (TMarcoTextual) ((Object[]) info)[1];

			MarcoTextual.renombrarLosArchivosApuntadosEnLaPilaDeArchivos(
					MarcoIngenierilArtistico.rutaYNombreDeProyecto,
					rutaNuevaDelPaquete, archivo.pilaDeArchivos);

			if (mt != null)
				mt.getMarcoTextual().referescarElExplorador();

			return true;
		}
		else
			return false;
	}

	@Override
	public boolean borrar() {
		return false;
	}

	@Override
	public boolean cerrar() {
		return false;
	}

	@Override
	public Object getInfoDeLosDescendientes() {
		return mt;
	}

	@Override
	public void setTrazadorRastreador(ITrazadorRastreador rastro) {
		this.rastro = rastro;
	}

	/**
	 * Configura el ToolItem del Trazador-Rastreador. Sólo se crea si hay un
	 * rastro; al seleccionarlo se asigna el rastro al marco de trabajo y, si el
	 * rastreo no continúa, se descartan el rastro y el item.
	 * 
	 * @param barra
	 *            es la barra de herramientas que contendría al item
	 */
	protected void cargarItemDeRastro(ToolBar barra) {
		if (rastro != null) {
			// Creo el Item reservado para los rastros
			ToolItem item = new ToolItem(barra, SWT.FLAT | SWT.PUSH);
			// Cargo el icono de ese item
			item.setImage(MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA
					+ "comandos/Rastro" + ".png"));
			// Cargo el tool tip text correspondiente
			item.setToolTipText(MarcoIngenierilArtistico.tooltips.getString("Rastro"));
			// Listener para el item
			item.addListener(SWT.Selection,(e) -> {

				// The listener reads the rastro field on each click, not the value seen when the
				// item was made, and needs mt to be already built.
				mt.getMarcoTextual().setTrazadorRastreador(
						rastro);

				// Si el rastreo no continúa se descartan el rastro y el item
				if (!rastro.rastrear()) {
					// Elimino el trazador-rastreador
					rastro = null;
					// Borro el item
					e.widget.dispose();
					// Indico que se reoganice la barra
					barra.getParent().layout();
				}
			});			
		}
	}

	protected void cargarArgumentosParaConectables(ToolBar barra) {
		// Conectables mounted on this bar can fetch the plugin under the key "plug".
		barra.setData("plug", plug);
	}

	/**
	 * Monta en la barra los conectables registrados cuyos nombres se reciben y,
	 * si hay un rastro, el item del trazador-rastreador.
	 * 
	 * @param barra
	 *            a la cual se montarán los conectables
	 * @param nombresDeConectables
	 *            nombres de los conectables a montar
	 */
	protected void cargarBarraConConectables(ToolBar barra,
			String[] nombresDeConectables) {

		// Cargo todos los comandos disponibles
		for (String conectable : nombresDeConectables)
			// Se Construye los conectables de manera simplificada.
			if (MarcoIngenierilArtistico.admin.existeElElemento(conectable)) {
				IConectable complemento = (IConectable) MarcoIngenierilArtistico.admin
						.getElemento(conectable);
				complemento.montarItem(barra);

			}
		if(rastro!=null)
			// Cargo la parte de  los rastros
			this.cargarItemDeRastro(barra);
	}

	protected abstract void montarConectables(ToolBar barra);

	@Override
	public ToolBar getBarraDeComandos(Composite c) {
		ToolBar barra = new ToolBar(c, SWT.FLAT);
		this.montarConectables(barra);
		// Si la barra no tiene items se descarta y se devuelve null
		if (barra.getItemCount() == 0) {
			barra.dispose();
			barra = null;
		}
		// Callers must accept null when the subclass mounted no items.
		return barra;
	}

	@Override
	public boolean estaAbierto() {
		// The editor counts as open exactly when mt has been built.
		if(mt!=null)return true;
		else return false;			
	}

}
