/*
 * Applies a rename made in the explorer tree to the project root, a package or a file. renombrar
 * first records the old name in fields, together with the extension for files and the parent
 * folder for the root, then dispatches on the node kind. Each path checks the name and changes the
 * disk where needed. It then updates nodes, item texts and frames, keeps the global name registry
 * in step and ends with grabarTodo. A failing check shows a localized message instead. Package
 * renames walk the tree recursively and carry the new dotted name down to the leaves below.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.api.IRenombrable;
import com.renvevik.logica.api.IRenombrador;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.presentacion.utilitarios.folders.ControladorDeTabFolder;

import java.io.File;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Renombrador implements IRenombrador {
	
	Tree expositor;
	TreeItem raiz;
	TreeEditor editor;
	/**
	 * nombreAnterior, extension and rutaDelProyecto are set by sacarNombreAnterior and read by the
	 * rename methods within the same call.
	 */
	String nombreAnterior;
	String extension;
	String rutaDelProyecto;
	/**
	 * The Paquete of the current package rename; the tree walk maps each old dotted name through
	 * it.
	 */
	Paquete paq;
	boolean entro;
	boolean primeraVez=true;
	
	public Renombrador(){
		expositor=MarcoIngenierilArtistico.explorador.getExpositor();
		// Item 0 of the explorer tree is taken as the project root, so the tree must already hold
		// it.
		raiz=expositor.getItem(0);
	}
	
	private void actualizarLosNombresDeLasHojasDentroDelPaquete(TreeItem ti,String nombreNuevo){
		NodoDeArbol nodoDeArbol=(NodoDeArbol)ti.getData("nodoDeArbol");
		// The leaf's padre becomes the package's full dotted name, and its first part, cast to
		// AMarcoDeExpresion, gets the same name as system path before renombrar is told it is a
		// package rename.
		nodoDeArbol.padre=nombreNuevo;
		AMarcoDeExpresion mex=((AMarcoDeExpresion)nodoDeArbol.plugin.getPartes()[0]);
		mex.setRutaDelSistema(nombreNuevo);
		mex.renombrar(new Object[]{nombreNuevo,mex.getArchivo(),IRenombrable.RENOMBRADO_DE_PAQUETE});
		mex.setArchivo(mex.getArchivo());
	}
	
	private void actualizarLosNombresDeLosPaquetesEnTodoElArbol(TreeItem itsp[]){
		for(TreeItem item:itsp) {
			NodoDeArbol nodo=(NodoDeArbol)item.getData("nodoDeArbol");
			// Only package items are handled at this level; other items in itsp are skipped.
			if(nodo.esPaquete()){
				String nombreAnterior=nodo.nombreEnrutado();
				String nombreNuevo=paq.retornarElPaquetePunteadoRenombrado(nombreAnterior);
				// The registry still holds the old names here, since renombrarPaquete renames it
				// only after this walk; a node whose new name is already registered keeps its
				// name, but its children are still visited.
				if(!MarcoIngenierilArtistico.isRegistrado(nombreNuevo) && !nombreAnterior.equals(nombreNuevo)){
					// For "a.b.c" nombre becomes "c" and padre "a.b"; for "x" padre becomes empty.
					nodo.nombre=nombreNuevo.substring(nombreNuevo.lastIndexOf(".")+1);
					nodo.padre=nombreNuevo.contains(".")?nombreNuevo.substring(0,nombreNuevo.lastIndexOf(".")):"";
					// Flat projects show the full dotted name, the others only the last part.
					item.setText(MarcoIngenierilArtistico.explorador.proyecto.flatDelroyecto?nombreNuevo:nombreNuevo.substring(nombreNuevo.lastIndexOf(".")+1));
					if(nodo.actividad!=null)nodo.actividad.nombre=nombreNuevo;
				}
				// Leaves receive nombreNuevo even when this package kept its name; sub-packages
				// recurse one at a time.
				for(TreeItem hijo:item.getItems()){
					if(((NodoDeArbol)hijo.getData("nodoDeArbol")).esHoja()){
						actualizarLosNombresDeLasHojasDentroDelPaquete(hijo,nombreNuevo);
					}
					else actualizarLosNombresDeLosPaquetesEnTodoElArbol(new TreeItem[]{hijo});
				}
			}
		}
	}
	
	private boolean esPermitidoElNombre(String nombre) {
		// Project and file names may not hold a dot; package names are checked by Paquete instead.
		return(!nombre.contains("."));
	}

	//renombra recursivamente los marcos de expresion con el nombre del proyecto para que pueda ser
	//guardado
	private void renombrarProyectoEnLosMarcos(TreeItem[] items,String nombreNuevo){
		String separador=File.separator;
		for(TreeItem item:items){
			NodoDeArbol nodoDeArbol=(NodoDeArbol)item.getData("nodoDeArbol");
			if(nodoDeArbol.esHoja()){
				AMarcoDeExpresion mex=(AMarcoDeExpresion)nodoDeArbol.plugin.getPartes()[0];
				// With rutaDelProyecto "/w" and name "nuevo", each leaf's file path becomes
				// "/w/nuevo"; non-leaves only recurse.
				mex.setRutaDelArchivo(rutaDelProyecto+separador+nombreNuevo);
			}
			else renombrarProyectoEnLosMarcos(item.getItems(),nombreNuevo);
		}
	}
	
	private void renombrarProyecto(String nombreNuevo,TreeItem item){
		// A name with a dot is ignored here without any message.
		if(esPermitidoElNombre(nombreNuevo)){
		    // Whether renameTo succeeds decides if the frames, the registry, the tree text and
		    // recent list change or the old text is restored.
			String anteriorProyecto=MarcoIngenierilArtistico.explorador.getDirRaiz();
			String nuevoProyecto=rutaDelProyecto+File.separator+nombreNuevo;
			File file = new File(anteriorProyecto);
			if(file.renameTo(new File(nuevoProyecto))){ //modificar en el sistema de archivos
			    renombrarProyectoEnLosMarcos(raiz.getItems(),nombreNuevo);	//renombra en los marcos de acuerdo con el nombre nuevo
				MarcoIngenierilArtistico.renombrarProyecto(anteriorProyecto, nuevoProyecto);
				// The root item shows the full path, which sacarNombreAnterior later splits at the
				// last separator.
				item.setText(nuevoProyecto);			//Modificar visualmente en el explorador
				MarcoIngenierilArtistico.explorador.nombreDeProyecto=nuevoProyecto;
				MarcoIngenierilArtistico.rutaYNombreDeProyecto=nuevoProyecto;
				MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion.getItem(0).setText(nuevoProyecto);
				MarcoDeExposicion.getInstancia().grabarTodo();
				MarcoIngenierilArtistico.renombrarRecientes(anteriorProyecto);
			}
			else {
				// On failure only the root text is reset to the stored path.
				item.setText(MarcoIngenierilArtistico.rutaYNombreDeProyecto);
				presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("estaEnUso"));
			}
		}
	}
	
	private void presentarMensaje(String mensaje){
		MessageBox mb=new MessageBox(raiz.getParent().getShell());
		mb.setMessage(mensaje);
		mb.open();
	}
	
	private void renombrarPaquete(String nombreNuevo,TreeItem itemPadre){
		// Built from the old dotted name, so validity and the disk rename are judged against it.
		paq=new Paquete(nombreAnterior);
		if(paq.esValidoConRespectoAlAnterior(nombreNuevo)){
			if(!MarcoIngenierilArtistico.isRegistrado(nombreNuevo)){
				paq.setPaquetePunteadoFinal(nombreNuevo);
				// The raiz text is the project folder on disk; nothing in the tree or registry
				// changes unless this succeeds.
				if(paq.renombrarLosPaquetesEnElDiscoDuro(raiz.getText())){
					// When the given item is the explorer root its children are walked, since the
					// root itself is not a package; otherwise the walk starts at that item.
					actualizarLosNombresDeLosPaquetesEnTodoElArbol(itemPadre==MarcoIngenierilArtistico.explorador.getRaiz()?itemPadre.getItems():new TreeItem[]{itemPadre});
					MarcoIngenierilArtistico.renombrar(nombreAnterior, nombreNuevo);
					MarcoDeExposicion.getInstancia().grabarTodo();
				}
				else presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("estaEnUso"));
			}
			else presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("paqueteExiste"));
		}
		else {
			presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("nombreNoPermitido"));
		}
	}
	
	private void actualizarMarcoDeExpresionYSuPresentacion(IPlugin plugin,String nombreNuevo){
		// Every part that is an AMarcoDeExpresion has its editor tab, and any presentation tab
		// whose data is the same presentation object, retitled "name.ext".
		for(int i=0;i<plugin.getPartes().length;i++){
			if(plugin.getPartes()[i] instanceof AMarcoDeExpresion){
				AMarcoDeExpresion me=(AMarcoDeExpresion)plugin.getPartes()[i];
				CTabItem cti=ControladorDeTabFolder.hallarTabDeLaParte(plugin.getPartes()[i]);
				if(cti!=null)cti.setText(nombreNuevo+"."+extension);
				if(MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion!=null){
					CTabItem ctis[]=MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion.getItems();
		   			for(int j=0;j<ctis.length;j++){
		   				 if(me.getPresentacion()==ctis[j].getData())ctis[j].setText(nombreNuevo+"."+extension);
		   			}	
				}
			}
		}
	}
	
	private void renombrarArchivo(String nombreNuevo,TreeItem item){
		
		if(esPermitidoElNombre(nombreNuevo)){
			
			NodoDeArbol nodoDeArbol=(NodoDeArbol)item.getData("nodoDeArbol");
			String ruta=nodoDeArbol.padre!=null?nodoDeArbol.padre+".":"";
			// padre "a.b", name "Foo" and extension "java" give "a.b.Foo.java"; a null padre gives
			// "Foo.java".
			String nombreEnrutado=ruta+nombreNuevo+"."+extension;
			
			if(!MarcoIngenierilArtistico.isRegistrado(nombreEnrutado)){
				
				IPlugin plugin=nodoDeArbol.plugin;
				AMarcoDeExpresion mex=((AMarcoDeExpresion)plugin.getPartes()[0]);
				mex.setNombre(nombreNuevo);
				
				item.setText(nombreNuevo+"."+extension);
				nodoDeArbol.nombre=nombreNuevo+"."+extension;
					
				// The new name is registered before the old one is removed.
				MarcoIngenierilArtistico.registrar(nombreEnrutado);
				MarcoIngenierilArtistico.sacarDelRegistro(ruta+nombreAnterior+"."+extension);
				
				
				String separador=File.separator;
				// Root text "/w/proj" and padre "a.b" give "/w/proj/a/b". No subfolder is added
				// when padre is null or empty.
				String ubicacionDelArchivo=raiz.getText()+(nodoDeArbol.padre!=null && nodoDeArbol.padre.length()>0?separador+nodoDeArbol.padre.replace(".",separador):"");
				File f=new File(ubicacionDelArchivo+separador+nombreAnterior+"."+extension);
				// Only the old file is removed here; grabarTodo runs afterwards.
				f.delete();		//Elimina el archivo con el nombre anterior
				
				if(nodoDeArbol.actividad!=null)nodoDeArbol.actividad.nombre=nombreNuevo;
				actualizarMarcoDeExpresionYSuPresentacion(plugin,nombreNuevo);
				MarcoDeExposicion.getInstancia().grabarTodo();
			}
			else {
				presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("archivoExiste"));
			}
		}
		else {
			presentarMensaje(MarcoIngenierilArtistico.dialogos.getString("nombreNoPermitido"));
		}
	}
	
	private void informarDelCambioALosDescendientes(TreeItem item,String nombreNuevo){
		
		NodoDeArbol nodoDeArbol=(NodoDeArbol)item.getData("nodoDeArbol");
		if(nodoDeArbol.esRaiz()){
			renombrarProyecto(nombreNuevo,item);
		}
		else if(nodoDeArbol.esPaquete()){
			// padre "a.b" and name "c" give "a.b.c"; a null or empty padre gives just "c".
			String nombreNuevoEnrutado=(nodoDeArbol.padre!=null && nodoDeArbol.padre.length()>0?nodoDeArbol.padre+".":"")+nombreNuevo;
			// Flat projects walk from the root so every package item is visited; otherwise only
			// the renamed item's subtree is walked.
			renombrarPaquete(nombreNuevoEnrutado,MarcoIngenierilArtistico.explorador.proyecto.flatDelroyecto?raiz:item);
		}
		else {	
			renombrarArchivo(nombreNuevo,item);
		}
	}
	
	private void sacarNombreAnterior(TreeItem item){
		NodoDeArbol nodoDeArbol=(NodoDeArbol)item.getData("nodoDeArbol");
		nombreAnterior=null;
		if(nodoDeArbol.esRaiz()){
			String separador=File.separator;
			// Root text "/w/proj" gives nombreAnterior "proj" and rutaDelProyecto "/w"; a text
			// with no separator makes the second substring throw.
			nombreAnterior=raiz.getText().substring(raiz.getText().lastIndexOf(separador)+1);
			rutaDelProyecto=raiz.getText().substring(0,raiz.getText().lastIndexOf(separador));
		}
		else if(nodoDeArbol.esPaquete()){
			nombreAnterior=nodoDeArbol.nombreEnrutado();
		}
		else {
			nombreAnterior=item.getText();
			extension=nodoDeArbol.info.get("extension");
			// Keeps the text up to the first dot, so "Foo.java" gives "Foo"; a text without a dot
			// makes substring throw.
			nombreAnterior=nombreAnterior.substring(0,nombreAnterior.indexOf("."));						
		}
	}

	public void renombrar(TreeItem item,NodoDeArbol nodoDeArbolNuevo) {
		// Must run first, since it fills the fields that the rename methods read and takes names
		// from item texts that those methods overwrite.
		sacarNombreAnterior(item);
		informarDelCambioALosDescendientes(item,nodoDeArbolNuevo.nombre);	
	}

	@Override
	public void renombrar() {
		
	}
}
