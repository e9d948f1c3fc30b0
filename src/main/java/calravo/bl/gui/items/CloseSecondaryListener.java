package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseSecondaryListener implements Listener {

    private TransbordosPanel             owner;

    CloseSecondaryListener(final TransbordosPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event arg0) {
        owner.placeShell.close();
    }

}
