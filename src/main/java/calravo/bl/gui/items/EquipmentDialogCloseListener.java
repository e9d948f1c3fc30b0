/*
 * Closes the equipment dialog without applying its fields when Cancelar is pressed; the panel
 * argument is accepted but not kept.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class EquipmentDialogCloseListener implements Listener {

    EquipmentDialogCloseListener(EquipmentPanel equipmentPanel, Shell dialogShell) {
        shell = dialogShell;
    }

    public final void handleEvent(Event event) {
        shell.close();
    }

    private final Shell shell;
}
