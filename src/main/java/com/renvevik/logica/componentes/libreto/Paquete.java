/*
 * Plain holder for a package's icon name, name, author and description, with clonar building a new
 * Paquete that carries the same values.
 */
package com.renvevik.logica.componentes.libreto;

import com.conectores.IPaquete;

public class Paquete implements IPaquete {  

   static final long serialVersionUID = 1705197201L;  
   
   /**
    * Package-private, so other classes in this package can read and write these fields directly.
    */
   String icono;
   String nombre;
   String autor;
   String descricpion;
   
   public String getIcono() {
      return icono;
   }
   public void setIcono(String icono) {
      this.icono = icono;
   }
   public String getNombre() {
      return nombre;
   }
   public void setNombre(String nombre) {
      this.nombre = nombre;
   }
   public String getAutor() {
      return autor;
   }
   public void setAutor(String autor) {
      this.autor = autor;
   }
   public String getDescricpion() {
      return descricpion;
   }
   public void setDescricpion(String descricpion) {
      this.descricpion = descricpion;
   }
   
   /**
    * Delegates to clonar(Object) with null; neither overload throws, despite the declared
    * exception.
    */
   public Object clonar() throws CloneNotSupportedException {
      return clonar(null);
   }

   /**
    * contexto is not used. The copy shares the four fields, a field never set included.
    */
   public Object clonar(Object contexto) throws CloneNotSupportedException {
      Paquete paquete = new Paquete();
      paquete.nombre = nombre;
      paquete.icono = icono;
      paquete.autor = autor;
      paquete.descricpion = descricpion;
      return paquete;
   }
}
