/*
 * Extends the mediator colleague contract so a colleague can be given its mediator and be handed
 * other colleagues.
 */
package com.renvevik.logica.patrones.mediadorAmpliado;

import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

public interface IColegaAmpliado extends IColega {
	void recibirColega(IColega colega);

	void setMediador(IMediador mediador);

}
