/*
 * Builds libretos from XML as a SAX handler: each libreto element creates a fresh Libreto, and
 * each paquete element creates a Paquete that is appended to the most recent Libreto. Element and
 * attribute names are compared ignoring case, and attributes with unknown names are ignored. After
 * parsing, getLibreto returns the last libreto element seen, or null if none appeared.
 */
package com.renvevik.logica.componentes.libreto;

import com.conectores.ILibreto;
import com.conectores.IPaquete;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Manejador SAX que construye un Libreto y sus paquetes
 * a partir de los atributos de los elementos del XML.
 */
public class ManejadorDeLibretos extends DefaultHandler {
   
   private ILibreto libreto;
   
   
   public ILibreto getLibreto(){
      return libreto;
   }
   
   /**
    * Each name is tested against every key, and a match calls the setter with the raw value; for
    * example ICONODEPADRE="p.png" calls setIconoDePadre("p.png").
    */
   private void cargarAtributosDelLibreto( ILibreto libreto, String cad, String valor ){
      if(cad.equalsIgnoreCase("categoria")) libreto.setCategoria(valor);
      if(cad.equalsIgnoreCase("iconoDeCategoria")) libreto.setIconoDeCategoria(valor);
      if(cad.equalsIgnoreCase("caracter")) libreto.setCaracter(valor);
      if(cad.equalsIgnoreCase("iconoDeCaracter")) libreto.setIconoDeCaracter(valor);
      if(cad.equalsIgnoreCase("autorDeCaracter")) libreto.setAutorDeCaracter(valor);
      if(cad.equalsIgnoreCase("descripcionDeCaracter")) libreto.setDescripcionDeCaracter(valor);
      if(cad.equalsIgnoreCase("padre")) libreto.setPadre(valor);
      if(cad.equalsIgnoreCase("iconoDePadre")) libreto.setIconoDePadre(valor);
      if(cad.equalsIgnoreCase("autorDePadre")) libreto.setAutorDePadre(valor);
      if(cad.equalsIgnoreCase("descripcionDePadre")) libreto.setDescripcionDePadre(valor);
   }
   
   private void cargarAtributosDeUnPaquete( IPaquete paquete, String cad, String valor ){
      if(cad.equalsIgnoreCase("icono")) paquete.setIcono(valor);
      if(cad.equalsIgnoreCase("nombre")) paquete.setNombre(valor);
      if(cad.equalsIgnoreCase("autor")) paquete.setAutor(valor);
      // The descripcion attribute goes to setDescricpion, spelt as that setter stands.
      if(cad.equalsIgnoreCase("descripcion")) paquete.setDescricpion(valor);
   }
   
   @Override
   public void startElement( String uri,
                             String localName,
                             String qName,
                             Attributes attributes) 
   {
      // Matching uses qName rather than localName, so a prefixed name such as x:libreto does not
      // match either branch.
      if(qName.equalsIgnoreCase("libreto")){
         libreto = new Libreto();
         for(int i=0;i< attributes.getLength();i++){
            cargarAtributosDelLibreto(libreto, attributes.getQName(i), attributes.getValue(i));
         }
      }
      else if(qName.equalsIgnoreCase("paquete")){
         IPaquete paquete = new Paquete();
         for(int i=0;i< attributes.getLength();i++){
           cargarAtributosDeUnPaquete(paquete, attributes.getQName(i), attributes.getValue(i));
         }
         // Appends to the list of the current libreto, so a paquete element needs an earlier
         // libreto start tag.
         libreto.getPaquetes().add(paquete);
      }
   }
}
