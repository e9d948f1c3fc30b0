/*
 * Drives the processed-BL list panel end to end from JUnit. setUp writes AGENTE1's login, starts a
 * local S2mc server, sends the four BLs once and builds one panel that every test shares. The
 * helpers walk the SWT widget tree to find buttons, texts and combos by class or label, and they
 * fire Selection events directly instead of real clicks. The table is read back as a compact
 * "ref=state;" string. MessageBoxAnswerer records every message box in the static messages vector,
 * so tests clear it before an action and then check its contents. Server state also persists
 * across the class, so the annulment of BLT004 stays visible to later searches.
 */
package calravo.maritimo.gui.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aduana.s2mc.S2mcServer;
import calravo.MessageBoxAnswerer;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

/* Ver > Tramitados > BL (DocumentListPanel, mode 3) through its own buttons and listeners against the replacement
 * S2mc server (started on the port of conf/datos-servidor.xml). Four BLs of AGENTE1 are sent first through DocumentSender:
 * BLT001 refers to the server's MFTO 125001 (CONFORMADO), BLT002 and BLT004 to unknown MFTOs (ACEPTADO; BLT002 has no
 * vessel, a warning), BLT003 has no REF/MFTO reference and no vessel (RECHAZADO). */
public class DocumentListPanelTest {

	/**
	 * Overwritten by start() with AGENTE1's credentials and put back by stop() from privadosOld.
	 */
	static File privados = new File("conf/privados.xml");
	/**
	 * Raw bytes, so that stop() can restore the file exactly as it was.
	 */
	static byte[] privadosOld;
	public static Display display;
	public static Shell main;
	static DocumentListPanel panel;
	static MessageBoxAnswerer answerer;
	/**
	 * Shared with MessageBoxAnswerer, which appends the text of each box it answers. Tests read it
	 * by position after clearing it, so the number and order of boxes an action raises matter.
	 */
	public static Vector messages = new Vector();
	/**
	 * A single-element array holding the working directory, passed both to
	 * DocumentSender.initialize and to every DocumentListPanel constructor.
	 */
	public static String[] args = { MaritimoUtil.getCurrentDir() };
	/**
	 * Used as both desde and hasta of global searches, so the range covers only the day the BLs
	 * were sent in setUp.
	 */
	public static String today = MaritimoUtil.formatDate(3, Calendar.getInstance());

	/* Logs AGENTE1 in (conf/privados.xml), starts the replacement server on the port of conf/datos-servidor.xml, answers
	 * every message box from now on and sends the given BLs (name, xml, name, xml, ...) through DocumentSender */
	public static void start(String[] bls) throws Exception {
		Principal.setOffline(false); // static, may be left over by other tests in this JVM
		// Read before it is overwritten; if the file is absent this throws and the whole class
		// fails in setUp.
		privadosOld = Files.readAllBytes(privados.toPath());
		// Written before DocumentSender.initialize, so the sending and every later server call run
		// as AGENTE1.
		Files.write(privados.toPath(), "<Documento><login>AGENTE1</login><clave>clave1</clave></Documento>".getBytes());
		DocumentSender sender = new DocumentSender();
		sender.initialize(args);
		// The port comes from the configured server URL; a URL with no explicit port would give -1
		// here.
		S2mcServer.start(new URL(ServerConfig.getServerUrl()).getPort());
		display = Display.getDefault();
		main = new Shell(display);
		// Installed before sendPending, so any box raised while sending is answered instead of
		// blocking the UI thread.
		answerer = new MessageBoxAnswerer(display, messages);
		new File("mensajes").mkdirs();
		// bls holds name/xml pairs, so i steps by 2; for example, index 0 is "BLT001" and index 1
		// is its XML. Each BL becomes mensajes/SNA-BL-1.0-<name>.xml, encoded ISO-8859-1 to match
		// its XML declaration.
		for (int i = 0; i < bls.length; i += 2)
			Files.write(new File("mensajes/SNA-BL-1.0-" + bls[i] + ".xml").toPath(), bls[i + 1].getBytes("ISO-8859-1"));
		// The send is expected to report 1 even though four files were queued; the value is only
		// compared here.
		assertEquals(1, sender.sendPending(main));
	}

	/**
	 * Stops the answerer before disposing the shell, and restores the login file last, after the
	 * server is down.
	 */
	@AfterClass
	public static void stop() throws Exception {
		answerer.stop();
		main.dispose();
		S2mcServer.stop();
		Files.write(privados.toPath(), privadosOld);
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// BLT003 gets a null mfto, so its XML has no Referencias block at all. BLT002 and BLT003
		// get an empty nave, which still produces an empty nombre-nave element.
		start(new String[] { "BLT001", bl("BLT001", "125001", "PACIFIC STAR", ""), "BLT002", bl("BLT002", "777", "", ""),
				"BLT003", bl("BLT003", null, "", ""), "BLT004", bl("BLT004", "778", "ANDES QUEEN", "") });
		// Mode 3 with two empty strings. It is built after the BLs are on the server, and every
		// test searches through this one instance.
		panel = new DocumentListPanel(main, args, 3, "", "");
	}

	/* A BL of AGENTE1 (EMI participation) with vessel, PD CALLAO and, if mfto is given, its REF/MFTO reference; more is extra XML */
	public static String bl(String ref, String mfto, String nave, String more) {
		// The values are concatenated unescaped, so ref, nave and mfto must not contain XML
		// special characters. The more argument is inserted just before the closing tag.
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Documento tipo=\"BL\" version=\"1.0\"><tipo-accion>I</tipo-accion>"
			+ "<numero-referencia>" + ref + "</numero-referencia><tipo-servicio>LCL/LCL</tipo-servicio>"
			+ "<OpTransporte><optransporte><sentido-operacion>S</sentido-operacion><nombre-nave>" + nave + "</nombre-nave></optransporte></OpTransporte>"
			+ "<Locaciones><locacion><nombre>PD</nombre><codigo>PECLL</codigo><descripcion>CALLAO</descripcion></locacion></Locaciones>"
			+ "<Participaciones><participacion><nombre>EMI</nombre><nombres>AGENCIA MARITIMA ANDINA LTDA</nombres><tipo-id>RUT</tipo-id>"
			+ "<valor-id>76543210-3</valor-id><nacion-id>CL</nacion-id></participacion></Participaciones>"
			+ (mfto == null ? "" : "<Referencias><referencia><tipo-referencia>REF</tipo-referencia><tipo-documento>MFTO</tipo-documento>"
				+ "<numero>" + mfto + "</numero><fecha>02-06-2025</fecha></referencia></Referencias>")
			+ more + "</Documento>";
	}

	/**
	 * Collects descendants depth-first, adding each parent before its children. This fixed order
	 * is what makes positional lookups such as the sixth Text of the search dialog stable.
	 */
	public static void all(Composite c, Vector v) {
		Control[] ch = c.getChildren();
		for (int i = 0; i < ch.length; i++) {
			v.add(ch[i]);
			if (ch[i] instanceof Composite) all((Composite) ch[i], v);
		}
	}

	/**
	 * Filters with isInstance, so subclasses of k count too, and keeps the order produced by
	 * all().
	 */
	public static Vector of(Composite c, Class k) {
		Vector v = new Vector(), r = new Vector();
		all(c, v);
		for (int i = 0; i < v.size(); i++) if (k.isInstance(v.get(i))) r.add(v.get(i));
		return r;
	}

	/**
	 * Returns the first button in tree order whose text equals the label exactly; a missing label
	 * fails the test with AssertionError.
	 */
	public static Button button(Composite c, String text) {
		Vector b = of(c, Button.class);
		for (int i = 0; i < b.size(); i++) if (((Button) b.get(i)).getText().equals(text)) return (Button) b.get(i);
		throw new AssertionError("no button " + text);
	}

	/**
	 * Returns null when no live shell matches, which tests use to check that a window has gone
	 * away.
	 */
	public static Shell shell(String prefix) {
		Shell[] s = display.getShells();
		for (int i = 0; i < s.length; i++) if (!s[i].isDisposed() && s[i].getText().startsWith(prefix)) return s[i];
		return null;
	}

	/**
	 * A bare Selection event does not change a radio's state, so the radio is selected first.
	 * Listeners run synchronously inside notifyListeners, so any modal dialog they open runs
	 * within this call.
	 */
	public static void click(Button b) {
		if ((b.getStyle() & SWT.RADIO) != 0) b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/* Buscar, then the dialog's radio (and option), the texts by position (ref, mfto, desde, hasta, nave, N° MFTO), Aceptar */
	static Shell search(String radio, String option, int state, String[] texts) {
		click(button(panel.content, "Buscar"));
		Shell d = shell("Buscar");
		click(button(d, radio));
		if (option != null) click(button(d, option));
		((Combo) of(d, Combo.class).get(0)).select(state);
		Vector t = of(d, Text.class);
		for (int i = 0; i < texts.length; i++) if (texts[i] != null) ((Text) t.get(i)).setText(texts[i]);
		click(button(d, "Aceptar"));
		return d;
	}

	/**
	 * Joins columns 1 and 2 (reference and state) of every row; for example, a single BLT002 row
	 * gives "BLT002=ACEPTADO (I);". An empty table gives "".
	 */
	static String rows() {
		String s = "";
		for (int i = 0; i < panel.documentTable.getItemCount(); i++)
			s += panel.documentTable.getItem(i).getText(1) + "=" + panel.documentTable.getItem(i).getText(2) + ";";
		return s;
	}

	/**
	 * If several rows match, the last one stays selected. If none match, the old selection remains
	 * but the event is still sent.
	 */
	static void select(String ref) {
		for (int i = 0; i < panel.documentTable.getItemCount(); i++)
			if (panel.documentTable.getItem(i).getText(1).equals(ref)) panel.documentTable.setSelection(i);
		// setSelection fires no event, so one is sent by hand to let the panel enable its buttons.
		panel.documentTable.notifyListeners(SWT.Selection, new Event());
	}

	/* Presses a button that opens a new main window (Principal.main blocks): its title and texts are read and it is closed */
	static String window(Button b) {
		// A one-element array, so the anonymous Runnable can hand its result back.
		final String[] got = { null };
		display.timerExec(300, new Runnable() {
			public void run() {
				Shell[] s = display.getShells();
				for (int i = 0; i < s.length; i++)
					if (s[i] != main && java.util.Arrays.toString(Thread.currentThread().getStackTrace()).contains("Window.runEventLoop")
							&& s[i].getText().startsWith("CALRAVO BOLIVIA")) {
						got[0] = s[i].getText();
						Vector t = of(s[i], Text.class);
						for (int j = 0; j < t.size(); j++) got[0] += "|" + ((Text) t.get(j)).getText();
						s[i].dispose();
						return;
					}
				// Keeps rescheduling until a matching window is found; after a capture it returns
				// without rescheduling.
				display.timerExec(300, this);
			}
		});
		click(b);
		// Null if the click returned without any matching window having been captured.
		return got[0];
	}

	@Test
	public void buscarByReferenceDatesStateVesselAndMfto() {
		search("Búsqueda Específica", null, 0, new String[] { "BLT002" });
		assertEquals("BLT002=ACEPTADO (I);", rows());
		search("Búsqueda Global (máx. 7 días)", "Estado", 0, new String[] { null, null, today, today });
		assertTrue(rows(), rows().contains("BLT001=CONFORMADO;") && rows().contains("BLT003=RECHAZADO (I);") && panel.documentTable.getItemCount() == 4);
		search("Búsqueda Global (máx. 7 días)", "Estado", 2, new String[] { null, null, today, today });
		assertEquals("BLT003=RECHAZADO (I);", rows());
		// "pacific" matches "PACIFIC STAR", so the vessel filter accepts a lowercase fragment.
		search("Búsqueda Global (máx. 7 días)", "Nombre de la Nave", 0, new String[] { null, null, today, today, "pacific" });
		assertEquals("BLT001=CONFORMADO;", rows());
		// The MFTO number goes in the sixth Text; this search also fills panel.mftoData.
		search("Búsqueda por MFTO", null, 0, new String[] { null, null, null, null, null, "125001" });
		assertEquals("BLT001=CONFORMADO;", rows());
		assertEquals("125001", panel.mftoData.get("mfto"));
		Calendar c = Calendar.getInstance();
		// Eight days before today up to today is more than 7; as checked below, 01-06 to 09-06 is
		// rejected.
		c.add(Calendar.DATE, -8);
		messages.clear();
		Shell d = search("Búsqueda Global (máx. 7 días)", "Estado", 0, new String[] { null, null, MaritimoUtil.formatDate(3, c), today });
		assertEquals("[Debe ingresar un rango de Fechas válido (máx. 7 días)]", messages.toString());
		assertFalse(d.isDisposed());
		// The table still shows the MFTO search result, so a rejected search leaves the rows
		// untouched.
		assertEquals("BLT001=CONFORMADO;", rows());
		click(button(d, "Cancelar"));
		assertTrue(d.isDisposed());
	}

	@Test
	public void selectionEnablesButtonsByState() {
		search("Búsqueda Global (máx. 7 días)", "Estado", 0, new String[] { null, null, today, today });
		String[][] cases = { { "BLT001", "Ver Aclarar Anular" }, { "BLT002", "Ver Modificar Anular" }, { "BLT003", "Ver Errores/Warnings" } };
		Button[] b = { panel.viewButton, panel.modifyButton, panel.clarifyButton, panel.annulButton, panel.errorsButton };
		for (int i = 0; i < cases.length; i++) {
			select(cases[i][0]);
			String on = "";
			for (int j = 0; j < b.length; j++) if (b[j].getEnabled()) on += (on.equals("") ? "" : " ") + b[j].getText();
			assertEquals(cases[i][0], cases[i][1], on);
		}
	}

	@Test
	public void verModificarAclararOpenTheBlInANewWindow() {
		search("Búsqueda Global (máx. 7 días)", "Estado", 0, new String[] { null, null, today, today });
		select("BLT002");
		String ver = window(panel.viewButton);
		assertTrue(ver, ver.startsWith("CALRAVO BOLIVIA") && !ver.contains("(Modificación)") && ver.contains("|BLT002|"));
		String mod = window(panel.modifyButton);
		assertTrue(mod, mod.contains("(Modificación)") && mod.contains("|BLT002|"));
		select("BLT001");
		String acl = window(panel.clarifyButton);
		assertTrue(acl, acl.contains("(Aclaración)") && acl.contains("|BLT001|"));
	}

	@Test
	public void erroresWarningsListsTheEAndWLinesOfARejectedBl() {
		search("Búsqueda Específica", null, 0, new String[] { "BLT003" });
		select("BLT003");
		click(panel.errorsButton);
		Shell s = shell("Errores/Warnings :: SNA-BL-1.0-BLT003.xml");
		String errors = ((Text) of(s, Text.class).get(0)).getText(), warnings = ((Text) of(s, Text.class).get(1)).getText();
		s.dispose();
		assertTrue(errors, errors.startsWith("1) Falta la referencia REF al Manifiesto (MFTO)"));
		assertEquals("1) Falta el nombre de la nave (nombre-nave)", warnings.trim());
	}

	@Test
	public void anularNeedsAMotivoThenSendsTheAnnulment() {
		search("Búsqueda Específica", null, 0, new String[] { "BLT004" });
		select("BLT004");
		click(panel.annulButton);
		Shell d = shell("Anular BL");
		Vector t = of(d, Text.class);
		// The third Text shows the EMI valor-id written by bl().
		assertEquals("76543210-3", ((Text) t.get(2)).getText());
		messages.clear();
		click(button(d, "Aceptar"));
		assertEquals("Debe ingresar el(los) Motivo(s) de la Anulación", messages.get(1));
		assertFalse(d.isDisposed());
		((Text) t.get(3)).setText("BL EMITIDO POR ERROR");
		click(button(d, "Aceptar"));
		assertEquals("La Anulación del Documento ha sido enviada al Servicio Nacional de Aduanas", messages.get(3));
		assertTrue(d.isDisposed());
		search("Búsqueda Específica", null, 0, new String[] { "BLT004" });
		// endsWith is used because the search may list more than one row for the reference; the
		// last row must be ANULADO.
		assertTrue(rows(), rows().endsWith("BLT004=ANULADO;"));
	}

	/* the server settings unreadable (no conf/privados.xml): Buscar says so and leaves no wait window; an empty answer is told too */
	@Test
	public void buscarFailureIsShown() {
		// Hides the login file so the search fails. The finally block puts it back even if search
		// throws, and the assertions run only after that.
		File kept = new File("conf/privados.kept");
		privados.renameTo(kept);
		messages.clear();
		try {
			search("Búsqueda Específica", null, 0, new String[] { "BLT002" });
		} finally {
			kept.renameTo(privados);
		}
		assertTrue(messages.toString(), messages.toString().startsWith("[Error en respuesta del Servidor."));
		assertEquals(null, shell("Recuperando..."));
		// An empty Vector as the server answer must produce the second recorded message.
		DocumentListPanel.displayResults(panel, new Vector());
		assertTrue(messages.toString(), messages.get(1).toString().startsWith("Error al mostrar los documentos: "));
	}

	@Test
	public void stateCodesAndSevenDayRange() {
		String[][] codes = { { "TODOS", "T" }, { "ACEPTADOS", "ACP" }, { "RECHAZADOS", "REC" }, { "CONFORMADOS", "CMP" }, { "ANULADOS", "ANU" } };
		String[] combo = MaritimoUtil.loadPropertyTokens("tipo-estado.properties");
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i][0], combo[i]);
			assertEquals(codes[i][1], DocumentListPanel.toStateCode(panel, combo[i]));
		}
		assertTrue(MaritimoUtil.isWithinDays(7, "01-06-2025", "01-06-2025"));
		assertTrue(MaritimoUtil.isWithinDays(7, "01-06-2025", "08-06-2025"));
		assertFalse(MaritimoUtil.isWithinDays(7, "01-06-2025", "09-06-2025"));
		assertFalse(MaritimoUtil.isWithinDays(7, "08-06-2025", "01-06-2025"));
	}
}
