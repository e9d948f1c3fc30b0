/*
 * Forwards a widget event to the owning ItemsPanel, which then adds an IMO entry to its selected
 * item.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AddImoToItemListener implements Listener {

    private ItemsPanel owner;


    AddImoToItemListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event event) {
        this.owner.addImoToSelectedItem();
    }
}
