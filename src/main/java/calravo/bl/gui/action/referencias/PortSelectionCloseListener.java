/*
 * Closes the port selection shell it was given and leaves the port field unchanged; unlike on
 * accept, the parent shell stays open.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class PortSelectionCloseListener
implements Listener {
    private final Shell shell;

    PortSelectionCloseListener(final AgregarReferenciaPanel panel, final Shell shell) {
        this.shell = shell;
    }

    public final void handleEvent(final Event event) {
        this.shell.close();
    }
}
