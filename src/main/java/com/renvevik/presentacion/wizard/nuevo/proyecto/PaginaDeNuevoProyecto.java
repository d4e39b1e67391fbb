/*
 * A wizard page that collects a project name and a parent folder. The folder field is read-only
 * and starts at "C:" plus the separator. Only the Browse dialog changes it, and the dialog then
 * reruns the name field's modify listener. That listener marks the page complete whenever the name
 * is non-empty, and warns when a proyecto.pro file already exists in the target folder.
 * getProyecto joins the folder and the name for the wizard's finish step.
 */
package com.renvevik.presentacion.wizard.nuevo.proyecto;

import com.renvevik.MarcoIngenierilArtistico;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PaginaDeNuevoProyecto extends WizardPage
{ Composite     CProyecto;
  Text          TProyecto,
                TRuta;
  
  protected PaginaDeNuevoProyecto(String nombre) 
  { super(nombre);
    setMessage(MarcoIngenierilArtistico.dialogos.getString("Digite_nuevo_proyecto"), IMessageProvider.INFORMATION);
    setTitle(nombre);
    setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class,MarcoIngenierilArtistico.RUTA_BASE_AIA+"framework/nuevoProyecto.png"));
  }

  public boolean existe()
  { File archivo= new File(TRuta.getText()+File.separator+TProyecto.getText()+File.separator+"proyecto.pro");
    return archivo.exists();
  }
  
  public boolean hay()
  { if (TProyecto!= null&& TProyecto.getText().length()> 0)
      return true;
    return false;
  }
  
  public String getProyecto()
  { return TRuta.getText()+(TRuta.getText().endsWith(File.separator)?"":File.separator)+TProyecto.getText();
  }

  private void armarDialogoDeNuevo()
  { CProyecto.setLayout(new GridLayout(3,false));
    
    new Label(CProyecto,SWT.NONE).setText(MarcoIngenierilArtistico.dialogos.getString("Proyecto")+":");
    TProyecto= new Text(CProyecto,SWT.FLAT);
    GridData data= new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan= 2;
    TProyecto.setLayoutData(data);
    
    new Label(CProyecto,SWT.NONE).setText(MarcoIngenierilArtistico.dialogos.getString("Directorio")+":");
    TRuta= new Text(CProyecto,SWT.FLAT);
    // Since TRuta cannot be typed into, every route change goes through the dialog below, which
    // rechecks the name.
    TRuta.setEditable(false);
    TRuta.setText("C:"+File.separator);
    TRuta.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Button boton= new Button(CProyecto,SWT.PUSH);
    boton.setText("Browser...");
    // The static path is cleared when the controls are built; performFinish is what sets it, so it
    // stays null unless the wizard finishes.
    MarcoIngenierilArtistico.rutaYNombreDeProyecto= null;
    boton.addSelectionListener(new SelectionAdapter()
    { public void widgetSelected(SelectionEvent event)
      { DirectoryDialog dlg= new DirectoryDialog(CProyecto.getShell());
        dlg.setFilterPath(TRuta.getText());
        dlg.setText(MarcoIngenierilArtistico.dialogos.getString("Directorios"));
        dlg.setMessage(MarcoIngenierilArtistico.dialogos.getString("EscojaDirectorio"));
        String dir = dlg.open();
        // Cancelling the dialog keeps the route; a new route rechecks the name.
        if (dir != null) TRuta.setText(dir);
        // Changing TRuta raises no event on TProyecto, so its listeners are fired by hand to
        // recheck existence against the new folder.
        TProyecto.notifyListeners(SWT.Modify, new Event());
      }
    });
    
    TProyecto.addModifyListener(new ModifyListener()
    { public void modifyText(ModifyEvent e)
      { if (TProyecto.getText().length()> 0)
        { setPageComplete(true);
          // An existing project only raises a warning; the page stays complete, so the user may
          // still go on.
          if (existe())
            setMessage(MarcoIngenierilArtistico.dialogos.getString("Ya_existe_el_proyecto"), IMessageProvider.WARNING);
          else
            setMessage("",IMessageProvider.NONE);
        }
        else
        { setMessage(MarcoIngenierilArtistico.dialogos.getString("Digite_nuevo_proyecto"),IMessageProvider.INFORMATION);
          setPageComplete(false);
        }
      }
    });
  }
  
  public void createControl(Composite padre) 
  { CProyecto= new Composite(padre,SWT.FLAT);
    armarDialogoDeNuevo(); 
    setControl(CProyecto);
  }

  /**
   * Next is enabled as soon as a name is typed, whatever the existence warning says.
   */
  public boolean canFlipToNextPage()
  { return hay();
  }

  public boolean esLaPaginaActiva()
  { return isCurrentPage();
  }
}
