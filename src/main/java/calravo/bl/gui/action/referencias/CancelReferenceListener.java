/*
 * Closes the reference-type dialog held in the panel's searchShell, reached through the owning
 * AddReferenceListener, without adding anything.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CancelReferenceListener
implements Listener {
    private AddReferenceListener owner;

    CancelReferenceListener(final AddReferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(final Event event) {
        this.owner.panel.searchShell.close();
    }
}
