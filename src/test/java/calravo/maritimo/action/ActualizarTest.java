/*
 * Exercises each Actualizar action against a local S2mcServer started on the port found in the
 * server settings, logged in through a rewritten conf/privados.xml. setUp keeps the bytes of the
 * six files in FILES and tearDown writes them all back after stopping the server, so whatever the
 * updates wrote is undone. updateAll runs the five actions in a fixed order, each under answering,
 * and concatenates the messages they show; the tests then check the written catalogues through the
 * readers the form uses, check that files stay unchanged when the server is down, and cover
 * missing settings, the hash and an unwritable operators file.
 */
package calravo.maritimo.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aduana.s2mc.S2mcServer;
import calravo.MessageBoxAnswerer;
import calravo.locacion.archivos.CatalogSync;
import calravo.locacion.inicio.Comunas;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.OperatorSelector;
import calravo.sms.documents.ServerConfig;

/* Actualizar menu (Paises, Locaciones, Comunas, Tipos de Bulto, Operadores > BL) through each action as Principal wires
 * it, against the replacement S2mc server on the port of conf/datos-servidor.xml, logged in as AGENTE1. */
public class ActualizarTest {

	/**
	 * Index 0 must stay conf/privados.xml because setUp overwrites FILES[0], and index 5 is the
	 * operators file that operatorsFileNotWritableClosesTheUpdatingWindow replaces with a folder.
	 */
	static final String[] FILES = { "conf/privados.xml", "src/locacion/properties/paises.properties",
			"src/locacion/properties/CL.properties", "src/locacion/properties/comunas.xml",
			"src/maritimo/util/properties/tipo-bulto.properties", "src/maritimo/util/properties/alm.xml" };
	/**
	 * shipped[i] holds the bytes of FILES[i] as they were before any test ran.
	 */
	static byte[][] shipped = new byte[FILES.length][];
	static Display display;
	static int port;

	@BeforeClass
	public static void setUp() throws Exception {
		// Snapshot taken before the credentials are overwritten, so tearDown restores the original
		// login too.
		for (int i = 0; i < FILES.length; i++) shipped[i] = Files.readAllBytes(new File(FILES[i]).toPath());
		Files.write(new File(FILES[0]).toPath(), "<Documento><login>AGENTE1</login><clave>clave1</clave></Documento>".getBytes());
		display = Display.getDefault();
		// The static getters below are read only after this constructor has been given the program
		// folder.
		new ServerConfig(MaritimoUtil.getCurrentDir());
		// The greedy pattern drops everything up to the last colon, so a host value such as
		// "localhost:8085" leaves "8085".
		port = Integer.parseInt(ServerConfig.getServerHost().replaceAll(".*:", ""));
		S2mcServer.start(port);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		S2mcServer.stop();
		for (int i = 0; i < FILES.length; i++) Files.write(new File(FILES[i]).toPath(), shipped[i]);
	}

	/* runs r answering every message box it opens with Yes; returns their messages */
	static String answering(Runnable r) {
		Vector messages = new Vector();
		MessageBoxAnswerer answerer = new MessageBoxAnswerer(display, messages);
		r.run();
		answerer.stop();
		// Each message is followed by a bar, so two messages give "a|b|" and the strings of
		// several calls can simply be concatenated.
		return String.join("|", messages) + "|";
	}

	/**
	 * Looks only at the shell's direct children; a non-null text is read through a Button cast, so
	 * it may be given only when type is Button.
	 */
	static Control find(Shell shell, Class type, String text) {
		Control[] c = shell.getChildren();
		for (int i = 0; i < c.length; i++)
			if (type.isInstance(c[i]) && (text == null || ((Button) c[i]).getText().equals(text))) return c[i];
		return null;
	}

	/* Paises, Locaciones (CHILE), Comunas, Tipos de Bulto and Operadores > BL (ALMACENISTA), one after the other;
	 * returns the messages shown */
	static String updateAll() throws Exception {
		ApplicationWindow window = new ApplicationWindow(null);
		window.create();
		Shell parent = window.getShell();
		// The actions receive the program folder as their single item.
		String[] items = { MaritimoUtil.getCurrentDir() };
		try {
			final PaisesAction paises = new PaisesAction(window);
			paises.setParent(parent);
			paises.setItems(items);
			String shown = answering(paises::run);

			final LocacionesAction locaciones = new LocacionesAction(window);
			locaciones.setParent(parent);
			locaciones.setItems(items);
			locaciones.run();
			// Chile's index is looked up after the Paises update, so it matches the country list
			// that update just wrote.
			locaciones.paisSelector.select(CatalogSync.findIndex("CL", "paises.properties", "-"));
			shown += answering(() -> find(locaciones.shell, Button.class, "Aceptar").notifyListeners(SWT.Selection, new Event()));

			ComunasAction comunas = new ComunasAction(window);
			comunas.setParent(parent);
			comunas.setItems(items);
			shown += answering(comunas::run);

			TiposBultoAction bultos = new TiposBultoAction(window);
			bultos.setParent(parent);
			bultos.setItems(items);
			shown += answering(bultos::run);

			// The static operators list is set before the action is built and run.
			OperatorsAction.setOperators(items);
			new OperatorsAction(window).run();
			Shell shell = null;
			// The operators dialog is found by its title; if several match, the last one is used.
			for (Shell s : display.getShells()) if (s.getText().equals("Actualización de Operadores")) shell = s;
			Combo combo = (Combo) find(shell, Combo.class, null);
			combo.select(combo.indexOf("ALMACENISTA"));
			final Shell dialog = shell;
			shown += answering(() -> find(dialog, Button.class, "Aceptar").notifyListeners(SWT.Selection, new Event()));
			// Pressing Aceptar must have closed both the operators and the locations dialogs.
			assertTrue(shell.isDisposed() && locaciones.shell.isDisposed());
			return shown;
		} finally {
			// Closing in finally disposes the window even when an assertion above fails.
			window.close();
		}
	}

	@Test
	public void eachUpdateWritesTheServersCatalogueThatTheFormReads() throws Exception {
		String shown = updateAll();
		for (String ok : new String[] { "Países actualizados", "Locaciones actualizadas", "Comunas actualizadas",
				"Tipos de Bultos actualizados", "Operadores actualizados" })
			assertTrue(shown, shown.contains(ok + " exitosamente"));
		assertTrue(Arrays.asList(CatalogSync.readList("paises.properties", ";", 0, -1, "#")).contains("ECUADOR"));
		assertEquals("MEJILLONES", CatalogSync.findLocationName("CLMJS", "CL.properties", "#"));
		assertEquals("MEJILLONES", Comunas.getNombre("2102"));
		assertEquals("95", MaritimoUtil.lookupValue("BIG BAGS", "tipo-bulto.properties", "#"));
		Shell shell = new Shell(display);
		assertTrue(new OperatorSelector(shell, "alm").getCombo().indexOf("TERMINAL DE CARGA MEJILLONES SA") >= 0);
		shell.dispose();
	}

	@Test
	public void withTheServerStoppedEachUpdateLeavesItsFile() throws Exception {
		// Snapshot of the files as they are now, which may already hold the server's catalogues
		// from another test.
		byte[][] before = new byte[FILES.length][];
		for (int i = 0; i < FILES.length; i++) before[i] = Files.readAllBytes(new File(FILES[i]).toPath());
		S2mcServer.stop();
		String shown;
		try {
			shown = updateAll();
		} finally {
			// Restarted in finally so later tests and tearDown find the server running.
			S2mcServer.start(port);
		}
		for (int i = 0; i < FILES.length; i++) assertArrayEquals(FILES[i], before[i], Files.readAllBytes(new File(FILES[i]).toPath()));
		// the confirmation, then the error of each: Paises, Locaciones, Tipos de Bulto "Error en respuesta del Servidor...",
		// Comunas and Operadores "Error en proceso de actualización..."
		assertEquals(shown, 3, shown.split("Error en respuesta del Servidor. Posiblemente", -1).length - 1);
		assertEquals(shown, 2, shown.split("Error en proceso de actualización. Posiblemente", -1).length - 1);
	}

	/* started without a home folder, or with one that has no conf/: Paises, Comunas and Tipos de Bulto each show an error
	 * after their confirmation and leave no progress window open */
	@Test
	public void withoutTheServerSettingsEachUpdateSaysSo() throws Exception {
		ApplicationWindow window = new ApplicationWindow(null);
		window.create();
		try {
			// Two cases: no items at all, and a folder that has no conf/ in it.
			for (String[] items : new String[][] { null, { new File("target/sin-conf").getAbsolutePath() } }) {
				PaisesAction paises = new PaisesAction(window);
				paises.setParent(window.getShell());
				paises.setItems(items);
				String shown = answering(paises::run);
				// The Paises error is required only for the null case.
				assertTrue(shown, items != null || shown.contains("Error en respuesta del Servidor. Posiblemente"));
				ComunasAction comunas = new ComunasAction(window);
				comunas.setParent(window.getShell());
				comunas.setItems(items);
				shown += answering(comunas::run);
				TiposBultoAction bultos = new TiposBultoAction(window);
				bultos.setParent(window.getShell());
				bultos.setItems(items);
				shown += answering(bultos::run);
				// split without a limit drops the trailing empty part, so six pieces means six
				// message boxes over the three actions.
				assertEquals(shown, 6, shown.split("\\|").length);
				// Any other shell still open, such as a progress window, fails with its title as
				// the message.
				for (Shell s : display.getShells()) assertTrue(s.getText(), s == window.getShell() || s.isDisposed());
			}
		} finally {
			window.close();
			// Reloads the server settings from the program folder, since the runs above read
			// settings from other places.
			new ServerConfig(MaritimoUtil.getCurrentDir());
		}
	}

	/* the digest takes every byte of a text with accented letters */
	@Test
	public void computeHashDigestsAccentedText() throws Exception {
		byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("Año Valparaíso".getBytes());
		// BigInteger(1, …) reads the digest as positive and %032x pads leading zeros, so a digest
		// starting with byte 0x0a still gives 32 hex digits.
		assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)), CatalogSync.computeHash("Año Valparaíso", "MD5"));
	}

	@Test
	public void operatorsFileNotWritableClosesTheUpdatingWindow() throws Exception {
		File alm = new File(FILES[5]);
		byte[] before = Files.readAllBytes(alm.toPath());
		alm.delete();
		alm.mkdir(); // a folder where the file goes: it cannot be written
		ApplicationWindow window = new ApplicationWindow(null);
		window.create();
		try {
			OperatorSelector.setParent(window.getShell());
			// The update runs with the program folder as its item and targets the "alm" operators.
			String shown = answering(() -> OperatorSelector.updateOperators(new String[] { MaritimoUtil.getCurrentDir() }, "9", "alm"));
			assertTrue(shown, shown.contains("Error en proceso de actualización"));
			for (Shell s : display.getShells()) assertFalse(s.getText().equals("Actualizando..."));
		} finally {
			window.close();
			// The folder is empty, so delete removes it before the saved file content is written
			// back.
			alm.delete();
			Files.write(alm.toPath(), before);
		}
	}
}
