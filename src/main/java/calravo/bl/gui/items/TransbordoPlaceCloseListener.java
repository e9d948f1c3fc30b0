/*
 * Cancels place selection by closing only the owner's place shell, leaving the search shell open
 * and nothing applied.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TransbordoPlaceCloseListener implements Listener {

    private TransbordosPanel             owner;

    TransbordoPlaceCloseListener(final TransbordosPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        owner.placeShell.close();
    }

}
