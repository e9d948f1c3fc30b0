/*
 * Cancels the search by closing the owner's search shell without applying any place to the panel.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TransbordoSearchCloseListener implements Listener {

    private TransbordosPanel             owner;

    TransbordoSearchCloseListener(final TransbordosPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        owner.searchShell.close();
    }

}
