/*
 * Fills the Consignatario country code and label from the chosen id type whenever the type
 * selection changes.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ConsignatarioTipoIdListener implements Listener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;
    
	// -----------------------------
    // Constructors
    // -----------------------------
    ConsignatarioTipoIdListener(ParticipantesPanel contained) {
    	host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
    	// Only the exact texts "RUT" and "NIT" change anything. Any other id type leaves the
    	// country code and label as they were, including a code the user typed by hand.
    	if (host.consignatarioTipoId.getSelectedText().equals("RUT")) {
    		// The code and label are always written as a pair, so the label keeps matching the
    		// code this listener sets.
    		host.consignatarioNacionId.setTextValue("CL");
    		host.consignatarioNacionLabel.setText("(Chile)");
    	}    
    	else if (host.consignatarioTipoId.getSelectedText().equals("NIT")) {
    		host.consignatarioNacionId.setTextValue("BO");
    		host.consignatarioNacionLabel.setText("(Bolivia)");
    	}
    }

} // class ConsignatarioTipoIdListener
