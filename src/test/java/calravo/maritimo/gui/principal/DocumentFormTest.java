package calravo.maritimo.gui.principal;

import static calravo.maritimo.gui.principal.DocumentListPanelTest.button;
import static calravo.maritimo.gui.principal.DocumentListPanelTest.click;
import static calravo.maritimo.gui.principal.DocumentListPanelTest.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import aduana.s2mc.S2mcServer;
import bl.schema.ObjectFactory;
import calravo.MessageBoxAnswerer;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.ServerConfig;

/* A BL with every panel filled (SNA-BL-1.0-BLTEST-001.xml, saved by the running program) opened in the form as
 * Archivo > Abrir does (mode 2), saved with "Guardar Copia" to contenedor/backup, and the copy reopened and saved again. */
public class DocumentFormTest {

	static Display display;
	/**
	 * Shared by every test and cleared before the messages a test checks.
	 */
	static final Vector mensajes = new Vector();
	static MessageBoxAnswerer answerer;

	@BeforeClass
	public static void setUp() throws Exception {
		// the Emisor tab is read from conf/emisor.xml (written by the online login)
		Files.write(new File("conf/emisor.xml").toPath(), ("<Documento tipo=\"MARITIMO\" version=\"1.0\"><cod-pais>BO</cod-pais><tipo-id>NIT</tipo-id>"
				+ "<valor-id>1023456027</valor-id><nacionalidad>BO</nacionalidad><nombre>CALRAVO BOLIVIA SRL</nombre></Documento>").getBytes());
		display = Display.getDefault();
		// Answers for the whole class until tearDown stops it.
		answerer = new MessageBoxAnswerer(display, mensajes); // every message box is recorded and answered Yes
	}

	@AfterClass
	public static void tearDown() {
		answerer.stop();
		Shell[] shells = display.getShells();
		// Disposes every shell a test left open.
		for (int i = 0; i < shells.length; i++) shells[i].dispose();
	}

	static DocumentForm open(int mode, documentWrapper wrapper) throws Exception {
		return new DocumentForm(new Shell(display), new ObjectFactory().createDocumento(), mode,
				new String[] { MaritimoUtil.getCurrentDir() }, wrapper, "", false);
	}

	static String withoutPresentation(String xml) { // FPRES is the time the form was opened
		// Drops the FPRES element with its value, allowing whitespace between them, so opening
		// time does not affect comparisons.
		return xml.replaceAll("<nombre>FPRES</nombre>\\s*<valor>[^<]*</valor>", "");
	}

	@Test
	public void savedCopyHoldsEveryValueAndReopens() throws Exception {
		InputStream in = getClass().getResourceAsStream("SNA-BL-1.0-BLTEST-001.xml");
		// Read and written as ISO-8859-1, so accented bytes round-trip unchanged.
		String fixture = new String(in.readAllBytes(), "ISO-8859-1");
		// The copy's name is the one Guardar Copia produces. Deleting it first makes the first
		// pass check a fresh write.
		File file = new File("contenedor/BLTEST-001.xml"), copy = new File("contenedor/backup/SNA-BL-1.0-BLTEST-001-[2026123456].xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), fixture.getBytes("ISO-8859-1"));
		copy.delete();
		// The second pass saves the copy over itself, so a saved copy must reproduce its own
		// content.
		for (int i = 0; i < 2; i++) { // the typed BL, then the copy it was saved to
			DocumentForm form = open(2, new documentWrapper(i == 0 ? file : copy));
			mensajes.clear();
			click(button(form.parent, "Guardar Copia"));
			assertEquals("El BL BLTEST-001 ha sido creado en [contenedor/backup]", mensajes.lastElement());
			assertEquals(withoutPresentation(fixture), withoutPresentation(new String(Files.readAllBytes(copy.toPath()), "ISO-8859-1")));
			form.parent.getShell().dispose();
		}
	}

	/* Archivo > Abrir twice, the second window closed: the first window's own widgets are still saved and used */
	@Test
	public void closingASecondFormLeavesTheFirstWhole() throws Exception {
		String bl = new String(getClass().getResourceAsStream("SNA-BL-1.0-BLTEST-001.xml").readAllBytes(), "ISO-8859-1");
		DocumentForm first = open(2, new documentWrapper(bl));
		// A second form is opened and disposed at once. The first form must not lose its widgets.
		open(2, new documentWrapper(bl)).parent.getShell().dispose();
		mensajes.clear();
		click(button(first.parent, "Guardar Copia"));
		assertEquals("El BL BLTEST-001 ha sido creado en [contenedor/backup]", mensajes.lastElement());
		Vector groups = of(first.parent, Group.class);
		for (int i = 0; i < groups.size(); i++)
			if (((Group) groups.get(i)).getText().equals("Referencias")) click(button((Group) groups.get(i), "Agregar"));
		Shell[] shells = display.getShells();
		String titles = "";
		for (int i = 0; i < shells.length; i++) titles += "|" + shells[i].getText();
		assertTrue(titles, titles.contains("|Agregar Referencia"));
		first.parent.getShell().dispose();
	}

	@Test
	public void enviarThenVerEstadoShowsTheBlOnTheServer() throws Exception {
		File privados = new File("conf/privados.xml");
		byte[] privadosOld = Files.readAllBytes(privados.toPath());
		Files.write(privados.toPath(), "<Documento><login>AGENTE1</login><clave>clave1</clave></Documento>".getBytes());
		// Private static, set through reflection.
		Field launch = Principal.class.getDeclaredField("launchArgs"); // what the login passes to the main window
		launch.setAccessible(true);
		launch.set(null, new String[] { MaritimoUtil.getCurrentDir() });
		Field open = Principal.class.getDeclaredField("openWindows"); // windows other tests disposed are still counted
		open.setAccessible(true);
		// Resets the count so Ver Estado is not refused over windows that are already gone.
		open.setInt(null, 0);
		String bl = new String(getClass().getResourceAsStream("SNA-BL-1.0-BLTEST-001.xml").readAllBytes(), "ISO-8859-1");
		new ServerConfig(MaritimoUtil.getCurrentDir());
		S2mcServer.start(new URL(ServerConfig.getServerUrl()).getPort());
		try {
			DocumentForm form = open(2, new documentWrapper(bl.replace("CLARI", "CLANF"))); // no observation 08 rule
			mensajes.clear();
			click(button(form.parent, "Enviar"));
			assertEquals("El BL BLTEST-001 de tipo Ingreso (nuevo Documento) fue enviado al Servicio Nacional de Aduanas", mensajes.lastElement());
			// An empty mensajes folder means nothing was left pending.
			assertEquals(0, new File("mensajes").list().length);
			assertTrue(new File("xml/enviados/SNA-BL-1.0-BLTEST-001.xml").exists());
			final String[] row = new String[2];
			// Ver Estado blocks while its window is open. The timer reads the first row, then
			// closes the window so the click returns. It tries every 300 ms until that window
			// appears.
			display.timerExec(1500, new Runnable() { // the status window (Principal mode 6)
				public void run() {
					Shell[] s = display.getShells();
					for (int i = 0; i < s.length; i++)
						if (s[i].getText().endsWith("BL Tramitado ")) {
							Table t = (Table) of(s[i], Table.class).get(0);
							row[0] = t.getItem(0).getText(1);
							row[1] = t.getItem(0).getText(2);
							s[i].close();
							return;
						}
					display.timerExec(300, this);
				}
			});
			click(button(form.parent, "Ver Estado"));
			assertEquals("BLTEST-001", row[0]);
			// Either state shows the server took the BL.
			assertTrue(row[1], row[1].startsWith("ACEPTADO") || row[1].startsWith("CONFORMADO"));
			// Stopped so that the second Enviar fails.
			S2mcServer.stop();
			click(button(form.parent, "Enviar"));
			assertTrue((String) mensajes.lastElement(), ((String) mensajes.lastElement()).startsWith("Error en el env\u00edo del BL. Posiblemente usted no tiene servicio de red"));
			form.parent.getShell().dispose();
		} finally {
			S2mcServer.stop();
			Files.write(privados.toPath(), privadosOld);
		}
	}

	/* a BL shown read-only in mode 7 (Ver of Tramitados, no send button): the whole form is built, Items tab included */
	@Test
	public void readOnlyViewIsBuiltWhole() throws Exception {
		String bl = new String(getClass().getResourceAsStream("SNA-BL-1.0-BLTEST-001.xml").readAllBytes(), "ISO-8859-1");
		mensajes.clear();
		DocumentForm form = new DocumentForm(new Shell(display), new ObjectFactory().createDocumento(), 7,
				new String[] { MaritimoUtil.getCurrentDir() }, new documentWrapper(bl), "ACEPTADO (I)", true);
		assertEquals("[]", mensajes.toString());
		// Mode 7 builds exactly two tabs.
		assertEquals(2, form.tabFolder.getItemCount());
		form.parent.getShell().dispose();
	}

	/* the form's banner image missing: the user is told, not left with a half-built form */
	@Test
	public void formBuildErrorIsShown() throws Exception {
		File img = new File("src/img/logo_form_calravo.jpg"), kept = new File("src/img/logo_form_calravo.kept");
		img.renameTo(kept);
		mensajes.clear();
		try {
			open(1, null).parent.getShell().dispose();
		} finally {
			// The image is put back even if opening throws.
			kept.renameTo(img);
		}
		assertTrue(mensajes.toString(), mensajes.toString().startsWith("[Error al construir el formulario del BL: "));
	}

	/* Principal.main (blocks while its window is open): the window's title, the window then closed */
	static String mainWindow(String[] args) {
		final String[] title = { null };
		// Disposing the window lets Principal.main return. If no such window shows up, the title
		// stays null.
		display.timerExec(1000, new Runnable() {
			public void run() {
				Shell[] s = display.getShells();
				for (int i = 0; i < s.length; i++) if (s[i].getText().startsWith("CALRAVO")) { title[0] = s[i].getText(); s[i].dispose(); }
			}
		});
		// Set before main, which reads it.
		Principal.setDocumentType("bl");
		Principal.main(args);
		return title[0];
	}

	/* Principal started with its mode as a command-line argument (a String of its own, not a literal) */
	@Test
	public void modeFromCommandLine() throws Exception {
		Field mode = Principal.class.getDeclaredField("mode");
		mode.setAccessible(true);
		// Reset to 0, so a value of 1 proves it was read from the argument.
		mode.setInt(null, 0);
		// new String gives an object distinct from the literal "1", so only comparing by value
		// reads it as mode 1.
		mainWindow(new String[] { new String("1") });
		assertEquals(1, mode.getInt(null));
	}

	/* Nuevo BL with conf/privados.xml gone since the login: the window opens, with no user in its title */
	@Test
	public void newBlWindowWithoutPrivados() throws Exception {
		File privados = new File("conf/privados.xml"), kept = new File("conf/privados.kept");
		privados.renameTo(kept);
		String title;
		try {
			title = mainWindow(new String[] { "1" });
		} finally {
			kept.renameTo(privados);
		}
		// The user part of the title is left empty.
		assertTrue(title, title.contains("[usuario: ] - BL"));
	}

	@Test
	public void blankFormAsksForReference() throws Exception {
		DocumentForm form = open(1, null);
		mensajes.clear();
		click(button(form.parent, "Guardar Copia"));
		assertEquals("[Debe ingresar N° Referencia]", mensajes.toString());
		// A failed save must not mark the form as sent.
		assertFalse(form.sent);
		form.parent.getShell().dispose();
	}
}
