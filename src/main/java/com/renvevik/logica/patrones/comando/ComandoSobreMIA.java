/*
 * Runs a command by name against MarcoIngenierilArtistico: a public method with no parameters is
 * found by reflection and invoked with a null receiver.
 */
package com.renvevik.logica.patrones.comando;

import com.renvevik.MarcoIngenierilArtistico;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ComandoSobreMIA implements IComando {

	String nombreDelComando;

	public ComandoSobreMIA(String nombreDelComando) {
		this.nombreDelComando=nombreDelComando;
	}

	@Override
	public void ejecutar() {
		try {
			Class[] parametros=null;
			Object[] argumentos=null;
			Method metodo = MarcoIngenierilArtistico.class.getMethod(nombreDelComando,parametros);
			// The single null Object[] binds to the receiver parameter, so the call passes no
			// arguments and succeeds only for a static method.
			metodo.invoke(argumentos);
		}catch (IllegalArgumentException e){
		}
		catch (InvocationTargetException e){
			// Only failures thrown inside the invoked method are printed; reflection lookup and
			// access errors are swallowed silently.
			e.printStackTrace();
		}
		catch (NoSuchMethodException e){
			//esto no deberia pasar
		}
		catch (SecurityException e){
			//esto no deberia pasar
		}
		catch (IllegalAccessException e){
			//esto no deberia pasar
		}
	}

}
