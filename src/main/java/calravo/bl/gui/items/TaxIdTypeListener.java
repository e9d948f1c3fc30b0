package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TaxIdTypeListener implements Listener {

	// -----------------------------
    // Constructors
    // -----------------------------
    TaxIdTypeListener(ParticipantesPanel contained) {
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
    	if (ParticipantesPanel.embarcadorTipoId.getSelectedText().equals("RUT")) {
    		ParticipantesPanel.embarcadorNacionId.setTextValue("CL");
    		ParticipantesPanel.embarcadorNacionLabel.setText("(Chile)");
    	}    
    	else if (ParticipantesPanel.embarcadorTipoId.getSelectedText().equals("NIT")) {
    		ParticipantesPanel.embarcadorNacionId.setTextValue("BO");
    		ParticipantesPanel.embarcadorNacionLabel.setText("(Bolivia)");
    	}
    }

} // class TaxIdTypeListener
