/*
 * Decides what to refresh when a tab in a folder is activated. An editor tab whose presentation is
 * not open among the presentation tabs has its parts reloaded through ControladorDeTabFolder. A
 * tab in the perspective folder instead gets its stored gradient reapplied and its controls
 * loaded. The gradient travels in the item data under "colores" plus the tab text.
 */
package com.renvevik.presentacion.utilitarios.folders;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IParte;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePerspectiva;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;

public class RecargadorDeTabItem {

	/**
	 * Compares by identity against each presentation tab's data; with no presentation tabs the
	 * result is false.
	 */
	private boolean estaActivaLaPresentacionDelEditor(AMarcoDeExpresion editor) {
		boolean esta = false;
		CTabItem[] cti = MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion.getItems();
		
		for (int i = 0; i < cti.length; i++) {
			if(editor.getPresentacion() == cti[i].getData()) {
				esta = true;
				break;
			}
		}
		
		return esta;
	}
	
	public static void recolorearCTabItem(CTabItem i, CTabFolder folder,Color[] colores) {
		i.setData("colores"+i.getText(), colores);
		// The gradient needs one fewer percentage than colors, so a four-color row from
		// FabricaDeTabFolder matches the three stops 30, 50 and 100.
		folder.setSelectionBackground(colores,new int[]{30,50,100},true);
	}
	
	private void cargarCTabItem(CTabItem i, CTabFolder folder) {
		String texto = i.getText();
		Color[] colores = (Color[])i.getData("colores"+texto);
		folder.setSelectionBackground(colores,new int[]{30,50,100},true);
		
		// Controls are always loaded into the perspective folder, whichever folder was passed in.
		ControladorDeTabFolder.cargarControles(MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas,(IParte)i.getData());
	}
		
	public void recargar(CTabFolder ctf, CTabItem cti){
		
		if(cti != null) {
			// An editor whose presentation is not among the presentation tabs gets its parts
			// reloaded. Otherwise, in the perspective folder, the currently selected tab is loaded
			// even when cti differs, and cti when no tab is selected.
			if((cti.getData() instanceof AMarcoDeExpresion) && (!estaActivaLaPresentacionDelEditor((AMarcoDeExpresion)cti.getData()))) {
				ControladorDeTabFolder.recargarPartesDelEditor((AMarcoDeExpresion)cti.getData());
			}else {
				if(ctf == MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas){
					CTabItem ctis = MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas.getSelection();
					if(cti == ctis || ctis == null){
						cargarCTabItem(cti,ctf);
					}else{
						cargarCTabItem(ctis,ctf);
					}
				}
			}
		}else{
			// With no tab given, only the perspective folder reacts, and only when its selected
			// tab holds an AMarcoDePerspectiva.
			if(ctf == MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas){
				cti = MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas.getSelection();
				if((cti !=null)&&(cti.getData() instanceof AMarcoDePerspectiva)){
					cargarCTabItem(cti,ctf);
				}
			}
		}
	}
}
