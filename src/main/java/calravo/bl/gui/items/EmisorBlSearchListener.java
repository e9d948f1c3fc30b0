/*
 * Opens the participant search for the EmisorBl fields through
 * ParticipantesPanel.showParticipanteSearch, with the title "Emisor BL", the type key "emi-bl" and
 * its own id-type properties file.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EmisorBlSearchListener implements Listener {
	// -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;
    
	// -----------------------------
    // Constructors
    // -----------------------------
    EmisorBlSearchListener(ParticipantesPanel contained) {
    	host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
    	// Passes null where the Almacenista search passes almacenCodigo.
    	// ParticipanteSearchAcceptListener reads its store field only when the type is "alm", and
    	// here the type is "emi-bl".
    	host.showParticipanteSearch(host.emisorBlValorId, 
    							host.emisorBlTipoId,
    							host.emisorBlNombre,
    							host.emisorBlNacionId, 
    							host.emisorBlNacionLabel, 
    							null, 
    							"Emisor BL",
    							"emi-bl",
    							"tipo-id-emido.properties");
    }

} // class EmisorBlSearchListener
