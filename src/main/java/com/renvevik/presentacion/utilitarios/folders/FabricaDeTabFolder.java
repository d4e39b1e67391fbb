/*
 * Builds the SWT workbench layout in two phases. crearEspacioDeTrabajoYEmpezarAArmarlo creates a
 * horizontal sash holding the exposition folder and a provisional bordered vertical sash.
 * completarElEspacioDeTrabajo then puts a borderless sash in that place and nests the perspective,
 * modeling, development and presentation folders inside it, so it must run after the first phase.
 * The sashes live in public static fields and the folders in static fields of
 * MarcoIngenierilArtistico, which is how later steps and other classes reach them. A shared
 * ControladorDeTabFolder sets up each folder with one row of the static color table.
 */
package com.renvevik.presentacion.utilitarios.folders;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.plataforma.marcos.AMarcoDeExpresion;

import java.io.File;
import java.io.FileNotFoundException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class FabricaDeTabFolder{

	public static final int TIPO_MODELADO = 1;
	public static final int TIPO_DESARROLLO = 2;

	/**
	 * Static, so every instance of the factory configures its folders through the same controller.
	 */
	private static ControladorDeTabFolder controlador = new ControladorDeTabFolder();
	
	public static SashForm espacioDeTrabajo;
	public static SashForm espacioDeExpresionYExtensionDePerspectiva;
	public static SashForm espacioDeExpresionYExtensionDePresentacion;
	public static SashForm espacioDeExpresionDeModeladoYDesarrollo;
	/**
	 * Three gradient rows of four colors each, created on the default display because the device
	 * is null. Row 0 goes to the exposition folder and row 1 to modeling. Row 2 goes to the
	 * perspective, development and presentation folders.
	 */
	private static final Color[][] COLORES_DE_TAB_PICASO = {
		{new Color(null,255,255,205),new Color(null,255,255,225),new Color(null,255,255,245), new Color(null,255,255,255)},
		{new Color(null,225,225,255),new Color(null,235,235,255),new Color(null,245,255,255), new Color(null,255,255,255)},
		{new Color(null,255,220,220),new Color(null,255,230,230),new Color(null,255,240,240), new Color(null,255,255,255)}
	};
	
	public static Color[][] coloresDeTabs() {
		return COLORES_DE_TAB_PICASO;
	}
	
	/**
	 * Releases the native color handles; after this, coloresDeTabs still returns the same arrays,
	 * but the colors in them are disposed.
	 */
	public static void dispose() {
		for (Color[] fila : COLORES_DE_TAB_PICASO) {
			for (Color color : fila) {
				color.dispose();
			}
		}
	}
	
	/**
	 * Switching exposition tabs swaps the open project: everything is saved, the current project
	 * is closed, and the project whose folder path is the tab text is reloaded.
	 */
	private void adicionarEscuchaDelIntercambioDeProyectos() {
		MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				MarcoIngenierilArtistico.explorador.grabarTodoSinMostrarProgreso();
				MarcoIngenierilArtistico.explorador.cerrarProyecto();
				String ruta = ((CTabItem)e.item).getText();
				// For a tab text of "/work/demo", this opens "/work/demo" + separator +
				// "proyecto.pro".
				String archivo = ruta+File.separator+"proyecto.pro";
				
				// If the project file is missing, the trace is printed and the reload is skipped,
				// but the tab still gets its control and recent projects are still saved.
				try {
					MarcoIngenierilArtistico.explorador.recargarProyecto(ruta,MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion , MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/proyecto.png"), MarcoIngenierilArtistico.explorador.abrir(new File(archivo)));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				
				((CTabItem)e.item).setControl(MarcoIngenierilArtistico.explorador.gestor.getPadreDelExpositor());
				
				MarcoIngenierilArtistico.guardarRecientes();
			}
		});
	
	}
		
	private void crearEspacioDeTrabajo(Composite c) {
		espacioDeTrabajo = new SashForm(c,SWT.SMOOTH | SWT.HORIZONTAL);
	}
	
	private void armarMarcoDeExposicion() {
		// The exposition folder must exist before the listener is attached, because
		// adicionarEscuchaDelIntercambioDeProyectos reads it from the static field.
		MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion = new CTabFolder(espacioDeTrabajo, SWT.FLAT);
		
		adicionarEscuchaDelIntercambioDeProyectos();
		
		controlador.armarTabFolder(MarcoIngenierilArtistico.contenedorDeMarcoDeExposicion, espacioDeTrabajo, coloresDeTabs()[0], true);
	}
	
	private void crearEspacioDeExpresionYExtensionDePerspectiva(int configuracion) {
		espacioDeExpresionYExtensionDePerspectiva = new SashForm(espacioDeTrabajo, configuracion);
		// SWT requires the weights array to match the number of sash children: here the exposition
		// folder and the new vertical sash, split 1 to 3.
		espacioDeTrabajo.setWeights(new int[]{1,3});
	}
	
	/**
	 * The parameter is unused; the sash always goes under
	 * espacioDeExpresionYExtensionDePerspectiva.
	 */
	private void crearEspacioDeExpresionYExtensionDePresentacion(Composite c) {
		espacioDeExpresionYExtensionDePresentacion = new SashForm(espacioDeExpresionYExtensionDePerspectiva,SWT.SMOOTH | SWT.HORIZONTAL);
	}
	
	private void armarMarcoDePerspectiva() {
		MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas = new CTabFolder(espacioDeExpresionYExtensionDePerspectiva, SWT.NONE);
		controlador.armarTabFolder(MarcoIngenierilArtistico.contenedorDeMarcoDePerspectivas, espacioDeExpresionYExtensionDePerspectiva, coloresDeTabs()[2], true);
	}
	
	private void crearEspacioDeExpresionDeModeladoYDesarrollo() {
		espacioDeExpresionDeModeladoYDesarrollo = new SashForm(espacioDeExpresionYExtensionDePresentacion,SWT.SMOOTH | SWT.VERTICAL);
		// At this point the perspective sash holds the presentation sash and the perspective
		// folder, giving them a 3 to 1 split.
		espacioDeExpresionYExtensionDePerspectiva.setWeights(new int[]{3,1});
	}
	
	private void crearEspacioDeTrabajoArmandoMarcoDeExposicionDejandoCreadoEspacioDeExpresionYExtensionDePerspectiva(Composite c) {
		crearEspacioDeTrabajo(c);
		armarMarcoDeExposicion();
		crearEspacioDeExpresionYExtensionDePerspectiva(SWT.SMOOTH | SWT.BORDER | SWT.VERTICAL);
	}
	
	private void crearEspacioDeExpresionYExtensionDePresentacionArmandoMarcoDePerspectivaDejandoCreadoElEspacioDeExpresionDeModeladoYDesarrollo(Composite c) {
		crearEspacioDeExpresionYExtensionDePresentacion(c);
		armarMarcoDePerspectiva();
		crearEspacioDeExpresionDeModeladoYDesarrollo();
	}
	
	private void armarMarcoDeModelado() {
		MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico = new CTabFolder(espacioDeExpresionDeModeladoYDesarrollo, SWT.NONE);
		controlador.armarTabFolder(MarcoIngenierilArtistico.contenedorDeMarcoDeModeladoArtistico, espacioDeExpresionDeModeladoYDesarrollo, coloresDeTabs()[1], true);
	}
	
	private void armarMarcoDeDesarrollo() {
		MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril = new CTabFolder(espacioDeExpresionDeModeladoYDesarrollo, SWT.NONE);
		controlador.armarTabFolder(MarcoIngenierilArtistico.contenedorDeMarcoDeDesarrolloIngenieril, espacioDeExpresionDeModeladoYDesarrollo, coloresDeTabs()[2], true);
	}
	
	private void armarMarcoDePresentacion() {
		MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion = new CTabFolder(espacioDeExpresionYExtensionDePresentacion, SWT.NONE);
		// Unlike the other folders, this one only gets its properties set, and its maximize button
		// is hidden.
		ControladorDeTabFolder.setearPropiedadesDelFolder(MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion, coloresDeTabs()[2], true);
		MarcoIngenierilArtistico.contenedorDeMarcoDePresentacion.setMaximizeVisible(false);
	} 

	public SashForm crearEspacioDeTrabajoYEmpezarAArmarlo(Composite c) {
		crearEspacioDeTrabajoArmandoMarcoDeExposicionDejandoCreadoEspacioDeExpresionYExtensionDePerspectiva(c);
		return espacioDeTrabajo;
	}
	
	public void completarElEspacioDeTrabajo(Composite c) {
		// A non-null presentation sash means the layout is already complete. Because the fields
		// are static, a second call from any instance returns without rebuilding.
		if(espacioDeExpresionYExtensionDePresentacion != null) {
			return;
		}
		
		// El espacio provisional se reemplaza por uno sin borde antes de completar el resto
		espacioDeExpresionYExtensionDePerspectiva.dispose();
		crearEspacioDeExpresionYExtensionDePerspectiva(SWT.SMOOTH | SWT.VERTICAL);
		crearEspacioDeExpresionYExtensionDePresentacionArmandoMarcoDePerspectivaDejandoCreadoElEspacioDeExpresionDeModeladoYDesarrollo(c);
		armarMarcoDeModelado();
		armarMarcoDeDesarrollo();
		armarMarcoDePresentacion();
		// The two children here are the modeling and development sash and the presentation folder,
		// split 3 to 1.
		espacioDeExpresionYExtensionDePresentacion.setWeights(new int[]{3,1});
	}
	
	public void controlarLaOrganizacionDelEspacioDeExpresion() {
		controlador.controlarLaOrganizacionDelEspacioDeExpresion();
	}
	
	public void controlarLaOrganizacionDelEspacioDeExpresion(AMarcoDeExpresion[] ae) {
		controlador.controlarLaOrganizacionDelEspacioDeExpresion(ae);
	}
	
}
