package com.renvevik.logica.plataforma.conectables.plugin.implementacion;

import com.renvevik.logica.api.ISeguible;
import com.renvevik.logica.componentes.Licencia;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;
import com.renvevik.logica.plataforma.conectables.plugin.lector.EstructuraDePlugin;
import com.renvevik.logica.plataforma.conectables.plugin.lector.LectorDeConfiguracion;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePerspectiva;
import com.conectores.ITrazadorRastreador;

import java.util.ResourceBundle;

public abstract class MPlugin extends APlugin {

	protected LectorDeConfiguracion lector;
	protected EstructuraDePlugin estructura;
	protected ResourceBundle recursos;

	protected abstract ResourceBundle cargarRecursos();

	/**
	 * Order matters: the marker in estructura.recursos is replaced before cargarRecursos runs, so
	 * the loader sees the resolved path.
	 */
	private void inicializar() {
		lector = new LectorDeConfiguracion(this.getClass());
		estructura = lector.leerLaEstructuraDelPlugin();

		/*
		 * Cambiando la marca de ruta base de los recursos por la ruta relativa
		 * del archivo de configuración
		 */
		estructura.recursos = estructura.recursos.replace(
			"??????",
			lector.rutaRelativaDelArchivo);

		recursos = cargarRecursos();
	}

	/**
	 * Crea el plugin sin armar sus partes
	 * 
	 */
	public MPlugin() {
		super(false);
		inicializar();
	}

	/**
	 * Crea el plugin armando sus partes y con trazador-rastreador
	 * 
	 */
	public MPlugin(ITrazadorRastreador rastro) {
		// armar runs inside super(true), before inicializar, so the creators cannot use lector,
		// estructura or recursos there: they are still null.
		super(true);
		inicializar();
		// Si existen editores les seteo el trazador
		if (editorGrafico != null)
			((ISeguible) editorGrafico).setTrazadorRastreador(
				rastro);
		// Any editor returned by the creators must implement ISeguible here, or the cast fails. A
		// null rastro is passed through as is.
		if (editorDeTexto != null)
			((ISeguible) editorDeTexto)
				.setTrazadorRastreador(rastro);
	}

	// Por defecto devuelvo null
	@Override
	protected AMarcoDeDesarrolloIngenieril crearEditorDeTexto()
	{
		return null;
	}

	// Por defecto devuelvo null
	@Override
	protected AMarcoDeModeladoArtistico crearEditorGrafico() {
		return null;
	}

	// Por defecto devuelvo null
	@Override
	protected AMarcoDePerspectiva[] crearPerspectivasDeEditorGrafico() {
		return null;
	}

	// Por defecto devuelvo null
	@Override
	protected AMarcoDePerspectiva[] crearPerspectivasDeEditorDeTexto()
		 {
		return null;
	}

	@Override
	public Licencia getLicencia() {
		Licencia licencia = new Licencia();
		licencia.setIcono(estructura.iconoDeME);
		licencia.setImagen(this.getAlbum().getImagen(
			estructura.iconoDeME));
		// ResourceBundle.getString throws MissingResourceException when the key is absent; no
		// fallback is applied.
		licencia.setCondiciones(recursos.getString("Condiciones"));
		licencia.setNombre(recursos.getString("NombreDelPlugin"));
		licencia.setProveedor("Proveedor Ejemplo");
		licencia.setTipo(Licencia.LICENCIA_ACADEMICA);
		return licencia;
	}

	@Override
	public String portarAlIdioma(String cadPortable) {
		return recursos.getString(cadPortable);
	}

	public ResourceBundle getRecursos() {
		return recursos;
	}

	public EstructuraDePlugin getEstructura() {
		return estructura;
	}

	@Override
	public void liberar() {
	}

}
