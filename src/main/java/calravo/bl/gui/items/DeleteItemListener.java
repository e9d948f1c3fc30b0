/*
 * Forwards a widget event to the owning ItemsPanel, which then removes the items currently
 * selected there.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DeleteItemListener implements Listener {

    private ItemsPanel owner;

    
    DeleteItemListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event e) {
        this.owner.deleteSelectedItems();
    }
}
