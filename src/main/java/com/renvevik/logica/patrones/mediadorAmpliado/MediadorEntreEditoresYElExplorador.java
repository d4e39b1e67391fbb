/*
 * Relays a change in one view to the others. visualizadorCambiado compares the changed colleague
 * by identity with the graphic editor, textual editor and explorer held by this instance. It also
 * checks the colleague's type against editors subscribed in two static lists that every mediator
 * shares. Each check runs independently, so one colleague can trigger several notifications.
 */
package com.renvevik.logica.patrones.mediadorAmpliado;

import com.renvevik.logica.api.IExpresion;
import com.renvevik.logica.plataforma.marcos.MarcoDeExposicion;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeDesarrolloIngenieril;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.patrones.gof.mediador.IColega;
import com.patrones.gof.mediador.IMediador;

import java.util.ArrayList;
import java.util.List;

public class MediadorEntreEditoresYElExplorador implements IMediador {

	IExpresion editorGrafico;
	IExpresion editorTextual;
	MarcoDeExposicion explorador;
	/**
	 * Static, so editors subscribed through either method reach every mediator instance.
	 */
	final static List<IExpresion> editoresGraficos = new ArrayList<IExpresion>();
	final static List<IExpresion> editoresTextuales = new ArrayList<IExpresion>();

	public MediadorEntreEditoresYElExplorador(IExpresion editorGrafico,	IExpresion editorTextual, MarcoDeExposicion exp) {
		this.editorGrafico=editorGrafico;
		this.editorTextual=editorTextual;
		this.explorador=exp;
	}

	/**
	 * Either editor field may be null and is then skipped, but explorador is used without a check
	 * and must be set.
	 */
	public void visualizadorCambiado(IColega visualizador) {

		if(visualizador==editorGrafico){
			explorador.recibirColega(visualizador);
			if(editorTextual!=null)
				editorTextual.recibirColega(visualizador);
		} 		
		
		if(visualizador==editorTextual){
			explorador.recibirColega(visualizador);
			if(editorGrafico!=null)
				editorGrafico.recibirColega(visualizador);
		} 		
		
		if(visualizador==explorador){
			if(editorTextual!=null)
				editorTextual.recibirColega(explorador);
			if(editorGrafico!=null)
				editorGrafico.recibirColega(explorador);
		}
		
		if(visualizador instanceof AMarcoDeModeladoArtistico){

			
			// The explorer is notified once per subscribed textual editor: with three subscribed
			// it receives the colleague three times, and with none it is not notified at all.
			for(int i=0;i< editoresTextuales.size();i++){
				explorador.recibirColega(visualizador);
				editoresTextuales.get(i).recibirColega(visualizador);
			}
		}
		

		if(visualizador instanceof AMarcoDeDesarrolloIngenieril){

			for(int i=0;i<editoresGraficos.size();i++){
				explorador.recibirColega(visualizador);
				editoresGraficos.get(i).recibirColega(visualizador);
			}
			return;
		}

	}

	public static void subscribirseComoEditorGrafico(IExpresion editorGrafico) {
		editoresGraficos.add(editorGrafico);

	}

	public static void subscribirseComoEditorTextual(IExpresion editorTextual) {
		editoresTextuales.add(editorTextual);

	}

}
