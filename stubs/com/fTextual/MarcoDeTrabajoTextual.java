package com.fTextual;

import com.fTextual.presentacion.Explorador;
import com.fTextual.presentacion.MarcoTextual;
import com.fTextual.repositorio.TMarcoTextual;
import com.patrones.gof.observador.IObservador;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the outside text framework's working frame: a text frame, the observers told of
 * each edit, and the saving of the sheet with its plain text.
 */
public class MarcoDeTrabajoTextual {

	private final MarcoTextual marcoTextual;
	private final List<IObservador> observadores = new ArrayList<IObservador>();

	/**
	 * Opens the given saved sheet, or a new one when archivo is not a TMarcoTextual.
	 */
	public MarcoDeTrabajoTextual(Composite contenedor, Object archivo) {
		marcoTextual = new MarcoTextual(contenedor,
				archivo instanceof TMarcoTextual ? (TMarcoTextual) archivo : new TMarcoTextual(), this);
	}

	public MarcoTextual getMarcoTextual() {
		return marcoTextual;
	}

	public void atar(IObservador observador) {
		observadores.add(observador);
	}

	public void setExplorador(Explorador explorador) {
		marcoTextual.setExplorador(explorador);
	}

	/**
	 * Tells the observers of a change of the pizarra and refreshes the explorer.
	 */
	public void visualizadorCambiado(Object pizarra) {
		for (IObservador observador : observadores)
			observador.actualizar(pizarra);
		marcoTextual.referescarElExplorador();
	}

	/**
	 * Writes the sheet as nombre.extension in the folder ruta, and its text beside it as
	 * nombre.txt, which joins the sheet's stack of files.
	 */
	public void gravar(String ruta) throws IOException {
		TMarcoTextual tMarco = marcoTextual.getTMarco();
		String paquete = marcoTextual.getRutaDelPaquete();
		String texto = (paquete == null || paquete.isEmpty() ? "" : paquete.replace(".", File.separator) + File.separator)
				+ marcoTextual.getNombre() + ".txt";
		if (!tMarco.pilaDeArchivos.contains(texto))
			tMarco.pilaDeArchivos.push(texto);
		Files.writeString(new File(ruta, marcoTextual.getNombre() + ".txt").toPath(), tMarco.texto);
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(new File(ruta, marcoTextual.getNombre() + "." + marcoTextual.getExtension())))) {
			out.writeObject(tMarco);
		}
		marcoTextual.referescarElExplorador();
	}
}
