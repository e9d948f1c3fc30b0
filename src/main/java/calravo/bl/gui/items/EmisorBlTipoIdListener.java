/*
 * Runs on each change of the EmisorBl id type. "RUT" writes "CL" and "(Chile)", "NIT" writes "BO"
 * and "(Bolivia)", and any other type leaves the field and label as they were.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sets the bill of lading issuer's country from the identifier document type.
 */
final class EmisorBlTipoIdListener implements Listener {

    private ParticipantesPanel             owner;

    EmisorBlTipoIdListener(final ParticipantesPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        if (owner.emisorBlTipoId.getSelectedText().equals("RUT")) {
            owner.emisorBlNacionId.setTextValue("CL");
            owner.emisorBlNacionLabel.setText("(Chile)");
        } else if (owner.emisorBlTipoId.getSelectedText().equals("NIT")) {
            owner.emisorBlNacionId.setTextValue("BO");
            owner.emisorBlNacionLabel.setText("(Bolivia)");
        }
    }

}
