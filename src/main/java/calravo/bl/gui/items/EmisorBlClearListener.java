/*
 * Asks ParticipantesPanel.clearParticipante to reset the EmisorBl participant's widgets when the
 * listener fires.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EmisorBlClearListener implements Listener {
	// -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;
    
	// -----------------------------
    // Constructors
    // -----------------------------
    EmisorBlClearListener(ParticipantesPanel contained) {
    	host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
    	// The argument order here is id value, id type, country id, country label, then name. This
    	// differs from showParticipanteSearch, where the name comes third, so a swapped pair would
    	// reach the wrong widget.
    	host.clearParticipante(host.emisorBlValorId,
    							host.emisorBlTipoId,
    							host.emisorBlNacionId,
    							host.emisorBlNacionLabel,
    							host.emisorBlNombre);
    }

} // class EmisorBlClearListener
