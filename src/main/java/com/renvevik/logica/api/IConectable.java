/*
 * Describes a pluggable command by category path, tooltips and images, and mounts it on an SWT
 * tool bar or menu. Commands sharing a first category share one drop-down tool item, found again
 * through widget data, so repeated mounts grow a menu tree. Each selection stores its event under
 * "evento" on the bar or menu, then calls the matching accion.
 */
package com.renvevik.logica.api;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public interface IConectable {
	String[] getCategorias();

	String[] getToolTips();

	Image[] getImagenes();

	default ToolItem montarItem(ToolBar barra) {
		ToolItem ti = null;
		// The button style is read from the bar's TipoDeBoton data, an Integer, and defaults to
		// SWT.PUSH. It is used only for the plain single-item case.
		final int TipoDeBoton = barra.getData("TipoDeBoton") != null? (int) barra.getData("TipoDeBoton"):SWT.PUSH; //$NON-NLS-1$
		String [] categorias = getCategorias();
		// With no category or one category, each call makes a new plain item with image 0 and
		// tooltip 0, so no grouping happens.
		if(categorias == null || categorias.length <= 1) {
			ti = new ToolItem(barra, TipoDeBoton | SWT.FLAT);
			ti.setImage(getImagenes()[0]);
			ti.setToolTipText(getToolTips()[0]);
			ti.addListener(SWT.Selection, e -> {
				barra.setData("evento",e); //$NON-NLS-1$
				accion(barra);
			});
			return ti;
		}

		// Looks for an existing drop-down item for categorias[0]; if several match, the last one
		// wins.
		for(ToolItem ti_i : barra.getItems())
			if(ti_i.getData("categoria") != null && ((String)ti_i.getData("categoria")).equals(categorias[0])) //$NON-NLS-1$ //$NON-NLS-2$
				ti = ti_i;

		if(ti == null) {
			ti = new ToolItem(barra, SWT.FLAT | SWT.DROP_DOWN);
			// The listener opens the menu below the item's bounds at the time of the click.
			ti.addListener(SWT.Selection, e -> {
						Rectangle rect = ((ToolItem)e.widget).getBounds();
						Menu menu1 = (Menu) ((ToolItem)e.widget).getData("menu"); //$NON-NLS-1$
						Point pt = new Point(rect.x, rect.y + rect.height);
						pt = barra.toDisplay(pt);
						menu1.setLocation(pt.x, pt.y);
						menu1.setVisible(true);
			});

			// The menu belongs to the bar's shell and is stored on the item under "menu".
			Menu menu = new Menu(barra.getShell());

			ti.setData("categoria", categorias[0]); //$NON-NLS-1$
			ti.setData("menu", menu); //$NON-NLS-1$

			ti.setImage(getImagenes()[0]);
			ti.setToolTipText(getToolTips()[0]);
			
		}

		Menu menu = (Menu) ti.getData("menu"); //$NON-NLS-1$

		MenuItem menuItem = null;
		// Three or more categories build a two-level path, e.g. {A,B,C} gives drop-down A, then
		// cascade B reused through its categoria data, then leaf C with image 2. Entries after
		// index 2 are ignored.
		if(categorias.length>2) {
			for(MenuItem mi_i : menu.getItems())
				if(mi_i.getData("categoria") != null && mi_i.getData("categoria").equals(categorias[1])) //$NON-NLS-1$ //$NON-NLS-2$
					menuItem = mi_i;

			Menu submenu = null;

			if(menuItem == null) {
				menuItem = new MenuItem(menu, SWT.CASCADE);
				menuItem.setImage(getImagenes()[1]);
				menuItem.setText(categorias[1]);
				menuItem.setData("categoria", categorias[1]); //$NON-NLS-1$

				submenu = new Menu(menuItem);
				menuItem.setData("submenu", submenu); //$NON-NLS-1$
			} 

			submenu = (Menu) menuItem.getData("submenu"); //$NON-NLS-1$
			menuItem.setMenu(submenu);
			menuItem = new MenuItem(submenu, SWT.NONE);
			
			menuItem.setImage(getImagenes()[2]);
			menuItem.setText(categorias[2]);
			menuItem.addListener(SWT.Selection, e -> {
			menu.setVisible(false);
			barra.setData("evento", e); //$NON-NLS-1$
			accion(barra);
			});

		}else {
			// Exactly two categories add the leaf categorias[1], with image 1, straight into the
			// drop-down menu.
			menuItem = new MenuItem(menu, SWT.NONE);
			menuItem.setImage(getImagenes()[1]);
			menuItem.setText(getCategorias()[1]);
			menuItem.addListener(SWT.Selection, e -> {
					menu.setVisible(false);
					barra.setData("evento", e); //$NON-NLS-1$
					accion(barra);
			});
		}

		return ti;
	}


	void accion(ToolBar barra);

	/**
	 * Adds one menu item using image 0 and category 0, styled by the menu's TipoDeBoton data or
	 * SWT.PUSH.
	 */
	default MenuItem montarItem(Menu menu) {
		MenuItem mi = null;
		final int TipoDeBoton = menu.getData("TipoDeBoton") != null ? (int)menu.getData("TipoDeBoton"):SWT.PUSH; //$NON-NLS-1$
		
		mi = new MenuItem(menu, TipoDeBoton | SWT.FLAT);
		mi.setImage(getImagenes()[0]);
		mi.setText(getCategorias()[0]);
		mi.addListener(SWT.Selection, e -> {
			menu.setData("evento", e); //$NON-NLS-1$
			accion(menu);
		});
		return mi;
	}

	void accion(Menu menu);
}
