/*
 * Sets the Embarcador country code and label from the selected id type.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EmbarcadorTipoIdListener implements Listener {

    private ParticipantesPanel host;

	// -----------------------------
    // Constructors
    // -----------------------------
    EmbarcadorTipoIdListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
    	// "RUT" selects code "CL" with label "(Chile)", and "NIT" selects "BO" with "(Bolivia)".
    	// Any other type leaves both untouched.
    	if (host.embarcadorTipoId.getSelectedText().equals("RUT")) {
    		host.embarcadorNacionId.setTextValue("CL");
    		host.embarcadorNacionLabel.setText("(Chile)");
    	}    
    	else if (host.embarcadorTipoId.getSelectedText().equals("NIT")) {
    		host.embarcadorNacionId.setTextValue("BO");
    		host.embarcadorNacionLabel.setText("(Bolivia)");
    	}
    }

} // class EmbarcadorTipoIdListener
