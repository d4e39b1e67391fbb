package com.renvevik.logica.plataforma.marcos.exposicion;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.apariencia.LandF;
import com.gantt.Gantt;
import com.gantt.logica.Actividad;
import com.gantt.presentacion.Lienzo;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Gestiona la expresión gráfica de la jerarquía arbórea del proyecto
 * y su Gantt
 */

public class Gestor {
  /**
   * El Gantt que acompaña al expositor arbóreo
   */
  public Gantt gantt;
  /**
   * Marco que representa al proyecto
   */
  public MarcoDeExposicion marcoDeExposicion;
  /**
   * Divisor entre el árbol y el Gantt
   */
  public SashForm sf;
  
  /**
   * Constructor de la gestión del explorador de proyecto abierto
   * 
   * @param marcoDeExposicion Marco de esta representación arbórea
   */
  public Gestor(MarcoDeExposicion marcoDeExposicion) {
    this.marcoDeExposicion= marcoDeExposicion;
    gantt= new Gantt(this);
    // Gantt.periodo is static, so each new Gestor sets the period for every Gantt; the last one
    // constructed wins.
    Gantt.periodo= marcoDeExposicion.proyecto.tipoDePeriodoGantt;
  }
  
  /**
   * @return el padre del divisor si existe, si no el padre del expositor
   */
  public Control getPadreDelExpositor() {
    // sf exists only when the project has a Gantt. Before crearArbol runs, expositor may still be
    // null.
    return sf != null ? sf.getParent() :
        marcoDeExposicion.expositor.getParent();
  }
  
  /**
   * Crea el árbol
   * 
   * @param contenedorDeExplorador Componente para trazarlo
   */
  private void crearArbol(CTabFolder contenedorDeExplorador) {
    // With a Gantt, the tree goes into a sash inside a framed composite. Without one, it sits
    // directly in the tab folder.
    if(marcoDeExposicion.proyecto.conGantt) {
      // Lienzo plegable gantt
      contenedorDeExplorador.setLayout(new FillLayout());
      Composite c= new Composite(contenedorDeExplorador, SWT.FLAT);
      GridLayout gl;
      c.setLayout(gl= new GridLayout());
      gl.marginHeight= 2;
      gl.marginWidth= 2;
      gl.verticalSpacing= 2;
      gl.marginBottom= 1;
      // Procedimiento que dibuja el encuadramiento del árbol
      c.addPaintListener(new PaintListener() {
        public void paintControl(PaintEvent e) {
          e.gc.setForeground(
              LandF.SWT_COLOR_GANTT_DE_ENCUADRE);
          // For a 400x300 composite the header frame is 397x31 at (1,1) and the body frame is
          // 397x266 at (1,32). Both stay inside the right and bottom edges.
          e.gc.drawRectangle(
              1, 1, c.getSize().x - 3, 31);
          e.gc.drawRectangle(
              1, 32, c.getSize().x - 3, c.getSize().y - 34);
        } // paintControl
      });
      // GridLayout places children in creation order, so anything this adds to c comes above the
      // sash.
      gantt.crearPublicidad(c);
      // Divisor entre el árbol y el Gantt
      sf= new SashForm(c, SWT.HORIZONTAL | SWT.SMOOTH);
      sf.setLayoutData(new GridData(GridData.FILL_BOTH));
    }
    // Contenedor del árbol
    Composite c= new Composite(
        sf != null ? sf : contenedorDeExplorador,
            SWT.FLAT);
    // Árbol con las carpetas
    marcoDeExposicion.expositor= new Tree(c, SWT.FLAT);
    // The header is shown only when there is at least one column besides the artifact column.
    marcoDeExposicion.expositor.setHeaderVisible(
        marcoDeExposicion.proyecto.conGantt
        || marcoDeExposicion.proyecto.conAutor
        || marcoDeExposicion.proyecto.conDescripcion);
    marcoDeExposicion.expositor.setLinesVisible(
        marcoDeExposicion.proyecto.conGantt);
    // Relacionar con el menú del explorador
    marcoDeExposicion.expositor.setMenu(
        MarcoIngenierilArtistico.menuDeExplorador);
    marcoDeExposicion.expositor.addMenuDetectListener(new MenuDetectListener() {
      /* Activa y desactiva los comandos
       */
      private void activarDesactivarComandos() {
        // This assumes that a selected item's "nodoDeArbol" data has a non-null tipo. With no
        // selection, every command is disabled, since each acts on the first selected item.
        TreeItem[] seleccion= marcoDeExposicion.expositor.getSelection();
        MenuItem mis[]= MarcoIngenierilArtistico.menuDeExplorador.getItems();
        for(int i= 0; i < mis.length; i++) {
          // Algunos items tienen comando y otros no
          if(mis[i].getData("comando") != null) {
            // Habilitación del ítem de menú para raíz, paquete y hoja
            boolean[] bls= (boolean[])mis[i].getData("activarDesactivarRaizPaqueteHoja");
            NodoDeArbol nodoDeArbol= seleccion.length > 0 ? (NodoDeArbol)seleccion[0].getData("nodoDeArbol") : null;
            if(nodoDeArbol == null)
              mis[i].setEnabled(false);
            else if(nodoDeArbol.esRaiz())
              mis[i].setEnabled(bls[0]);
            else if(nodoDeArbol.esPaquete())
              mis[i].setEnabled(bls[1]);
            else
              mis[i].setEnabled(bls[2]);
          } // if
        } // for
      } // activarDesactivarComandos

      public void menuDetected(MenuDetectEvent e) {
        activarDesactivarComandos();
      } // menuDetected

    }); // addMenuDetectListener
  } // crearArbol
  
  /**
   * Calcula los porcentajes de ancho de las columnas del árbol y del Gantt
   * 
   * @return Los porcentajes de cada columna
   */
  private int[] sacarPorcentajes() {
    // Weights follow column creation order: artifact, author, description, Gantt. Each set sums to
    // 100, for example 65+10+23+2. The array length must equal the number of columns created.
    boolean conAutor= marcoDeExposicion.proyecto.conAutor;
    boolean conDescripcion= marcoDeExposicion.proyecto.conDescripcion;
    boolean conGantt= marcoDeExposicion.proyecto.conGantt;
    if(conAutor) {
      if(conDescripcion) {
        if(conGantt)
          return new int[] { 65, 10, 23, 2 };
        else
          return new int[] { 65, 10, 25 };
      } else {
        if(conGantt)
          return new int[] { 88, 10, 2 };
        else
          return new int[] { 90, 10 };
      }
    } else {
      if(conDescripcion) {
        if(conGantt)
          return new int[] { 75, 23, 2 };
        else
          return new int[] { 80, 20 };
      } else {
        if(conGantt)
          return new int[] { 98, 2 };
        else
          return new int[] { 100 };
      } // if 
    } // if
  } // sacarPorcentajes
  
  /**
   * Crea las extensiones del explorador
   */
  private void crearExtensiones() {
    boolean conAutor= marcoDeExposicion.proyecto.conAutor;
    boolean conDescripcion= marcoDeExposicion.proyecto.conDescripcion;
    boolean conGantt= marcoDeExposicion.proyecto.conGantt;
    int[] porc= sacarPorcentajes();
    int i= 0;
    
    // Un TreeColumn por cada columna
    TreeColumnLayout treeLayout= new TreeColumnLayout();
    TreeColumn col= new TreeColumn(marcoDeExposicion.expositor,
        SWT.CENTER);
    // Only the artifact column is resizable. i advances once per created column, so it never
    // passes porc.length.
    treeLayout.setColumnData(col, new ColumnWeightData(porc[i++], 50, true));
    col.setText(MarcoIngenierilArtistico.etiquetas.getString("Artefacto"));
    if(conAutor) {
      col= new TreeColumn(marcoDeExposicion.expositor, SWT.CENTER);
      treeLayout.setColumnData(col, new ColumnWeightData(porc[i++], 50, false));
      col.setText(MarcoIngenierilArtistico.etiquetas.getString("Autor"));
    }
    if(conDescripcion) {
      col= new TreeColumn(marcoDeExposicion.expositor, SWT.CENTER);
      treeLayout.setColumnData(col, new ColumnWeightData(porc[i++], 50, false));
      col.setText(MarcoIngenierilArtistico.etiquetas.getString("Descripcion"));
    }
    if(conGantt)
      gantt.montarGantt(sf, treeLayout, porc[i++]);
    // TreeColumnLayout is placed on the tree's own parent composite, not on the sash or the tab
    // folder.
    marcoDeExposicion.expositor.getParent().setLayout(treeLayout);
  } // crearExtensiones

  /**
   * Crea la raíz del proyecto
   * 
   * @param actividad Actividad del proyecto
   * @param carpetaConNombreDelProyecto Nombre del proyecto
   * @param imagen Icono del proyecto
   */
  private void crearLaRaiz(Actividad actividad, String carpetaConNombreDelProyecto,
      Image imagen) {
    marcoDeExposicion.raiz= new TreeItem(marcoDeExposicion.expositor, SWT.FLAT);
    // Lienzo.alto is static and is read only after the tree exists, so every canvas shares this
    // tree's row height.
    Lienzo.alto= marcoDeExposicion.expositor.getItemHeight();
    marcoDeExposicion.raiz.setExpanded(true);
    marcoDeExposicion.raiz.setText(carpetaConNombreDelProyecto);
    marcoDeExposicion.nombreDeProyecto= carpetaConNombreDelProyecto;
    NodoDeArbol nodoDeArbol= new NodoDeArbol(
        carpetaConNombreDelProyecto, null, null, null, null);
    nodoDeArbol.actividad= actividad;
    nodoDeArbol.tipo= "raiz";
    marcoDeExposicion.raiz.setData("nodoDeArbol", nodoDeArbol);
    marcoDeExposicion.raiz.setImage(imagen);
    marcoDeExposicion.expositor.setToolTipText(MarcoIngenierilArtistico.
        licenciador.getTipoDeProyecto());
    if(marcoDeExposicion.proyecto.conGantt)
      gantt.tiEscogido= MarcoIngenierilArtistico.explorador.raiz;
  } // crearLaRaiz
  
  /**
   * Crea el expositor y su contenedor de extensiones relativas al mismo
   * 
   * @param actividad Actividad del proyecto
   * @param contenedorDeExplorador Contenedor de los expositores
   * @param carpetaConNombreDelProyecto Nombre del proyecto
   * @param imagen Icono del proyecto
   */
  public void crearExpositorYExtensiones(Actividad actividad, 
      CTabFolder contenedorDeExplorador, String carpetaConNombreDelProyecto,
      Image imagen) {
    // Order matters: crearArbol creates expositor and sf, crearExtensiones uses both, and
    // crearLaRaiz needs the tree.
    crearArbol(contenedorDeExplorador);
    crearExtensiones();
    crearLaRaiz(actividad, 
        carpetaConNombreDelProyecto, imagen);
  } // crearExpositorYExtensiones
  
  public void dispose() {
    gantt.dispose();
  }

} // Gestor
