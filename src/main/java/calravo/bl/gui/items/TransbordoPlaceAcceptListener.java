/*
 * Applies the chosen transshipment place on the owning panel, then closes the place shell followed
 * by the search shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TransbordoPlaceAcceptListener implements Listener {

    private TransbordosPanel             owner;

    TransbordoPlaceAcceptListener(final TransbordosPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        // Applying happens before either shell is closed.
        owner.applySelectedPlace();
        owner.placeShell.close();
        owner.searchShell.close();
    }

}
