/*
 * Tests the participants panel of a BL by building a fresh Documento, with a chosen operation
 * direction, and a wrapper holding participation XML, then driving the panel's search listeners
 * and its saveParticipaciones. setUp writes a known emisor record through MaritimoUtil and keeps
 * the file's earlier bytes so tearDown can put them back. save() runs the save under a
 * MessageBoxAnswerer, so each result is one string: the save result digit followed by the texts of
 * any boxes shown. Every panel() call replaces the doc field, so assertions on doc read the
 * document of the most recent panel.
 */
package calravo.bl.gui.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import bl.schema.Documento;
import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;
import calravo.MessageBoxAnswerer;
import calravo.maritimo.util.MaritimoUtil;

public class ParticipantesPanelTest {

	static Display display;
	static Shell shell;
	static File emisorXml = new File("conf/emisor.xml");
	/**
	 * Null when conf/emisor.xml did not exist before the tests; tearDown then deletes the file
	 * instead of restoring it.
	 */
	static byte[] emisorOld;

	/**
	 * Carries only the participation name; validationRules expects the saved entry to get its
	 * nombres from the emisor written in setUp.
	 */
	static final String EMI = "<participacion><nombre>EMI</nombre></participacion>";
	/**
	 * Only ALM carries an extra child element, the warehouse code A01; CONS has an empty valor-id.
	 */
	static final String ALM = p("ALM", "RUT", "761234560", "CL", "ALMACENES PORTUARIOS SA", "<codigo-almacen>A01</codigo-almacen>");
	static final String REP = p("REP", "NIT", "1020304", "BO", "AGENCIA ANDES", "");
	static final String EMIDO = p("EMIDO", "NIT", "555", "BO", "NAVIERA DEL SUR", "");
	static final String EMB = p("EMB", "PAS", "X1", "AR", "EXPORTADORA PAMPA", "");
	static final String CONS = p("CONS", "RUT", "", "CL", "IMPORTADORA ANDINA", "");

	@BeforeClass
	public static void setUp() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		emisorXml.getParentFile().mkdirs();
		// Read before writeEmisorXml overwrites the file, otherwise the original content would be
		// lost.
		emisorOld = emisorXml.exists() ? Files.readAllBytes(emisorXml.toPath()) : null;
		Hashtable emisor = new Hashtable();
		emisor.put("cdPais", "BO");
		emisor.put("nacionalidad", "BO");
		emisor.put("nombre", "EMISOR BOLIVIA SA");
		emisor.put("tpId", "NIT");
		emisor.put("valorId", "1020304050");
		// The vector passed to writeEmisorXml holds "ok" first and the emisor fields second.
		Vector table = new Vector();
		table.add("ok");
		table.add(emisor);
		MaritimoUtil.writeEmisorXml(table);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		shell.dispose();
		if (emisorOld != null) Files.write(emisorXml.toPath(), emisorOld); else emisorXml.delete();
	}

	/**
	 * Values are concatenated verbatim, so they must contain no XML markup; extra goes after
	 * nombres, inside the participacion element.
	 */
	static String p(String nombre, String tipoId, String valorId, String nacionId, String nombres, String extra) {
		return "<participacion><nombre>" + nombre + "</nombre><tipo-id>" + tipoId + "</tipo-id><valor-id>" + valorId
				+ "</valor-id><nacion-id>" + nacionId + "</nacion-id><nombres>" + nombres + "</nombres>" + extra + "</participacion>";
	}

	Documento doc;

	ParticipantesPanel panel(String sentido, String participaciones) throws Exception {
		ObjectFactory of = new ObjectFactory();
		doc = of.createDocumento();
		DocumentoType.OpTransporteType op = of.createDocumentoTypeOpTransporteType();
		op.setOptransporte(of.createDocumentoTypeOpTransporteTypeOptransporteType());
		op.getOptransporte().setSentidoOperacion(sentido);
		doc.setOpTransporte(op);
		documentWrapper w = new documentWrapper("<Documento tipo=\"BL\" version=\"1.0\"><Participaciones>" + participaciones + "</Participaciones></Documento>");
		// The panel reads its participations from the wrapper and writes them into doc when saved.
		return new ParticipantesPanel(shell, doc, 2, w, null, null);
	}

	// saveParticipaciones answering YES to every MessageBox; returns its result and the messages
	String save(ParticipantesPanel panel) throws Exception {
		Vector messages = new Vector();
		MessageBoxAnswerer answerer = new MessageBoxAnswerer(display, messages);
		int result = panel.saveParticipaciones();
		answerer.stop();
		// For example, a save that succeeds with no box gives "1", and a rejected one gives "0"
		// followed by the message.
		return result + String.join("", messages);
	}

	// presses Aceptar in the search dialog that the listener opened
	static void accept(String title) {
		Shell[] shells = display.getShells();
		// Assumes the dialog just opened is the last shell the display reports.
		Shell dialog = shells[shells.length - 1];
		assertEquals(title, dialog.getText());
		Control[] children = dialog.getChildren();
		int i = 0;
		while (!(children[i] instanceof Button) || !((Button) children[i]).getText().equals("Aceptar")) i++;
		children[i].notifyListeners(SWT.Selection, new Event());
		assertTrue(dialog.isDisposed());
	}

	@Test
	public void searchesFillTheFields() throws Exception {
		// Empty participations, so every field starts blank and the values asserted below come
		// from the search dialogs.
		ParticipantesPanel panel = panel("I", "");
		new AlmacenistaNacionSearchListener(panel).handleEvent(null);
		accept("Búsqueda de Nación");
		assertEquals("CL", panel.almacenistaNacionId.getTextValue());
		assertEquals("(CHILE)", panel.almacenistaNacionLabel.getText());

		new AlmacenistaSearchListener(panel).handleEvent(null);
		accept("Búsqueda de Almacenista");
		// The RUT is shown with a dash before its check digit, 761234560 becoming 76123456-0.
		assertEquals("76123456-0", panel.almacenistaValorId.getTextValue());
		assertEquals("ALMACENES PORTUARIOS SA", panel.almacenistaNombre.getTextValue());
		assertEquals("A01", panel.almacenCodigo.getTextValue());

		new EmbarcadorComunaSearchListener(panel).handleEvent(null);
		accept("Búsqueda de Comuna");
		assertEquals("1101", panel.embarcadorComuna.getTextValue());
		assertEquals("(ARICA)", panel.embarcadorComunaLabel.getText());
	}

	@Test
	public void validationRules() throws Exception {
		// All six participations present, so saving succeeds and stores six entries.
		ParticipantesPanel panel = panel("I", EMI + ALM + REP + EMIDO + EMB + CONS);
		assertEquals("1", save(panel));
		assertEquals(6, doc.getParticipaciones().getParticipacion().size());
		assertEquals("EMISOR BOLIVIA SA", ((DocumentoType.ParticipacionesType.ParticipacionType) doc.getParticipaciones().getParticipacion().get(0)).getNombres());
		assertEquals("76123456-0", panel.almacenistaValorId.getTextValue());
		// Changing only the last digit makes the RUT's check digit wrong.
		assertEquals("0El Rut de Almacenista es Inválido", save(panel("I", EMI + ALM.replace("761234560", "761234561") + REP + EMIDO + EMB + CONS)));
		// Each of the next four cases leaves out one participation or value and expects the
		// matching message.
		assertEquals("0Debe ingresar Valor Id y Nombre de Emisor", save(panel("I", ALM + REP + EMIDO + EMB + CONS)));
		assertEquals("0Debe ingresar, al menos, Nombre de Embarcador", save(panel("I", EMI + ALM + REP + EMIDO + CONS)));
		assertEquals("0Debe ingresar Cod. Almacén", save(panel("I", EMI + ALM.replace("A01", "") + REP + EMIDO + EMB + CONS)));
		assertEquals("0Debe ingresar Valor Id y Nombre de Representante", save(panel("I", EMI + ALM + EMIDO + EMB + CONS)));
		// With direction TR the representative may be missing.
		assertEquals("1", save(panel("TR", EMI + ALM + EMIDO + EMB + CONS)));
		assertEquals("1", save(panel("S", EMI + REP + EMIDO + EMB + CONS))); // the almacenista may be left out
		// Five entries, because doc now belongs to the S panel built on the previous line.
		assertEquals(5, doc.getParticipaciones().getParticipacion().size());
		// Only the consignee's nation changes, from CL to AR.
		assertEquals("0Para Consignatario, si el documento es de Ingreso, Nación Id debe ser CL, BO ó vacía",
				save(panel("I", EMI + ALM + REP + EMIDO + EMB + CONS.replace(">CL<", ">AR<"))));
	}
}
