package com.admin.entrada;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the outside element administrator's entry: the entry image of the licence in
 * force, shown at the top of a sheet.
 */
public class Entrada {

	private final Image imagen;

	public Entrada(Shell shell, Image imagen) {
		this.imagen = imagen;
	}

	public void entrar(Composite hoja) {
		Label etiqueta = new Label(hoja, SWT.CENTER);
		etiqueta.setImage(imagen);
		etiqueta.setBackground(hoja.getBackground());
		etiqueta.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}
