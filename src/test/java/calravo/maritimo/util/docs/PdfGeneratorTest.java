/*
 * Exercises two PDF paths: "Ver PDF" on a BL form, and the MFTO "PDF" action of the
 * processed-documents panel, plus ManifestPdfExporter called directly. setUp writes
 * conf/emisor.xml and starts a self-rescheduling timer. While answering is true, the timer posts
 * Enter to any open MessageBox and disposes visible "Ver PDF" viewer shells, so clicks that would
 * block return. Each test builds BL XML with bl() and p(), triggers generation, extracts the PDF
 * text with the com.lowagie reader and checks for fragments. The failure cases replace
 * contenedor/pdf with a plain file so that writing fails.
 */
package calravo.maritimo.util.docs;

import static calravo.maritimo.gui.principal.DocumentListPanelTest.button;
import static calravo.maritimo.gui.principal.DocumentListPanelTest.click;
import static calravo.maritimo.gui.principal.DocumentListPanelTest.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import aduana.s2mc.S2mcServer;
import bl.schema.ObjectFactory;
import calravo.MessageBoxAnswerer;
import calravo.maritimo.holder.StringHolder;
import calravo.maritimo.manifest.ManifestPdfExporter;
import calravo.maritimo.gui.principal.DocumentForm;
import calravo.maritimo.gui.principal.DocumentListPanel;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/* The two PDF jobs: "Ver PDF" of an accepted BL and the MFTO group's "PDF" (PDFInit), with the text of each PDF checked.
 * Message boxes are answered with Enter and the PDF viewer windows are closed. */
public class PdfGeneratorTest {

	static Display display;
	static Shell shell;
	static File emisorXml = new File("conf/emisor.xml");
	/**
	 * Computed at class load, before setUp writes the file, so tearDown deletes emisor.xml only
	 * when this class created it.
	 */
	static boolean emisorNew = !emisorXml.exists();
	/**
	 * Cleared in tearDown, which stops the timer the next time it fires.
	 */
	static boolean answering = true;

	@BeforeClass
	public static void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		Hashtable emisor = new Hashtable();
		emisor.put("cdPais", "BO");
		emisor.put("nacionalidad", "BO");
		emisor.put("nombre", "EMISOR BOLIVIA SA");
		emisor.put("tpId", "NIT");
		emisor.put("valorId", "1020304050");
		// The "ok" status comes first, then the emisor fields, which is the shape passed to
		// writeEmisorXml.
		Vector table = new Vector();
		table.add("ok");
		table.add(emisor);
		MaritimoUtil.writeEmisorXml(table);
		display.timerExec(300, new Runnable() {
			public void run() {
				if (!answering) return;
				// Only true when the timer fires inside a message box's modal loop. Key down and
				// key up of Enter are posted as OS events to press the default button.
				if (Arrays.toString(Thread.currentThread().getStackTrace()).contains("MessageBox.open")) {
					Event e = new Event();
					e.type = SWT.KeyDown;
					e.character = SWT.CR;
					e.keyCode = SWT.CR;
					display.post(e);
					e.type = SWT.KeyUp;
					display.post(e);
				}
				Shell[] shells = display.getShells();
				// Viewer shells are disposed only once visible, which ends their blocking and lets
				// the click return.
				for (int i = 0; i < shells.length; i++) if (shells[i].getText().startsWith("Ver PDF") && shells[i].isVisible()) shells[i].dispose();
				display.timerExec(300, this);
			}
		});
	}

	@AfterClass
	public static void tearDown() {
		answering = false;
		// Then disposes every remaining shell, including the one the tests built on.
		if (emisorNew) emisorXml.delete();
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) shells[i].dispose();
	}

	static String bl(String ref, String mfto) {
		// The EMI participant matches the emisor written in setUp. ref and mfto also set the
		// output name, for example BL_BLPDF-77[MF-555].pdf. The values are concatenated unescaped.
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Documento tipo=\"BL\" version=\"1.0\">"
			+ "<tipo-accion>I</tipo-accion><numero-referencia>" + ref + "</numero-referencia><service>LINER</service>"
			+ "<tipo-servicio>FCL/FCL</tipo-servicio><cond-transporte>HH</cond-transporte><total-item>1</total-item>"
			+ "<total-bultos>2</total-bultos><total-peso>18740.000</total-peso><unidad-peso>KGM</unidad-peso>"
			+ "<OpTransporte><optransporte><sentido-operacion>I</sentido-operacion><nombre-nave>NAVE PACIFICO</nombre-nave></optransporte></OpTransporte>"
			+ "<Fechas><fecha><nombre>FEM</nombre><valor>01-02-2024</valor></fecha><fecha><nombre>FEMB</nombre><valor>03-02-2024 10:00</valor></fecha>"
			+ "<fecha><nombre>FZARPE</nombre><valor>04-02-2024 18:30</valor></fecha><fecha><nombre>FPRES</nombre><valor>05-02-2024 09:15</valor></fecha></Fechas>"
			+ "<Locaciones><locacion><nombre>PE</nombre><codigo>CLVAP</codigo><descripcion>VALPARAISO</descripcion></locacion>"
			+ "<locacion><nombre>PD</nombre><codigo>CLARI</codigo><descripcion>ARICA</descripcion></locacion></Locaciones>"
			+ "<Participaciones>" + p("EMI", "NIT", "1020304050", "BO", "EMISOR BOLIVIA SA", "") + p("ALM", "RUT", "761234560", "CL", "ALMACENES PORTUARIOS SA", "<codigo-almacen>A01</codigo-almacen>")
			+ p("REP", "NIT", "1020304", "BO", "AGENCIA ANDES", "") + p("EMIDO", "NIT", "555", "BO", "NAVIERA DEL SUR", "")
			+ p("EMB", "PAS", "X1", "AR", "EXPORTADORA PAMPA", "") + p("CONS", "NIT", "7788", "BO", "IMPORTADORA ANDINA", "") + "</Participaciones>"
			+ "<Referencias><referencia><tipo-referencia>REF</tipo-referencia><tipo-documento>MFTO</tipo-documento><numero>" + mfto
			+ "</numero><fecha>01-02-2024</fecha></referencia></Referencias>"
			+ "<Items><item><numero-item>1</numero-item><marcas>SIN MARCAS</marcas><carga-peligrosa>S</carga-peligrosa><cantidad>2</cantidad>"
			+ "<tipo-bulto>73</tipo-bulto><descripcion>REPUESTOS MINEROS</descripcion><peso-bruto>18740.000</peso-bruto><unidad-peso>KGM</unidad-peso>"
			+ "<ItemsIMO><itemimo><clase-imo>3</clase-imo><numero-imo>1203</numero-imo></itemimo></ItemsIMO>"
			+ "<Contenedores><contenedor><sigla>ABCU</sigla><numero>123456</numero><digito>7</digito><tipo-cnt>20DC</tipo-cnt><peso>18740.000</peso><status>FCL</status>"
			+ "<Sellos><sello><numero>SL-991</numero><codigo>NA</codigo><emisor>NAVIERA</emisor></sello></Sellos></contenedor></Contenedores></item></Items>"
			+ "<Observaciones><observacion><nombre>GRAL</nombre><contenido>CARGA EN TRANSITO A BOLIVIA</contenido></observacion></Observaciones>"
			+ "<id-documento>4711</id-documento><version-documento>2</version-documento></Documento>";
	}

	static String p(String nombre, String tipoId, String valorId, String nacionId, String nombres, String extra) {
		// extra is inserted after nombres, for example codigo-almacen for the ALM participant.
		return "<participacion><nombre>" + nombre + "</nombre><tipo-id>" + tipoId + "</tipo-id><valor-id>" + valorId
			+ "</valor-id><nacion-id>" + nacionId + "</nacion-id><nombres>" + nombres + "</nombres>" + extra + "</participacion>";
	}

	static String text(File pdf) throws Exception {
		// Pages are numbered from 1. The file is deleted after reading so the next run starts
		// clean; a missing file throws and fails the test.
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = "";
		for (int i = 1; i <= reader.getNumberOfPages(); i++) text += new PdfTextExtractor(reader).getTextFromPage(i) + "\n";
		reader.close();
		pdf.delete();
		return text;
	}

	static void assertContains(String text, String[] expected) {
		// The failure message carries the whole extracted text, to show what was actually written.
		for (int i = 0; i < expected.length; i++) assertTrue(expected[i] + " in " + text, text.indexOf(expected[i]) >= 0);
	}

	// BL opened with Ver (mode 7, ACEPTADO): "Ver PDF" -> PdfViewerListener -> DocumentForm.openPdf -> PdfGenerator
	@Test
	public void verPdfWritesTheBl() throws Exception {
		File pdf = new File("contenedor/pdf/BL_BLPDF-77[MF-555].pdf");
		// Deleted first, so a file from an earlier run cannot satisfy the check.
		pdf.delete();
		// Mode 7 with state ACEPTADO; the form is built on shell, so its "Ver PDF" button is found
		// there.
		new DocumentForm(shell, new ObjectFactory().createDocumento(), 7, new String[] {MaritimoUtil.getCurrentDir()},
				new documentWrapper(bl("BLPDF-77", "MF-555")), "ACEPTADO", false);
		click(button(shell, "Ver PDF"));
		// "3 1203" is the IMO class and number, and "ABCU 123456-7" is sigla, numero and digito of
		// the container.
		assertContains(text(pdf), new String[] {"BLPDF-77", "NAVE PACIFICO", "4711", "REF [MFTO] MF-555", "FEM : 01-02-2024",
				"[CLVAP] - VALPARAISO", "EXPORTADORA", "IMPORTADORA", "REPUESTOS MINEROS", "3 1203", "ABCU 123456-7", "SL-991",
				"Peso : 18740.000", "GRAL - CARGA EN TRANSITO A BOLIVIA"});
		// the PDF folder cannot be written: the message, and the wait window is closed
		File folder = new File("contenedor/pdf"), aside = new File("contenedor/pdf-aparte");
		folder.renameTo(aside);
		// An ordinary file with the folder's name makes the PDF write fail.
		folder.createNewFile();
		try {
			click(button(shell, "Ver PDF"));
		} finally {
			// The folder is moved back only if the placeholder file was removed; otherwise the
			// real folder stays under the aside name.
			if (folder.delete()) aside.renameTo(folder);
		}
		Shell[] open = display.getShells();
		// No "Cargando PDF" wait window may still be alive after the failure.
		for (int i = 0; i < open.length; i++) assertFalse(open[i].getText().startsWith("Cargando PDF") && !open[i].isDisposed());
	}

	// MFTO 125001 of the replacement server with two BLs of the user: Tramitados, Buscar por MFTO, "PDF" -> MftoPdfListener
	// -> DocumentListPanel.openMftoPdf -> PDFInit -> MftoPdfExporter -> PdfBatchBuilder -> ManifestPdfExporter
	@Test
	public void mftoPdfWritesTheManifestAndItsBls() throws Exception {
		File privados = new File("conf/privados.xml");
		byte[] privadosOld = Files.readAllBytes(privados.toPath());
		// The same login and server setup as DocumentListPanelTest.start, restored in the finally
		// block below.
		Files.write(privados.toPath(), "<Documento><login>AGENTE1</login><clave>clave1</clave></Documento>".getBytes());
		String[] args = {MaritimoUtil.getCurrentDir()};
		DocumentSender sender = new DocumentSender();
		sender.initialize(args);
		S2mcServer.start(new URL(ServerConfig.getServerUrl()).getPort());
		File pdf = new File("contenedor/pdf/MFTO-BL-125001.pdf"), folder = new File("contenedor/pdf"), aside = new File("contenedor/pdf-aparte");
		pdf.delete();
		try {
			new File("mensajes").mkdirs();
			Files.write(new File("mensajes/SNA-BL-1.0-BLPDF-81.xml").toPath(), bl("BLPDF-81", "125001").getBytes("ISO-8859-1"));
			// The anchor "</unidad-peso><OpTransporte>" occurs once in bl(), after the header's
			// weight unit; the item's unidad-peso is followed by ItemsIMO instead. So the volume
			// is added only to the BL header.
			Files.write(new File("mensajes/SNA-BL-1.0-BLPDF-82.xml").toPath(), bl("BLPDF-82", "125001").replaceAll("EXPORTADORA PAMPA", "EXPORTADORA ALTIPLANO")
				.replaceAll("</unidad-peso><OpTransporte>", "</unidad-peso><total-volumen>11.75</total-volumen><unidad-volumen>MTQ</unidad-volumen><OpTransporte>").getBytes("ISO-8859-1"));
			assertEquals(1, sender.sendPending(shell));
			new DocumentListPanel(shell, args, 3, "", "");
			click(button(shell, "Buscar"));
			Shell[] shells = display.getShells();
			// The search dialog is taken to be the last shell in getShells.
			Shell search = shells[shells.length - 1];
			click(button(search, "B\u00fasqueda por MFTO"));
			((Combo) of(search, Combo.class).get(0)).select(0);
			((Text) of(search, Text.class).get(5)).setText("125001");
			click(button(search, "Aceptar"));
			click(button(shell, "PDF"));
			// "PACIFIC STAR" and "02-06-2025 10:15" are absent from bl(), so they must come from
			// the server's manifest 125001.
			assertContains(text(pdf), new String[] {"MANIFIESTO MARITIMO", "125001", "PACIFIC STAR", "BLPDF-81", "BLPDF-82", "PAMPA",
					"ALTIPLANO", "REPUESTOS MINEROS", "ABCU 123456-7", "SL-991", "11.75", "02-06-2025 10:15"});
			// the PDF's name taken (here by a folder): the PDF goes to the next name, and that file is the one shown
			pdf.mkdir();
			final Vector shown = new Vector();
			// Records the title of each shell shown during the click, so the viewer is seen before
			// the timer disposes it.
			Listener show = new Listener() {
				public void handleEvent(Event e) { if (e.widget instanceof Shell) shown.add(((Shell) e.widget).getText()); }
			};
			display.addFilter(SWT.Show, show);
			click(button(shell, "PDF"));
			display.removeFilter(SWT.Show, show);
			assertTrue(shown.toString(), shown.toString().indexOf("MFTO-BL-125001(1).pdf") >= 0);
			new File("contenedor/pdf/MFTO-BL-125001(1).pdf").delete();
			// The directory is empty, so delete removes it.
			pdf.delete();
			// the PDF folder cannot be written: a message, and the wait window is closed
			folder.renameTo(aside);
			folder.createNewFile();
			Vector messages = new Vector();
			// Added here to capture the message text; exactly one box is expected.
			MessageBoxAnswerer answerer = new MessageBoxAnswerer(display, messages);
			click(button(shell, "PDF"));
			answerer.stop();
			assertTrue(messages.toString(), messages.size() == 1 && ((String) messages.get(0)).startsWith("No se pudo crear el archivo PDF"));
			Shell[] open = display.getShells();
			for (int i = 0; i < open.length; i++) assertFalse(open[i].getText().startsWith("Cargando PDF"));
		}
		finally {
			pdf.delete();
			// The folder is deleted only when it was swapped aside, so a real folder is never
			// removed.
			if (aside.exists() && folder.delete()) aside.renameTo(folder);
			S2mcServer.stop();
			Files.write(privados.toPath(), privadosOld);
		}
	}

	// a BL of the manifest that cannot be read leaves out only itself
	@Test
	public void mftoPdfKeepsTheBlsAfterOneThatCannotBeRead() throws Exception {
		// The manifest resource stored beside S2mcServer, read as ISO-8859-1.
		String mfto = new String(S2mcServer.class.getResourceAsStream("mfto-1.xml").readAllBytes(), "ISO-8859-1");
		// The first entry is an unclosed start tag that cannot be parsed; the second is a complete
		// BL of the same manifest.
		String[] xml = { "<Documento tipo=\"BL\"", bl("BLPDF-85", "125001") };
		LinkedList bls = new LinkedList();
		for (int i = 0; i < xml.length; i++) {
			StringHolder h = new StringHolder();
			h.setValue(xml[i]);
			bls.add(h);
		}
		File pdf = File.createTempFile("mfto", ".pdf");
		// The BLs are passed as StringHolders with an empty third argument; the result is written
		// to a temp file for text().
		Files.write(pdf.toPath(), new ManifestPdfExporter().generatePdf(mfto, bls, "").toByteArray());
		// text() also deletes the temp file.
		assertContains(text(pdf), new String[] {"PACIFIC STAR", "BLPDF-85", "REPUESTOS MINEROS"});
	}
}
