/*
 * Opens the comuna search for the Consignatario participant when the listener fires, by calling
 * ParticipantesPanel.showComunaSearch.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ConsignatarioComunaSearchListener implements Listener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    ConsignatarioComunaSearchListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
        // Passes the Consignatario comuna text field together with its label, so the search works
        // on this participant's pair of widgets rather than another participant's.
        host.showComunaSearch(host.consignatarioComuna, host.consignatarioComunaLabel);
    }
} // class ConsignatarioComunaSearchListener
