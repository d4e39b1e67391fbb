package com.renvevik.presentacion.wizard.nuevo.proyecto;

import com.renvevik.MarcoIngenierilArtistico;
import com.conectores.ILibreto;

import org.eclipse.jface.wizard.Wizard;

public class AsistenteDeNuevoProyecto extends Wizard
{ PaginaDeNuevoProyecto  proyecto;
  MarcoDeReferencia      mop;
  
  public AsistenteDeNuevoProyecto(String titulo)
  { setWindowTitle(titulo);
  }

  /**
   * Publishes the chosen path in the shared static field and always returns true, so the wizard
   * closes on every finish.
   */
  public boolean performFinish()
  { MarcoIngenierilArtistico.rutaYNombreDeProyecto= proyecto.getProyecto();
    return true;
  }
  
  public boolean tieneUnLibreto()
  { return mop.hayUnLibretoActivo();
  }

  public ILibreto getLibreto()
  { return mop.getLibretoActivo();
  }
  
  public void addPages() 
  { proyecto= new PaginaDeNuevoProyecto(MarcoIngenierilArtistico.dialogos.getString("NuevoProyecto"));
    addPage(proyecto);

    mop= new MarcoDeReferencia(MarcoIngenierilArtistico.dialogos.getString("MarcosDeReferencia"));
    addPage(mop);
  }

  /**
   * && binds before ||, so finishing is allowed on the project page once a name is typed, or on
   * the frame page once a libreto is selected.
   */
  public boolean canFinish()
  { if (proyecto.hay()&& proyecto.esLaPaginaActiva() || mop.esLaPaginaActiva()&& mop.hayUnLibretoActivo())
      return true;
    return false;
  }
}
