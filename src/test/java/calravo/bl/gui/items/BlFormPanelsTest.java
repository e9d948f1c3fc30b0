/*
 * Tests the observations, references, locations and transhipment panels through the same buttons
 * and dialogs a user clicks. Before each test a MessageBoxAnswerer starts recording every message
 * box's text in mensajes, so validations are checked by comparing that list. After each test the
 * answerer is stopped and every open shell is disposed. Observation tests load a documentWrapper
 * built from inline XML; the other panels start empty in mode 1.
 */
package calravo.bl.gui.items;

import static calravo.maritimo.gui.principal.DocumentListPanelTest.button;
import static calravo.maritimo.gui.principal.DocumentListPanelTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import bl.schema.Documento;
import bl.schema.ObjectFactory;
import calravo.MessageBoxAnswerer;

/* Rules of the BL form panels (Observaciones, Referencias, Locaciones, Transbordos), driven through the buttons and
 * dialogs the panels wire; panels that depend on a BL are loaded from it as Archivo > Abrir does (mode 2, 4, 5). */
public class BlFormPanelsTest {

	Display display;
	/**
	 * Filled from the answerer's timer callback and cleared by each test before the action it
	 * checks; final because the answerer keeps this same Vector.
	 */
	final Vector mensajes = new Vector();
	MessageBoxAnswerer answerer;

	@Before
	public void setUp() throws Exception {
		display = Display.getDefault();
		answerer = new MessageBoxAnswerer(display, mensajes); // every message box is recorded and answered Yes
	}

	@After
	public void tearDown() {
		// Stopped first, so its timer callback returns without rescheduling. The loop then also
		// disposes any dialog a failed assertion left open.
		answerer.stop();
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) shells[i].dispose();
	}

	Documento doc() throws Exception { return new ObjectFactory().createDocumento(); }

	/**
	 * Returns the first open shell, in getShells order, whose title matches exactly, and fails the
	 * test when none does.
	 */
	Shell dialog(String title) {
		Shell[] s = display.getShells();
		for (int i = 0; i < s.length; i++) if (!s[i].isDisposed() && s[i].getText().equals(title)) return s[i];
		throw new AssertionError("no " + title);
	}

	/**
	 * The most recent message box's text; Vector.lastElement throws NoSuchElementException when
	 * none was shown.
	 */
	String last() { return (String) mensajes.lastElement(); }

	@Test
	public void observacionesRulesBySentidoPortsAndMode() throws Exception {
		String obs08 = "Si el BL es de Salida, Puerto de Embarque Nacional y Puerto de Desembarque Arica (Sitio ENAPU), debe ingresar una Observación de tipo 08";
		// The result column is compared as text with the int return. E.g. case 0: mode 2, PD
		// CLARI, only GRAL, ENVIAR gives 0 plus the type 08 message; case 2 is the same with
		// GUARDAR and gives 1 with no message.
		String[][] cases = { // mode, PD, observation types, action, result, message
				{ "2", "CLARI", "GRAL", "ENVIAR", "0", obs08 }, { "2", "CLARI", "", "ENVIAR", "0", obs08 },
				{ "2", "CLARI", "GRAL", "GUARDAR", "1", null }, { "2", "CLARI", "08", "ENVIAR", "1", null }, { "2", "CLARI", "08,GRAL", "ENVIAR", "1", null },
				{ "2", "CLIQQ", "GRAL,01", "ENVIAR", "1", null }, { "2", "CLIQQ", "02", "ENVIAR", "0", "La(s) Observación(es) debe(n) ser de tipo GRAL" },
				{ "4", "CLIQQ", "GRAL", "ENVIAR", "0", "Debe ingresar el motivo de la Modificación (Tipo Obs = 'MOT')" },
				{ "4", "CLIQQ", "MOT,02", "ENVIAR", "1", null }, { "5", "CLIQQ", "", "ENVIAR", "0", "Debe ingresar el motivo de la Aclaración (Tipo Obs = 'MOT')" } };
		for (int i = 0; i < cases.length; i++) {
			String xml = "<Documento tipo=\"BL\" version=\"1.0\"><OpTransporte><optransporte><sentido-operacion>S</sentido-operacion></optransporte></OpTransporte>"
					+ "<Locaciones><locacion><nombre>PE</nombre><codigo>CLVAP</codigo><descripcion>VALPARAISO</descripcion></locacion>"
					+ "<locacion><nombre>PD</nombre><codigo>" + cases[i][1] + "</codigo><descripcion>PUERTO</descripcion></locacion></Locaciones><Observaciones>";
			// An empty type list splits into one empty string; the types[0] check then adds no
			// observacion, leaving Observaciones empty.
			String[] types = cases[i][2].split(",");
			for (int t = 0; t < types.length && types[0].length() > 0; t++)
				xml += "<observacion><nombre>" + types[t] + "</nombre><contenido>TEXTO</contenido></observacion>";
			documentWrapper w = new documentWrapper(xml + "</Observaciones></Documento>");
			int mode = Integer.parseInt(cases[i][0]);
			Shell shell = new Shell(display);
			Documento d = doc();
			ObservacionesPanel panel = new ObservacionesPanel(shell, d, mode, w, null, null,
					new BlHeaderPanel(shell, d, mode, w, null, null), new LocacionesPanel(shell, d, mode, w, null, null));
			// Cleared so that only this case's messages are compared.
			mensajes.clear();
			assertEquals(i + "", cases[i][4], "" + panel.saveObservaciones(cases[i][3]));
			// A null expected message means no message box at all, printed as "[]"; otherwise
			// exactly that one message.
			assertEquals(i + "", cases[i][5] == null ? "[]" : "[" + cases[i][5] + "]", mensajes.toString());
			// Disposed per case, so later dialog lookups do not find this case's shell.
			shell.dispose();
		}
	}

	@Test
	public void observacionesEliminarTwoAdjacentChecked() throws Exception {
		Shell shell = new Shell(display);
		String xml = "<Documento tipo=\"BL\" version=\"1.0\"><Observaciones>";
		for (int i = 1; i <= 3; i++) xml += "<observacion><nombre>GRAL</nombre><contenido>OBS" + i + "</contenido></observacion>";
		// Null header and locations panels are enough for Eliminar here.
		ObservacionesPanel panel = new ObservacionesPanel(shell, doc(), 2, new documentWrapper(xml + "</Observaciones></Documento>"), null, null, null, null);
		panel.observacionesTable.getItem(0).setChecked(true);
		panel.observacionesTable.getItem(1).setChecked(true);
		mensajes.clear();
		click(button(shell, "Eliminar"));
		// Eliminar shows two message boxes for these two rows.
		assertEquals(2, mensajes.size());
		assertEquals(1, panel.observacionesTable.getItemCount());
		assertEquals("OBS3", panel.observacionesTable.getItem(0).getText(1));
	}

	@Test
	public void referenciasAgregarModificarEliminar() throws Exception {
		Shell shell = new Shell(display);
		ReferenciasPanel panel = new ReferenciasPanel(shell, doc(), 1, null, null, null, null);
		assertEquals(0, panel.saveReferences());
		assertEquals("Debe ingresar Referencias", last());
		// The second and third rows differ only in the id's last character: "-0" is refused and
		// "-5" accepted. The last row repeats type index 1 of the fourth and is refused as not
		// unique.
		String[][] rows = { // tipo-referencia index, numero, fecha, valor id, message (null: the row is added)
				{ "0", "2026123456", "2026-12-01", "", "El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]" },
				{ "0", "2026123456", "01-12-2026", "12345678-0", "El Valor Id del Emisor es inválido" },
				{ "0", "2026123456", "01-12-2026", "12345678-5", null }, { "1", "BL1", "", "", null },
				{ "1", "BL2", "02-12-2026", "", "El Tipo de Referencia debe ser Unico" } };
		for (int i = 0; i < rows.length; i++) {
			click(button(shell, "Agregar"));
			Shell add = dialog("Agregar Referencia");
			panel.tipoReferenciaField.selectIndex(Integer.parseInt(rows[i][0]));
			panel.numeroField.setTextValue(rows[i][1]);
			panel.valorIdEmisorField.setTextValue(rows[i][3]);
			if (rows[i][2].length() > 0) panel.fechaField.setTextValue(rows[i][2]);
			else { // the calendar button: Aceptar takes the chosen day
				// Scheduled before the calendar click, which opens the Calendario dialog; half a
				// second later the timer presses its Aceptar.
				display.timerExec(500, new Runnable() { public void run() { click(button(dialog("Calendario"), "Aceptar")); } });
				// The calendar button has no label, so it is looked up by an empty text.
				click(button(add, ""));
				// Only the dd-MM-yyyy shape is checked, not which day was taken.
				assertTrue(panel.fechaField.getTextValue().matches("\\d\\d-\\d\\d-\\d\\d\\d\\d"));
			}
			click(button(add, "Buscar")); // nation search: CHILE
			Shell nacion = dialog("Búsqueda de Nación");
			Combo paises = null;
			// Only the dialog's direct children are scanned, and the last Combo among them is
			// kept.
			for (int k = 0; k < nacion.getChildren().length; k++) if (nacion.getChildren()[k] instanceof Combo) paises = (Combo) nacion.getChildren()[k];
			paises.select(paises.indexOf("CHILE"));
			click(button(nacion, "Aceptar"));
			assertEquals("(CHILE)", panel.nacionLabel.getText());
			mensajes.clear();
			click(button(add, "Agregar"));
			assertEquals(i + "", rows[i][4] == null ? "[]" : "[" + rows[i][4] + "]", mensajes.toString());
			// A refused row leaves the dialog open, so Cancelar closes it; either way it must be
			// disposed before the next row.
			if (rows[i][4] != null) click(button(add, "Cancelar"));
			assertTrue(add.isDisposed());
		}
		TableItem ref = panel.tablaReferencias.getItem(0);
		// Beside the typed type, number, date and id, the row shows RUT and CL, which were never
		// typed.
		assertEquals("REF MFTO 2026123456 01-12-2026 12345678-5 RUT CL", ref.getText(0) + " " + ref.getText(1) + " " + ref.getText(2)
				+ " " + ref.getText(3) + " " + ref.getText(4) + " " + ref.getText(5) + " " + ref.getText(6));
		// Checked so that Modificar and then Eliminar act on it.
		ref.setChecked(true);
		click(button(shell, "Modificar"));
		assertEquals("2026123456", panel.numeroField.getTextValue());
		panel.numeroField.setTextValue("2026999999");
		click(button(dialog("Modificar Referencia"), "Modificar"));
		// The confirmation is answered Yes, so the new number is written to the row.
		assertEquals("¿Está seguro de Modificar la Referencia?", last());
		assertEquals("2026999999", ref.getText(2));
		click(button(shell, "Eliminar"));
		assertEquals("¿Está seguro de Eliminar la Referencia [ REF ]?", last());
		// Only the row added from the fourth entry remains, so saving now returns 1.
		assertEquals(1, panel.tablaReferencias.getItemCount());
		assertEquals(1, panel.saveReferences());
	}

	@Test
	public void locacionesAndTransbordosDialogs() throws Exception {
		Shell shell = new Shell(display);
		LocacionesPanel loc = new LocacionesPanel(shell, doc(), 1, null, null, null);
		String[][] rows = { { "0", "CLVAP", "VALPARAISO", null }, { "1", "CLARI", "ARICA", null },
				{ "1", "CLIQQ", "IQUIQUE", "El tipo de Locación debe ser único" }, { "2", "BOLPB", "<Descripción>", "Debe ingresar la descripción de la Locación" } };
		for (int i = 0; i < rows.length; i++) {
			click(button(loc.locacionesGroup, "Agregar"));
			Shell add = dialog("Agregar Locación");
			loc.tipoInput.selectIndex(Integer.parseInt(rows[i][0]));
			loc.codigoInput.setTextValue(rows[i][1]);
			loc.descripcionInput.setTextValue(rows[i][2]);
			mensajes.clear();
			click(button(add, "Aceptar"));
			assertEquals(i + "", rows[i][3] == null ? "[]" : "[" + rows[i][3] + "]", mensajes.toString());
			// A refused add leaves its dialog open; it is disposed directly, without Cancelar.
			if (!add.isDisposed()) add.dispose();
		}
		assertEquals("CLVAP CLARI", loc.getPeCode() + " " + loc.getPdCode());
		// Row 1 is the PD row, checked again for Eliminar, whose confirmation names the PD type.
		loc.table.getItem(1).setChecked(true);
		click(button(loc.locacionesGroup, "Modificar"));
		assertEquals("CLARI", loc.codigoInput.getTextValue());
		loc.codigoInput.setTextValue("CLANF");
		click(button(dialog("Modificar Locación"), "Aceptar"));
		assertEquals("CLANF", loc.getPdCode());
		loc.table.getItem(1).setChecked(true);
		click(button(loc.locacionesGroup, "Eliminar"));
		assertEquals("¿Está seguro de Eliminar la Locación [ PD ]?", last());
		assertEquals(1, loc.table.getItemCount());

		// Its buttons are searched inside tra.group, since the shell also holds the locations
		// panel's buttons with the same labels.
		TransbordosPanel tra = new TransbordosPanel(shell, doc(), 1, null, null, null);
		// The second entry repeats only the code CLIQQ and is refused as a duplicate, with its
		// empty date not reported. The third has a date without a time and is refused by the
		// dd-MM-aaaa HH:mm format.
		String[][] places = { { "CLIQQ", "IQUIQUE", "09-12-2026 10:00", null }, { "CLIQQ", "OTRO", "", "Los Transbordos deben ser únicos" },
				{ "PECLL", "CALLAO", "09-12-2026", "El formato de la Fecha de Arribo es inválido. Debe ser [dd-MM-aaaa HH:mm]" } };
		for (int i = 0; i < places.length; i++) {
			click(button(tra.group, "Agregar"));
			Shell add = dialog("Agregar Transbordo");
			tra.cityField.setTextValue(places[i][0]);
			tra.descriptionField.setTextValue(places[i][1]);
			tra.dateField.setTextValue(places[i][2]);
			mensajes.clear();
			click(button(add, "Agregar"));
			assertEquals(i + "", places[i][3] == null ? "[]" : "[" + places[i][3] + "]", mensajes.toString());
			if (!add.isDisposed()) add.dispose();
		}
		assertEquals(1, tra.table.getItemCount());
		// Columns 1 to 3 hold the code, description and arrival date.
		assertEquals("CLIQQ IQUIQUE 09-12-2026 10:00", tra.table.getItem(0).getText(1) + " " + tra.table.getItem(0).getText(2) + " " + tra.table.getItem(0).getText(3));
	}
}
