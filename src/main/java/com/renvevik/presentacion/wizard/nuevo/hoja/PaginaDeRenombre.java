/*
 * The constructor picks the title and, through cargarProyecto, cargarPaquete or cargarPlugin, the
 * messages and image for the rename kind. armarDialogo builds the base controls, then
 * cargarInformacion fills the name from the node and fixes the directory field.
 * verificarNombreDeHoja checks, in this order, for an unchanged name, a name that already exists
 * and a name that is not valid. hay() accepts either a new valid name or an edited author or
 * description. getHoja returns null when the name did not change.
 */
package com.renvevik.presentacion.wizard.nuevo.hoja;

import com.admin.Info;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.componentes.Licencia;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.componentes.central.Album;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page for renaming an existing project (RENOMBRE_PROYECTO), package (RENOMBRE_PAQUETE) or plugin
 * (RENOMBRE_PLUGIN) taken from a tree node. The directory field is filled from the node and disabled.
 */
public class PaginaDeRenombre extends PaginaDeNuevaHoja {

	
	/**
	 * Title text set on the page by the cargar methods for the three rename kinds.
	 */
	String titulo;
	int tipo;
	/**
	 * nombreActual holds the node's bare name after cargarInformacion trims it; esElMismo compares
	 * the typed name against it. digiteRenombre is the prompt shown while the name field is empty.
	 */
	String extension,digiteRenombre,nombreActual;
	NodoDeArbol nodoDeArbolBase;
	
	protected PaginaDeRenombre(int tipo,NodoDeArbol nodoDeArbolBase) {
		// Any tipo other than a project or package rename gets the Plugin title, but only the three
		// rename kinds load messages and an image.
		super(MarcoIngenierilArtistico.dialogos.getString(tipo == AsistenteDeNuevaHoja.RENOMBRE_PROYECTO?"Proyecto":tipo == AsistenteDeNuevaHoja.RENOMBRE_PAQUETE?"Paquete":"Plugin"),nodoDeArbolBase.padre);
		this.nodoDeArbolBase = nodoDeArbolBase;
		this.tipo = tipo;
		switch(tipo){
		case AsistenteDeNuevaHoja.RENOMBRE_PROYECTO:
			cargarProyecto();
			break;
		case AsistenteDeNuevaHoja.RENOMBRE_PAQUETE:
			cargarPaquete();
			break;
		case AsistenteDeNuevaHoja.RENOMBRE_PLUGIN:
			cargarPlugin(nodoDeArbolBase.info);
		}
	}
	/**
	 * Must run after the base controls exist, because it writes into THoja and CRuta.
	 */
	private void cargarInformacion(){
		nombreActual = nodoDeArbolBase.nombre;
		if(tipo == AsistenteDeNuevaHoja.RENOMBRE_PLUGIN)
		{
			// The extension is appended and then stripped again by cargarNombreDirectorioDePlugin,
			// e.g. "tabla" with "csv" becomes "tabla.csv", then "tabla".
			nombreActual +="."+ nodoDeArbolBase.info.get("extension");
			extension = nodoDeArbolBase.info.get("extension");
		}
		switch(tipo)
		{
		case AsistenteDeNuevaHoja.RENOMBRE_PROYECTO:
			cargarNombreDirectorioDeProyecto();
			break;
		case AsistenteDeNuevaHoja.RENOMBRE_PAQUETE:
			cargarNombreDirectorioDePaquete();
			break;
		case AsistenteDeNuevaHoja.RENOMBRE_PLUGIN:
			cargarNombreDirectorioDePlugin();
			break;
		}	
		THoja.setText(nombreActual);
		CRuta.setText(dir);
		// Disabled so the location cannot be changed; the exist checks read this field back into
		// dir.
		CRuta.setEnabled(false);
	}
	private void cargarNombreDirectorioDePlugin(){
		// Cuts at the first occurrence of ".extension".
		nombreActual = nombreActual.substring(0, nombreActual.indexOf("."+extension));
		dir = dir == null?"":dir;
	}
	private void cargarNombreDirectorioDePaquete(){
		// Keeps only the last dot segment, e.g. "a.b.c" gives "c"; a name without dots is kept
		// whole.
		nombreActual = nombreActual.contains(".")?nombreActual.substring(nombreActual.lastIndexOf(".")+1):nombreActual;
		dir = dir == null?"":dir;
	}
	private void cargarNombreDirectorioDeProyecto(){
		// Replaces the parent directory with the prefix of the node's name, e.g. with "/" as
		// separator "ws/proy" gives dir "ws/" and name "proy"; without a separator lastIndexOf
		// returns -1, so dir becomes "" and the name stays whole.
		dir = nombreActual.substring(0, nombreActual.lastIndexOf(File.separator)+1);
		nombreActual = nombreActual.substring(nombreActual.lastIndexOf(File.separator)+1);
	}
	/**
	 * A null original counts as changed only if something was typed, so null against "" is
	 * unchanged.
	 */
	private boolean modificoTexto(String textoEnProgreso,String textoOrigen){
		if(textoOrigen == null)
			return !textoEnProgreso.isEmpty();
			return !textoOrigen.equals(textoEnProgreso);
	}
	private boolean modificoAutor(){
		// Before the author field is built, the author counts as unchanged.
		if(TAutor!= null && modificoTexto(TAutor.getText(),nodoDeArbolBase.autor))
			return true;
		return false;
	}
	private boolean modificoDescripcion(){
		if(TDescripcion!= null &&  modificoTexto(TDescripcion.getText(),nodoDeArbolBase.descripcion))
			return true;
		return false;		
	}
	@Override
	public boolean hay(){
		// An empty name never passes, even if author or description changed; with a name, keeping
		// the old one still passes when author or description was edited.
		if(THoja != null && THoja.getText().length()>0){			
			if((!existe() && esValido() && !esElMismo()) || modificoAutor() || modificoDescripcion())
				return true;
		}
		return false;
	}
	@Override
	public String getHoja(){
		// Null tells the caller there is no rename.
		return esElMismo()?null:THoja.getText();
	}
	@Override
	protected void cargarAutorYDescripcion(){
		super.cargarAutorYDescripcion();	
		// A value already in SAutor wins over the node's author, which wins over ""; the chosen
		// value is stored back into SAutor. The description follows the same order on the next
		// line.
		TAutor.setText(SAutor = SAutor!=null?SAutor:nodoDeArbolBase.autor != null?nodoDeArbolBase.autor:"");
		TDescripcion.setText(SDescripcion = SDescripcion!=null?SDescripcion:nodoDeArbolBase.descripcion!=null?nodoDeArbolBase.descripcion:"");
		// Puts the cursor after the trimmed text.
		TAutor.setSelection(TAutor.getText().trim().length());
		// The name check runs first because verificarAutorYDescripcion appends to the message
		// that check sets.
		TAutor.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				verificarNombreDeHoja(existe, noValido, digite);
				verificarAutorYDescripcion();
			}
		});
		TDescripcion.setSelection(TDescripcion.getText().trim().length());
		TDescripcion.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				verificarNombreDeHoja(existe, noValido, digite);
				verificarAutorYDescripcion();
			}
		});
	}
	@Override
	protected void armarDialogo() {
		// The base controls must exist before cargarInformacion fills them.
		super.armarDialogo();
		cargarInformacion();
	}
	private void cargarPlugin(Info info){
		existe = MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_plugin");
		noValido = MarcoIngenierilArtistico.dialogos.getString("No_es_un_nombre_valido");
		digite = MarcoIngenierilArtistico.dialogos.getString("Renombre_plugin");
		digiteRenombre = MarcoIngenierilArtistico.dialogos.getString("Digite_renombre_plugin");
		extension = info.get("extension");
		Licencia licencia = ((ILicenciable)MarcoIngenierilArtistico.admin.getElemento(info.nombre)).getLicencia();
		titulo = licencia.getNombre();
		setMessage(digite,INFORMATION);
		setTitle(titulo);
		montarImagen(licencia.getImagen());
	}
	private void cargarPaquete(){
		existe = MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_paquete");
		noValido = MarcoIngenierilArtistico.dialogos.getString("No_es_un_nombre_valido");
		digite = MarcoIngenierilArtistico.dialogos.getString("Renombre_paquete");
		digiteRenombre = MarcoIngenierilArtistico.dialogos.getString("Digite_renombre_paquete");
		titulo = MarcoIngenierilArtistico.dialogos.getString("Paquete");
		setMessage(digite, INFORMATION);
		setTitle(titulo);
		montarImagen(Album.rastrearImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA + "framework/paqueteDesocupado.png"));
	}
	private void cargarProyecto(){
		existe = MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_proyecto");
		noValido = MarcoIngenierilArtistico.dialogos.getString("No_es_un_nombre_valido");
		digite = MarcoIngenierilArtistico.dialogos.getString("Renombre_proyecto");
		digiteRenombre = MarcoIngenierilArtistico.dialogos.getString("Digite_renombre_proyecto");
		titulo = MarcoIngenierilArtistico.dialogos.getString("Proyecto");
		setMessage(digite,INFORMATION);
		setTitle(titulo);
		// Only the project kind loads its image as a class resource rather than through
		// montarImagen.
		setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class, MarcoIngenierilArtistico.RUTA_BASE_AIA + 
				"framework/nuevoProyecto.png"));
	}
	private boolean existeElProyecto(){
		// Projects are checked on the file system (dir plus name, e.g. "ws/" and "nuevo"), not in
		// the registry.
		File f = new File(dir,THoja.getText());
		return f.exists();
	}
	private boolean existeElPaquete(){
		dir = CRuta.getText();
		return MarcoIngenierilArtistico.isRegistrado(MarcoIngenierilArtistico.getNombreDelProyecto()+File.separator+(dir != null && dir.length()>0?dir+".":"")+THoja.getText());
	}
	private boolean existeElPlugin(){
		dir = CRuta.getText();
		return MarcoIngenierilArtistico.isRegistrado(MarcoIngenierilArtistico.getNombreDelProyecto()+File.separator+(dir.length()>0?dir+".":"")+THoja.getText()+"."+extension);
	}
	private boolean esElMismo(){		
		// For plugins both sides lack the extension, since the field shows it separately.
		return nombreActual.equals(THoja.getText());
	}
	@Override
	public boolean existe(){
		// Any tipo other than the three rename kinds reports false.
		boolean existe = false;
		switch(tipo){	
		case AsistenteDeNuevaHoja.RENOMBRE_PROYECTO:
			existe = existeElProyecto();
			break;
		case AsistenteDeNuevaHoja.RENOMBRE_PAQUETE:
			existe = existeElPaquete();
			break;
		case AsistenteDeNuevaHoja.RENOMBRE_PLUGIN:
			existe = existeElPlugin();
			break;
		}
		return existe;
	}
	/**
	 * Appends the change notes to the current message and keeps its type; when both fields
	 * changed, the combined note replaces the author-only one.
	 */
	protected void verificarAutorYDescripcion(){
		String cad = "";
		if(modificoAutor())
			cad  = " "+MarcoIngenierilArtistico.dialogos.getString("Se_modifico_Autor");
		if(modificoDescripcion())
			cad = " "+(cad.length()>0?MarcoIngenierilArtistico.dialogos.getString("Se_modifico_Autor_y_Descripcion"):MarcoIngenierilArtistico.dialogos.getString("Se_modifico_Descripcion"));
		setMessage(getMessage()+cad,getMessageType());
	}
	@Override
	protected void verificarNombreDeHoja(String existe,String noValido,String digite){		
		if (THoja.getText().length() > 0) {
			// The page starts out complete; only an unchanged name or an empty field clears that.
			setPageComplete(true);
			if(esElMismo()){
				setMessage(digite,WARNING);
				setPageComplete(false);
			}
			else if(existe()){
				setMessage(existe, ERROR);
			}
			else if(esValido())
				setMessage("", NONE);
			else
				setMessage(noValido, ERROR);
		}
		else{
			setMessage(digiteRenombre,INFORMATION);
			setPageComplete(false);	
		}
	}
	@Override
	protected Text cargarLabelYTextoHoja(String label, String dir, int opciones) {
		// Plugins get the same read-only ".extension" suffix layout as PaginaDePlugin, using the
		// extension set by cargarPlugin.
		if(tipo == AsistenteDeNuevaHoja.RENOMBRE_PLUGIN){
		    new Label(CPlug, SWT.NONE).setText(label);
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
		    new Text(c, opciones | SWT.READ_ONLY).setText("."+extension);
		    return texto;
		}
	    new Label(CPlug, SWT.NONE).setText(label);
	    Text texto = new Text(CPlug, opciones);
	    texto.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    texto.setText(dir != null ? dir : "");
	    return texto;
	}
}
