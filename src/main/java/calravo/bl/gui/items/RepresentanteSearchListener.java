/*
 * Passes the Representante widgets to showParticipanteSearch, with null for the store field, the
 * title "Representante", the type key "rep" and "tipo-id-rep.properties".
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens the lookup for representatives.
 */
final class RepresentanteSearchListener implements Listener {

    private ParticipantesPanel             owner;

    RepresentanteSearchListener(final ParticipantesPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        // Because the type is "rep", ParticipanteSearchAcceptListener never reads the null store
        // field.
        owner.showParticipanteSearch(owner.representanteValorId,
                        owner.representanteTipoId, owner.representanteNombre,
                        owner.representanteNacionId,
                        owner.representanteNacionLabel, null, "Representante",
                        "rep", "tipo-id-rep.properties");
    }

}
