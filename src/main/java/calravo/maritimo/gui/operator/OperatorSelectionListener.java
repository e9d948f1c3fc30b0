/*
 * Handles a pick in the operator combo. In modify mode it records the picked name and id as the
 * key for modifyOperator, copies the picked values into the fields and unlocks them. In delete
 * mode it only records the key that deleteOperator uses.
 */
package calravo.maritimo.gui.operator;

import java.util.Hashtable;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OperatorSelectionListener implements Listener {

	private OperatorMaintenanceAction owner;
	
	OperatorSelectionListener(OperatorMaintenanceAction owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		if(owner.operationButtons[1].getSelection()) {
    		// A new table is made on each pick, so the key reflects the latest selection.
    		owner.selectedOperator = new Hashtable();
    		owner.selectedOperator.put("nombre", owner.picker.getSelectedName());
    		owner.selectedOperator.put("valorId", owner.picker.getSelectedId());
    		
    		owner.nameField.setTextValue(owner.picker.getSelectedName());
    		owner.idField.setTextValue(owner.picker.getSelectedId());
    		owner.addressField.setTextValue(owner.picker.getSelectedAddress());
    		owner.cityField.setTextValue(owner.picker.getSelectedCity());
    		
    		// Stays "---" unless the storekeeper type is selected. Only that type gets the
    		// warehouse code filled in and editable.
    		String typeCode = "---";

    		if(owner.typeButtons[0].getSelection()) {
    			owner.warehouseField.setTextValue(owner.picker.getSelectedWarehouseCode());
    			typeCode = "alm";
    		}
    		
    		owner.nameField.setEditable(true);
    		owner.idField.setEditable(true);
    		owner.addressField.setEditable(true);
    		owner.cityField.setEditable(true);
    		
    		if(typeCode.equals("alm"))
        		owner.warehouseField.setEditable(true);
    		else 
    			owner.warehouseField.setEditable(false);
    		
    		// Accept is enabled only after a pick, so modifyOperator always has a key to match.
    		owner.acceptButton.setEnabled(true);
    	}
    	else if(owner.operationButtons[2].getSelection()) {
    		owner.selectedOperator = new Hashtable();
    		owner.selectedOperator.put("nombre", owner.picker.getSelectedName());
    		owner.selectedOperator.put("valorId", owner.picker.getSelectedId());
    	}
	}
}
