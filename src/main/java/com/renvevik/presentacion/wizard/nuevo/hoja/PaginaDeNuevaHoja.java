/*
 * Shared base for wizard pages that collect a sheet name, a directory and an optional author and
 * description. createControl builds a two-column grid and armarDialogo fills it with the name
 * field (whose creation subclasses may replace), the directory combo, a separator and a toggle
 * button for the author group. Typing a name runs a verify listener that sets valido, then a
 * modify listener that updates the page message. hay() joins the non-empty, not-existing and valid
 * checks and drives canFlipToNextPage and the wizard's canFinish. Author and description text is
 * kept in SAutor and SDescripcion while their widgets are disposed.
 */
package com.renvevik.presentacion.wizard.nuevo.hoja;

import com.renvevik.MarcoIngenierilArtistico;
import com.componentes.central.Album;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Esta clase es la plantilla para las paginas de datos del wizard.
 * 
 */
public abstract class PaginaDeNuevaHoja extends WizardPage {
    /**
     * Messages for an existing name, an invalid name and an empty name. A subclass constructor
     * fills them, as PaginaDeImporte does, and they are passed to verificarNombreDeHoja.
     */
    String existe;
    String noValido;
    String digite;
    Composite CPlug;
    Text THoja;
    Label LSeparador;

    Text TAutor;
    Label LAutor;
    /**
     * Saved copy of the author text, used by getAutor while the text box is disposed. It stays
     * null until the group is closed once.
     */
    String SAutor;
    Text TDescripcion;
    Label LDescripcion;
    String SDescripcion;
    Button DetallesResumen;

    CCombo CRuta = null;
    String dir;
    /**
     * Set by the name's verify listener, or directly by subclasses such as PaginaDeImporte. It is
     * false until one of them runs.
     */
    boolean valido;
    Group GAutor;

    protected PaginaDeNuevaHoja(String nombre, String dir) {
        super(nombre);
        this.dir = dir;
    }
    
    protected void montarImagen(Image imagenE) {
        // The plugin image is drawn at (24, 24) onto a copy of the base image, so the image
        // returned by Album.rastrearImagen is not drawn on.
        Image imagen = Album.rastrearImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA
                + "framework/nuevoProyecto.png");
        Image imgTemp = new Image(null, imagen.getImageData());
        GC pintor = new GC(imgTemp);
        pintor.drawImage(imagenE, 24, 24);
        setImageDescriptor(ImageDescriptor.createFromImage(imgTemp));
        imgTemp.dispose();
        pintor.dispose();
    }

    /** 
     * Verifica la existencia de la hoja, teniendo en cuenta el tipo (paquete o 
     * plugin) de la implementadora.
     * 
     * @return boolean
     */
    public abstract boolean existe();

    public String getHoja() {
        return THoja.getText();
    }

    /**
     * Indica si hay un nombre de hoja digitado, valido y que aun no existe.
     * 
     * @return boolean
     */
    public boolean hay() {
        // THoja is null before createControl, so hay() is false until the controls exist. Because
        // of short-circuiting, existe() runs only for a non-empty name.
        if (THoja != null && THoja.getText().length() > 0 && !existe() && esValido())
            return true;
        else
            return false;
    }

    public String getAutor() {
        // Reads the live box when it exists, otherwise the text saved when the group was closed.
        // If the group was never opened, both are null and null is returned.
        return TAutor != null && !TAutor.isDisposed() ? TAutor.getText() : SAutor;
    }

    public String getDescripcion() {
        return TDescripcion != null && !TDescripcion.isDisposed() ? TDescripcion.getText() : SDescripcion;
    }

    public String getDirectorio() {
        return dir;
    }

    /**
     * El metodo es utilizado para el renombre.
     * 
     * @return String[]
     */
    public String[] getNombreAutorDescripcion_Directorio() {
        // Five slots. Index 3 stays null here, and index 4 is the current dir, which a subclass's
        // existe() may have overwritten.
        String[] s = new String[5];
        s[0] = THoja.getText();
        s[1] = getAutor();
        s[2] = getDescripcion();
        // s[3] no lo llena esta clase
        s[4] = dir;
        return s;
    }

    /**
     * El metodo verifica el nombre del Paquete o plugin en proceso.
     * 
     * @param existe
     * @param noValido
     * @param digite
     */
    protected void verificarNombreDeHoja(String existe, String noValido, String digite) {
        // Page completion here tracks only whether a name is typed. Existence and validity only
        // choose the message, and they are checked in that order, so an existing name shows the
        // "exists" message even if it also has bad characters.
        if (THoja.getText().length() > 0) {
            setPageComplete(true);
            if (existe())
                setMessage(existe, WizardPage.ERROR);
            else if (esValido())
                setMessage("", WizardPage.NONE);
            else
                setMessage(noValido, WizardPage.ERROR);
        } else {
            setMessage(digite, WizardPage.INFORMATION);
            setPageComplete(false);
        }
    }

    protected Text cargarLabelYTexto(String label, String dir, int opciones) {
        Text texto = new Text(CPlug, opciones);
        texto.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        texto.setText(dir != null ? dir : "");
        return texto;
    }

    protected Text cargarLabelYTextoHoja(String label, String dir, int opciones) {
        return cargarLabelYTexto(label, dir, opciones);
    }
    
    protected CCombo cargarComboYTexto(String label, int opciones) {
        Label l = new Label(CPlug, SWT.NONE);
        l.setText(label);
        CCombo combo = new CCombo(CPlug, opciones);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The items come from explorador.getDirectorios(). The starting text is the dir given to
        // the constructor, or empty.
        combo.setItems(MarcoIngenierilArtistico.explorador.getDirectorios());
        combo.setText(dir != null ? dir : "");
        return combo;
    }
    
    /**
     * El metodo carga un grupo con el autor y la descripcion
     */
    protected void cargarAutorYDescripcion() {
        GAutor = new Group(CPlug, SWT.FLAT);
        GAutor.setLayout(new GridLayout(2, false));
        GAutor.setText(MarcoIngenierilArtistico.dialogos.getString("Informacion"));
        GAutor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        // autor
        LAutor = new Label(GAutor, SWT.NONE);
        LAutor.setText(MarcoIngenierilArtistico.dialogos.getString("Autor"));
        TAutor = new Text(GAutor, SWT.FLAT);
        TAutor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (SAutor != null)
            TAutor.setText(SAutor);
        // descripcion
        LDescripcion = new Label(GAutor, SWT.NONE);
        LDescripcion.setText(MarcoIngenierilArtistico.dialogos.getString("Descripcion"));
        TDescripcion = new Text(GAutor, SWT.FLAT);
        TDescripcion.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (SDescripcion != null)
            TDescripcion.setText(SDescripcion);
        // Volver
        DetallesResumen = new Button(CPlug, SWT.PUSH);
        DetallesResumen.setText(MarcoIngenierilArtistico.dialogos.getString("Resumen"));
        // Closing the group goes through liberarAutorYDescripcion, which saves the texts and
        // brings back the Detalle button.
        DetallesResumen.addListener(SWT.Selection, e -> liberarAutorYDescripcion());
        DetallesResumen.setLayoutData(new GridData(SWT.END, SWT.FILL, true, false, 2, 1));
        // Relayout gives grid cells to widgets added after the page was first laid out.
        CPlug.layout();
    }

    /**
     * El metodo carga solo el boton de detalle
     */
    private void cargarDetalle() {
        DetallesResumen = new Button(CPlug, SWT.PUSH);
        DetallesResumen.setText(MarcoIngenierilArtistico.dialogos.getString("Detalle"));
        DetallesResumen.addListener(SWT.Selection, e -> {
            // The button disposes itself first, because cargarAutorYDescripcion creates a new
            // DetallesResumen for the Resumen action.
            DetallesResumen.dispose();
            cargarAutorYDescripcion();
        });
        DetallesResumen.setLayoutData(new GridData(SWT.END, SWT.FILL, true, false, 2, 1));
        CPlug.layout();
    }

    /**
     * El metodo se encarga de liberar los recursos del autor y descripcion.
     */
    protected void liberarAutorYDescripcion() {
        // autor
        SAutor = TAutor.getText();
        // SAutor is read above before this dispose, and the description follows the same order.
        // This lets the getters and a later reopening of the group still see the typed text.
        LAutor.dispose();
        TAutor.dispose();
        // descripcion
        SDescripcion = TDescripcion.getText();
        LDescripcion.dispose();
        TDescripcion.dispose();
        // grupo
        GAutor.dispose();
        DetallesResumen.dispose();
        cargarDetalle();
    }
    
    
    /**
     * Arma los controles de la pagina y las escuchas que verifican el nombre
     * de la hoja.
     */
    protected void armarDialogo() {
        THoja = cargarLabelYTextoHoja(MarcoIngenierilArtistico.dialogos.getString("Nombre"),
                null, SWT.FLAT);
        CRuta = cargarComboYTexto(MarcoIngenierilArtistico.dialogos.getString("Directorio"),
        		SWT.FLAT | SWT.READ_ONLY);
        // PaginaDeImporte's existe() reads this combo, so a new selection re-runs the name check.
        CRuta.addListener(SWT.Selection, e -> verificarNombreDeHoja(existe, noValido, digite));
        LSeparador = new Label(CPlug, SWT.SEPARATOR | SWT.HORIZONTAL);
        LSeparador.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        cargarDetalle();
        // Puts the caret after the trimmed initial text. That text is empty here, so the caret
        // goes to 0.
        THoja.setSelection(THoja.getText().trim().length());
        THoja.addVerifyListener(new VerifyListener() {
            // SWT sends the verify event before the text changes, so the future name is rebuilt
            // from e.start, e.end and e.text. For example, "ab" with "-" typed at 2 becomes "ab-"
            // and gives false. The edit is never blocked, and an empty result gives true.
            private void validar(VerifyEvent e) {
                // valido holds when the name that the edit leaves has only letters, digits and '_'.
                String nombre = new StringBuilder(THoja.getText()).replace(e.start, e.end, e.text).toString();
                valido = nombre.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_');
            }
            @Override
            public void verifyText(VerifyEvent e) {
                validar(e);
            }
        });
        // Modify events come after verify events, so valido already reflects the new text when the
        // message is chosen.
        THoja.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                verificarNombreDeHoja(existe, noValido, digite);
            }
        });
    }

    public boolean esValido() {
        return valido;
    }

    @Override
    public void createControl(Composite padre) {
        CPlug = new Composite(padre, SWT.FLAT);
        // 2 columnas: las etiquetas y los correspondientes campos de texto
        CPlug.setLayout(new GridLayout(2, false));
        armarDialogo();
        setControl(CPlug);
    }

    @Override
    public boolean canFlipToNextPage() {
        return hay();
    }
    
    public boolean esLaPaginaActiva() {
        return isCurrentPage();
    }

}
