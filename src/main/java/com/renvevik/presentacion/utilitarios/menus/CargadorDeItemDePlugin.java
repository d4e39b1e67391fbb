/*
 * Builds SWT menu items for plugins. crearOUsarCategoriaExistente walks a plugin's category
 * hierarchy into nested cascade menus and ends with a push item at the deepest level. It reuses
 * cascades whose text already matches and creates the rest. armarItemDePlugin then labels that
 * item from the plugin's licence and makes selecting it construct the plugin.
 */
package com.renvevik.presentacion.utilitarios.menus;

import com.admin.Info;
import com.admin.JerarquiaIcono;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.api.IPlugin;
import com.renvevik.logica.componentes.Licencia;
import com.conectores.ITrazadorRastreador;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class CargadorDeItemDePlugin {

	/**
	 * Returns the submenu of the first item, in menu order, whose trimmed text matches, ignoring
	 * case, any level from inicio on, paired with that level. With no match the array holds only
	 * nulls, so callers read index 0 as null.
	 */
	private static Object[] obtenerElMenuYLaCategoriaSiYaExiste(int inicio, JerarquiaIcono[] jerico, Menu menu) {
		Object[] obj = new Object[3];
		MenuItem[] mi = menu.getItems();
		for (int i = 0; i < mi.length; i++) {
			for (int j = inicio; j < jerico.length; j++) {
				String cad = mi[i].getText().trim();
				if (cad.equalsIgnoreCase(jerico[j].jerarquia.trim()))
					return new Object[] { mi[i].getMenu(), jerico[j] };
			}
		}
		return obj;
	}

	public static MenuItem crearOUsarCategoriaExistente(final Info info, IPlugin plugin, Menu menuEnviado,
			String[] jerarquia, String[] filtros) {
		JerarquiaIcono[] jerico = IPlugin.getOrganizacion(plugin, info.nombre, MarcoIngenierilArtistico.album,
				jerarquia, filtros);
		MenuItem itemMenu = null;
		if (jerico != null) {
			Menu menu = null;
			for (int i = 0; i < jerico.length; i++) {
				// Searches the current menu for any level from i on; without a match a cascade
				// labelled with level i is added, and either way the loop descends into that
				// submenu.
				Object[] obj = obtenerElMenuYLaCategoriaSiYaExiste(i, jerico, menuEnviado);
				menu = (Menu) obj[0];

				if (menu == null) {
					menu = new Menu(menuEnviado.getShell(), SWT.DROP_DOWN);
					itemMenu = new MenuItem(menuEnviado, SWT.CASCADE);
					itemMenu.setMenu(menu);
					itemMenu.setText(jerico[i].jerarquia);
					itemMenu.setImage(jerico[i].icono);
				}
				menuEnviado = menu;

			}
			// With an empty hierarchy, menu stays null and the push item lands in the menu passed
			// in.
			itemMenu = new MenuItem(menu == null ? menuEnviado : menu, SWT.PUSH);

			return itemMenu;
		}
		return itemMenu;

	}

	public static void armarItemDePlugin(final Info info, MenuItem itemMenu, final ITrazadorRastreador tr) {

		// The admin's element for info.nombre must implement ILicenciable; its licence supplies
		// the label and icon.
		Licencia licencia = ((ILicenciable) MarcoIngenierilArtistico.admin.getElemento(info.nombre)).getLicencia();
		itemMenu.setText(licencia.getNombre());

		itemMenu.setImage(licencia.getImagen());
		itemMenu.setData("nombreDelPlugin", info.nombre);
		itemMenu.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				MarcoIngenierilArtistico.contruirUnPlugin(info, null, tr);

			}
		});

	}

}
