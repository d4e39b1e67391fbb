package com.renvevik.presentacion.wizard.abrir;

import com.renvevik.MarcoIngenierilArtistico;

import org.eclipse.jface.wizard.Wizard;

/**
 * Esta clase es el wizard que le pide los datos al usuario para hacer la accion
 * de abrir un proyecto en el marco.
 * 
 */
public class AsistenteDeAbrirProyecto extends Wizard {
    PaginaDeAbrirProyecto proyecto;
    
    public AsistenteDeAbrirProyecto(String titulo){
        this.setWindowTitle(titulo);
    }
    
    @Override
    public boolean performFinish() {
        // The shared project path is replaced only when the chosen directory differs from it.
        // Finish is reachable only after the page accepted a directory that is not the open
        // project.
        if (!proyecto.getProyecto().equals(MarcoIngenierilArtistico.rutaYNombreDeProyecto))
            MarcoIngenierilArtistico.rutaYNombreDeProyecto = proyecto.getProyecto();
        return true;
    }

    @Override
    public void addPages() {
        // The page is created here, so canFinish and puedeAbrir read proyecto only after JFace has
        // called addPages.
        proyecto = new PaginaDeAbrirProyecto(MarcoIngenierilArtistico.dialogos.getString("AbrirProyecto"));
        addPage(proyecto);
    }

    @Override
    public boolean canFinish() {
        return proyecto.proyectoValido;
    }

    public boolean puedeAbrir() {
        return proyecto.proyectoValido;
    }
}
