package com.renvevik.logica.componentes.libreto;

import com.conectores.IPaquete;

public class Paquete implements IPaquete {  

   static final long serialVersionUID = 1705197201L;  
   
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
   
   public Object clonar() throws CloneNotSupportedException {
      return clonar(null);
   }

   /**
    * contexto is not used. All four fields must be non-null, because new String(null) throws
    * NullPointerException; the copy gets fresh String instances.
    */
   public Object clonar(Object contexto) throws CloneNotSupportedException {
      Paquete paquete = new Paquete();
      paquete.nombre = new String(nombre);
      paquete.icono = new String(icono);
      paquete.autor = new String(autor);
      paquete.descricpion = new String(descricpion);
      return paquete;
   }
}
