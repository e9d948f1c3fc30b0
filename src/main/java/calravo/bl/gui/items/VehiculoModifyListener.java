/*
 * Opens the VehiculosPanel dialog on each event, passing an empty first argument and the mode mod.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class VehiculoModifyListener implements Listener {
    private VehiculosPanel owner;

    VehiculoModifyListener(VehiculosPanel panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        owner.abrirDialogo("", "mod");
    }
}
