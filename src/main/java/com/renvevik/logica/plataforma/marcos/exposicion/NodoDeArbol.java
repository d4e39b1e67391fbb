package com.renvevik.logica.plataforma.marcos.exposicion;

import com.admin.Info;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.plataforma.conectables.plugin.APlugin;
import com.gantt.logica.Actividad;

import java.io.Serializable;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Datos de cada nodo del árbol de expresión de la plataforma
 */

public class NodoDeArbol implements Serializable {
  
  /**
   * Versión de serialización
   */
  static final long serialVersionUID= 1705197201L;
  /**
   * Nombre del nodo actual
   */
  public String nombre;
  /**
   * Nombre del autor del fichero al que apunta el nodo actual
   */
  public String autor;
  /**
   * Descripción del fichero al que apunta el nodo actual
   */
  public String descripcion;
  /**
   * Padre del nodo actual expuesto por el árbol
   */
  public String padre;
  /**
   * Icono correspondiente al nodo actual
   */
  public String icono;
  /**
   * Tipo del nodo actual
   */
  public String tipo;
  /**
   * Info del proyecto actual
   */
  public Info info;
  /**
   * Plugin del nodo actual
   */
  public transient IPlugin plugin; // transient para no serializarlo
  /**
   * Actividad del nodo actual
   */
  public Actividad actividad;
  /**
   * Indica si el nodo actual es visible en el árbol
   */
  public boolean visibilidad;
  /**
   * Nodos contenidos en el nodo actual
   */
  public NodoDeArbol hijos[];
  
  /**
   * Copia de la info en un objeto nodo
   * 
   * @param copiable Nodo copiable
   */
  public NodoDeArbol(NodoDeArbol copiable) {
    // this() first runs the five-argument constructor with nulls, then every field is overwritten
    // from copiable.
    this();
    setNodoDeArbol(copiable);
  }

  /**
   * Copia la información en un objeto nodo
   * 
   * @param copiable nodo copiable
   */
  public void setNodoDeArbol(NodoDeArbol copiable) {
    // This is a shallow copy: hijos, info, plugin and actividad are shared with copiable. A null
    // copiable throws NullPointerException.
    nombre = copiable.nombre;
    autor = copiable.autor;
    descripcion = copiable.descripcion;
    padre = copiable.padre;
    icono = copiable.icono;
    tipo = copiable.tipo;
    info = copiable.info;
    plugin = copiable.plugin;
    actividad = copiable.actividad;
    visibilidad = copiable.visibilidad;
    hijos = copiable.hijos;
  }
  
  /**
   * Constructor nulo del NodoDeArbol
   */
  public NodoDeArbol() {
    this(null, null, null, null, null);
  }

  /**
   * Constructor del NodoDeArbol
   * 
   * @param nombre Nombre del nodo actual
   * @param autor Autor del fichero al que apunta el nodo actual
   * @param descripcion Descripción del fichero al que apunta el nodo actual
   * @param padre Padre del nodo actual expuesto por el árbol
   * @param icono Icono del nodo actual
   * @param sinEspacios Si se sustituyen los espacios del nombre por guiones
   * bajos
   */
  public NodoDeArbol(String nombre, String autor, String descripcion,
      String padre, String icono, boolean sinEspacios) {
    // With sinEspacios, a null name throws NullPointerException. "Mi plan" becomes "Mi_plan".
    this.nombre=sinEspacios ? nombre.replace(" ", "_") : nombre;
    this.autor=autor;
    this.descripcion=descripcion;
    this.padre=padre;
    this.icono=icono;
  }

  /**
   * Constructor del NodoDeArbol que conserva el nombre tal cual
   * 
   * @param nombre Nombre del nodo actual
   * @param autor Autor del fichero al que apunta el nodo actual
   * @param descripcion Descripción del fichero al que apunta el nodo actual
   * @param padre Padre del nodo actual expuesto por el árbol
   * @param icono Icono del nodo actual
   */
  public NodoDeArbol(String nombre, String autor, String descripcion,
      String padre, String icono) {
    this.nombre=nombre;
    this.autor=autor;
    this.descripcion=descripcion;
    this.padre=padre;
    this.icono=icono;
  }
  
  /**
   * Solo se guardan nombre, autor, descripción, padre e icono
   * 
   * @param nombre Nombre del nodo actual
   * @param autor Autor del fichero al que apunta el nodo actual
   * @param descripcion Descripción del fichero al que apunta el nodo actual
   * @param padre Padre del nodo actual expuesto por el árbol
   * @param icono Icono del nodo actual
   * @param tipo Tipo del nodo actual
   * @param info Info contenida en el nodo actual
   * @param plugin Plugin del nodo actual
   * @param actividad Actividad del nodo actual
   */
  public NodoDeArbol(String nombre, String autor, String descripcion,
      String padre, String icono, String tipo, Info info, APlugin plugin,
        Actividad actividad) {
    // tipo, info, plugin and actividad are discarded and stay null. esHoja, esPaquete and esRaiz
    // throw until tipo is assigned.
    this(nombre, autor, descripcion, padre, icono);
  }

  /**
   * Determina si el nodo es visible: lo es cuando todos sus ancestros están
   * expandidos
   * 
   * @param ti Ítem del árbol correspondiente a este nodo
   */
  public void determinarVisibilidad(TreeItem ti) {
    // A top-level item is visible. Otherwise the walk goes upward and stops at the first collapsed
    // ancestor; if B is collapsed, a node under A under B is invisible.
    visibilidad= true;
    while(ti.getParentItem() != null) {
      if(ti.getParentItem().getExpanded()) {
        ti= ti.getParentItem();
      } else {
        visibilidad= false;
        return;
      }
    }
  }
  
  
  /**
   * @return Si es hoja este nodo
   */
  public boolean esHoja() {
    // tipo must be non-null. The values tested are "hoja", "paquete" and "raiz".
    return tipo.equals("hoja");
  }
  
  /**
   * @return Si el nodo es paquete (nodo intermedio)
   */
  public boolean esPaquete() {
    return tipo.equals("paquete");
  }
  
  /**
   * @return Si el nodo es raíz
   */
  public boolean esRaiz() {
    return tipo.equals("raiz");
  }
  
  /**
   * @return Nombre del nodo actual precedido por su padre y un punto
   */
  public String nombreEnrutado() {
    // padre "a.b" with nombre "c" gives "a.b.c". An empty or null padre gives just "c", and a null
    // nombre adds nothing.
    return (padre != null && padre.length() > 0 ? padre + "." : "")
        + (nombre != null ? nombre : "");
  }
  
} // NodoDeArbol
