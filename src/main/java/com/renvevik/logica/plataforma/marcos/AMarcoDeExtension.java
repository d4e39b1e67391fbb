package com.renvevik.logica.plataforma.marcos;

import com.renvevik.logica.api.IExtension;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Extensión base que guarda el componente embebido de la extensión
 */

public abstract class AMarcoDeExtension implements IExtension {
  /**
   * Elemento embebido (de SWT) que da la forma a la extensión
   */
  protected Widget	componenteEmbebido;
  
  /**
   * @see com.renvevik.logica.api.IExtension#cargar
   */
  public boolean cargar(Composite contenedor,
      @SuppressWarnings("unused") Object referenteDisponible) {
    // The subclass builds the embedded widget inside the container. This method always returns
    // false, and the second argument is never read.
    componenteEmbebido= getComponenteEmbebido(contenedor);
    return false;
  }
  
} // AMarcoDeExtension
