/*
 * Runs the search chosen in the search dialog. It checks which of the specific, global or MFTO
 * radios is selected and validates that mode's inputs, showing a warning on the dialog when a
 * check fails. Once the inputs pass, it closes the dialog and opens a modal wait shell. It then
 * sets the owner's mode, calls queryDocuments on this same thread, closes the wait shell and
 * passes the results to displayResults. The radio listeners decide which fields the user could
 * fill in; this class only reads the fields that belong to the selected mode.
 */
package calravo.maritimo.gui.principal;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

final class SearchListener implements Listener {

	private DocumentListPanel owner;
	private final Button specificRadio;
	private final EditableLabeledText referenceField;
	private final EditableLabeledText mftoField;
	private final Shell dialogShell;
	private final Button globalRadio;
	private final EditableLabeledText fromField;
	private final EditableLabeledText toField;
	private final Button stateRadio;
	private final LabeledCombo stateCombo;
	private final Button vesselRadio;
	private final EditableLabeledText vesselField;
	private final Button mftoRadio;
	private final EditableLabeledText mftoNumberField;

	/**
	 * The controls passed in here are the same instances the radio listeners toggle, so what is
	 * read here matches what the user could edit.
	 */
	SearchListener(DocumentListPanel owner,
			Button specificRadio, EditableLabeledText referenceField,
			EditableLabeledText mftoField, Shell dialogShell,
			Button globalRadio, EditableLabeledText fromField,
			EditableLabeledText toField, Button stateRadio,
			LabeledCombo stateCombo, Button vesselRadio,
			EditableLabeledText vesselField, Button mftoRadio,
			EditableLabeledText mftoNumberField) {
		this.owner = owner;
		this.specificRadio = specificRadio;
		this.referenceField = referenceField;
		this.mftoField = mftoField;
		this.dialogShell = dialogShell;
		this.globalRadio = globalRadio;
		this.fromField = fromField;
		this.toField = toField;
		this.stateRadio = stateRadio;
		this.stateCombo = stateCombo;
		this.vesselRadio = vesselRadio;
		this.vesselField = vesselField;
		this.mftoRadio = mftoRadio;
		this.mftoNumberField = mftoNumberField;
	}

	public void handleEvent(Event e) {
		String blMfto, state, nave, mfto;
		
		// Radios are tested in a fixed order: specific, then global, then MFTO. The first selected
		// one decides the branch.
		if (this.specificRadio.getSelection()) {
			// The reference check compares the raw text, so a reference made only of spaces passes
			// this test.
			if (!this.referenceField.getTextValue().equals("")) {
				String ref = this.referenceField.getTextValue();
				// An MFTO that is blank after trimming is sent as "---". For example, "  " becomes
				// "---", while "123" is passed through untrimmed.
				blMfto = ((blMfto = this.mftoField.getTextValue()).trim().equals("")) ? "---" : blMfto;
				// The dialog is closed before the wait shell opens, so only one modal shell is on
				// screen during the query.
				this.dialogShell.close();
				Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
				DocumentListPanel.prepareWaitShell(this.owner, shell);
				shell.open();
				// mode is set before queryDocuments runs. Each branch uses its own value (8, 3, 9
				// or 10), presumably so the owner can tell how the query arguments are laid out.
				owner.mode = 8;
				// queryDocuments takes from, to, a text value, a state code and an MFTO. Here the
				// reference fills the text slot and the MFTO fills the last slot.
				Vector vector = this.owner.queryDocuments(null, null, ref, null, blMfto);
				// The wait shell is closed before displayResults so the results are not shown
				// behind a modal window.
				shell.close();
				DocumentListPanel.displayResults(owner, vector);
			} else {
				MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
				msg.setText("Buscar");
				msg.setMessage("Debe ingresar N° Referencia del BL");
				msg.open();
			}
		} else if (this.globalRadio.getSelection()) {
			// Both dates must be non-blank after trimming before the range check runs, which gives
			// the user a separate message for an empty range.
			if ((!this.fromField.getTextValue().trim().equals("")) && (!this.toField.getTextValue().trim().equals(""))) {
				// MaritimoUtil.isWithinDays is given a limit of 7, which matches the "max. 7 days"
				// warning shown when it returns false.
				if (MaritimoUtil.isWithinDays(7, this.fromField.getTextValue(), this.toField.getTextValue())) {
					String from = this.fromField.getTextValue();
					String to = this.toField.getTextValue();
					if (this.stateRadio.getSelection()) {
						// The combo's display text is turned into a state code by
						// DocumentListPanel.toStateCode; that code goes in the fourth query slot,
						// and the text slot stays null.
						state = DocumentListPanel.toStateCode(this.owner, this.stateCombo.getSelectedText());
						this.dialogShell.close();
						Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						DocumentListPanel.prepareWaitShell(this.owner, shell);
						shell.open();
						this.owner.mode = 3;
						Vector queryResults = this.owner.queryDocuments(from, to, null, state, null);
						shell.close();
						DocumentListPanel.displayResults(this.owner, queryResults);
					} else if (this.vesselRadio.getSelection()) {
						// The trimmed vessel name goes in the same third slot the other modes use
						// for a reference or MFTO number. Only mode 9 and the date range tell it
						// apart.
						nave = this.vesselField.getTextValue().trim();
						this.dialogShell.close();
						Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						DocumentListPanel.prepareWaitShell(this.owner, shell);
						shell.open();
						this.owner.mode = 9;
						Vector queryResults = this.owner.queryDocuments(from, to, nave, null, null);
						shell.close();
						DocumentListPanel.displayResults(this.owner, queryResults);
					} else {
						MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
						msg.setText("Buscar");
						msg.setMessage("Debe seleccionar búsqueda por Estado o por Nave");
						msg.open();
					}
				} else {
					MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
					msg.setText("Buscar");
					msg.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
					msg.open();
				}
			} else {
				MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
				msg.setText("Buscar");
				msg.setMessage("Debe ingresar un rango de Fechas");
				msg.open();
			}
		} else if (this.mftoRadio.getSelection()) {
			if (!this.mftoNumberField.getTextValue().trim().equals("")) {
				mfto = this.mftoNumberField.getTextValue().trim();
				this.dialogShell.close();
				Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
				DocumentListPanel.prepareWaitShell(this.owner, shell);
				shell.open();
				this.owner.mode = 10;
				// The trimmed MFTO number goes in the third slot and the fifth slot stays null,
				// unlike the specific search, which puts its MFTO last.
				Vector queryResults = this.owner.queryDocuments(null, null, mfto, null, null);
				shell.close();
				DocumentListPanel.displayResults(this.owner, queryResults);
			} else {
				MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
				msg.setText("Buscar");
				msg.setMessage("Debe ingresar MFTO");
				msg.open();
			}
		} else {
			MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
			msg.setText("Buscar");
			msg.setMessage("Debe seleccionar un tipo de búsqueda");
			msg.open();
		}
	}
}
