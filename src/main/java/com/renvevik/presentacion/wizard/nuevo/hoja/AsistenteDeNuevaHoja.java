package com.renvevik.presentacion.wizard.nuevo.hoja;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.apariencia.LandF;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * El asistente es un cuadro de dialogo que cargado con un grupo apropiado de
 * paginas (de datos del "nuevo") al usuario para que le digite toda la
 * informacion necesaria.
 * 
 * Es utilizado para definir un paquete y un plugin.
 * 
 */
public class AsistenteDeNuevaHoja extends Wizard {
    /**
     * The tipo code picks the page built in addPages. NUEVO_PLUGIN and COPIA_PLUGIN share
     * PaginaDePlugin, and the three RENOMBRE codes share PaginaDeRenombre.
     */
    public static final int NUEVO_PAQUETE = 1;
    public static final int NUEVO_PLUGIN = 2;
    public static final int COPIA_PLUGIN = 3;
    public static final int IMPORTE_PLUGIN = 4;
    public static final int RENOMBRE_PROYECTO = 5;
    public static final int RENOMBRE_PAQUETE = 6;
    public static final int RENOMBRE_PLUGIN = 7;

    int tipo;
    PaginaDeNuevaHoja paginaDeHoja;
    NodoDeArbol nodoDeArbolBase;
    NodoDeArbol nodoDeArbolNuevo;
    String[] ruta_archivo;

    /**
     * El constructor especifica todo lo relacionado con un paquete.
     * 
     * @param padre
     * @param nodoDeArbolBase
     * @param nodoDeArbolNuevo
     */
    public AsistenteDeNuevaHoja(Shell padre, NodoDeArbol nodoDeArbolBase,
            NodoDeArbol nodoDeArbolNuevo) {
        tipo = NUEVO_PAQUETE;
        this.setWindowTitle(MarcoIngenierilArtistico.dialogos.getString("Paquete"));
        this.nodoDeArbolBase = nodoDeArbolBase;
        this.nodoDeArbolNuevo = nodoDeArbolNuevo;
        // Every constructor opens the dialog itself, so construction blocks until the dialog
        // closes. tipo and the nodes must be assigned before open(), because addPages reads them.
        WizardDialog dialogo = new WizardDialog(padre, this);
        dialogo.setPageSize(LandF.ANCHO_DE_WIZARD, LandF.ALTO_DE_WIZARD);
        dialogo.open();
    }

    /**
     * El constructor es especializado para nuevo plugin y copia de plugin.
     * 
     * @param tipo
     * @param nodoDeArbolNuevo
     */
    public AsistenteDeNuevaHoja(int tipo, NodoDeArbol nodoDeArbolNuevo) {
        this.tipo = tipo;
        this.setWindowTitle(MarcoIngenierilArtistico.dialogos.getString("Plugin"));
        this.nodoDeArbolNuevo = nodoDeArbolNuevo;
        WizardDialog dialogo = new WizardDialog(new Shell(), this);
        dialogo.setPageSize(LandF.ANCHO_DE_WIZARD, LandF.ALTO_DE_WIZARD);
        dialogo.open();
    }

    /**
     * El constructor entiende un plugin existente, pero unicamente queremos
     * actualizar el nombre, por un proyecto o por un paquete.
     * 
     * @param nodoDeArbolBase
     * @param nodoDeArbolNuevo
     */
    public AsistenteDeNuevaHoja(NodoDeArbol nodoDeArbolBase,
            NodoDeArbol nodoDeArbolNuevo) {
        // The rename kind comes from the base node's tipo. "raiz" gives RENOMBRE_PROYECTO,
        // "paquete" gives RENOMBRE_PAQUETE, and any other value gives RENOMBRE_PLUGIN.
        tipo = nodoDeArbolBase.tipo.equals("raiz") ? RENOMBRE_PROYECTO
                : nodoDeArbolBase.tipo.equals("paquete") ? RENOMBRE_PAQUETE
                        : RENOMBRE_PLUGIN;
        this.setWindowTitle(MarcoIngenierilArtistico.dialogos.getString("Plugin"));
        this.nodoDeArbolBase = nodoDeArbolBase;
        this.nodoDeArbolNuevo = nodoDeArbolNuevo;
        WizardDialog dialogo = new WizardDialog(new Shell(), this);
        dialogo.setPageSize(LandF.ANCHO_DE_WIZARD, LandF.ALTO_DE_WIZARD);
        dialogo.open();
    }

    /**
     * El constructor especializado del importe.
     * 
     * @param nodoDeArbolNuevo
     * @param ruta_archivo
     */
    public AsistenteDeNuevaHoja(NodoDeArbol nodoDeArbolNuevo, String[] ruta_archivo) {
        tipo = IMPORTE_PLUGIN;
        this.setWindowTitle(MarcoIngenierilArtistico.dialogos.getString("Plugin"));
        this.nodoDeArbolNuevo = nodoDeArbolNuevo;
        this.ruta_archivo = ruta_archivo;
        WizardDialog dialogo = new WizardDialog(new Shell(), this);
        dialogo.setPageSize(LandF.ANCHO_DE_WIZARD, LandF.ALTO_DE_WIZARD);
        dialogo.open();
    }

    /**
     * Este metodo controla las acciones requeridas despues de pulsar el boton
     * finish: nuevo paquete, plugin, copia de plugin, importe y renombre.
     * 
     * @return boolean
     */
    @Override
    public boolean performFinish() {
        // Results go back only by writing into nodoDeArbolNuevo and, for an import, into
        // ruta_archivo[0]. Nothing is written if the dialog is cancelled.
        if (paginaDeHoja instanceof PaginaDePaquete
                || paginaDeHoja instanceof PaginaDePlugin
                || paginaDeHoja instanceof PaginaDeImporte
                || paginaDeHoja instanceof PaginaDeRenombre) {
            nodoDeArbolNuevo.nombre = paginaDeHoja.getHoja();
            nodoDeArbolNuevo.autor = paginaDeHoja.getAutor();
            nodoDeArbolNuevo.descripcion = paginaDeHoja.getDescripcion();
            nodoDeArbolNuevo.padre = paginaDeHoja.getDirectorio();
            if (paginaDeHoja instanceof PaginaDeImporte) {
                nodoDeArbolNuevo.info = ((PaginaDeImporte) paginaDeHoja).info;
                // ruta_archivo works as an out-parameter, so the caller must pass an array with at
                // least one element to receive the chosen file path.
                ruta_archivo[0] = ((PaginaDeImporte) paginaDeHoja).TUbicacion.getText();
            }
        }
        return true;
    }

    @Override
    public boolean performCancel() {
        // Cancel always closes the dialog and leaves both nodes untouched.
        return true;
    }
    
    @Override
    public void addPages() {
        switch (tipo){
        case NUEVO_PAQUETE:
            paginaDeHoja = new PaginaDePaquete(nodoDeArbolBase.nombreEnrutado());
            break;
        case NUEVO_PLUGIN :
        case COPIA_PLUGIN :
            paginaDeHoja = new PaginaDePlugin(nodoDeArbolNuevo.info, tipo, nodoDeArbolNuevo.padre);
            break;
        case IMPORTE_PLUGIN :
            paginaDeHoja = new PaginaDeImporte(nodoDeArbolNuevo.padre);
            break;
        case RENOMBRE_PROYECTO :
        case RENOMBRE_PAQUETE :
        case RENOMBRE_PLUGIN :
            paginaDeHoja = new PaginaDeRenombre(tipo, nodoDeArbolBase);
        }
        addPage(paginaDeHoja);
    }

    @Override
    public boolean canFinish() {
        // Finish is allowed only while the data page is showing and its name is non-empty,
        // accepted by the key check, and not already registered.
        if (paginaDeHoja.hay() && paginaDeHoja.esLaPaginaActiva())
            return true;
        else
            return false;
    }

}
