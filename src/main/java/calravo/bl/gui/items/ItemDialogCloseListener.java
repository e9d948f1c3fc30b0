/*
 * Closes the dialog shell given at construction when its event fires, leaving every ItemsPanel
 * field unchanged.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ItemDialogCloseListener implements Listener {

    private final Shell shell;


    ItemDialogCloseListener(ItemsPanel itemsPanel, Shell dialogShell) {
        this.shell = dialogShell;
    }

    public final void handleEvent(Event event) {
        this.shell.close();
    }
}
