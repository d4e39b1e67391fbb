/*
 * Lets the user pick a plugin file to import into the project tree. The constructor gathers the
 * available plugin Infos and turns each one's "extension" into a file-dialog filter. The
 * overridden name row adds a read-only extension box and an "Importar" link. Choosing a file fills
 * the name, extension and path fields, matches the extension to an Info, shows that plugin's
 * licence name and image, and re-checks the name. The wizard reads info and TUbicacion when it
 * finishes.
 */
package com.renvevik.presentacion.wizard.nuevo.hoja;

import com.admin.Info;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ILicenciable;
import com.renvevik.logica.componentes.Licencia;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * La clase es la especializacion de la abstracta PaginaDeNuevaHoja para el
 * importe de un plugin.
 * 
 */
public class PaginaDeImporte extends PaginaDeNuevaHoja {

    /**
     * Full path returned by the file dialog; the wizard copies it into ruta_archivo[0] on finish.
     */
    Text TUbicacion;
    /**
     * Extension with its leading dot. It reads ".???" until a file is chosen, and existe() appends
     * it to the name.
     */
    Text TExtension;
    /**
     * Filled in the same order as extensiones, one entry per available plugin Info.
     */
    List<Info> infosDePlugins;
    List<String> extensiones;
    @SuppressWarnings("unused")
    String ruta_nombre;
    /**
     * Set by cargarInfo from the chosen file's extension and read by the wizard on finish. It is
     * null until a file's extension matches.
     */
    Info info;

    protected PaginaDeImporte(String dir) {
        super(MarcoIngenierilArtistico.dialogos.getString("Plugin"), dir);
        setMessage(MarcoIngenierilArtistico.dialogos
                .getString("Importe_nuevo_plugin"), WizardPage.INFORMATION);
        existe = MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_plugin");
        noValido = MarcoIngenierilArtistico.dialogos.getString("No_es_un_nombre_valido");
        digite = MarcoIngenierilArtistico.dialogos.getString("Importe_nuevo_plugin");
        
        infosDePlugins = new ArrayList<Info>();
        extensiones = new ArrayList<String>();
        
        final Iterator<Info> infos = MarcoIngenierilArtistico.admin.getInfosDeElementosDisponiblesParaLaCategoriaDada("PLUGIN");
        // Wraps the single iterator so the for-each below can walk it. Each call to iterator()
        // returns that same iterator, so it can be traversed only once.
        Iterable<Info> it = new Iterable<Info>() {
            @Override
            public Iterator<Info> iterator() {
                return infos;
            }
        }; 
        for (Info info_i : it) {
            infosDePlugins.add(info_i);
            extensiones.add("*." + info_i.get("extension"));
        }
    }

    @Override
    public boolean existe() {
        // Reads the combo into dir on every check, so getDirectorio later returns the directory
        // chosen here rather than the one passed to the constructor.
        dir = CRuta.getText();
        // The key is project name, separator, optional directory plus a dot, then name and
        // extension. Project "P", directory "d", name "x" and extension ".plg" give "P" +
        // separator + "d.x.plg"; an empty directory drops the "d." part.
        return MarcoIngenierilArtistico.isRegistrado(MarcoIngenierilArtistico.getNombreDelProyecto()
                + File.separator
                + (dir.length() > 0 ? dir + "." : "")
                + THoja.getText()
                + TExtension.getText());
    }

    @Override
    public String getHoja() {
        return THoja.getText();
    }


    @Override
    protected Text cargarLabelYTextoHoja(String label, String dir, int opciones) {
        Label l = new Label(CPlug, SWT.NONE);
        l.setText(label);
        // A three-column inner composite keeps name, extension and link in one cell beside the
        // label.
        Composite c = new Composite(CPlug, SWT.FLAT);
        GridLayout gl = new GridLayout(3, false);
        gl.marginWidth = 0;
        gl.verticalSpacing = 0;
        gl.marginBottom = 0;
        gl.marginHeight = 0;
        c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        c.setLayout(gl);
        Text texto = new Text(c, opciones);
        texto.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        texto.setText(dir != null ? dir : "");
        TExtension = new Text(c, opciones | SWT.READ_ONLY);
        TExtension.setText(".???");
        Link link = new Link(c, SWT.NONE);
        link.setText("<a>Importar</a>");
        link.addListener(SWT.Selection, new Listener() {

            // Compares "." + each Info's extension with the extension box. With several matches
            // the last one wins; with none, info keeps its earlier value.
            private void cargarInfo() {
                String extension = TExtension.getText();
                for (Info info_i : infosDePlugins)
                    if (("." + (info_i.get("extension"))).equals(extension)) {
                        info = info_i;
                    }
            }

            private void cargarNombreDelPluginYImagen() {
                Licencia licencia = ((ILicenciable) 
                        MarcoIngenierilArtistico.admin.getElemento(
                                info.nombre)).getLicencia();
                setMessage(" ");
                setTitle(licencia.getNombre());
                montarImagen(licencia.getImagen());
            }
            
            // cargarInfo must run first, because the licence lookup uses info.nombre.
            private void cargar() {
                cargarInfo();
                cargarNombreDelPluginYImagen();
                verificarNombreDeHoja(existe, noValido, digite);
            }
            
            @Override
            public void handleEvent(Event event) {
                FileDialog fd = new FileDialog(link.getShell());
                // Offers only the "*.ext" filters built in the constructor.
                fd.setFilterExtensions(extensiones.toArray(new String[extensiones.size()]));
                String ruta_nombre = fd.open();
                if (ruta_nombre != null) {
                    // The name is taken after the last separator, and the extension runs from the
                    // last dot. So "a.b.c" gives name "a.b" and extension ".c".
                    String nombre = ruta_nombre.substring(ruta_nombre.lastIndexOf(File.separator) + 1);
                    TExtension.setText(nombre.substring(nombre.lastIndexOf(".")));
                    THoja.setText(nombre.substring(0, nombre.lastIndexOf(".")));
                    TUbicacion.setText(ruta_nombre);
                    // This is set after THoja.setText, so the file's own name is taken whatever its
                    // characters.
                    valido = true;
                    cargar();
                }
            }
            
        });
        Label l2 = new Label(CPlug, SWT.NONE);
        l2.setText(MarcoIngenierilArtistico.dialogos.getString("Archivo"));
        // Read-only row under the name row that shows the chosen file's full path.
        TUbicacion = new Text(CPlug, opciones | SWT.READ_ONLY);
        TUbicacion.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return texto;
    }

}
