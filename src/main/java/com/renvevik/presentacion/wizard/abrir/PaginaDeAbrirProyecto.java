package com.renvevik.presentacion.wizard.abrir;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.presentacion.utilitarios.folders.ControladorDeTabFolder;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Esta clase es el composite que le pide al usuario la ruta del proyecto, que 
 * se quiere abrir en el marco.
 *
 */
public class PaginaDeAbrirProyecto extends WizardPage {
    Composite CProyecto;
    Text TRuta;
    boolean proyectoValido;

    protected PaginaDeAbrirProyecto(String nombre) {
        super(nombre);
        setMessage(MarcoIngenierilArtistico.dialogos.getString("Abra_un_proyecto_existente"), WizardPage.INFORMATION);
        setTitle(nombre);
        setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class, MarcoIngenierilArtistico.RUTA_BASE_AIA + "framework/abrirProyecto.png"));
    }
    
    /**
     * A directory is valid when it directly holds at least one file ending in ".pro" and its path
     * string differs from rutaYNombreDeProyecto and from every project tab's title. The first
     * ".pro" file found decides the outcome. The path check compares plain strings, so the same
     * folder written with a trailing separator counts as different.
     */
    public void validarElProyecto(String dir) {
        // The flag is reset first so every exit leaves proyectoValido in step with the page's
        // complete state.
        proyectoValido = false;
        File archivo = new File(dir);
        // A folder that cannot be listed holds no project.
        File[] archivos = archivo.listFiles();
        for (File f_i : archivos != null ? archivos : new File[0])
            if (f_i.getName().endsWith(".pro") ) {
                // valido por ahora pero no debe ser el actual ni otro ya abierto
                if (!dir.equals(MarcoIngenierilArtistico.rutaYNombreDeProyecto) && !ControladorDeTabFolder.estaElProyectoCargado(dir)) {
                    proyectoValido = true;
                    // The wizard's canFinish reads proyectoValido, so both the flag and the page
                    // state must change together.
                    setPageComplete(true);
                    setMessage("", WizardPage.NONE);
                    setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class, MarcoIngenierilArtistico.RUTA_BASE_AIA + "framework/abrirProyectoListo.png"));
                    return;
                }
                else {
                    proyectoValido = false;
                    setPageComplete(false);
                    setMessage(MarcoIngenierilArtistico.dialogos.getString("El_proyecto_esta_abierto_actualmente"), WizardPage.WARNING);
                    setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class, MarcoIngenierilArtistico.RUTA_BASE_AIA + "framework/abrirProyecto.png"));
                    // debe desactivar el boton de FINISH
                    return;
                }
            }
        // no es valido
        proyectoValido = false;
        setPageComplete(false);
        setMessage(MarcoIngenierilArtistico.dialogos.getString("No_hay_un_proyecto_valido"), WizardPage.WARNING);
        setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class, MarcoIngenierilArtistico.RUTA_BASE_AIA + "framework/abrirProyecto.png"));
    }
    
    public String getProyecto() {
        return TRuta.getText();
    }
    
    private void armarDialogoDeAbrir() {
        CProyecto.setLayout(new GridLayout(3, false));
        Label l = new Label(CProyecto, SWT.NONE);
        l.setText("Workspace:");
        TRuta = new Text(CProyecto, SWT.FLAT);
        // The field is read-only, so the path changes only through the directory dialog, and that
        // dialog always revalidates.
        TRuta.setEditable(false);
        // This starting text is only the dialog's initial filter path. proyectoValido starts
        // false, so Finish stays disabled until a folder is chosen.
        TRuta.setText("C:\\");
        TRuta.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Button boton = new Button(CProyecto, SWT.PUSH);
        boton.setText("Browser...");
        boton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                DirectoryDialog dlg = new DirectoryDialog(boton.getShell());
        
                // Set the initial filter path according
                // to anything they've selected or typed in
                dlg.setFilterPath(TRuta.getText());
        
                // Change the title bar text
                dlg.setText(MarcoIngenierilArtistico.dialogos.getString("AbrirProyecto"));
        
                // Customizable message displayed in the dialog
                dlg.setMessage(MarcoIngenierilArtistico.dialogos.getString("EscojaProyecto"));
        
                // Calling open() will open and run the dialog.
                // It will return the selected directory, or
                // null if user cancels
                String dir = dlg.open();
                // A null result means the user cancelled, so the previous path and validity are
                // kept.
                if (dir != null) {
                    // Set the text box to the new selection
                    TRuta.setText(dir);
                    // Validation runs after the text is set, so getProyecto returns exactly the
                    // path that was validated.
                    validarElProyecto(dir);
                }
            }
        });
    }
    
    @Override
    public void createControl(Composite padre) {
        CProyecto = new Composite(padre, SWT.FLAT);

        armarDialogoDeAbrir();
        setControl(CProyecto);
    }

}
