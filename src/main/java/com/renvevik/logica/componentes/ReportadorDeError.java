/*
 * Shows a modal window with an exception's stack trace and a box for the user's description. Its
 * button saves both to a numbered log file, mails them over SMTP and ends the program.
 * reportarError fills the shared error buffer that grabarLog and crearElMensaje read. Mail
 * settings come from a configuration file when it exists; otherwise the field defaults are used
 * and written to it.
 */
package com.renvevik.logica.componentes;

import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.IReportadorDeError;
import com.librerias.Ini;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ReportadorDeError implements IReportadorDeError {

	/**
	 * Rebuilt by each reportarError call with one stack frame per line, plus the description once
	 * the button is pressed.
	 */
	StringBuffer error;
	
	/**
	 * Defaults for sender, password, recipient, host and port; setearPropiedades replaces them
	 * with the file's values when the file exists.
	 */
	String de="defectos@reportes.example";
	String contraseña="CONTRASENA_SMTP";
	String para="defectos@reportes.example";
	
	String host="mail.reportes.example";
	String puerto="25";
	


	
	private Properties setearPropiedades(){
	
		Ini ini=new Ini("recursos","mail.xml");
		// When the file exists its values overwrite the fields and stay for later calls; otherwise
		// the current values are stored as its properties.
		if(ini.existe()){
			de=ini.getValorDeLaPropiedad("de");
			contraseña=ini.getValorDeLaPropiedad("contraseña");
			para=ini.getValorDeLaPropiedad("para");
				
			host=ini.getValorDeLaPropiedad("host");
			puerto=ini.getValorDeLaPropiedad("puerto");
		}
		else {
			ini.crearPropiedad("de",de);
			ini.crearPropiedad("contraseña",contraseña);
			ini.crearPropiedad("para",para);
			ini.crearPropiedad("host",host);
			ini.crearPropiedad("puerto",puerto);
		}
		
		Properties propiedades = new Properties();
		propiedades.setProperty("mail.smtp.host",host);
		// STARTTLS and authentication are on; the user name and password are passed to connect in
		// transportar.
		propiedades.setProperty("mail.smtp.starttls.enable","true");
		propiedades.setProperty("mail.smtp.port",puerto);
		propiedades.setProperty("mail.smtp.user",de);
		propiedades.setProperty("mail.smtp.auth","true");
		return(propiedades);		
	}
	
	private Session crearSesion(Properties propiedades){
		// getDefaultInstance returns one shared session per JVM, so the properties of the first
		// call are the ones kept.
		Session session = Session.getDefaultInstance(propiedades);
		return(session);
	}
	
	private MimeMessage crearElMensaje(Session sesion)throws AddressException,MessagingException{
		// Definimos la dirección de correo desde donde se envia el mensaje	
		// Creamos el mensaje y le asignamos sus atributos
		MimeMessage mensaje = new MimeMessage(sesion);
		mensaje.setFrom(new InternetAddress(de));
		mensaje.addRecipient(Message.RecipientType.TO,new InternetAddress(para));
		mensaje.setSubject("Reporte de error AIA");
		// Must follow reportarError, which fills error.
		mensaje.setText(error.toString());
		
		return(mensaje);
	}
	
	private void transportar(Session sesion,MimeMessage mensaje)throws MessagingException{
		// Definimos un objeto de transporte smtp
		// Nos conectamos al transporte, y enviamos el mensaje.
		
        Transport t = sesion.getTransport("smtp");
        t.connect(de,contraseña);
        t.sendMessage(mensaje,mensaje.getAllRecipients());
	}
	
	private void grabarLog(String descripcion){
		File f=new File("./log");
		f.mkdir();				// se crea la carpeta log si no existe
		File files[]=f.listFiles(new FileFilter(){
			@Override
			public boolean accept(File fileToBeFiltered) {
				return(fileToBeFiltered.getName().endsWith(".bug"));
			}
		});
		
		// The next number is the count of .bug files plus one, so two files give descripcion3.bug;
		// a null listing gives 1.
		int numero=files!=null?files.length+1:1;
		
		File fuente=new File("./log/descripcion"+numero+".bug");
		try {
			PrintWriter pw=new PrintWriter(fuente);
			pw.print(error+"\n"+descripcion);
			pw.close();
		} catch (IOException excepcion) {
			
		}
	}
	
	private void enviarElError(){
		Properties props=setearPropiedades();
		Session session=crearSesion(props);
		try {
			// AddressException extends MessagingException, so bad addresses are printed like send
			// failures rather than thrown.
			MimeMessage message=crearElMensaje(session);
			transportar(session,message);
		} catch (MessagingException mex) {
			mex.printStackTrace();
		}
	}

	@Override
	public void reportarError(Exception e) {

		// A Display of its own drives this window's event loop.
		Display display= new Display ();
		final Shell s = new Shell (display,SWT.APPLICATION_MODAL | SWT.MAX | SWT.MIN);
		GridLayout gridLayout=new GridLayout();
		s.setLayout(gridLayout);
		
		error=new StringBuffer();
		
		if(e!=null){
			// A null exception leaves the trace empty.
			StackTraceElement st[]=e.getStackTrace();
			for(int i=0;i<st.length;i++){
				error.append(st[i].toString()+"\n");
			}
		}
		
		s.setText(MarcoIngenierilArtistico.dialogos.getString("mensajeDeError"));
		Composite c=new Composite(s,SWT.FLAT);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new FillLayout(SWT.VERTICAL));
		
		final Text descripcion=new Text(c,SWT.MULTI |  SWT.V_SCROLL|SWT.H_SCROLL|SWT.BORDER);
		descripcion.setText(MarcoIngenierilArtistico.dialogos.getString("descripcion"));
		descripcion.setSelection(14);
		
		Text texto=new Text(c,SWT.READ_ONLY | SWT.MULTI | SWT.BORDER| SWT.H_SCROLL|SWT.V_SCROLL);
		texto.setText(error.toString());
		
		Button boton=new Button(s,SWT.PUSH);
		boton.setText(MarcoIngenierilArtistico.dialogos.getString("enviarMensajeDeErrorYGrabarEnLog"));
		boton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		
		boton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				// Logging must come before the append below, or the log would hold the description
				// twice.
				grabarLog(descripcion.getText());
				// The mail carries the description too, as the log does.
				error.append("\n").append(descripcion.getText());
				enviarElError();
				// Ends the JVM right after sending, so nothing runs after the button.
				System.exit(0);
			}
			
		});
		
		s.setSize(450,300);
		
		MarcoIngenierilArtistico.centrarShell(display,s);
		
		s.open();
		
		// Closing the window ends this loop without logging or mailing; the display is then
		// disposed and the method returns.
		while (!s.isDisposed()){
			if (!display.readAndDispatch ()) display.sleep ();
		}
		display.dispose();
		
	}

}
