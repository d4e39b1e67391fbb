/*
 * Lets the user drag a dashed rectangle over the first child of a container, then copies that area
 * or the whole container to the system clipboard as an image. The mouse listeners on that child
 * share origen and dimension. Each redraw they request sets repintadoDelRecortador so the paint
 * listener draws the outline. Any other repaint clears dimension and so drops the selection.
 * recortar copies the selection when dimension is set, else the whole container.
 */
package com.renvevik.logica.componentes;

import com.renvevik.logica.api.IRecortador;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class Recortador implements IRecortador {

	Composite contenedor;
	boolean presionado;
	Point origen;
	Point dimension;
	boolean repintadoDelRecortador;
	
	public Recortador(Composite contenedor){
		
		this.contenedor=contenedor;

		// The child at index 0 must exist when the constructor runs, since the listeners and both
		// copies use it.
		this.contenedor.getChildren()[0].addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent e) {			//cuando se oprime el raton
				presionado=true;
				origen=new Point(e.x,e.y);
				// Clearing dimension before the redraw erases the old outline, because the paint
				// draws nothing while dimension is null.
				if(dimension!=null)dimension=null;
				repintadoDelRecortador=true;
				Recortador.this.contenedor.getChildren()[0].redraw();
			}
			
			//al liberar el raton se escoge exactamente el area de recorte dibujada
			private void establecerExactamenteElAreaDeRecorte(MouseEvent e) {
				
				// Example: origin (10,10) released at (4,30) gives dx=-6 and dy=20, so origen
				// becomes (6,11) and dimension (3,19).
				if(e.x<origen.x){
					origen.x=e.x+2;
					dimension.x=Math.abs(dimension.x)-3;
				}
				else {
					origen.x++;
					dimension.x=dimension.x-1;
				}
				if(e.y<origen.y){
					origen.y=e.y+2;
					dimension.y=Math.abs(dimension.y)-3;
				}
				else{
					origen.y++;
					dimension.y=dimension.y-1;
				}
				// A straight or tiny drag still selects at least one pixel each way.
				dimension.x=Math.max(1, dimension.x);
				dimension.y=Math.max(1, dimension.y);
				
			}
			
			
			public void mouseUp(MouseEvent e) {					//cuando se libera el raton
				presionado=false;
				// A click with no move leaves dimension null, so no selection is kept and recortar
				// copies the whole container.
				if(dimension!=null){
					dimension=new Point(e.x-origen.x,e.y-origen.y);
					establecerExactamenteElAreaDeRecorte(e);
				}
			}
	});
		
		this.contenedor.getChildren()[0].addMouseMoveListener(new MouseMoveListener(){
		
			public void mouseMove(MouseEvent e) {
				if(presionado){
					dimension=new Point(e.x-origen.x,e.y-origen.y);
					repintadoDelRecortador=true;
					Recortador.this.contenedor.getChildren()[0].redraw();
				}	
			}
		});
		
		this.contenedor.getChildren()[0].addPaintListener(new PaintListener(){
			private void dibujar(GC gc){
				gc.setLineStyle(SWT.LINE_DASH);
				gc.drawRectangle(origen.x,origen.y,dimension.x,dimension.y);
			}
	
		
			public void paintControl(PaintEvent e) {
				if(repintadoDelRecortador){
					if(dimension!=null)dibujar(e.gc);
				}
				else 
					dimension=null;
				
				repintadoDelRecortador=false;
		
			}
		
	});
		
		
	}
	
	void recorte(GC gc,Point orig,Point dim){
			// Display.getCurrent() is null off the UI thread, so copies must run on it.
			Clipboard clipboard = new Clipboard(Display.getCurrent());
	        Image imagen = new Image(Display.getCurrent(), dim.x, dim.y);		
			// Copies from the GC's drawable, starting at orig in that drawable's coordinates, into
			// an image of size dim.
			gc.copyArea(imagen, orig.x, orig.y);
			ImageTransfer transferidor = ImageTransfer.getInstance();
			clipboard.setContents(new Object[] { imagen.getImageData() }, new Transfer[] { transferidor });	
			clipboard.dispose();
			imagen.dispose();
			// Redrawing without the flag removes the outline, so the next recortar copies
			// everything unless a new drag is made.
			dimension=null;
			contenedor.getChildren()[0].redraw();	
	}
	
	void recortarTodo(){
		GC gc=new GC(contenedor);
		recorte(gc, new Point(0,0), contenedor.getSize());
		gc.dispose();
	}
	
	void recortarPorcion(){
		// Uses the child's GC because origen comes from mouse events on the child.
		GC gc=new GC(contenedor.getChildren()[0]);
		recorte(gc, origen,dimension);
		gc.dispose();
	}
	
	@Override
	public void recortar() {	
		if(dimension==null)recortarTodo();
		else recortarPorcion();
	}

	@Override
	public void seleccionnar() {

	}

}
