/*
 * Holds a dotted package name split into segments, an initial one given to the constructor and a
 * final one given to setPaquetePunteadoFinal, and maps a rename between them. Callers set both
 * names, optionally checking the new one with esValidoConRespectoAlAnterior. They then rewrite
 * dotted names with retornarElPaquetePunteadoRenombrado and rename directories with
 * renombrarLosPaquetesEnElDiscoDuro.
 */
package com.renvevik.logica.componentes;

import java.io.File;

public class Paquete {

	String[] paqueteArregladoInicial;

	String[] paqueteArregladoFinal;

	public Paquete(String paquetePunteado) {
		// An invalid name leaves the initial array null, and the other methods dereference that
		// array.
		if (esValido(paquetePunteado))
			paqueteArregladoInicial = convertirDeStringAArregloDeString(paquetePunteado);
	}

	/**
	 * Recursively stores the text before the first dot at index i and continues on the rest, so
	 * "a.b.c" fills [a, b, c]. The array arrives already sized from the dot count.
	 */
	private void recortarString(String paquetePunteado, String[] paqueteArreglado, int i) {
		if (paquetePunteado.contains(".")) {
			paqueteArreglado[i] = paquetePunteado.substring(0, paquetePunteado.indexOf("."));
			recortarString(paquetePunteado.substring(paquetePunteado.indexOf(".") + 1), paqueteArreglado, i + 1);
		} else {
			paqueteArreglado[i] = paquetePunteado;
		}
	}

	private int contarPuntos(String paquetePunteado) {
		int numeroDePuntos = 0;
		for (int i = 0; i < paquetePunteado.length(); i++) {
			if (paquetePunteado.charAt(i) == '.')
				numeroDePuntos++;
		}
		return numeroDePuntos;
	}

	private String[] convertirDeStringAArregloDeString(String paquetePunteado) {
		int numeroDePuntos = contarPuntos(paquetePunteado);
		String[] paqueteArreglado = new String[numeroDePuntos + 1];
		recortarString(paquetePunteado, paqueteArreglado, 0);
		return paqueteArreglado;
	}

	private String convertirDeArregloDeStringAString(String[] paqueteArreglado) {
		String paquetePunteado = "";
		for (int i = 0; i < paqueteArreglado.length; i++) {
			paquetePunteado += paqueteArreglado[i];
			if (i < paqueteArreglado.length - 1)
				paquetePunteado += ".";
		}
		return paquetePunteado;
	}

	private boolean esValido(String paquete) {
		// Rejects empty names and names with a leading or trailing dot; inner empty segments, as
		// in a..b, still pass.
		return (paquete.length() > 0 && !paquete.startsWith(".") && !paquete.endsWith("."));
	}

	public boolean esValidoConRespectoAlAnterior(String paquete) {
		// Requires the same segment count as the initial name: with initial a.b, x.y passes and x
		// fails.
		if (contarPuntos(paquete) == (paqueteArregladoInicial.length - 1))
			if (esValido(paquete)) {
				return true;
			}
		return false;
	}

	public void setPaquetePunteadoFinal(String paquetePunteadoFinal) {
		if (esValido(paquetePunteadoFinal))
			paqueteArregladoFinal = convertirDeStringAArregloDeString(paquetePunteadoFinal);
	}

	public String retornarElPaquetePunteadoRenombrado(String paquetePunteado) {
		String[] paqueteARenombrar = convertirDeStringAArregloDeString(paquetePunteado);
		// Each position is compared on its own. With initial a.b and final a.c, a.b.d becomes
		// a.c.d and x.b becomes x.c; segments beyond the initial length are kept.
		for (int i = 0; i < paqueteArregladoInicial.length; i++) {
			if (paqueteARenombrar.length > i) {
				if (paqueteArregladoInicial[i].equals(paqueteARenombrar[i]))
					paqueteARenombrar[i] = paqueteArregladoFinal[i];
			}
		}
		return convertirDeArregloDeStringAString(paqueteARenombrar);
	}

	public boolean renombrarLosPaquetesEnElDiscoDuro(String rutaDelProyecto) {
		// Example with project /p renaming a.b to x.y: /p/a becomes /p/x, then /p/x/b becomes
		// /p/x/y. The first failed rename returns false, and the renames already made stay in
		// place.
		for (int i = 0; i < paqueteArregladoInicial.length; i++) {
			if (!paqueteArregladoInicial[i].equals(paqueteArregladoFinal[i])) {
				// The levels above are already renamed on disk.
				String dirAnterior = (i > 0 ? sacarLaRutaHastaEsteIndice(paqueteArregladoFinal, i - 1) + File.separator : "") + paqueteArregladoInicial[i];
				File file = new File(rutaDelProyecto + File.separator + dirAnterior);
				String dirNuevo = sacarLaRutaHastaEsteIndice(paqueteArregladoFinal, i);
				String nuevoDir = rutaDelProyecto + File.separator + dirNuevo;
				if (!file.renameTo(new File(nuevoDir)))
					return false;
			}
		}
		return true;
	}

	private String sacarLaRutaHastaEsteIndice(String[] paqueteArreglado, int k) {
		String ruta = "";
		for (int i = 0; i <= k; i++) {
			ruta += paqueteArreglado[i];
			if (i < k)
				ruta += File.separator;
		}
		return ruta;
	}

}
