/*
 * Runs a command by name: ejecutar looks up a public, parameterless method of MarcoDeExposicion
 * with that name by reflection and calls it on the shared MarcoIngenierilArtistico.explorador
 * instance.
 */
package com.renvevik.logica.patrones.comando;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;

import java.lang.reflect.Method;

public class ComandoSobreExplorador  implements IComando {

	String nombreDelComando;

	public ComandoSobreExplorador(String nombreDelComando) {
		this.nombreDelComando=nombreDelComando;
	}

	@Override
	public void ejecutar() {
		try {
			Class[] parametros=null;
			Object[] argumentos=null;
				// Any lookup or invocation failure is printed and not rethrown, including an
				// exception thrown by the target method.
				Method metodo = MarcoDeExposicion.class.getMethod(nombreDelComando, parametros);
				metodo.invoke(MarcoIngenierilArtistico.explorador, argumentos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
