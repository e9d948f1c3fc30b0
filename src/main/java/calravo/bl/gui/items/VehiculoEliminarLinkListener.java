package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class VehiculoEliminarLinkListener implements Listener {

    private VehiculosPanel panel;


    VehiculoEliminarLinkListener(VehiculosPanel vehiculosPanel) {
        panel = vehiculosPanel;
    }

    public final void handleEvent(Event e) {
        VehiculosPanel.eliminarVehiculos(panel);
    }
}
