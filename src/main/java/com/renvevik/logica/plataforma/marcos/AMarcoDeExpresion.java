package com.renvevik.logica.plataforma.marcos;

import com.renvevik.logica.api.ICerrable;
import com.renvevik.logica.api.IControlable;
import com.renvevik.logica.api.IExpresion;
import com.renvevik.logica.api.IMovible;
import com.renvevik.logica.api.IRenombrable;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePresentacion;
import com.patrones.gof.mediador.IMediador;
import com.patrones.gof.observador.IObservador;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base de la expresión de un proyecto: observadores, mediador, nombre, rutas,
 * presentación y archivo del proyecto
 */

public abstract class AMarcoDeExpresion
   implements IExpresion, IControlable, ICerrable, IMovible, IRenombrable {
  
  /**
   * Observadores a los que se notifican los cambios del proyecto
   */
  transient List<IObservador>	 observadores= new ArrayList<IObservador>();
  /**
   * Mediador al que se avisan los cambios del proyecto
   */
  transient IMediador mediador;
  /**
   * Nombre del proyecto
   */
  transient String nombre;
  /**
   * Ruta del archivo del proyecto
   */
  transient String rutaDelArchivo;
  /**
   * Ruta del proyecto en el sistema
   */
  transient String rutaDelSistema;
  /**
   * La presentación del proyecto
   */
  transient AMarcoDePresentacion presentacion;
  /**
   * Carpeta o archivo del proyecto
   */
  transient Object archivo;
  
  /**
   * @see com.renvevik.logica.api.IExpresion#atar
   */
  public void atar(IObservador observador) {
    // ArrayList accepts duplicates, so an observer attached twice is notified twice per change and
    // must be detached twice.
    observadores.add(observador);
  }
  
  /**
   * Quita un observador de este proyecto
   */
  public void desatar(IObservador observador) {
    // Only the first matching entry (by equals) is removed. An observer that was never attached is
    // ignored.
    observadores.remove(observador);
  }
  
  /**
   * @see com.renvevik.logica.api.IExpresion#notificar
   */
  public void notificar(@SuppressWarnings("unused") Object evento) {
    // The event argument is ignored and every observer receives this expression. Attaching or
    // detaching an observer from inside actualizar changes the list during iteration and makes the
    // iterator throw ConcurrentModificationException.
    Iterator<IObservador> i= observadores.iterator();
    while(i.hasNext())
      i.next().actualizar(this);
  }

  /**
   * Avisa al mediador que el proyecto ha cambiado
   */
  public void cambiado() {
    // setMediador must be called first, or this throws NullPointerException.
    mediador.visualizadorCambiado(this);
  }

  /**
   * Pone el mediador de este proyecto
   */
  public void setMediador(IMediador mediador) {
    this.mediador= mediador;
  }

  /**
   * @return todos los observadores de este proyecto
   */
  public List<IObservador> getObservadores() {
    // This returns the live list rather than a copy, so changes made through it affect later
    // notifications.
    return observadores;
  }
  
  /**
   * Pone el nombre del proyecto
   * 
   * @param nombre Nombre del proyecto
   */
  public void setNombre(String nombre) {
    this.nombre= nombre;
  }
  
  /**
   * @return el nombre del proyecto
   */
  public String getNombre() {
    return nombre;
  }
  
  /**
   * @return el nombre del proyecto seguido de un punto y su extensión
   */
  public String getNombreConExtension() {
    // With a null name the result begins with "null". For example, nombre "plan" with extension
    // "gnt" gives "plan.gnt".
    return nombre + "." + getExtension();
  }

  /**
   * @return la ruta del archivo del proyecto
   */
  public String getRutaDelArchivo() {
    return rutaDelArchivo;
  }
  
  /**
   * Pone la ruta del archivo del proyecto
   */
  public void setRutaDelArchivo(String ruta) {
    this.rutaDelArchivo= ruta;
  }

  /**
   * @return la presentación del proyecto, creándola si aún no existe
   */
  public AMarcoDePresentacion getPresentacion() {
    // The presentation is created lazily and only once. If crearPresentacion returns null, it is
    // called again on the next access.
    if(presentacion == null) {
      presentacion= crearPresentacion();
    }
    return presentacion;
  }  
  
  /**
   * Crea la presentación del proyecto
   */
  public abstract AMarcoDePresentacion crearPresentacion();
  

  /**
   * @return el o los archivos contenidos en el expresionado
   */
  public abstract Object extraerArchivo();
  
  /**
   * Borra este proyecto
   * 
   * @return si se ha borrado
   */
  public abstract boolean borrar();
  
  /**
   * @return Si este proyecto está abierto
   */
  public abstract boolean estaAbierto();
  
  /**
   * @return la información de los descendientes de este proyecto
   */
  public abstract Object getInfoDeLosDescendientes();
  
  /**
   * Regresa el o los archivos contenidos en el expresionado; si no se extrae
   * ninguno se conserva el anterior
   * 
   * @return el archivo del proyecto
   */
  public Object getArchivo() {
    Object arch= extraerArchivo();
    // A null extraction keeps the previous value, so a file given to setArchivo survives until
    // extraerArchivo returns something.
    archivo= arch != null ? arch : archivo;
    return archivo;
  }
  
  /**
   * Pone el archivo o carpeta contenedora de este proyecto
   */
  public void setArchivo(Object archivo) {
    this.archivo= archivo;
  }
  
  /**
   * @return Ruta del proyecto en el sistema
   */
  public String getRutaDelSistema() {
    return rutaDelSistema;
  }
  
  
  
  /**
   * Pone la ruta del proyecto en el sistema
   * 
   * @param rutaDelSistema Ruta del proyecto en el sistema
   */
  public void setRutaDelSistema(String rutaDelSistema) {
    this.rutaDelSistema= rutaDelSistema;
  }

  /**
   * @return si el proyecto no tiene nombre
   */
  public boolean isBasura() {
    // Only a null name counts as garbage; an empty name does not.
    if(nombre == null)
      return true;
    return false;
  }

} // AMarcoDeExpresion
