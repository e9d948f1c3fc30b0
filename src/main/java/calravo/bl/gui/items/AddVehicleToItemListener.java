/*
 * Forwards a widget event to the owning ItemsPanel, which then adds a vehicle to the item selected
 * there.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AddVehicleToItemListener implements Listener {

    private ItemsPanel owner;


    AddVehicleToItemListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event event) {
        this.owner.addVehicleToSelectedItem();
    }
}
