package com.renvevik;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * With its mail server down, the error report still writes its log and only prints the failure.
 * Its own JVM: the mail session of a run keeps the first server it was given.
 */
class ReporteSinServidorTest {

	@AfterEach
	@SuppressWarnings("removal")
	void permitirLaSalida() {
		System.setSecurityManager(null);
	}

	@Test
	void sinServidorElLogSeGrabaYElFalloSoloSeImprime() throws Exception {
		int puertoCerrado;
		try (ServerSocket libre = new ServerSocket(0)) {
			puertoCerrado = libre.getLocalPort();
		}
		PrintStream err = System.err;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setErr(new PrintStream(impreso, true));
		try {
			ReporteDeErrorTest.fallar(puertoCerrado);
			long fin = System.currentTimeMillis() + 20000;
			while (!Coloso.terminado() && System.currentTimeMillis() < fin)
				Thread.sleep(100);
		} finally {
			System.setErr(err);
		}
		assertTrue(Files.readString(new File("log/descripcion2.bug").toPath()).endsWith("Menú sin selección"));
		assertTrue(impreso.toString().contains("MailConnectException"), impreso.toString());
	}
}
