/*
 * Writes a run.bat launcher into the working directory. It holds a javaw command with fixed heap
 * options, a classpath of every jar found in four relative directories, and the main class name.
 * It runs through main with no arguments.
 */
package com.renvevik;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintWriter;

public class RunBat

{

	String JRE = "jre\\bin\\javaw -d64 -Xms250m -Xmx500m -XX:MinHeapFreeRatio=20 -XX:MaxHeapFreeRatio=40 -classpath";
	String Espacio = " ";
	String Libs = "";
	String AIA = "com.renvevik.MarcoIngenierilArtistico";

	/**
	 * Returns the entries whose names end in ".jar", matched case-sensitively. When the path is
	 * unreadable or not a directory, it prints an error and returns null.
	 */
	protected File[] sacarArchivos(String directorio) {
		File f = new File(directorio);
		if (f.canRead() && f.isDirectory()) {
			File[] files = f.listFiles(new FileFilter() {
				@Override
				public boolean accept(File fileToBeFiltered) {
					return fileToBeFiltered.getName().endsWith(".jar");
				}

			});
			return files;
		}
		System.out.println("Error: No existe el directorio");
		return null;
	}

	protected String ponerLibreriasSWT(String dir) {
		String Libs = "";
		File[] archivos = sacarArchivos(dir);
		if (archivos == null)
			return Libs;
		// Each jar adds dir/name followed by a semicolon, e.g. aia holding a.jar gives aia/a.jar;.
		// A non-empty list therefore ends with a separator before the space and the main class.
		for (File archivo : archivos)
			Libs += dir + "/" + archivo.getName() + ";";
		return Libs;
	}

	public void generarRunBat() {

		File fuente = new File("run.bat");
		String codigo = "";
		codigo += JRE + Espacio;
		// The order of these calls sets the classpath order, so the aia jars come first.
		codigo += ponerLibreriasSWT("aia");
		codigo += ponerLibreriasSWT("frameworks");
		codigo += ponerLibreriasSWT("complementos/librerias");
		codigo += ponerLibreriasSWT("complementos/librerias/entrada");
		codigo += Espacio + AIA;

		// A FileNotFoundException leaves run.bat unwritten, and is printed.
		try {
			PrintWriter pw = new PrintWriter(fuente);
			pw.print(codigo);
			pw.close(); // Se cierra el fichero.
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {
		new RunBat().generarRunBat();
	}

}
