/*
 * Accept handler for the VehiculosPanel dialog: it shows the panel's vehicle group again, then
 * passes the panel, dialog shell and mode to the static guardarVehiculo.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class VehiculoAcceptListener implements Listener {
    private VehiculosPanel owner;
    private final Shell shell;
    private final String mode;

    VehiculoAcceptListener(VehiculosPanel panel, Shell shell, String mode) {
        owner = panel;
        this.shell = shell;
        this.mode = mode;
    }

    public final void handleEvent(Event event) {
        // The group is made visible before the save call, so it is already shown even if that call
        // throws.
        owner.grupoVehiculos.setVisible(true);
        VehiculosPanel.guardarVehiculo(owner, shell, mode);
    }
}
