package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshListener
implements Listener {
    private AgregarReferenciaPanel panel;

    RefreshListener(final AgregarReferenciaPanel panel) {
        this.panel = panel;
    }

    public final void handleEvent(final Event event) {
        AgregarReferenciaPanel.openSearchShell(this.panel);
    }
}
