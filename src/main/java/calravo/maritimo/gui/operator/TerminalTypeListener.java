/*
 * Handles a change of the operation choice in the operator maintenance dialog. For the options at
 * index 1 or 2 it replaces the owner's terminal-operator picker and locks the form fields. Any
 * other choice unlocks the data fields instead. Every branch then clears the form.
 */
package calravo.maritimo.gui.operator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.OperatorSelector;

final class TerminalTypeListener implements Listener {
	private OperatorMaintenanceAction owner;
	private final Group group;

	TerminalTypeListener(OperatorMaintenanceAction owner, Group group) {
		this.owner = owner;
		this.group = group;
	}

	public final void handleEvent(Event event) {
		// The second and third options load terminal operators; the second also locks the control
		if (this.owner.operationButtons[1].getSelection()) {
			// The old combo is disposed before a new one is built at the same bounds, so two
			// pickers never sit on top of each other in the group.
			if (this.owner.picker != null)
				this.owner.picker.getCombo().dispose();
			this.owner.picker = new OperatorSelector(this.group, "op-term", (byte) 0);
			this.owner.picker.getCombo().setBounds(10, 130, 375, 20);
			this.owner.picker.getCombo().addListener(SWT.Selection, new OperatorSelectionListener(this.owner));
			this.owner.disableFields();
			this.owner.acceptButton.setEnabled(false);
		} else if (this.owner.operationButtons[2]
				.getSelection()) {
			if (this.owner.picker != null)
				this.owner.picker.getCombo().dispose();
			this.owner.picker = new OperatorSelector(this.group, "op-term", (byte) 0);
			this.owner.picker.getCombo().setBounds(10, 130, 375, 20);
			this.owner.picker.getCombo().addListener(SWT.Selection, new OperatorSelectionListener(this.owner));
			this.owner.disableFields();
			this.owner.acceptButton.setEnabled(true);
		} else {
			// Covers index 0 or no selection. The warehouse field stays read-only while the other
			// four fields open for editing. A picker left over from an earlier choice is not
			// disposed here.
			this.owner.nameField.setEditable(true);
			this.owner.idField.setEditable(true);
			this.owner.addressField.setEditable(true);
			this.owner.cityField.setEditable(true);
			this.owner.warehouseField.setEditable(false);
			this.owner.acceptButton.setEnabled(true);
		}
		// Runs after every branch, so switching options never keeps values typed for the previous
		// operation.
		this.owner.clearFields();
	}
}
