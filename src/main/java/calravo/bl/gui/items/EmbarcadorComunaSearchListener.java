/*
 * Opens the comuna search for the Embarcador participant by calling
 * ParticipantesPanel.showComunaSearch.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EmbarcadorComunaSearchListener implements Listener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    EmbarcadorComunaSearchListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
        // Passes the Embarcador comuna field and its label, so the search operates on this
        // participant's widgets rather than another's.
        host.showComunaSearch(host.embarcadorComuna, host.embarcadorComunaLabel);
    }

} // class EmbarcadorComunaSearchListener
