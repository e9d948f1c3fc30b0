package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshListener implements Listener {

    private ItemsPanel owner;

    
    RefreshListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event e) {
        this.owner.deleteSelectedItems();
    }
}
