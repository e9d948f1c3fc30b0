/*
 * Drives DocumentSender end to end. Each test writes credentials into conf/privados.xml and puts
 * one BL file in mensajes/. It then runs sendPending against the S2mcServer started here and
 * checks the files left behind and what the server reports through sender.engine. The shell and
 * server are created once for all tests. The original privados.xml bytes are saved first and
 * written back last.
 */
package calravo.sms.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import aduana.s2mc.S2mcServer;
import calravo.maritimo.util.MaritimoUtil;

/* Sending a BL from mensajes/ (DocumentSender.sendPending -> DocumentServiceClient.enviaDocumento) to the replacement
 * S2mc server on the port of conf/datos-servidor.xml (8089). */
public class DocumentSenderTest {

	/**
	 * Passed to every sendPending call; created once in setUp and disposed in tearDown.
	 */
	static Shell shell;
	static File privados = new File("conf/privados.xml"), mensajes = new File("mensajes");
	static byte[] privadosOld;
	/**
	 * Only the numero-referencia holds the text BL7001, so send() can give each test its own
	 * reference by replacing it. The document refers to manifest (MFTO) 125001, which the engine
	 * queries below use.
	 */
	static final String BL = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<Documento tipo=\"BL\" version=\"1.0\">"
		+ "<tipo-accion>I</tipo-accion><numero-referencia>BL7001</numero-referencia>"
		+ "<OpTransporte><optransporte><sentido-operacion>S</sentido-operacion><nombre-nave>PACIFIC STAR</nombre-nave></optransporte></OpTransporte>"
		+ "<Referencias><referencia><tipo-referencia>REF</tipo-referencia><tipo-documento>MFTO</tipo-documento><numero>125001</numero>"
		+ "<fecha>02-06-2025</fecha></referencia></Referencias></Documento>";

	@BeforeClass
	public static void setUp() throws Exception {
		// Must run before any test rewrites the file; if privados.xml is absent, readAllBytes
		// throws and no test runs.
		privadosOld = Files.readAllBytes(privados.toPath());
		shell = new Shell(Display.getDefault());
		// One test stops and restarts the server on this same port, so the other tests rely on it
		// being restarted.
		S2mcServer.start(8089);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		S2mcServer.stop();
		shell.dispose();
		MaritimoUtil.deleteFilesIn("mensajes");
		Files.write(privados.toPath(), privadosOld);
	}

	/* Puts the BL in mensajes/ with the given credentials in conf/privados.xml and sends what is pending */
	static DocumentSender send(String login, String clave, int expected) throws Exception {
		return send(login, clave, expected, "BL7001");
	}

	static DocumentSender send(String login, String clave, int expected, String ref) throws Exception {
		// Replaces the whole file, and login and clave are inserted as raw text, so they must not
		// contain XML markup characters.
		Files.write(privados.toPath(), ("<Documento><login>" + login + "</login><clave>" + clave + "</clave></Documento>").getBytes());
		// Leaves exactly one pending file, so the counts the tests expect from sendPending refer
		// to this BL alone.
		MaritimoUtil.deleteFilesIn("mensajes");
		mensajes.mkdirs();
		// The file name follows SNA-BL-1.0-<ref>.xml; for example, ref BL.(7002 gives
		// SNA-BL-1.0-BL.(7002.xml. The bytes are ISO-8859-1, matching the declaration in BL.
		Files.write(new File(mensajes, "SNA-BL-1.0-" + ref + ".xml").toPath(), BL.replace("BL7001", ref).getBytes("ISO-8859-1"));
		DocumentSender sender = new DocumentSender();
		sender.initialize(new String[] { MaritimoUtil.getCurrentDir() });
		// Returns the sender so tests can query the server through its engine after the send.
		assertEquals(expected, sender.sendPending(shell));
		return sender;
	}

	@Test
	public void sendsBlAndServerHoldsIt() throws Exception {
		DocumentSender sender = send("AGENTE1", "clave1", 1);
		// A successful send empties mensajes/, and its copy in xml/enviados/ carries an
		// item-control entry.
		assertEquals(0, mensajes.list().length);
		String sent = new String(Files.readAllBytes(new File("xml/enviados/SNA-BL-1.0-BL7001.xml").toPath()), "ISO-8859-1");
		assertTrue(sent, sent.contains("<item-control>") && sent.contains("Enviado al servidor S2MC"));
		assertTrue(sender.engine.isDocumentApproved("AGENTE1", "clave1", "BL7001", "125001"));
		// Element 1 is taken because the result starts with a header ahead of the rows.
		Hashtable row = (Hashtable) sender.engine.getDocumentByNumber("AGENTE1", "clave1", "BL7001", "BL", "1.0", "1", "I", "125001").get(1);
		assertEquals("cmp", row.get("codEstado"));
		// BL itself lacks calravo2.2.11, so the approved XML proves the client adds that text
		// before sending.
		assertTrue(sender.engine.getApprovedXml("AGENTE1", "clave1", (String) row.get("idServ")).contains("calravo2.2.11"));
	}

	@Test
	public void referenceWithOpenMarkerIsSent() throws Exception {
		send("AGENTE1", "clave1", 1, "BL.(7002"); // the name decoder looped on a ".(" with no ")."
		// The outbox copy keeps the ".(" in its name unchanged.
		assertTrue(new File("xml/enviados/SNA-BL-1.0-BL.(7002.xml").exists());
	}

	@Test
	public void outboxFailureAfterTheSendDoesNotSendAgain() throws Exception {
		File enviado = new File("xml/enviados/SNA-BL-1.0-BL7003.xml");
		enviado.mkdirs(); // a folder in the outbox copy's place: saving it fails after the send
		try {
			// Expects 0 even though the server got the BL. The history count of two shows it was
			// not sent a second time.
			DocumentSender sender = send("AGENTE1", "clave1", 0, "BL7003");
			assertEquals(2, sender.engine.getDocumentHistory("AGENTE1", "clave1", "BL7003", "BL", "1.0", "125001").size()); // header + one version
		} finally {
			// Removes the folder so later runs can write the outbox copy; delete succeeds only
			// while the folder is empty.
			enviado.delete();
		}
	}

	@Test
	public void badCredentialsAndServerDownKeepTheFile() throws Exception {
		send("AGENTE1", "mala", 0); // DocumentForm: "Usuario ó Clave inválida"
		// A rejected send leaves the file pending in mensajes/.
		assertEquals(1, mensajes.list().length);
		S2mcServer.stop();
		try {
			send("AGENTE1", "clave1", 2); // DocumentForm: network error
			assertEquals(1, mensajes.list().length);
		} finally {
			// Done in finally so tearDown and any later test still find the server running.
			S2mcServer.start(8089);
		}
	}
}
