/*
 * Exercises operator maintenance by opening the dialog afresh before each test and driving its
 * radio groups, operator picker and Aceptar button through their own listeners. After each
 * Aceptar, find reloads op-term.xml through OperatorSelector.loadOperators to check that the add,
 * change or delete reached the file. accept answers every message box with Yes and reports how
 * many opened.
 */
package calravo.maritimo.gui.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.Vector;

import maritimo.operadores.schema.DocumentoType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calravo.MessageBoxAnswerer;
import calravo.maritimo.util.OperatorSelector;

// Operator maintenance (Actualizar > Operadores > Operadores) on op-term.xml, through the dialog's own listeners.
public class OperatorMaintenanceActionTest
{
	private Display display;
	private Shell main;
	private OperatorMaintenanceAction action;

	@Before
	public void openDialog() {
		display = Display.getDefault();
		main = new Shell(display);
		// The action is built with no window, and setParent gives it the test shell to open its
		// dialog on.
		action = new OperatorMaintenanceAction(null);
		action.setParent(main);
		action.run();
	}

	@After
	public void close() {
		// The dialog's shell is reached through its Aceptar button and disposed before the main
		// shell.
		action.acceptButton.getShell().dispose();
		main.dispose();
	}

	// selects a radio button (clearing its group) and fires its listener like a click
	private void choose(Button[] group, int i) {
		// notifyListeners does not change selection, so the group is set by hand to leave exactly
		// one button selected.
		for (int j = 0; j < group.length; j++)
			group[j].setSelection(j == i);
		// Only the first operation button is fired with MouseUp; every other button gets
		// Selection.
		group[i].notifyListeners(i == 0 && group == action.operationButtons ? SWT.MouseUp : SWT.Selection, new Event());
	}

	private void pick(String name) {
		Combo combo = action.picker.getCombo();
		combo.select(combo.indexOf(name));
		// select does not fire events, so the combo's listener is notified explicitly to load the
		// chosen operator.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	// presses Aceptar, answers every message box it opens with Yes and returns how many opened
	private int accept() {
		Vector messages = new Vector();
		MessageBoxAnswerer answerer = new MessageBoxAnswerer(display, messages);
		action.acceptButton.notifyListeners(SWT.Selection, new Event());
		answerer.stop();
		return messages.size();
	}

	private DocumentoType.OperadoresType.OperadorType find(String name) {
		// Stops at once when loadOperators returns null and then returns null.
		for (Iterator i = OperatorSelector.loadOperators("op-term.xml"); i != null && i.hasNext();) {
			DocumentoType.OperadoresType.OperadorType op = (DocumentoType.OperadoresType.OperadorType) i.next();
			if (op.getNombre().equals(name)) return op;
		}
		return null;
	}

	@Test
	public void agregaOperadorDeTerminal() {
		choose(action.operationButtons, 0);
		choose(action.typeButtons, 3);
		assertTrue(action.nameField.getTextControl().getEditable());
		assertFalse(action.warehouseField.getTextControl().getEditable());
		action.nameField.setTextValue("TERMINAL NUEVO SA");
		action.idField.setTextValue("96707720-8");
		action.cityField.setTextValue("IQUIQUE");
		// A successful add opens two message boxes; the invalid RUT below opens only one and
		// stores nothing.
		assertEquals(2, accept());
		assertEquals("IQUIQUE", find("TERMINAL NUEVO SA").getCiudad());
	}

	@Test
	public void rutInvalidoNoAgrega() {
		choose(action.operationButtons, 0);
		choose(action.typeButtons, 3);
		action.nameField.setTextValue("TERMINAL RUT MALO SA");
		// Same digits as the valid RUT above with the check digit changed from 8 to 1.
		action.idField.setTextValue("96707720-1");
		assertEquals(1, accept());
		assertEquals(null, find("TERMINAL RUT MALO SA"));
	}

	@Test
	public void modificaOperadorDeTerminal() {
		choose(action.operationButtons, 1);
		choose(action.typeButtons, 3);
		pick("TERMINAL PUERTO ARICA SA");
		// Picking the operator fills the fields from its stored record.
		assertEquals("96566940-K", action.idField.getTextValue());
		action.cityField.setTextValue("ANTOFAGASTA");
		assertEquals(2, accept());
		assertEquals("ANTOFAGASTA", find("TERMINAL PUERTO ARICA SA").getCiudad());
	}

	@Test
	public void eliminaOperadorDeTerminal() {
		choose(action.operationButtons, 2);
		choose(action.typeButtons, 3);
		pick("OPERADORA PORTUARIA IQUIQUE LTDA");
		assertEquals(2, accept());
		assertEquals(null, find("OPERADORA PORTUARIA IQUIQUE LTDA"));
		// Deleting one operator leaves the others in the file.
		assertTrue(find("TERMINAL PUERTO ARICA SA") != null);
	}
}
