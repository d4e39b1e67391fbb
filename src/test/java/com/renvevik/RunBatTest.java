/*
 * Creates three empty jars in three of the folders, removes frameworks, runs RunBat and compares
 * run.bat with the exact command line expected.
 */
package com.renvevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * run.bat starts Coloso with the jars of its four folders on the class path.
 */
class RunBatTest {

	@Test
	void escribeRunBatConLosJarsDeSusCarpetas() throws IOException {
		for (String jar : new String[] { "aia/swt.jar", "complementos/librerias/forms.jar",
				"complementos/librerias/entrada/entrada.jar" }) {
			new File(jar).getParentFile().mkdirs();
			new File(jar).createNewFile();
		}
		// File.delete removes a folder only when it is empty, so frameworks contributes no jar and
		// the class path lists just the three above, each followed by a semicolon.
		new File("frameworks").delete();

		RunBat.main(new String[0]);

		assertEquals("jre\\bin\\javaw -d64 -Xms250m -Xmx500m -XX:MinHeapFreeRatio=20 -XX:MaxHeapFreeRatio=40 -classpath "
				+ "aia/swt.jar;complementos/librerias/forms.jar;complementos/librerias/entrada/entrada.jar; "
				+ "com.renvevik.MarcoIngenierilArtistico", Files.readString(new File("run.bat").toPath()));
	}
}
