/*
 * Sets the Representante country code and label from the id type each time the selection changes.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sets the representative's country from the identifier document type.
 */
final class RepresentanteTipoIdListener implements Listener {

    private ParticipantesPanel             owner;

    RepresentanteTipoIdListener(final ParticipantesPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        // "RUT" writes "CL" and "(Chile)", and "NIT" writes "BO" and "(Bolivia)". Any other type
        // leaves the code and label as they were.
        if (owner.representanteTipoId.getSelectedText().equals("RUT")) {
            owner.representanteNacionId.setTextValue("CL");
            owner.representanteNacionLabel.setText("(Chile)");
        } else if (owner.representanteTipoId.getSelectedText().equals("NIT")) {
            owner.representanteNacionId.setTextValue("BO");
            owner.representanteNacionLabel.setText("(Bolivia)");
        }
    }

}
