package com.componentes.navegador;

import com.librerias.UI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Stand-in for the outside components library's browser window: a window whose section shows the
 * titles and whose browser shows the given page.
 */
public class NavegadorConSeccion {

	public void cargar(StringBuffer html, String[] titulos, Image imagen) {
		Shell s = new Shell();
		s.setLayout(new GridLayout());
		s.setImage(imagen);
		s.setText(titulos.length > 0 && titulos[0] != null ? titulos[0] : "");
		Section seccion = UI.ui.ft.createSection(s, Section.TITLE_BAR | Section.DESCRIPTION);
		seccion.setLayoutData(new GridData(GridData.FILL_BOTH));
		seccion.setText(titulos.length > 0 && titulos[0] != null ? titulos[0] : "");
		seccion.setDescription(titulos.length > 1 && titulos[1] != null ? titulos[1] : "");
		Browser navegador = new Browser(seccion, SWT.NONE);
		navegador.setText(html.toString());
		seccion.setClient(navegador);
		s.setSize(600, 450);
		s.open();
	}
}
