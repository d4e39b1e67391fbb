package com.librerias;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Stand-in for the outside libraries' look: one Eclipse Forms toolkit on the default display that
 * makes and adapts the platform's controls.
 */
public class UI {

	public static UI ui = new UI();

	public final FormToolkit ft = new FormToolkit(Display.getDefault());

	public void adaptar(Control control) {
		if (control instanceof Composite)
			ft.adapt((Composite) control);
		else
			ft.adapt(control, true, true);
	}

	public void adaptarASuave(CTabFolder folder) {
		adaptar(folder);
	}

	public Button crearBoton(Composite padre, String texto, int estilo) {
		return ft.createButton(padre, texto, estilo);
	}

	public Label crearLabel(Composite padre, String texto) {
		return ft.createLabel(padre, texto);
	}

	public Composite crearComposite(Composite padre, int estilo) {
		return ft.createComposite(padre, estilo);
	}
}
