/*
 * Switches the global search to filter by state: it unlocks the state combo, then locks the vessel
 * field and clears it. That leaves only the combo value for SearchListener to read.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class StateRadioListener implements Listener {

	private final LabeledCombo stateCombo;
	private final EditableLabeledText vesselField;

	StateRadioListener(DocumentListPanel owner, LabeledCombo stateCombo,
			EditableLabeledText vesselField) {
		this.stateCombo = stateCombo;
		this.vesselField = vesselField;
	}

	public void handleEvent(Event e) {
		this.stateCombo.setEnabled(true);
		this.vesselField.setEditable(false);
		this.vesselField.setTextValue("");
	}
}
