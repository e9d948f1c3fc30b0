/*
 * Asks ParticipantesPanel.clearParticipante to reset the Representante participant's widgets when
 * the listener fires.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RepresentanteClearListener implements Listener {

    private ParticipantesPanel             owner;

    RepresentanteClearListener(final ParticipantesPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        // The order is id value, id type, country id, country label, then name. Here the name is
        // last, while showParticipanteSearch takes it third.
        owner.clearParticipante(owner.representanteValorId,
                        owner.representanteTipoId,
                        owner.representanteNacionId,
                        owner.representanteNacionLabel,
                        owner.representanteNombre);
    }

}
