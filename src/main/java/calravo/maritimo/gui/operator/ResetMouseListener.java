/*
 * Resets the dialog when the mouse is released over the add radio. It removes any picker combo,
 * empties and locks the fields, clears the type choice and disables accept.
 */
package calravo.maritimo.gui.operator;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class ResetMouseListener implements MouseListener {
	private OperatorMaintenanceAction owner;
	
	ResetMouseListener(OperatorMaintenanceAction owner) {
		this.owner = owner;
	}

	public final void mouseDown(MouseEvent event) {}

	public final void mouseUp(MouseEvent event) {
		if(owner.picker != null)
			owner.picker.getCombo().dispose();
		owner.clearFields();
		owner.disableFields();
		owner.clearTypeSelection();
		owner.acceptButton.setEnabled(false);
	}

	public final void mouseDoubleClick(MouseEvent event) {}
}
