/*
 * Shows a modal dialog where the user orders up to three hierarchy levels, giving each one a
 * category (Lenguaje, Disciplina or Rol), and on OK stores the result. getOrdenJerarquico builds
 * the shell, and crearLaTablaDeOrganizacion fills a group with a header and three rows built by
 * crearFila from the shared jerarquia array. Each row's check button (b1, b2, b3) turns that level
 * on and its radios pick the category. The activar, onOff and desactivarColumnas listeners open
 * the next level once a radio is picked and keep each category column enabled in at most one
 * checked row.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.componentes.preferencias.DPreferencias;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Diálogo para organizar la jerarquía de niveles (lenguaje, disciplina, rol).
 */
public class Jerarquizador {
	/**
	 * Starts as the shared static array; index 0 is the root entry, so rows 1 to 3 read indexes 1
	 * to 3. On OK, sacarJerarquia replaces both this field and the static one.
	 */
	String jerarquia[] = MarcoIngenierilArtistico.jerarquia;
	/**
	 * The check buttons of the three rows. Each parent composite holds, in order, the check at
	 * index 0 and the Lenguaje, Disciplina and Rol radios at 1 to 3; the loops below start at 1 to
	 * skip the check.
	 */
	Button b1, b2, b3;
	Group GTabla;
	
	Composite crearComposite(Group GTabla) {
		Composite c = new Composite(GTabla, SWT.FLAT);
		// Four equal columns match the four header labels, so each radio sits under its category
		// heading.
		GridLayout gl = new GridLayout(4,true);
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 10;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		return c;
	}
	
	void crearCabecera(Group GTabla) {
		Composite c = crearComposite(GTabla);
		Label l1 = new Label(c, SWT.FLAT);
		l1.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		l1.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		l1.setText(MarcoIngenierilArtistico.etiquetas.getString("Nivel"));
		l1.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		Label l2 = new Label(c, SWT.FLAT);l2.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		l2.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		l2.setText(MarcoIngenierilArtistico.etiquetas.getString("Lenguaje"));
		l2.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		Label l3 = new Label(c, SWT.FLAT);l3.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		l3.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		l3.setText(MarcoIngenierilArtistico.etiquetas.getString("Disciplina"));
		l3.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		Label l4 = new Label(c, SWT.FLAT);l4.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		l4.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		l4.setText(MarcoIngenierilArtistico.etiquetas.getString("Rol"));
		l4.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		// The header composite gets the image background, while row composites are later colored
		// white or given the group background.
		Image imagen = MarcoIngenierilArtistico.album.getImagen(MarcoIngenierilArtistico.RUTA_BASE_AIA+"comandos/fondo.png");
		c.setBackgroundImage(imagen);
	}

	Button crearFila(Group GTabla, String texto, String jerarquia) {
		Composite c = crearComposite(GTabla);
		Button b = new Button(c, SWT.CHECK);
		b.setImage(MarcoIngenierilArtistico.album.getImagen(texto));
		b.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		// The radios share one parent composite, so SWT keeps them mutually exclusive within a
		// row; the "categoria" data is what sacarJerarquia reads back.
		Button bl = new Button(c, SWT.RADIO);
		bl.setData("categoria", "Lenguaje");
		bl.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		Button bd = new Button(c, SWT.RADIO);
		bd.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		bd.setData("categoria", "Disciplina");		
		Button br = new Button(c, SWT.RADIO);
		br.setLayoutData(new GridData(SWT.CENTER, SWT.BEGINNING, true, true));
		br.setData("categoria", "Rol");
		// Choosing any category in a row calls activar, which opens the next level and updates the
		// columns.
		bl.addListener(SWT.Selection, (e)-> activar(b));
		bd.addListener(SWT.Selection, (e)-> activar(b));
		br.addListener(SWT.Selection, (e)-> activar(b));
		boolean hayFila = false;
		// A stored value that matches no category, including the empty string passed for a missing
		// level, leaves the row switched off.
		switch(jerarquia){
		case("Lenguaje") : {hayFila=true; bl.setSelection(true);break;}
		case("Disciplina"): {hayFila=true; bd.setSelection(true); break;}
		case("Rol"): {hayFila=true; br.setSelection(true); break;}
		default: {
		}
		}
		b.setEnabled(false);
		setearBotones(c, false);
		if(hayFila) {
			b.setEnabled(true);
			b.setSelection(true);
			setearBotones(c, true);
			colorear(b, Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		}
		return b;
	}


	/**
	 * b3 has no next level, so choosing a category there only recolors its row and rechecks the
	 * columns.
	 */
	private void activar(Button b) {
		if(b==b1) b2.setEnabled(true); else
		if(b==b2) b3.setEnabled(true);
		colorear(b, Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		desactivarColumnas();
	}

	private void colorear(Button b, Color color) {
		Composite c = b.getParent();
		// Every child is cast to Button, which holds because rows contain only the check and three
		// radios.
		for(int i=0; i<c.getChildren().length; i++) {
			((Button)c.getChildren()[i]).setBackground(color);
			c.setBackground(color);
		}
	}

	void crearLinea(Group GTabla) {
		new Label(GTabla, SWT.SEPARATOR |SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true, 4, 1));
	}

	void resetearBotones(Composite c) {
		for(int j=1; j<c.getChildren().length; j++) {
			((Button)c.getChildren()[j]).setEnabled(false);
			((Button)c.getChildren()[j]).setSelection(false);
		}
		c.setBackground(GTabla.getBackground());
	}

	void setearBotones(Composite c, boolean b) {
		for(int i=1; i<c.getChildren().length; i++) {
			((Button)c.getChildren()[i]).setEnabled(b);
		}
	}

	/**
	 * bs holds the toggled level and every level below it, for example {b2, b3} when b2 changes.
	 */
	void onOff(Button[] bs, Group GTabla) {
		// Unchecking a level clears it and every level below: each row gets the group background,
		// the next check is unchecked and disabled, and all radios are cleared and disabled.
		if(!bs[0].getSelection()) {
			for(int i=0; i<bs.length; i++) {
				colorear(bs[i], GTabla.getBackground());
				if(i<bs.length-1) {
					bs[i+1].setSelection(false);
					bs[i+1].setEnabled(false);
				}
				resetearBotones(bs[i].getParent());
			}
		} else { 
			// Checking a level unchecks the one below, and that level's radios are enabled before
			// the columns are checked.
			if(bs.length>1) bs[1].setSelection(false);
			setearBotones(bs[0].getParent(), true);
			desactivarColumnas();
		}
	}

	void desactivarColumnas() {
		Control[][] m = {
				b1.getParent().getChildren(),
				b2.getParent().getChildren(),
				b3.getParent().getChildren()
		};
		// First pass: in every checked row, enable each radio not yet chosen.
		for(int i=0; i<m.length; i++) {
			for(int j=1; j<m[i].length; j++) {
				if(((Button)m[i][0]).getSelection() && ! ((Button)m[i][j]).getSelection() )
					m[i][j].setEnabled(true);
			}
		}
		// Second pass, which must follow the first: a category chosen in a checked row is enabled
		// only in that row. For example, Lenguaje (j=1) chosen in row 0 disables column 1 in rows
		// 1 and 2.
		for(int i=0; i<m.length; i++) {
			for(int j=1; j<m[i].length; j++) {
				if(((Button)m[i][0]).getSelection() && ((Button)m[i][j]).getSelection()) {
					m[0][j].setEnabled( i==0);
					m[1][j].setEnabled( i==1);
					m[2][j].setEnabled( i==2);
				}
			}
		}
	}

	private void crearLaTablaDeOrganizacion(Shell shell) {
		GTabla = new Group(shell, SWT.FLAT);
		GTabla.setText(MarcoIngenierilArtistico.etiquetas.getString("Organizacion"));
		GridLayout gl = new GridLayout(1,true);
		gl.verticalSpacing = 2;
		gl.horizontalSpacing = 2;
		GTabla.setLayout(gl);
		GTabla.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));

		crearLinea(GTabla);

		//cabecera
		crearCabecera(GTabla);

		crearLinea(GTabla);
		crearLinea(GTabla);

		b1 = crearFila(GTabla, "recursos/iconos/comandos/uno.png", 
				jerarquia.length>1? jerarquia[1] :"");
		b2 = crearFila(GTabla, "recursos/iconos/comandos/dos.png", 
				jerarquia.length>2? jerarquia[2] :"");
		b3 = crearFila(GTabla, "recursos/iconos/comandos/tres.png", 
				jerarquia.length>3? jerarquia[3] :"");

		crearLinea(GTabla);
		b1.addListener(SWT.Selection, (e)-> {onOff(new Button[]{b1,b2,b3}, GTabla);});
		b2.addListener(SWT.Selection, (e)-> {onOff(new Button[]{b2,b3}, GTabla);});
		b3.addListener(SWT.Selection, (e)-> {onOff(new Button[]{b3}, GTabla);});
			
		// The first level can always be toggled; lower levels need the one above to be checked.
		b1.setEnabled(true);
		// The next level's check is enabled but its radios stay disabled until it is checked.
		if(b1.getSelection() && !b2.getSelection()) {
			b2.setEnabled(true);
			setearBotones(b2.getParent(), false);
		}
		if(b2.getSelection() && !b3.getSelection()) {
			b3.setEnabled(true);
			setearBotones(b3.getParent(), false);
		}

		desactivarColumnas();
	}

	public String[] getOrdenJerarquico(Shell padre) {
		//contruyo el diálogo
		Shell shell = new Shell(padre, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(MarcoIngenierilArtistico.dialogos.getString("OrganizarPlugins"));
		shell.setLayout(new GridLayout(1, true));
		//componentes
		crearLaTablaDeOrganizacion(shell);

		Composite c = new Composite(shell, SWT.NONE);
		c.setLayout(new GridLayout(2, true));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(data);
		Button OK = crearBotonOK(c, SWT.RIGHT, true);
		Button Cancel = crearBotonCancel(c, SWT.LEFT, true);
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				sacarJerarquia();
				shell.close();
			}
			
			// Builds a dotted path and a matching list. For example, b1 with Lenguaje and b2 with
			// Rol, b3 unchecked, give "Raiz.Lenguaje.Rol" and [Raiz, Lenguaje, Rol].
			void sacarJerarquia() {
				String jer = "Raiz";
				ArrayList<String> lista = new ArrayList<String>();
				lista.add("Raiz");
				for(Button b : new Button[]{b1, b2, b3}) {
					// Stops at the first level that is disabled or unchecked, so lower levels are
					// dropped even if checked.
					if(!b.isEnabled() || !b.getSelection())
						break;
					Control[] bs = b.getParent().getChildren();
					// A checked level with no radio chosen adds nothing to the path.
					for(int i=1; i<bs.length; i++)
					if(((Button)bs[i]).getSelection()) {
						if(jer.length()>0) jer = jer + ".";
						String cad = (String)bs[i].getData("categoria");
						jer = jer + cad;
						lista.add(cad);
					}
				}
				jerarquia = new String[lista.size()];
				lista.toArray(jerarquia);
				// If updating the "organizacion" property reports false, the property is created
				// with the same value.
				if(!DPreferencias.mngPreferencias.actualizarValorDeLaPropiedad("AIA", "organizacion", jer))
					DPreferencias.mngPreferencias.crearPropiedad("AIA", "organizacion", jer);
				MarcoIngenierilArtistico.jerarquia = jerarquia;
			}
		};
		OK.addListener(SWT.Selection, listener);
		Cancel.addListener(SWT.Selection, e -> shell.close());

		shell.pack();
		shell.open();
		// Blocks until the dialog is disposed. Cancel and closing from the title bar skip the
		// listener, so the previous jerarquia is returned.
		Display display = shell.getParent().getDisplay();
		while(!shell.isDisposed()){
			if(!display.readAndDispatch()) display.sleep();
		}

		return jerarquia;
	}

	private static Button crearBotonOK(Composite c, int posicion, boolean habilitado) {
		Button OK = new Button(c, SWT.PUSH);
		String ok = MarcoIngenierilArtistico.dialogos.getString("Aceptar");
		// A plain "OK" label is padded with spaces to widen the button; other translations are
		// used as is.
		OK.setText(ok.equals("OK")?"   Ok   ":ok );
		GridData data = new GridData();
		data.horizontalAlignment = posicion;
		data.grabExcessHorizontalSpace = true;
		OK.setLayoutData(data);
		OK.setEnabled(habilitado);
		return OK;
	}
	
	private static Button crearBotonCancel(Composite c, int posicion, boolean habilitado) {
		Button Cancel = new Button(c, SWT.PUSH);
		Cancel.setText(MarcoIngenierilArtistico.dialogos.getString("Cancelar"));
		GridData data = new GridData();
		data.horizontalAlignment = SWT.LEFT;
		data.grabExcessHorizontalSpace = true;
		Cancel.setLayoutData(data);
		return Cancel;
	}
}
