/*
 * A JFace wizard with two pages: the first takes a new project's name and folder, and the second
 * picks a reference libreto from a tree. The fields stay null until addPages runs, so every other
 * method needs it to have run first. performFinish stores the joined folder and name in the static
 * MarcoIngenierilArtistico.rutaYNombreDeProyecto, and the libreto queries pass straight to the
 * second page.
 */
package com.renvevik.presentacion.wizard.nuevo.proyecto;

import com.renvevik.MarcoIngenierilArtistico;
import com.conectores.ILibreto;

import org.eclipse.jface.wizard.Wizard;

public class AsistenteDeNuevoProyecto extends Wizard
{ PaginaDeNuevoProyecto  proyecto;
  MarcoDeReferencia      marcoDeReferencia;
  
  public AsistenteDeNuevoProyecto(String titulo)
  { setWindowTitle(titulo);
  }

  public boolean performFinish()
  { MarcoIngenierilArtistico.rutaYNombreDeProyecto= proyecto.getProyecto();
    return true;
  }
  
  public boolean tieneUnLibreto()
  { return marcoDeReferencia.hayUnLibretoActivo();
  }

  public ILibreto getLibreto()
  { return marcoDeReferencia.getLibretoActivo();
  }
  
  public void addPages() 
  { proyecto= new PaginaDeNuevoProyecto(MarcoIngenierilArtistico.dialogos.getString("NuevoProyecto"));
    addPage(proyecto);

    marcoDeReferencia= new MarcoDeReferencia(MarcoIngenierilArtistico.dialogos.getString("MarcosDeReferencia"));
    addPage(marcoDeReferencia);
  }

  public boolean canFinish()
  { if (proyecto.hay()&& proyecto.esLaPaginaActiva() || marcoDeReferencia.esLaPaginaActiva()&& marcoDeReferencia.hayUnLibretoActivo())
      return true;
    return false;
  }
}
