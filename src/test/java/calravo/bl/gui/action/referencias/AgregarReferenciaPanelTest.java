/*
 * Drives the BL form's reference search window from start to finish. Class setup starts the
 * DocumentListPanelTest harness with one BL and builds the header, participants, dates,
 * transhipment and references panels on one form shell. Each test opens a fresh search window on
 * those panels, and the After step disposes it. search fills the Buscar dialog by widget position
 * and accepts it. rows and texts flatten tables and text fields into strings to compare. The form
 * and its panels are static, so every test works on the same panel state.
 */
package calravo.bl.gui.action.referencias;

import static calravo.maritimo.gui.principal.DocumentListPanelTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import bl.schema.Documento;
import bl.schema.ObjectFactory;
import calravo.bl.gui.items.BlHeaderPanel;
import calravo.bl.gui.items.DatesPanel;
import calravo.bl.gui.items.ParticipantesPanel;
import calravo.bl.gui.items.ReferenciasPanel;
import calravo.bl.gui.items.TransbordosPanel;
import calravo.maritimo.gui.principal.DocumentListPanelTest;
import calravo.maritimo.util.MaritimoUtil;

/* The BL form's "Buscar Referencia" window (AgregarReferenciaPanel on the form's panels) through its own listeners
 * against the replacement S2mc server, which holds AGENTE1's MFTO 125001 and the BL BLR001 sent here
 * (MFTO 125001, vessel PACIFIC STAR, PD ARICA, with dates, a transhipment and an almacenista). */
public class AgregarReferenciaPanelTest {

	/**
	 * Built once in setUp and disposed once in tearDown, so a reference added by one test stays in
	 * the references panel for the tests that run after it.
	 */
	static Shell form;
	static Image logo;
	static Font font;
	static BlHeaderPanel header;
	static ReferenciasPanel referencias;
	static DatesPanel dates;
	static TransbordosPanel transbordos;
	static ParticipantesPanel participantes;
	/**
	 * Replaced by open before each test; close disposes its parent shell, which takes the window's
	 * widgets with it.
	 */
	static AgregarReferenciaPanel panel;

	@BeforeClass
	public static void setUp() throws Exception {
		// The BL's XML is the helper's output with the port of discharge changed from CALLAO to
		// ARICA and an ALM participation appended. Both replace calls match exact substrings, so
		// if that output changes they leave the XML as it was.
		DocumentListPanelTest.start(new String[] { "BLR001", bl("BLR001", "125001", "PACIFIC STAR",
				"<Fechas><fecha><nombre>FEMB</nombre><valor>02-06-2025 12:00</valor></fecha><fecha><nombre>FZARPE</nombre><valor>02-06-2025 20:00</valor></fecha></Fechas>"
				+ "<Transbordos><transbordo><cod-lugar>PECLL</cod-lugar><descripcion-lugar>CALLAO</descripcion-lugar></transbordo></Transbordos>")
				.replace("<codigo>PECLL</codigo><descripcion>CALLAO</descripcion>", "<codigo>CLARI</codigo><descripcion>ARICA</descripcion>")
				.replace("</Participaciones>", "<participacion><nombre>ALM</nombre><nombres>ALMACENES ARICA SA</nombres></participacion></Participaciones>") });
		form = new Shell(display);
		Documento doc = new ObjectFactory().createDocumento();
		// A relative path, resolved against the working directory, so the tests must run from the
		// project root.
		logo = new Image(display, "src/img/logo_ventana_smdt_16px.gif");
		font = new Font(display, "Tahoma", 7, 1);
		// All five panels share one empty Documento and mode 0. The references panel also gets the
		// harness arguments, which the search window is given too.
		header = new BlHeaderPanel(form, doc, 0, null, logo, font);
		participantes = new ParticipantesPanel(form, doc, 0, null, logo, font);
		dates = new DatesPanel(form, doc, 0, null, logo, font, "");
		transbordos = new TransbordosPanel(form, doc, 0, null, logo, font);
		referencias = new ReferenciasPanel(form, doc, 0, null, args, logo, font);
	}

	/* A new "Búsqueda de Referencia" window on the form's panels */
	@Before
	public void open() {
		panel = new AgregarReferenciaPanel(new Shell(display), args, header, referencias, logo, font, dates, transbordos, participantes);
	}

	@After
	public void close() {
		panel.parent.dispose();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		form.dispose();
		DocumentListPanelTest.stop();
	}

	/* Buscar, document type (0 BL, 1 MFTO), a radio and an option, the state (0 Todos, 1 ACEPTADO), the texts by position
	 * (number, MFTO, desde, hasta, nave, puerto), then Aceptar; returns the dialog */
	static Shell search(int type, String radio, String option, int state, String[] texts) {
		click(button(panel.content, "Buscar"));
		// The dialog is looked up by title once the click has opened it.
		Shell d = shell("Buscar");
		((Combo) of(d, Combo.class).get(0)).select(type);
		// radio chooses specific or global search; option, when given, is a further button of the
		// global mode, such as Estado:.
		click(button(d, radio));
		if (option != null) click(button(d, option));
		((Combo) of(d, Combo.class).get(1)).select(state);
		// Fields are addressed by their order in the dialog. A null entry, or a position past the
		// end of texts, keeps that field's current text.
		Vector t = of(d, Text.class);
		for (int i = 0; i < texts.length; i++) if (texts[i] != null) ((Text) t.get(i)).setText(texts[i]);
		// Aceptar either searches and closes the dialog or refuses the input and leaves it open.
		// The shell is returned so the caller can tell which happened.
		click(button(d, "Aceptar"));
		return d;
	}

	/**
	 * Each row becomes its first three columns joined by spaces and ended by a semicolon, e.g. one
	 * BL row gives "1 BLR001 BL;"; an empty table gives "".
	 */
	static String rows(Table table) {
		String s = "";
		for (int i = 0; i < table.getItemCount(); i++)
			s += table.getItem(i).getText(0) + " " + table.getItem(i).getText(1) + " " + table.getItem(i).getText(2) + ";";
		return s;
	}

	/**
	 * Each field is wrapped in bars, so contains("|PACIFIC STAR|") matches a whole value and not a
	 * longer text that merely includes it.
	 */
	static String texts() {
		String s = "|";
		Vector t = of(form, Text.class);
		for (int i = 0; i < t.size(); i++) s += ((Text) t.get(i)).getText() + "|";
		return s;
	}

	@Test
	public void buscarByNumberStateVesselAndPort() {
		String global = "Búsqueda global (máx. 7 días)";
		search(0, "Búsqueda específica", null, 0, new String[] { "BLR001", "125001" });
		assertEquals("1 BLR001 BL;", rows(panel.docTable));
		assertEquals("CONFORMADO", panel.docTable.getItem(0).getText(3));
		search(1, global, "Estado:", 1, new String[] { null, null, today, today });
		assertEquals("1 125001 MFTO;", rows(panel.docTable));
		search(0, global, "Nombre de la Nave:", 0, new String[] { null, null, today, today, "PACIFIC" });
		assertEquals("1 BLR001 BL;", rows(panel.docTable));
		// The port option without a port leaves the dialog open; the port is then filled through
		// its own two search dialogs.
		Shell d = search(0, global, "Puerto de Desembarque (cod. ONU):", 0, new String[] { null, null, today, today });
		assertFalse(d.isDisposed());
		((Text) of(d, Text.class).get(5)).setText("C"); // one letter: the searches open all the same
		click(button(d, "Buscar"));
		// The country dialog opens on CHILE. Choosing index 1 in the port dialog writes CLARI into
		// the sixth text field.
		Shell country = shell("Búsqueda de Puerto de Desembarque");
		assertEquals("CHILE", ((Combo) of(country, Combo.class).get(0)).getText());
		click(button(country, "Aceptar"));
		Shell port = shell("Puerto de Desembarque");
		((Combo) of(port, Combo.class).get(0)).select(1);
		click(button(port, "Aceptar"));
		assertTrue(port.isDisposed() && country.isDisposed());
		assertEquals("CLARI", ((Text) of(d, Text.class).get(5)).getText());
		click(button(d, "Aceptar"));
		assertEquals("1 BLR001 BL;", rows(panel.docTable));
		// Eight days before now is one more than the seven the global search allows, so Aceptar
		// shows the range message instead of searching.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -8);
		messages.clear();
		d = search(0, global, "Estado:", 0, new String[] { null, null, MaritimoUtil.formatDate(3, c), today });
		assertEquals("[Debe ingresar un rango de Fechas válido (máx. 7 días)]", messages.toString());
		// The refused dialog is still open, so it is closed through Cancelar.
		click(button(d, "Cancelar"));
	}

	@Test
	public void agregarRefAddsTheReferenceAndAMadreFillsTheForm() throws Exception {
		search(1, "Búsqueda específica", null, 0, new String[] { "125001" });
		panel.docTable.setSelection(0);
		// setSelection does not fire events, so the table's Selection listeners are notified by
		// hand.
		panel.docTable.notifyListeners(SWT.Selection, null);
		click(panel.addRefButton);
		Shell type = shell("Ingresar Tipo de Referencia");
		assertEquals("REF", ((Combo) of(type, Combo.class).get(0)).getText());
		click(button(type, "Aceptar"));
		assertTrue("la ventana se cierra", panel.parent.isDisposed());
		// Taken as the last Table on the form, i.e. the references table.
		Table refs = (Table) of(form, Table.class).lastElement();
		assertEquals("REF MFTO 125001;", rows(refs));

		// The first add disposed the window, so a second one is opened here; close later disposes
		// this one.
		open();
		search(0, "Búsqueda específica", null, 0, new String[] { "BLR001" });
		panel.docTable.setSelection(0);
		panel.docTable.notifyListeners(SWT.Selection, null);
		click(panel.addRefButton);
		type = shell("Ingresar Tipo de Referencia");
		assertEquals("MADRE", ((Combo) of(type, Combo.class).get(0)).getText());
		click(button(type, "Aceptar"));
		assertTrue(panel.parent.isDisposed());
		assertEquals("REF MFTO 125001;MADRE BL BLR001;", rows(refs));
		messages.clear();
		// One save returns 1 with no message, and after it the BL's vessel, both dates and the
		// almacenista appear among the form's texts.
		assertEquals(1, referencias.saveReferences());
		assertEquals("[]", messages.toString());
		String t = texts();
		assertTrue(t, t.contains("|PACIFIC STAR|") && t.contains("|02-06-2025 12:00|") && t.contains("|02-06-2025 20:00|")
				&& t.contains("|ALMACENES ARICA SA|"));
		// The first Table on the form now shows the BL's transhipment.
		assertEquals("1 PECLL CALLAO;", rows((Table) of(form, Table.class).get(0)));
	}

	/* Init.main called again with the marker "1" keeps the arguments it was first given */
	@Test
	public void initIgnoresTheMarker() throws Exception {
		// new String gives a marker equal to "1" but not the same instance as the literal.
		String[][] calls = { args, { new String("1") } };
		for (int i = 0; i < calls.length; i++) {
			// The timer is scheduled before each call so that the Búsqueda de Referencia window
			// the call opens is closed a second later.
			display.timerExec(1000, new Runnable() { public void run() { shell("Búsqueda de Referencia").close(); } });
			Init.main(calls[i]);
		}
		Field launchArgs = Init.class.getDeclaredField("launchArgs");
		launchArgs.setAccessible(true);
		// The field is read by reflection; assertSame needs the very array passed in the first
		// call.
		assertSame(args, launchArgs.get(null));
	}
}
