package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ConfirmListener implements Listener {

    private ItemsPanel owner;


    ConfirmListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event event) {
        this.owner.addVehicleToSelectedItem();
    }
}
