/*
 * Closes the shell given at construction without touching the package type field or any other
 * ItemsPanel field.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class PackageTypeCloseListener implements Listener {

    private final Shell shell;


    PackageTypeCloseListener(ItemsPanel itemsPanel, Shell dialogShell) {
        this.shell = dialogShell;
    }

    public final void handleEvent(Event event) {
        this.shell.close();
    }
}
