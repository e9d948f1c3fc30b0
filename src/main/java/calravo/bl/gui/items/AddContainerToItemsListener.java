/*
 * Forwards a widget event to the owning ItemsPanel, which then attaches a container to its
 * selected items.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AddContainerToItemsListener implements Listener {

    private ItemsPanel owner;

    
    AddContainerToItemsListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event e) {
        this.owner.addContainerToSelectedItems();
    }
}
