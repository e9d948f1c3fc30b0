/*
 * Forwards the event to the static VehiculosPanel.eliminarVehiculos, passing the panel given to
 * the constructor.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class VehiculoDeleteListener implements Listener {

    private VehiculosPanel panel;


    VehiculoDeleteListener(VehiculosPanel vehiculosPanel) {
        panel = vehiculosPanel;
    }

    public final void handleEvent(Event e) {
        VehiculosPanel.eliminarVehiculos(panel);
    }
}
