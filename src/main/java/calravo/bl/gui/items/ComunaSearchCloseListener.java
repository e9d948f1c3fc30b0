/*
 * Closes the Shell given to the constructor whenever the listener fires, and leaves every panel
 * field unchanged.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ComunaSearchCloseListener implements Listener {

    private final Shell                  shell;

    ComunaSearchCloseListener(final ParticipantesPanel owner, final Shell _shell) {
        shell = _shell;
    }

    public final void handleEvent(final Event event) {
        shell.close();
    }

}
