/*
 * Forwards the event to AgregarReferenciaPanel.openSearchShell for its panel; the listener keeps
 * no state of its own.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenSearchListener
implements Listener {
    private AgregarReferenciaPanel panel;

    OpenSearchListener(final AgregarReferenciaPanel panel) {
        this.panel = panel;
    }

    public final void handleEvent(final Event event) {
        AgregarReferenciaPanel.openSearchShell(this.panel);
    }
}
