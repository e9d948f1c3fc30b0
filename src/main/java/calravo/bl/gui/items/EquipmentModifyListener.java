/*
 * Opens the equipment dialog in modify mode when the Modificar link is clicked. It passes an empty
 * item number, which showDialog then overwrites from the checked row.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EquipmentModifyListener implements Listener {

    EquipmentModifyListener(EquipmentPanel equipmentPanel) {
        panel = equipmentPanel;
    }

    public final void handleEvent(Event event) {
        panel.showDialog("", "mod");
    }

    private EquipmentPanel panel;
}
