/*
 * Defines a plugin that builds itself, exposes parts and an image album, translates keys through
 * portarAlIdioma and can be released. Static helpers resolve a missing plugin from a singleton
 * registry or the application admin and read its icon. They also build translated category
 * hierarchies with icons when a filter of category pairs matches.
 */
package com.renvevik.logica.api;

import com.admin.JerarquiaIcono;
import com.renvevik.MarcoIngenierilArtistico;
import com.componentes.central.Album;
import com.patrones.P_rS.singularizacion.ASingularidad;

import org.eclipse.swt.graphics.Image;

public interface IPlugin extends ILicenciable
{
 void armar();
 IParte[] getPartes();
 String portarAlIdioma(String key);
 void liberar();
 Album getAlbum();
 
 default Image getImagen(String key)
 {
  Album album= getAlbum();
  return album.getImagen(key);
 }
 
 /**
  * A non-null plugin is returned as is. Otherwise the singleton for clase is tried, then the admin
  * element named nombre. The caller's own variable is not updated.
  */
 static IPlugin asegurarPlugin(IPlugin plugin, String clase, String nombre)
 {
  return plugin == null? (plugin= (IPlugin)ASingularidad.getSingularidad(clase)) == null?(IPlugin)MarcoIngenierilArtistico.admin.getElemento(nombre):plugin:plugin;
 }
 
 static Image getIconoDelPlugin(IPlugin plugin, String clase, String nombre) 
 {
  plugin= asegurarPlugin(plugin, clase, nombre);
  return plugin.getAlbum().getImagen(plugin.portarAlIdioma("iconoDelPlugin")); 
 }
 
 static String getRutaDelIconoDelPlugin(IPlugin plugin, String clase, String nombre) 
 {
  return asegurarPlugin(plugin, clase, nombre).portarAlIdioma("iconoDelPlugin");
 }
 
 static String getNombreDelPluginPortable(IPlugin plugin)
 {
  return plugin.portarAlIdioma("NombreDelPlugin");
 }
 
 static boolean seOrganizaElPlugin(IPlugin plugin, String nombreDelPlugin, String[] categorias)
 {
  // Reads categorias as key/value pairs, e.g. {nombreDelPlugin, X}. The key's value, either
  // nombreDelPlugin or the translation of key+"EnEspanol", must equal the next entry. Any match
  // returns true, and a null array matches everything.
  if(categorias != null)
   for(int i= 0; i < categorias.length; i++)
   {
    String categoria= categorias[i];
    String cad= null;
    
    if(categoria.equals("nombreDelPlugin"))
     cad= nombreDelPlugin;
    else
     cad= plugin.portarAlIdioma(categoria + "EnEspanol");    
    if(cad.equals(categorias[++i]))
     return true;
   }
  else
   return true;
  return false;
 }
 
 static JerarquiaIcono[] getOrganizacion(IPlugin plugin, String nombreDelPlugin, Album album, String[] categorias, String[] updateCategorias)
 {  
  JerarquiaIcono[] ji= null;
  
  // Returns null unless the update filter matches; otherwise it builds one entry per category.
  if(seOrganizaElPlugin(plugin, nombreDelPlugin, updateCategorias))
  {
   ji= new JerarquiaIcono[categorias.length];
   
   for(int i= 0; i < categorias.length; i++)
   {
    String cad= categorias[i];

    ji[i]= new JerarquiaIcono();
    ji[i].jerarquia= cad.length() > 0? plugin.portarAlIdioma(cad): cad;
    
    // Icon keys capitalise the category, e.g. clase gives iconoDeClase. Raiz and empty categories
    // get no icon, and empty names stay untranslated.
    String ruta= !cad.equals("Raiz") && cad.length() > 0?plugin.portarAlIdioma("iconoDe" + cad.substring(0,1).toUpperCase() + cad.substring(1)): null;
    ji[i].icono= ruta == null ?null: plugin.getImagen(ruta);
   }
  }
  return ji;  
 } 
}
