/*
 * Holds the metadata of a libreto (a categoria, a caracter and a padre, each with an icon name,
 * the latter two also with an author and description) plus a list of IPaquete entries. The XML
 * handler in this package fills the fields through the setters and appends packages to the list
 * returned by getPaquetes. The three image getters turn a stored icon name into an SWT Image by
 * asking the Album in album, so setAlbum must be called before any of them.
 */
package com.renvevik.logica.componentes.libreto;

import com.componentes.central.Album;
import com.conectores.ILibreto;
import com.conectores.IPaquete;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class Libreto implements ILibreto {

   
   static final long serialVersionUID = 1705197201L;  
   
   private String categoria;
   private String iconoDeCategoria;
   
   private String caracter;
   private String iconoDeCaracter;
   private String autorDeCaracter;
   private String descripcionDeCaracter;
   
   private String padre;
   private String iconoDePadre;
   private String autorDePadre;
   private String descripcionDePadre;
   
   /**
    * Marked transient, so Java serialization leaves it out; after deserialization it is null and
    * must be set again through setAlbum before an icon image is requested.
    */
   public transient Album album;
   
   private List<IPaquete> paquetes;
   
   /**
    * Starting with an empty list lets the handler append packages without a null check;
    * setPaquetes can later replace it with any list, null included.
    */
   public Libreto() {
      paquetes = new ArrayList<IPaquete>();
   }
   
   public String getCategoria() {
      return categoria;
   }

   public void setCategoria(String categoria) {
      this.categoria = categoria;
   }

   /**
    * Resolves the stored name through the album; getNombreDeIconoDeCategoria gives the unresolved
    * name.
    */
   public Image getIconoDeCategoria() {
      return album.getImagen(iconoDeCategoria);
   }
   
   public String getNombreDeIconoDeCategoria(){
      return iconoDeCategoria;
   }

   public void setIconoDeCategoria(String iconoDeCategoria) {
      this.iconoDeCategoria = iconoDeCategoria;
   }

   public String getCaracter() {
      return caracter;
   }

   public void setCaracter(String caracter) {
      this.caracter = caracter;
   }

   public Image getIconoDeCaracter() {
      return album.getImagen(iconoDeCaracter);
   }
   
   public String getNombreDeIconoDeCaracter() {
      return iconoDeCaracter;
   }

   public void setIconoDeCaracter(String iconoDeCaracter) {
      this.iconoDeCaracter = iconoDeCaracter;
   }

   public String getAutorDeCaracter() {
      return autorDeCaracter;
   }

   public void setAutorDeCaracter(String autorDeCaracter) {
      this.autorDeCaracter = autorDeCaracter;
   }

   public String getDescripcionDeCaracter() {
      return descripcionDeCaracter;
   }

   public void setDescripcionDeCaracter(String descripcionDeCaracter) {
      this.descripcionDeCaracter = descripcionDeCaracter;
   }

   public String getPadre() {
      return padre;
   }

   public void setPadre(String padre) {
      this.padre = padre;
   }

   public Image getIconoDePadre() {
      return album.getImagen(iconoDePadre);
   }
   
   public String getNombreDeIconoDePadre(){
      return iconoDePadre;
   }

   public void setIconoDePadre(String iconoDePadre) {
      this.iconoDePadre = iconoDePadre;
   }

   /**
    * Returns the held list itself, so additions made by callers change this libreto.
    */
   public List<IPaquete> getPaquetes() {
      return paquetes;
   }

   public void setPaquetes(List<IPaquete> paquetes) {
      this.paquetes = paquetes;
   }

   public String getAutorDePadre() {
      return autorDePadre;
   }

   public void setAutorDePadre(String autorDePadre) {
      this.autorDePadre = autorDePadre;
   }

   public String getDescripcionDePadre() {
      return descripcionDePadre;
   }

   public void setDescripcionDePadre(String descripcionDePadre) {
      this.descripcionDePadre = descripcionDePadre;
   }

   public Object getAlbum() {
      return album;
   }

   /**
    * Casts to Album, so any other type throws ClassCastException; null is stored as null.
    */
   public void setAlbum( Object album ) {
      this.album = (Album)album;
   }
}
