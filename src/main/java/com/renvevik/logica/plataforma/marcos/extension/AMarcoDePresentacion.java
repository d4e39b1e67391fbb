package com.renvevik.logica.plataforma.marcos.extension;

import com.renvevik.logica.plataforma.marcos.AMarcoDeExtension;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Marco de extension cuyo componente embebido es un Componente Propio, creado
 * por las subclases a traves de {@link #getComponentePropio(Composite)}.
 */
public abstract class AMarcoDePresentacion extends AMarcoDeExtension {

	/**
	 * Crea el Componente Propio de la composicion dentro del contenedor dado.
	 */
	abstract public Widget getComponentePropio(Composite contenedor);

	/**
	 * Metodo llamado para crear el componente propio.
	 */
	public final Widget getComponenteEmbebido(Composite contenedor) {
		// Final, so subclasses supply only getComponentePropio and cannot bypass it.
		return getComponentePropio(contenedor);
	} // getComponenteEmbebido
}// AMarcoDePresentacion
