package com.renvevik.logica.plataforma.marcos.exposicion;

import java.io.Serializable;

/**
 * Datos iniciales de un proyecto
 */

public class Proyecto implements Serializable {
  
  /**
   * Versión de serialización
   */
  static final long serialVersionUID= 1705197201L;
  
  /**
   * Nodo inicial del proyecto
   */
  public NodoDeArbol nodo;
  /**
   * Indicador plano del proyecto
   */
  public boolean flatDelroyecto= false;
  /**
   * Indica si el árbol aparece con autor
   */
  public boolean conAutor= false;
  /**
   * Indica si el árbol aparece con descripción
   */
  public boolean conDescripcion= false;
  /**
   * Indica si el árbol aparece con gantt al lado
   */
  public boolean conGantt= false;
  /**
   * El tipo de periodo que muestra el calendario de gantt
   */
  public int tipoDePeriodoGantt= 4;
  
  /**
   * Constructor del proyecto
   * 
   * @param nodo Nodo inicial del Proyecto
   * @param flatDelroyecto Indicador plano del proyecto
   * @param conAutor Indica si el árbol aparece con autor
   * @param conDetalles Indica si el árbol aparece con descripción
   * @param conGantt Indica si el árbol aparece con gantt al lado
   * @param tipoDePeriodoGantt El tipo de periodo que muestra el calendario de gantt
   */
  public Proyecto(NodoDeArbol nodo, boolean flatDelroyecto,
      boolean conAutor, boolean conDetalles, boolean conGantt,
        int tipoDePeriodoGantt) {
    // nodo may be null. When conGantt is true, Gestor copies tipoDePeriodoGantt into the static
    // Gantt.periodo. The no-argument constructor keeps every flag false and the period at 4.
    this.nodo= nodo;
    this.flatDelroyecto= flatDelroyecto;
    this.conAutor= conAutor;
    // The conDetalles argument is what controls the description column.
    this.conDescripcion= conDetalles;
    this.conGantt= conGantt;
    this.tipoDePeriodoGantt= tipoDePeriodoGantt;
  }
  
  /**
   * Constructor nulo del proyecto
   */
  public Proyecto() {
  }

} // Proyecto
