/*
 * Event handler that empties the ContainerEditor's operator-name field, but only while it holds
 * the SHIPPER OWNER text.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ClearOwnerListener implements Listener {
    private ContainerEditor owner;

    ClearOwnerListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        // Trimming lets surrounding spaces still match. The comparison is case-sensitive, so any
        // other typed name is left as it is.
        if (owner.operadorNameField.getTextValue().trim().equals("SHIPPER OWNER")) {
            owner.operadorNameField.setTextValue("");
        }
    }
}
