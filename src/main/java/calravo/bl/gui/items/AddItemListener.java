/*
 * Opens the owning ItemsPanel's item dialog in add mode "A" for a new item.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AddItemListener implements Listener {

    private ItemsPanel owner;


    AddItemListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event e) {
        // The proposed item number is the current row count plus one, so a table holding 3 rows
        // gives "4".
        this.owner.openItemDialog(
                String.valueOf(this.owner.itemsTable.getItemCount() + 1), "A");        
    }
}
