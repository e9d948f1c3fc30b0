/*
 * Calls AgregarReferenciaPanel.pickDate with selector 2, the counterpart of the 1 that
 * PickDesdeDateListener passes for the other date field.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PickHastaDateListener
implements Listener {
    private AgregarReferenciaPanel panel;

    PickHastaDateListener(final AgregarReferenciaPanel panel) {
        this.panel = panel;
    }

    public final void handleEvent(final Event event) {
        AgregarReferenciaPanel.pickDate(this.panel, 2);
    }
}
