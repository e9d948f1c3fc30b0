/*
 * Closes the whole shell that contains the panel's parent composite, not just one of the dialogs
 * the panel opens.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseWindowListener
implements Listener {
    private AgregarReferenciaPanel panel;

    CloseWindowListener(final AgregarReferenciaPanel panel) {
        this.panel = panel;
    }

    public final void handleEvent(final Event event) {
        this.panel.parent.getShell().close();
    }
}
