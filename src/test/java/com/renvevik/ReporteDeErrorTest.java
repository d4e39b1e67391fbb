/*
 * Uses a GreenMail SMTP server with one user to check the error report from failure to mail.
 * fallar starts Coloso, writes mail.xml for the given port, empties the log folder and seeds
 * descripcion1.bug, then creates a project. It then blocks System.exit, queues a failing task,
 * types a description and presses the send button. The test expects one mail with the trace and
 * description, and a new log file numbered after the existing one. The exit block set in fallar is
 * removed after each test.
 */
package com.renvevik;

import static com.renvevik.Coloso.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

/**
 * An exception that escapes Coloso's event loop opens the error report, which logs it and mails it.
 */
class ReporteDeErrorTest {

	/**
	 * The user and password match the de and contraseña entries that fallar writes into mail.xml.
	 */
	@RegisterExtension
	static GreenMailExtension correo = new GreenMailExtension(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("defectos@local", "secreto"));

	/**
	 * The report's button ends the program; here that ending is refused, so the test goes on.
	 */
	@SuppressWarnings("removal")
	static void impedirLaSalida() {
		// checkExit throws, so System.exit fails instead of stopping the JVM; the empty
		// checkPermission allows every other action.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int estado) {
				throw new SecurityException("exit " + estado);
			}

			@Override
			public void checkPermission(Permission permiso) {
			}
		});
	}

	@AfterEach
	@SuppressWarnings("removal")
	void permitirLaSalida() {
		// Removing the manager lets later code in the same JVM exit normally.
		System.setSecurityManager(null);
	}

	/**
	 * Points mail.xml at the port, makes a project, and makes what the event loop runs next fail.
	 * Returns the report's window, with the description typed.
	 */
	static Shell fallar(int puerto) throws Exception {
		Coloso.iniciar("español", true);
		// The file is rewritten on each call, so the port passed in is the one written for the
		// report.
		Files.writeString(new File("complementos/recursos/mail.xml").toPath(),
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
						+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
						+ "<entry key=\"host\">localhost</entry>\n<entry key=\"puerto\">" + puerto + "</entry>\n"
						+ "<entry key=\"de\">defectos@local</entry>\n<entry key=\"para\">soporte@local</entry>\n"
						+ "<entry key=\"contraseña\">secreto</entry>\n</properties>\n");
		File log = new File("log");
		log.mkdirs();
		// Emptying log makes the numbering predictable: with only descripcion1.bug present, the
		// report is expected to write descripcion2.bug.
		for (File bug : log.listFiles())
			bug.delete();
		Files.writeString(new File(log, "descripcion1.bug").toPath(), "anterior");
		crearProyecto("fallo");
		// This has to happen before the send button is pressed, which ends the program.
		impedirLaSalida();
		// The exception is thrown from a task run by the event loop, which is the path that opens
		// the report.
		despues(() -> {
			throw new IllegalStateException("fallo de prueba");
		});
		esperarOtraPantalla();
		Shell reporte = shell("Reporte de error");
		// Field 0 is the description; its text is expected in the mail body and at the end of the
		// log file.
		escribir(campo(reporte, 0), "Menú sin selección");
		pulsarDespues(buscar(reporte, Button.class, b -> b.getText().equals("Enviar el reporte y grabarlo en el log")));
		return reporte;
	}

	@Test
	void elReporteSeGrabaYLlegaPorCorreo() throws Exception {
		fallar(ServerSetupTest.SMTP.getPort());
		assertTrue(correo.waitForIncomingEmail(20000, 1));
		MimeMessage mensaje = correo.getReceivedMessages()[0];
		assertEquals("Reporte de error AIA", mensaje.getSubject());
		assertEquals("defectos@local", mensaje.getFrom()[0].toString());
		assertEquals("soporte@local", mensaje.getAllRecipients()[0].toString());
		String texto = (String) mensaje.getContent();
		// The body is expected to name MarcoIngenierilArtistico.dispararInicio as well as the
		// typed description.
		assertTrue(texto.contains("MarcoIngenierilArtistico.dispararInicio"), texto);
		assertTrue(texto.contains("Menú sin selección"), texto);
		String log = Files.readString(new File("log/descripcion2.bug").toPath());
		// The log file holds the same frame name and ends with the typed description.
		assertTrue(log.contains("MarcoIngenierilArtistico.dispararInicio") && log.endsWith("Menú sin selección"), log);
	}
}
