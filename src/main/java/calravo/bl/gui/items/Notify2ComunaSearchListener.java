/*
 * Opens the comuna search for the Notify2 participant by passing its comuna field and label to
 * ParticipantesPanel.showComunaSearch.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class Notify2ComunaSearchListener implements Listener {

    private ParticipantesPanel             owner;

    Notify2ComunaSearchListener(final ParticipantesPanel _owner) {
        owner = _owner;
    }

    public final void handleEvent(final Event event) {
        owner.showComunaSearch(owner.notify2Comuna,
                        owner.notify2ComunaLabel);
    }

}
