/*
 * Wizard page for naming a new package. The constructor loads the localized title, prompt, image
 * and the "already exists", "not valid" and "enter name" messages. existe() builds the package's
 * registry key from the project name, the directory field and the typed name.
 */
package com.renvevik.presentacion.wizard.nuevo.hoja;

import com.renvevik.MarcoIngenierilArtistico;
import com.componentes.central.Album;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PaginaDePaquete extends PaginaDeNuevaHoja {

	protected PaginaDePaquete(String dir) {
		super(MarcoIngenierilArtistico.dialogos.getString("Paquete"),dir);
		setMessage(MarcoIngenierilArtistico.dialogos.getString("Digite_nuevo_paquete"), INFORMATION);
		setTitle(MarcoIngenierilArtistico.dialogos.getString("Paquete"));
		montarImagen(Album.rastrearImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "framework/paqueteDesocupado.png"));
		existe = MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_paquete");
		noValido = MarcoIngenierilArtistico.dialogos.getString("No_es_un_nombre_valido");
		digite = MarcoIngenierilArtistico.dialogos.getString("Digite_nuevo_paquete");
	}
	@Override
	protected Text cargarLabelYTextoHoja(String label, String dir, int opciones) {
	    new Label(CPlug, SWT.NONE).setText(label);
	    Text texto = new Text(CPlug, opciones);
	    texto.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    // A null directory leaves the field empty rather than failing.
	    texto.setText(dir != null ? dir : "");
	    return texto;
	}
	@Override
	public boolean existe() {	
		dir = CRuta.getText();
		// Key is project, path separator, then directory and name joined by a dot; e.g. project
		// "demo", directory "a.b", name "c" gives "demo" + separator + "a.b.c", while a null or
		// empty directory gives "demo" + separator + "c".
		return MarcoIngenierilArtistico.isRegistrado(MarcoIngenierilArtistico.getNombreDelProyecto()+File.separator+(dir != null && dir.length()>0?dir+".":"")+THoja.getText());
	}

}
