package com.fTextual.presentacion;

import fGT.ICambiable;

/**
 * Stand-in for the outside text framework's writing surface: it tells its observers what kind of
 * change it had.
 */
public class Pizarra implements ICambiable {

	/**
	 * The text was edited.
	 */
	public static final int TEXTO_MODIFICADO = 0x10;

	int estadoDeCambiado;

	@Override
	public int getEstadoDeCambiado() {
		return estadoDeCambiado;
	}
}
