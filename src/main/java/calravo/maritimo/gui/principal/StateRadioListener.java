package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class StateRadioListener implements Listener {

	private final LabeledCombo dateCombo;
	private final EditableLabeledText textField;

	StateRadioListener(DocumentListPanel owner, LabeledCombo dateCombo,
			EditableLabeledText textField) {
		this.dateCombo = dateCombo;
		this.textField = textField;
	}

	public void handleEvent(Event e) {
		this.dateCombo.setEnabled(true);
		this.textField.setEditable(false);
		this.textField.setTextValue("");
	}
}
