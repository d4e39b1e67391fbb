/*
 * Shows a four-column table of plugin entries in a given container and opens a text resource for a
 * row when it is double-clicked. mostrarConectables builds the table, attaches the double-click
 * listener, then lets the subclass fill rows through cargarLicencias. Rows must carry "claseBase"
 * and "condiciones" data, which cargarArchivo hands to the admin to locate the resource that
 * navegador shows.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.componentes.navegador.NavegadorConSeccion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public abstract class Tableador {
	/**
	 * A single navegador serves every table this instance builds, so each double-click loads into
	 * the same viewer.
	 */
	NavegadorConSeccion navegador=new NavegadorConSeccion ();
	/**
	 * Lines are joined with no separator, so line breaks from the resource are lost. The navegador
	 * title uses the name column (2) then the vendor column (1).
	 */
	private void cargarArchivo (TableItem item, String tipo){
		String claseBase=(String) item.getData("claseBase");
		String condiciones=(String) item.getData("condiciones");
		URL url=MarcoIngenierilArtistico.admin.getRecursoDelElemento(condiciones, claseBase);
		// With no matching resource the double-click does nothing, and a read failure is swallowed
		// with the same result.
		if (url !=null) {
			try (BufferedReader br= new BufferedReader(new InputStreamReader (url.openStream()))) {
				StringBuffer sb=new StringBuffer();
				String linea=null;
				while ((linea=br.readLine())!=null){
					sb.append(linea);
				}
				navegador.cargar(sb, new String [] {item.getText(2),item.getText (1)},item.getImage());
			} catch (IOException e){}
		}
	}
	
	private Table crearTabla (Composite contenedor){
		// The column order below (logo, vendor, name, license) is what cargarArchivo's getText(2)
		// and getText(1) depend on.
		Table tabla=new Table (contenedor,SWT.V_SCROLL|SWT.FULL_SELECTION);
		GridData gd= new GridData(GridData.FILL_BOTH);
		// The hint is the container's current height, so the container should already be sized; an
		// unsized container gives a hint of 0.
		gd.heightHint=contenedor.getSize().y;
		tabla.setLayoutData(gd);
		tabla.setLinesVisible(true);
		tabla.setHeaderVisible(true);
		TableLayout layout=new TableLayout(false);
		// Weights 5, 20, 45 and 30 add to 100, so in a 400-pixel table the name column gets about
		// 180 pixels.
		layout.addColumnData(new ColumnWeightData(5));
		layout.addColumnData(new ColumnWeightData(20));
		layout.addColumnData(new ColumnWeightData(45));
		layout.addColumnData(new ColumnWeightData(30));
		tabla.setLayout(layout);
		new TableColumn (tabla,SWT.LEFT).setText(MarcoIngenierilArtistico.etiquetas.getString("Logo"));
		new TableColumn (tabla,SWT.LEFT).setText(MarcoIngenierilArtistico.etiquetas.getString("Proveedor"));
		new TableColumn (tabla,SWT.LEFT).setText(MarcoIngenierilArtistico.etiquetas.getString("NombreDelPlugin"));
		new TableColumn (tabla,SWT.LEFT).setText(MarcoIngenierilArtistico.etiquetas.getString("TipoDeLicencia"));
		return tabla;
	}

	
	void adicionarEscuchaDeCargaDeLicencia (final Table tabla){
		tabla.addMouseListener(new MouseAdapter (){
			private TableItem buscarElItemParaCuadrarleElEditor (Table tabla,Point p){
				// Every cell of every row is tested in turn and the first row with a cell under
				// the point wins; a click outside all cells returns null.
				for (TableItem ti:tabla.getItems()){
					for (int j=0;j<tabla.getColumnCount();j++){
						Rectangle rect=ti.getBounds(j);
						// la primera columna se extiende hasta el borde izquierdo
						if (j==0){
							// Adding the old x to the width keeps the right edge fixed, e.g. x=4,
							// width=30 becomes x=0, width=34.
							rect.width+=rect.x;
							rect.x=0;
						}
						if (rect.contains(p))
							return ti;
					}
				}
				return null;
			}

			public void mouseDoubleClick(MouseEvent e){
				Point p= new Point (e.x,e.y);
				TableItem tie=buscarElItemParaCuadrarleElEditor (tabla,p);
				if (tie!=null){
					cargarArchivo(tie, "");
				}
			}
		});
	}
protected abstract void cargarLicencias (Table tabla,String tipo);
public void mostrarConectables (Composite contenedor, String categoria, String rutaDeImagen, String tipo){
	Table tabla=crearTabla (contenedor);
	adicionarEscuchaDeCargaDeLicencia (tabla );
	cargarLicencias (tabla, tipo);
}
}
