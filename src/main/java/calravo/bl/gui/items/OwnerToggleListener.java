package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OwnerToggleListener implements Listener {
    private ContainerEditor owner;

    OwnerToggleListener(ContainerEditor panel) {
        /* single owner reference used by handleEvent */
        owner = panel;
    }

    public final void handleEvent(Event event) {
        if (owner.shipperOwnerButton.getSelection()) {
            owner.siglaField.setEnabled(false);
            owner.numeroField.setEnabled(false);
            owner.digitoField.setEnabled(false);
            owner.cntSoField.setEnabled(true);
            owner.operadorNameField.setValue("SHIPPER OWNER");
        } else {
            owner.siglaField.setEnabled(true);
            owner.numeroField.setEnabled(true);
            owner.digitoField.setEnabled(true);
            owner.cntSoField.setEnabled(false);
            owner.operadorNameField.setValue("");
        }
    }
}
