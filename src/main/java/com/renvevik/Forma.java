/*
 * Builds a forms-style panel. The constructor sets its heading, font, colours and body grid.
 * Callers can then add drop-down actions to the heading tool bar and flat tool bars to the body.
 * Each action's menu comes from an IMenudable when JFace asks the action for it.
 */
package com.renvevik;

import com.apariencia.LandF;
import com.componentes.Accion;
import com.librerias.UI;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.internal.forms.widgets.FormHeading;

public class Forma extends Form {
	public Forma(Composite parent, String titulo) {
		// Orientation comes from the shared UI toolkit, so every Forma uses the same orientation.
		super(parent, UI.ui.ft.getOrientation());
		setText(titulo);

		// FILL_BOTH assumes the parent uses a GridLayout; otherwise this layout data is not
		// applied.
		setLayoutData(new GridData(GridData.FILL_BOTH));
		setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.TEXT_FONT)); // Fuente

		// Alineación del texto
		((FormHeading) getHead()).setOrientation(SWT.RIGHT_TO_LEFT);

		setSeparatorVisible(true);
		GridLayout gl = new GridLayout();
		// Keeps two-pixel margins around the body and two-pixel gaps between its stacked children.
		gl.marginWidth = gl.marginHeight = 2;
		gl.verticalSpacing = 2;

		getBody().setLayout(gl);

		setBackground(UI.ui.ft.getColors().getBackground());
		setForeground(LandF.SWT_COLOR_DE_FUENTE_DE_FORMA);
	}

	/**
	 * Adds the action to the heading tool bar and refreshes it. The attached creator passes menu
	 * requests for a control to cargador. Requests for a parent menu get null, so no cascading
	 * submenu is offered.
	 */
	public void adicionarItemDeMenu(String item, IMenudable cargador) {
		Action accion = new Accion(item, true);
		IToolBarManager toolBarManager = getToolBarManager();
		toolBarManager.add(accion);
		updateToolBar();

		accion.setMenuCreator(new IMenuCreator() {
			@Override
			public void dispose() {
			}

			@Override
			public Menu getMenu(Control parent) {
				return cargador.cargarMenu(parent);
			}

			@Override
			public Menu getMenu(Menu parent) {
				return null;
			}

		});

	}

	public ToolBar crearBarra() {
		ToolBar barra = new ToolBar(getBody(), SWT.FLAT);
		UI.ui.adaptar(barra);
		// Aligns the bar to the end and top of its body cell and lets it take spare space in both
		// directions.
		barra.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, true, true));
		return barra;
	}
}
