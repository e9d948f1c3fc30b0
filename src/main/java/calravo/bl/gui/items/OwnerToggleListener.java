/*
 * Switches the ContainerEditor between two entry modes based on the shipper-owner button. When it
 * is selected, the sigla, numero and digito fields lock, cntSo becomes editable and the operator
 * name becomes SHIPPER OWNER. When it is cleared, this reverses and the name is emptied.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OwnerToggleListener implements Listener {
    private ContainerEditor owner;

    OwnerToggleListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        if (owner.shipperOwnerButton.getSelection()) {
            owner.siglaField.setEditable(false);
            owner.numeroField.setEditable(false);
            owner.digitoField.setEditable(false);
            owner.cntSoField.setEditable(true);
            owner.operadorNameField.setTextValue("SHIPPER OWNER");
        } else {
            owner.siglaField.setEditable(true);
            owner.numeroField.setEditable(true);
            owner.digitoField.setEditable(true);
            owner.cntSoField.setEditable(false);
            // This blanks any name, including one the user typed after the button was set.
            owner.operadorNameField.setTextValue("");
        }
    }
}
