package com.fTextual.presentacion;

import com.fTextual.MarcoDeTrabajoTextual;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Stand-in for the outside text framework's explorer: the files that the sheet wrote.
 */
public class Explorador extends Composite {

	private final MarcoDeTrabajoTextual mt;
	private final List lista;

	public Explorador(Composite padre, int estilo, MarcoDeTrabajoTextual mt) {
		super(padre, estilo);
		this.mt = mt;
		setLayout(new FillLayout());
		lista = new List(this, SWT.V_SCROLL);
		refrescar();
	}

	public void refrescar() {
		lista.setItems(mt.getMarcoTextual().getTMarco().pilaDeArchivos.toArray(new String[0]));
	}
}
