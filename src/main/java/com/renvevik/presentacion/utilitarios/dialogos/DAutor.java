/*
 * Shows a blocking information box titled "Fabricante", with the maker's name and contact address,
 * on a new top-level Shell.
 */
package com.renvevik.presentacion.utilitarios.dialogos;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class DAutor {
	public void cargar(){
		MessageBox messageBox = new MessageBox(new Shell(), SWT.OK| SWT.ICON_INFORMATION);
	    messageBox.setText("Fabricante");
	    messageBox.setMessage("Andrés Ríos  e-mail: contacto@nortevia.example");
	    messageBox.open();				
	}
}
