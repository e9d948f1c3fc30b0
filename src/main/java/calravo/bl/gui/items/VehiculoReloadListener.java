/*
 * Calls recargarFilas on the VehiculosPanel for each event and performs no checks of its own.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class VehiculoReloadListener implements Listener {
    private VehiculosPanel owner;

    VehiculoReloadListener(VehiculosPanel panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        owner.recargarFilas();
    }
}
