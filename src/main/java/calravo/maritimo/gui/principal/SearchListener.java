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
	private final Button blButton;
	private final EditableLabeledText blField;
	private final EditableLabeledText blMftoField;
	private final Shell dialogShell;
	private final Button dateRangeButton;
	private final EditableLabeledText dateFromField;
	private final EditableLabeledText dateToField;
	private final Button stateButton;
	private final LabeledCombo stateCombo;
	private final Button naveButton;
	private final EditableLabeledText naveField;
	private final Button mftoButton;
	private final EditableLabeledText mftoField;

	SearchListener(DocumentListPanel owner,
			Button blButton, EditableLabeledText blField,
			EditableLabeledText blMftoField, Shell dialogShell,
			Button dateRangeButton, EditableLabeledText dateFromField,
			EditableLabeledText dateToField, Button stateButton,
			LabeledCombo stateCombo, Button naveButton,
			EditableLabeledText naveField, Button mftoButton,
			EditableLabeledText mftoField) {
		this.owner = owner;
		this.blButton = blButton;
		this.blField = blField;
		this.blMftoField = blMftoField;
		this.dialogShell = dialogShell;
		this.dateRangeButton = dateRangeButton;
		this.dateFromField = dateFromField;
		this.dateToField = dateToField;
		this.stateButton = stateButton;
		this.stateCombo = stateCombo;
		this.naveButton = naveButton;
		this.naveField = naveField;
		this.mftoButton = mftoButton;
		this.mftoField = mftoField;
	}

	public void handleEvent(Event e) {
		String blMfto, state, nave, mfto;
		
		if (this.blButton.getSelection()) {
			if (!this.blField.getTextValue().equals("")) {
				String ref = this.blField.getTextValue();
				blMfto = ((blMfto = this.blMftoField.getTextValue()).trim().equals("")) ? "---" : blMfto;
				this.dialogShell.close();
				Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
				DocumentListPanel.prepareWaitShell(this.owner, shell);
				shell.open();
				owner.mode = 8;
				Vector vector = this.owner.queryDocuments(null, null, ref, null, blMfto);
				shell.close();
				DocumentListPanel.displayResults(owner, vector);
			} else {
				MessageBox msg = new MessageBox(this.dialogShell, SWT.ICON_WARNING | SWT.YES);
				msg.setText("Buscar");
				msg.setMessage("Debe ingresar N° Referencia del BL");
				msg.open();
			}
		} else if (this.dateRangeButton.getSelection()) {
			if ((!this.dateFromField.getTextValue().trim().equals("")) && (!this.dateToField.getTextValue().trim().equals(""))) {
				if (MaritimoUtil.isWithinDays(7, this.dateFromField.getTextValue(), this.dateToField.getTextValue())) {
					String from = this.dateFromField.getTextValue();
					String to = this.dateToField.getTextValue();
					if (this.stateButton.getSelection()) {
						state = DocumentListPanel.toStateCode(this.owner, this.stateCombo.getSelectedText());
						this.dialogShell.close();
						Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						DocumentListPanel.prepareWaitShell(this.owner, shell);
						shell.open();
						this.owner.mode = 3;
						Vector queryResults = this.owner.queryDocuments(from, to, null, state, null);
						shell.close();
						DocumentListPanel.displayResults(this.owner, queryResults);
					} else if (this.naveButton.getSelection()) {
						nave = this.naveField.getTextValue().trim();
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
		} else if (this.mftoButton.getSelection()) {
			if (!this.mftoField.getTextValue().trim().equals("")) {
				mfto = this.mftoField.getTextValue().trim();
				this.dialogShell.close();
				Shell shell = new Shell(this.owner.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
				DocumentListPanel.prepareWaitShell(this.owner, shell);
				shell.open();
				this.owner.mode = 10;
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
