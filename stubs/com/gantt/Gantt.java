package com.gantt;

import com.renvevik.logica.plataforma.marcos.exposicion.Gestor;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Stand-in for the outside Gantt library: the chart beside the explorer's tree.
 */
public class Gantt {

	public static int periodo;

	public TreeItem tiEscogido;

	private final Gestor gestor;

	public Gantt(Gestor gestor) {
		this.gestor = gestor;
	}

	public void crearPublicidad(Composite contenedor) {
	}

	public void montarGantt(SashForm sf, TreeColumnLayout disposicion, int peso) {
	}

	public void cargarTextoDeDuracion(Tree arbol, TreeItem item) {
	}

	public void actualizar() {
	}

	public void desactivarDibujado() {
	}

	public void activarDibujado() {
	}

	public void dispose() {
	}
}
