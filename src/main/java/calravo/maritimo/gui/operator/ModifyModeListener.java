/*
 * When the modify radio is selected, discards any picker combo and resets the fields, type choice
 * and accept button. A type must be chosen again to list operators.
 */
package calravo.maritimo.gui.operator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ModifyModeListener implements Listener {
	private OperatorMaintenanceAction owner;
	
	ModifyModeListener(OperatorMaintenanceAction owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		if(owner.picker != null)
			owner.picker.getCombo().dispose();
		owner.clearFields();
		owner.disableFields();
		owner.clearTypeSelection();
		owner.acceptButton.setEnabled(false);
	}
}
