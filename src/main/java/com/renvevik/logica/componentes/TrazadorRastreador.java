/*
 * Holds a destination and an origin, each a directory plus a name, and opens the plugin found at
 * either one through the shared explorador. trazar follows the destination and rastrear the
 * origin; both look up a tree item by directory and name and return what cargarPlugin reports. The
 * comparisons, clonar, liberar and isLibre all work on the same four public fields.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.conectores.ITrazadorRastreador;

import org.eclipse.swt.widgets.TreeItem;

public class TrazadorRastreador implements ITrazadorRastreador{
 static final long serialVersionUID=1705197201l;
	public  String directorioDestino,nombreDestino=null;
	public String directorioOrigen,nombreOrigen=null;
private boolean llamarPlugin(String dir, String nombre) {
		TreeItem ti = MarcoIngenierilArtistico.explorador.getItemDelNombre(dir, nombre);
		return MarcoIngenierilArtistico.explorador.cargarPlugin(ti);
	}
	public boolean trazar() {
		// A null directory is written back as "" before the lookup, so the field stays non-null
		// afterwards; a null name is passed through unchanged.
		directorioDestino = (directorioDestino == null) ? "" : directorioDestino;
		return llamarPlugin(directorioDestino, nombreDestino);
	}
	public boolean rastrear() {
		directorioOrigen = (this.directorioOrigen == null) ? "" : this.directorioOrigen;
		return llamarPlugin(directorioOrigen, nombreOrigen);
	}
	
	public boolean isIgual(ITrazadorRastreador llamador) {
		// True only when all four fields here are non-null and each equals the caller's matching
		// value, so an instance after liberar never matches.
		if (this.directorioDestino != null && this.nombreDestino != null &&
				this.directorioDestino.equals(llamador.getDirectorioDestino()) &&
				this.nombreDestino.equals(llamador.getNombreDestino()) &&
				this.directorioOrigen != null && this.nombreOrigen != null &&
				this.directorioOrigen.equals(llamador.getDirectorioOrigen()) &&
				this.nombreOrigen.equals(llamador.getNombreOrigen()))
			return true;
			return false;	
	}
	public boolean isIgualTrazador(ITrazadorRastreador llamador) {
		// Compares the destination pair alone and ignores the origin.
		if (this.directorioDestino != null && this.nombreDestino != null &&
				this.directorioDestino.equals(llamador.getDirectorioDestino()) &&
				this.nombreDestino.equals(llamador.getNombreDestino()))
			return true;
			return false;	
	}
	public String getDirectorioDestino() {
		return directorioDestino;
	}
	public void setDirectorioDestino(String directorio) {
		this.directorioDestino = directorio;
	}
	public String getNombreDestino() {
		return nombreDestino;
	}
	public void setNombreDestino(String nombre) {
		this.nombreDestino = nombre;
	}
	public String getDirectorioOrigen() {
		return directorioOrigen;
	}
	public String getNombreOrigen() {
		return nombreOrigen;
	}
	public void setDirectorioOrigen(String directorioOrigen) {
		this.directorioOrigen = directorioOrigen;
	}
	public void setNombreOrigen(String nombreOrigen) {
		this.nombreOrigen = nombreOrigen;
	}
	public Object clonar() throws CloneNotSupportedException {
		TrazadorRastreador tr = new TrazadorRastreador();
		// new String gives the clone its own string objects, while null fields stay null.
		tr.directorioDestino = (directorioDestino != null) ? new String(directorioDestino) : null;
		tr.directorioOrigen = (directorioOrigen != null) ? new String(directorioOrigen) : null;
		tr.nombreDestino = (nombreDestino != null) ? new String(nombreDestino) : null;
		tr.nombreOrigen = (nombreOrigen != null) ? new String(nombreOrigen) : null;
		return tr;
	}
	public void liberar() {
		directorioOrigen = null;
		directorioDestino = null;
		nombreOrigen = null;
		nombreDestino = null;
	}
	public boolean isLibre() {
		// Free means at least one of the four fields is null, not all of them; right after liberar
		// the instance is free.
		if (directorioDestino != null && directorioOrigen != null && nombreDestino != null && nombreOrigen != null)
			 return false;
		return true;
	}
}
