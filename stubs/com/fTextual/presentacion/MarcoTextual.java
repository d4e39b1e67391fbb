package com.fTextual.presentacion;

import com.conectores.ITrazadorRastreador;
import com.fTextual.MarcoDeTrabajoTextual;
import com.fTextual.repositorio.TMarcoTextual;

import java.io.File;
import java.util.Stack;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the outside text framework's text frame: a text area over a saved sheet, and where
 * the sheet lives (project, package, name and extension).
 */
public class MarcoTextual {

	private final TMarcoTextual tMarco;
	private final Pizarra pizarra = new Pizarra();
	private String rutaDelProyecto, rutaDelPaquete, nombre, extension;
	private Explorador explorador;

	public MarcoTextual(Composite contenedor, TMarcoTextual tMarco, MarcoDeTrabajoTextual mt) {
		this.tMarco = tMarco;
		StyledText texto = new StyledText(contenedor, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		texto.setText(tMarco.texto);
		texto.addModifyListener(e -> {
			tMarco.texto = texto.getText();
			pizarra.estadoDeCambiado = Pizarra.TEXTO_MODIFICADO;
			mt.visualizadorCambiado(pizarra);
		});
	}

	public TMarcoTextual getTMarco() {
		return tMarco;
	}

	public Pizarra getPizarra() {
		return pizarra;
	}

	public String getRutaDelProyecto() {
		return rutaDelProyecto;
	}

	public void setRutaDelProyecto(String rutaDelProyecto) {
		this.rutaDelProyecto = rutaDelProyecto;
	}

	public String getRutaDelPaquete() {
		return rutaDelPaquete;
	}

	public void setRutaDelPaquete(String rutaDelPaquete) {
		this.rutaDelPaquete = rutaDelPaquete;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public ITrazadorRastreador getTrazadorRastreador() {
		return tMarco.trazadorRastreador;
	}

	public void setTrazadorRastreador(ITrazadorRastreador trazadorRastreador) {
		tMarco.trazadorRastreador = trazadorRastreador;
	}

	/**
	 * The icon of the sheet's explorer, which the plugin ships among its own resources.
	 */
	public String getNombreDeIconoDeExpansion() {
		return "iconos/expansion.png";
	}

	public void setExplorador(Explorador explorador) {
		this.explorador = explorador;
	}

	public void referescarElExplorador() {
		if (explorador != null && !explorador.isDisposed())
			explorador.refrescar();
	}

	/**
	 * Moves the files of the stack to the folder of the new package and points the stack at them.
	 */
	public static void moverLosArchivosApuntadosEnLaPilaDeArchivos(String proyecto, String paqueteNuevo,
			Stack<String> pila) {
		String carpeta = paqueteNuevo == null || paqueteNuevo.isEmpty() ? ""
				: paqueteNuevo.replace(".", File.separator) + File.separator;
		for (int i = 0; i < pila.size(); i++) {
			File origen = new File(proyecto, pila.get(i));
			String nuevo = carpeta + origen.getName();
			File destino = new File(proyecto, nuevo);
			if (origen.exists() && !origen.equals(destino)) {
				destino.getParentFile().mkdirs();
				origen.renameTo(destino);
			}
			pila.set(i, nuevo);
		}
	}

	/**
	 * The package's folder was renamed with its files in it, so only the stack changes; a file
	 * left at its old place is moved too.
	 */
	public static void renombrarLosArchivosApuntadosEnLaPilaDeArchivos(String proyecto, String paqueteNuevo,
			Stack<String> pila) {
		moverLosArchivosApuntadosEnLaPilaDeArchivos(proyecto, paqueteNuevo, pila);
	}
}
