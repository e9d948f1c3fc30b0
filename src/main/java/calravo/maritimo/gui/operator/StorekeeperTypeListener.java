/*
 * Prepares the dialog when the "Almacenista" type radio fires. In modify or delete mode it builds
 * a picker of "alm" operators; in add mode it unlocks all five fields, including the warehouse
 * code. Every branch ends by emptying the fields.
 */
package calravo.maritimo.gui.operator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.OperatorSelector;

final class StorekeeperTypeListener implements Listener {
	private OperatorMaintenanceAction owner;
	private final Group group;
	
	StorekeeperTypeListener(OperatorMaintenanceAction owner, Group group) {
		this.owner = owner;
		this.group = group;
	}

	public final void handleEvent(Event event) {
		// Modify mode: the old combo is disposed before a new one is built, keeping one picker at
		// (10,130). Accept stays off until an operator is picked.
		if(owner.operationButtons[1].getSelection()) {
			if(owner.picker != null)
				owner.picker.getCombo().dispose();
			owner.picker = new OperatorSelector(group, "alm", (byte) 0);
			owner.picker.getCombo().setBounds(10, 130, 375, 20);
			owner.picker.getCombo().addListener(SWT.Selection, new OperatorSelectionListener(owner));
			owner.disableFields();
			owner.acceptButton.setEnabled(false);
		}
		else if(owner.operationButtons[2].getSelection()) {
			// Delete mode builds the same picker but turns accept on right away, because nothing
			// needs editing.
			if(owner.picker != null)
				owner.picker.getCombo().dispose();
			owner.picker = new OperatorSelector(group, "alm", (byte) 0);
			owner.picker.getCombo().setBounds(10, 130, 375, 20);
			owner.picker.getCombo().addListener(SWT.Selection, new OperatorSelectionListener(owner));
			owner.disableFields();
			owner.acceptButton.setEnabled(true);
		}
		else {
			// Add mode: this is the only type listener that makes the warehouse code editable.
			owner.nameField.setEditable(true);
    		owner.idField.setEditable(true);
    		owner.addressField.setEditable(true);
    		owner.cityField.setEditable(true);
    		owner.warehouseField.setEditable(true);
			owner.acceptButton.setEnabled(true);
		}
		
		// Runs after every branch, so a type change starts from empty fields.
		owner.clearFields();
	}
}
