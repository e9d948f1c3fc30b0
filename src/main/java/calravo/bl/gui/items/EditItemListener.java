/*
 * Opens the ItemsPanel item dialog in modify mode "M" for the single checked row of the items
 * table. When no row or more than one row is checked, it shows a warning instead. Checked rows are
 * counted in a first pass, and a second pass finds the checked row and takes its number from
 * column 0.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class EditItemListener implements Listener {

    private ItemsPanel owner;

    
    EditItemListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void handleEvent(Event e) {
        int counter = 0;
        for (int i = 0; i < this.owner.itemsTable.getItemCount(); i++) {
            TableItem existingItem = this.owner.itemsTable.getItem(i);
            if (existingItem.getChecked()) {
                counter++;
            }
        }
        // Check marks, not the table's highlighted selection, decide which row is edited.
        if (counter == 1) {
            String itemNumber = "";
            TableItem existingRow = null;
            // Because exactly one row is checked, the break leaves existingRow on that row, so
            // loadItemIntoDialog receives the same row whose number was passed to the dialog.
            for (int i = 0; i < this.owner.itemsTable.getItemCount(); i++) {
                existingRow = this.owner.itemsTable.getItem(i);
                if (existingRow.getChecked()) {
                    itemNumber = existingRow.getText(0);
                    break;
                }
            }
            this.owner.openItemDialog(itemNumber, "M");
            this.owner.loadItemIntoDialog(existingRow);
        } else if (counter == 0) {
            // An empty table also lands here, because its counter stays 0.
            MessageBox mb = new MessageBox(
                    this.owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            mb.setText("Items");
            mb.setMessage("Debe seleccionar un Item");
            mb.open();
        } else if (counter > 1) {
            MessageBox mb = new MessageBox(
                    this.owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            mb.setText("Items");
            mb.setMessage("Debe seleccionar sólo un Item");
            mb.open();
        }
    }
}
