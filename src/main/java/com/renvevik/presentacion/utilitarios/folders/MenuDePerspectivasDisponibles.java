/*
 * Each click on the tool item rebuilds a pop-up menu from
 * ControladorDeTabFolder.registroDePerspectivas, with one item per registered perspective that
 * carries its TabDePerspectiva as data. A click on the drop-down arrow toggles that menu just
 * below the tool item. Choosing an entry builds the perspective's tab, loads its contents, and
 * notifies the editors selected in the development and modeling folders.
 */
package com.renvevik.presentacion.utilitarios.folders;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Drop-down listing the perspectives left in registroDePerspectivas. Picking one opens it as a tab
 * and takes it out of the registry.
 */
public class MenuDePerspectivasDisponibles extends SelectionAdapter{

	private Menu menu = null;
	/**
	 * Mirrors the last value passed to setMenuVisible; widgetSelected reads it to decide whether
	 * an arrow click hides or shows the menu.
	 */
	private boolean visible = false;
	
	private void crearMenu(Shell s){
		// The menu of the previous click goes.
		if(menu != null) menu.dispose();
		menu = new Menu(s);
		
		Iterator i = ControladorDeTabFolder.registroDePerspectivas.iterator();
		
		while(i.hasNext()){
			ControladorDeTabFolder.TabDePerspectiva tab = 
				(ControladorDeTabFolder.TabDePerspectiva)i.next();
			MenuItem menuItem = new MenuItem(menu, SWT.NONE);
			menuItem.setText(tab.parte.getNombre());
			menuItem.setData(tab);
			
			// A ready Image at index 0 takes precedence; otherwise a path at index 1 is resolved
			// through the album. A null array, or both entries null, leaves the item without an
			// icon.
			Object[] iconoConRuta = tab.parte.getIconoConRuta();
			if(iconoConRuta != null){
				if(iconoConRuta[0] != null){
					menuItem.setImage((Image)iconoConRuta[0]);
				}else if(iconoConRuta[1] != null){
					menuItem.setImage(MarcoIngenierilArtistico.album.getImagen((String)iconoConRuta[1]));
				}
			}
			
			menuItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					
					// The menu is hidden first, so it closes even if building the tab fails later.
					setMenuVisible(false);
					
					MenuItem mi = (MenuItem)e.widget;
					ControladorDeTabFolder.TabDePerspectiva tab = (ControladorDeTabFolder.TabDePerspectiva)mi.getData();
					// Once removed from the registry, this perspective is missing from every menu
					// rebuilt afterwards.
					ControladorDeTabFolder.registroDePerspectivas.remove(tab);
		
					Composite c = ControladorDeTabFolder.crearTab(MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas, null, tab.parte);
					MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas.setSelectionBackground(tab.colores,new int[]{80,100},true);
					CTabItem ti = ControladorDeTabFolder.hallarTabDeLaParte(tab.parte);
					// The colors are stored under "colores" plus the part name;
					// RecargadorDeTabItem reads the same key built from the tab text when it
					// reapplies them.
					ti.setData("colores"+tab.parte.getNombre(),tab.colores);
					
					// A null composite skips loading and notification, but the menu item is still
					// disposed.
					if(c != null){
						tab.parte.cargar(c, null);
						c.layout();
						
						AMarcoDeExpresion editor = null;
						if(MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril.getSelection() != null) {
							editor = (AMarcoDeExpresion)MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril.getSelection().getData();
							editor.notificar(null);
						}
						
						if(MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico.getSelection() != null) {
							editor = (AMarcoDeExpresion)MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico.getSelection().getData();
							editor.notificar(null);
						}
					}
					
					mi.dispose();
				}
				
			});
		}
	}
	
	/**
	 * The menu is rebuilt even for a click on the button body, where it is created but never
	 * shown.
	 */
	public void widgetSelected(SelectionEvent event){
		//Seteo el menu con los MenuItem de los tabs disponibles a andar por las perspectivas.
		crearMenu(((ToolItem)event.widget).getParent().getShell());
		
		//if dropdown, show the menu
		if (event.detail == SWT.ARROW){
			if(visible){
				this.setMenuVisible(false);
			}else{
				ToolItem toolItem = ((ToolItem)event.widget);
				ToolBar toolBar = toolItem.getParent();
				Rectangle toolItemBounds = toolItem.getBounds();
				// Converts the item's top-left corner to screen coordinates, so adding its height
				// places the menu at its bottom-left.
				Point point = toolBar.toDisplay(new Point(toolItemBounds.x, toolItemBounds.y));
				menu.setLocation(point.x, point.y + toolItemBounds.height);
				this.setMenuVisible(true);
			}
		}
	}
	
	private void setMenuVisible(boolean visible){
		menu.setVisible(visible);
		this.visible = visible;
	}
	
}
