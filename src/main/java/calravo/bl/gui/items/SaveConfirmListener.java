/*
 * Handles the item dialog's accept action. It validates through ItemsPanel.validateItem; then
 * action "A" adds a row at once, and any other action asks for confirmation before updating the
 * checked item. The dialog closes only after an add or a confirmed modify, so failed validation or
 * a No answer leaves it open with its values.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

final class SaveConfirmListener implements Listener {

    private ItemsPanel owner;
    private final Shell shell;
    private final String action;


    SaveConfirmListener(ItemsPanel itemsPanel, Shell parentShell,
            String actionType) {
        this.owner = itemsPanel;
        this.shell = parentShell;
        this.action = actionType;
    }

    public final void handleEvent(Event e) {
        if (this.owner.validateItem(this.shell, this.action)) {
            if (this.action.equals("A")) {
                this.owner.addItemRow();
                this.shell.close();
            } else {
                MessageBox confirm = new MessageBox(this.shell, SWT.YES
                        | SWT.NO | SWT.ICON_QUESTION);
                confirm.setText("Items");
                confirm.setMessage("¿Está seguro de Modificar el Item?");
                int choice = confirm.open();
                if (choice == SWT.YES) {
                    this.owner.updateCheckedItem();
                    this.shell.close();
                }
            }
        }
    }
}
