/*
 * Deletes the checked rows from the panel's table, asking for confirmation on each one and naming
 * it by its identificación column. If no row is checked at all, it shows a warning instead.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class EquipmentDeleteListener implements Listener {

    EquipmentDeleteListener(EquipmentPanel equipmentPanel) {
        panel = equipmentPanel;
    }

    public final void handleEvent(Event event) {
        int checkedCount = 0;
        if(panel.equipmentTable.getItemCount() > 0) {
            // Walking from the last index down means disposing a row never shifts the indices
            // still to be visited.
            for(int i = panel.equipmentTable.getItemCount() - 1; i >= 0; i--) {
                TableItem checkItem = panel.equipmentTable.getItem(i);
                if(checkItem.getChecked()) {
                    // Counted before the question, so a row the user declines to delete still
                    // suppresses the "no selection" warning.
                    checkedCount++;
                    MessageBox deleteDialog = new MessageBox(panel.parent.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                    deleteDialog.setText("Eliminar");
                    deleteDialog.setMessage("¿Está seguro de Eliminar el Equipo (Identificación: " + checkItem.getText(3) + ")?");
                    if(deleteDialog.open() == SWT.YES) {
                        checkItem.dispose();
                        // The width is recomputed after each removal, using the same threshold as
                        // when rows are added.
                        if(panel.equipmentTable.getItemCount() > 2)
                            panel.identificacionColumn.setWidth(99);
                        else
                            panel.identificacionColumn.setWidth(117);
                    }
                }
            }

        }
        if(checkedCount == 0) {
            MessageBox messageBox = new MessageBox(panel.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            messageBox.setText("Eliminar");
            messageBox.setMessage("Debe seleccionar un Equipo");
            messageBox.open();
        }
    }

    private EquipmentPanel panel;
}
