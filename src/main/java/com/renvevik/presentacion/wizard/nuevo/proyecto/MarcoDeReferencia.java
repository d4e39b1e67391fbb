/*
 * A wizard page that shows the tree of libretos built by
 * MarcoIngenierilArtistico.desplegarLibretos and reports which one is active. The page counts as
 * complete only while a libreto is active. While none is active it shows an information prompt,
 * and it clears that prompt once one is. The queries read the tree, so they need createControl to
 * have run first.
 */
package com.renvevik.presentacion.wizard.nuevo.proyecto;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.componentes.libreto.ArbolDeLibretos;
import com.conectores.ILibreto;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class MarcoDeReferencia extends WizardPage
{
  public Composite     CMoP;
  ArbolDeLibretos      arbolDeLibretos;
    
  protected MarcoDeReferencia(String nombre) 
  { super(nombre);
    setMessage(MarcoIngenierilArtistico.dialogos.getString("Escoja_el_marco_de_referencia"), IMessageProvider.INFORMATION);
    setTitle(nombre);
    setImageDescriptor(ImageDescriptor.createFromFile(MarcoIngenierilArtistico.class,MarcoIngenierilArtistico.RUTA_BASE_AIA+"framework/nuevoProyectoConMarco.png"));
  }

  public void createControl(Composite parent) 
  { CMoP= new Composite(parent,SWT.FLAT);
    CMoP.setLayout(new GridLayout());
    arbolDeLibretos= MarcoIngenierilArtistico.desplegarLibretos(CMoP);
    // Each tree notification recomputes both completeness and the message, so the Finish and Next
    // buttons follow the selection.
    arbolDeLibretos.adicionarEscucha(e->
    { setPageComplete(hayUnLibretoActivo());
      if (hayUnLibretoActivo())
        setMessage("",IMessageProvider.NONE);
      else
        setMessage(MarcoIngenierilArtistico.dialogos.getString("Escoja_el_marco_de_referencia"),IMessageProvider.INFORMATION);
    });
    // A folder selection updates only the message; completeness is left to the tree listener
    // above.
    arbolDeLibretos.getFolder().addListener(SWT.Selection, e->
    { if (hayUnLibretoActivo())
        setMessage("", NONE);
      else
        setMessage(MarcoIngenierilArtistico.dialogos.getString("Escoja_el_marco_de_referencia"),IMessageProvider.INFORMATION);
    });
    setControl(CMoP);
  }

  public boolean esLaPaginaActiva()
  { return isCurrentPage();
  }
  
  public ILibreto getLibretoActivo()
  { return arbolDeLibretos.getLibretoActivo();
  }

  /**
   * Gives true exactly when the tree has a non-null active libreto; calling it before
   * createControl throws a NullPointerException on the null tree.
   */
  public boolean hayUnLibretoActivo()
  { if (arbolDeLibretos.getLibretoActivo()!= null)
      return true;
    return false;
  }
}
