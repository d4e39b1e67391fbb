package com.admin.entrada;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the outside element administrator's progress bar, drawn in the given shell.
 */
public class Progreso {

	private final ProgressBar barra;

	public Progreso(Shell shell, int maximo) {
		barra = new ProgressBar(shell, SWT.SMOOTH);
		barra.setMaximum(maximo);
		barra.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void dibujar(int valor) {
		barra.setSelection(valor);
	}

	/**
	 * Fills the bar: the work it tells of is over.
	 */
	public void cerrar(int valor) {
		barra.setSelection(barra.getMaximum());
	}
}
