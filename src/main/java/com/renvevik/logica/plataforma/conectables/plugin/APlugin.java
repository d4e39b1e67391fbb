package com.renvevik.logica.plataforma.conectables.plugin;

import com.renvevik.logica.api.IExpresion;
import com.renvevik.logica.api.IExtension;
import com.renvevik.logica.api.IParte;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.patrones.mediadorAmpliado.MediadorEntreEditoresYElExplorador;
import com.renvevik.logica.plataforma.conectables.componente.AComponente;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePerspectiva;
import com.patrones.P_rS.singularizacion.ASingularidad;
import com.patrones.gof.observador.IObservador;

/**
 * Clase abstracta que define las característica general que debe tener un
 * plugin. Debe ser heredada y definir los métodos de creación de editores y
 * perspectivas; si devuelven null los editores serán nulos.
 * 
 */
public abstract class APlugin extends ASingularidad implements IPlugin {
	transient IParte[] partes;
	protected transient AMarcoDeModeladoArtistico editorGrafico=null;
	protected transient AMarcoDeDesarrolloIngenieril editorDeTexto=null;

	/**
	 * When armando is true, armar runs inside this constructor, so the overridden creators execute
	 * before any subclass field initializer or constructor body. They must not depend on subclass
	 * state.
	 */
	public APlugin(boolean armando) {
		super();
		if (armando)
			armar();
	}

	/**
	 * Builds one mediator shared by both editors and the exposition frame, even when both editors
	 * are null. Returns how many editors are non-null, which counts toward the size of partes.
	 */
	private int mediarEditoresExplorador(
			AMarcoDeExpresion editorG,
			AMarcoDeExpresion editorT) {
		int cantidad = 0;
		cantidad += editorG!=null?1:0;
		cantidad += editorT!=null?1:0;
		
		MediadorEntreEditoresYElExplorador mediador = new MediadorEntreEditoresYElExplorador(
				editorG,
				editorT,
				MarcoDeExposicion.getInstancia());

		if (editorG != null)
			editorG.setMediador(mediador);
		if (editorT != null)
			editorT.setMediador(mediador);
		MarcoDeExposicion.getInstancia().setMediador(mediador);

		return cantidad;
	}

	/**
	 * Binds every perspective as an observer of its editor. Perspectives are counted only when
	 * both the array and the editor are non-null; an empty array adds zero.
	 */
	private int atarObservadores(IExpresion editor,
			IObservador[] observadores) {
		int cantidad = 0;
		if (observadores != null && editor != null) {

			for (int indice = 0; indice < observadores.length; indice++)
				editor.atar(observadores[indice]);

			cantidad += observadores.length;
		}

		return cantidad;
	}

	/**
	 * Fills partes from index 0 in a fixed order: graphic editor, text editor, graphic
	 * perspectives, text perspectives. partes must already have one slot per non-null editor plus
	 * one per perspective.
	 */
	public void unirPartes(IExpresion editorGrafico,
			IExpresion editorDeTexto,
			IExtension[] perspectivasGrafico,
			IExtension[] perspectivasTexto) {
		int posicion = 0;
		if (editorGrafico != null)
			partes[posicion++] = editorGrafico;
		if (editorDeTexto != null)
			partes[posicion++] = editorDeTexto;

		if (perspectivasGrafico != null) {
			for (int indice = 0; indice < perspectivasGrafico.length; indice++)
				partes[posicion++] =
					perspectivasGrafico[indice];
		}

		if (perspectivasTexto != null) {
			for (int indice = 0; indice < perspectivasTexto.length; indice++)
				partes[posicion++] =
					perspectivasTexto[indice];

		}

	}

	@Override
	public void armar() {
		editorGrafico = this.crearEditorGrafico();
		editorDeTexto = this.crearEditorDeTexto();
		AMarcoDePerspectiva[] perspectivasGrafico = this
			.crearPerspectivasDeEditorGrafico();
		AMarcoDePerspectiva[] perspectivasTexto = this
			.crearPerspectivasDeEditorDeTexto();

		int cantidad = mediarEditoresExplorador(editorGrafico,editorDeTexto);

		cantidad += atarObservadores(editorGrafico,
				perspectivasGrafico);
		cantidad += atarObservadores(editorDeTexto,
				perspectivasTexto);
		

		// For example, both editors, two graphic perspectives and one text perspective give 2 + 2
		// + 1 = 5 slots, indices 0 to 4.
		partes = new IParte[cantidad];

		// An editor's perspectives are counted, and so joined, only with the editor.
		unirPartes(editorGrafico,editorDeTexto,editorGrafico != null ? perspectivasGrafico : null,editorDeTexto != null ? perspectivasTexto : null);
	}

	/**
	 * Busca todos las partes que constituyen al plugin
	 */
	@Override
	public IParte[] getPartes() {
		// Null until armar has run; the internal array itself is returned.
		return partes;
	}

	public AMarcoDeDesarrolloIngenieril getEditorDeTexto() {
		return editorDeTexto;
	}

	public AMarcoDeModeladoArtistico getEditorGrafico() {
		return editorGrafico;
	}

	/**
	 * Devesrá retornar una instancia del editor de texto. Si el plugin no tiene
	 * un editor de texto deberá retornar null.
	 * 
	 * @return
	 */
	protected abstract AMarcoDeDesarrolloIngenieril crearEditorDeTexto();

	/**
	 * Devesrá retornar una instancia del editor grafico. Si el plugin no tiene
	 * un editor grafico deberá retornar null.
	 * 
	 * @return
	 */
	protected abstract AMarcoDeModeladoArtistico crearEditorGrafico();

	/**
	 * Devesrá retornar aarrelos de instancias de las vistas. del editor
	 * grafico.Si el plugin no las tiene deberá retornar null. Las vistas
	 * deberán se creadas con el constructor que recibe un plugin especifico los
	 * derivados de AMarcoDePerspectiva.
	 * 
	 * @see AMarcoDePerspectiva.
	 * @return
	 */
	protected abstract AMarcoDePerspectiva[]
		crearPerspectivasDeEditorGrafico();

	/**
	 * Devesrá retornar arreglos de instancias de las vistas del ditor de texto.
	 * Si el plugin no las tiene deberá retornar null. Las vistas deberán se
	 * creadas con el constructor que recibe un plugin especifico los derivados
	 * de AMarcoDePerspectiva.
	 * 
	 * @see AMarcoDePerspectiva.
	 * @return
	 */
	protected abstract AMarcoDePerspectiva[]
		crearPerspectivasDeEditorDeTexto();

	/**
	 * Reads the attribute nombre from the section Elemento of the manifest in the JAR that holds
	 * the given class. An IOException is printed; then, as without the section, null is returned.
	 */
	protected static String getNombre(Class pista) {
		return AComponente.getNombre(pista);
	}
}
