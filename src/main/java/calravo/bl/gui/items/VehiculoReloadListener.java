package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshListener4 implements Listener {
    private VehiculosPanel owner;

    RefreshListener4(VehiculosPanel panel) {
        /* single owner reference used by handleEvent */
        owner = panel;
    }

    public final void handleEvent(Event event) {
        owner.recargarFilas();
    }
}
