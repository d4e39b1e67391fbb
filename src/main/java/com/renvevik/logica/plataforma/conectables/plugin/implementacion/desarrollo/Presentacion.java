/*
 * Shows the textual working frame's explorer in a panel: MDesarrollador creates this object in
 * crearPresentacion, and after cargar builds the frame it hands it over through setMt, so
 * getComponentePropio and getIconoConRuta need mt to be set by then.
 */
package com.renvevik.logica.plataforma.conectables.plugin.implementacion.desarrollo;

import com.renvevik.logica.plataforma.conectables.plugin.implementacion.MPlugin;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePresentacion;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.presentacion.Explorador;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Widget;

public class Presentacion extends AMarcoDePresentacion {
	MarcoDeTrabajoTextual mt;
	MPlugin plug;
	public Presentacion(MarcoDeTrabajoTextual mt, MPlugin plug) {
		this.mt = mt;
		this.plug = plug;
	}
	
	/**
	 * MDesarrollador calls this during cargar, after construirMarcoDeTrabajo, replacing the mt
	 * given at construction.
	 */
	public void setMt(MarcoDeTrabajoTextual mt) {
		this.mt = mt;
	}

	@Override
	public Widget getComponentePropio(Composite contenedor) {
		Explorador explorador = new Explorador(contenedor,
				SWT.FLAT, mt);
		mt.setExplorador(explorador);
		
		mt.visualizadorCambiado(mt.getMarcoTextual().getPizarra());
		
		// The explorer is built with contenedor as its parent, so nothing is returned.
		return null;
	}

	@Override
	public Object[] getIconoConRuta() {
		Image imagen = plug.getAlbum().getImagen(
				mt.getMarcoTextual().
				getNombreDeIconoDeExpansion());

		// Only slot 0 is filled; the path slot stays null, as in MDesarrollador.getIconoConRuta.
		Object[] datos = new Object[2];
		datos[0] = imagen;

		return datos;
	}

	@Override
	public String getNombre() {
		return null;
	}

	@Override
	public boolean imprimir() {
		return false;
	}

	@Override
	public ToolBar getBarraDeComandos(Composite w) {
		return null;
	}
	
	

}
