/*
 * Wizard page for naming a new plugin, or a copy of one when opcion is not NUEVO_PLUGIN. The
 * constructor takes the plugin's extension from info, and its title and image from the license of
 * the admin element registered under info.nombre. The name field is drawn with a read-only
 * ".extension" suffix beside it. existe() appends the same extension when checking the registry.
 */
package com.renvevik.presentacion.wizard.nuevo.hoja;

import com.admin.Info;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.componentes.Licencia;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PaginaDePlugin extends PaginaDeNuevaHoja {

	/**
	 * Extension without its leading dot, read from the info entry "extension"; it is both shown as
	 * the suffix and appended to registry keys.
	 */
	String extension;
	Text TExtension;
	
	protected PaginaDePlugin(Info info,int opcion,String dir) {
		super(MarcoIngenierilArtistico.dialogos.getString("Plugin"),dir);
		existe = MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_plugin");
		noValido = MarcoIngenierilArtistico.dialogos.getString("No_es_un_nombre_valido");
		digite = MarcoIngenierilArtistico.dialogos.getString(opcion == AsistenteDeNuevaHoja.NUEVO_PLUGIN?"Digite_nuevo_plugin":"Digite_copia_plugin");
		extension = info.get("extension");
		// The cast throws ClassCastException if the registered element does not implement
		// ILicenciable.
		Licencia licencia = ((ILicenciable)MarcoIngenierilArtistico.admin.getElemento(info.nombre)).getLicencia();
		setMessage(digite,INFORMATION);
		setTitle(licencia.getNombre());
		montarImagen(licencia.getImagen());
	}
	@Override
	public boolean existe() {		
		dir = CRuta.getText();
		// E.g. project "demo", directory "", name "x", extension "csv" gives "demo" + separator +
		// "x.csv".
		return MarcoIngenierilArtistico.isRegistrado(MarcoIngenierilArtistico.getNombreDelProyecto()+File.separator+(dir.length()>0?dir+".":"")+THoja.getText()+"."+extension);
	}
	@Override
	protected Text cargarLabelYTextoHoja(String label, String dir, int opciones) {
	    new Label(CPlug, SWT.NONE).setText(label);
	    // The name field and its suffix share a two-column composite with zero margins and
	    // spacing, so the pair adds no padding inside the page's grid cell.
	    Composite c = new Composite(CPlug,SWT.FLAT);
	    GridLayout gl= new GridLayout(2,false);
	    gl.marginWidth = 0;
	    gl.verticalSpacing = 0;
	    gl.marginBottom = 0;
	    gl.marginHeight = 0;
	    c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    c.setLayout(gl);
	    Text texto = new Text(c, opciones);
	    texto.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    texto.setText(dir != null ? dir : "");
	    // The suffix field is not returned, so callers only ever read the editable name text.
	    new Text(c, opciones | SWT.READ_ONLY).setText("."+extension);
	    return texto;
	}
}
