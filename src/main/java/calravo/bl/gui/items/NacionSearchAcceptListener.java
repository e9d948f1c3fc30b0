/*
 * The owning panel does the actual applying, based on which participante and modo this listener
 * was built for.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Applies the nation chosen for the given participante and modo, then closes the shell.
 */
final class NacionSearchAcceptListener implements Listener {

    private ParticipantesPanel             owner;
    /**
     * Together with modo, this index tells the owner which participant's nation field the
     * selection belongs to.
     */
    private final int                    participante;
    private final int                    modo;
    private final Shell                  shell;

    NacionSearchAcceptListener(final ParticipantesPanel _owner, final int _participante,
                    final int _modo, final Shell _shell) {
        owner = _owner;
        participante = _participante;
        modo = _modo;
        shell = _shell;
    }

    public final void handleEvent(final Event event) {
        // The owner is updated before the shell closes, so the selection is read while the search
        // shell still exists.
        owner.applyNacionSelection(participante, modo);
        shell.close();
    }

}
