/*
 * Starts a bulk modify of the checked container rows. It gathers their ids and container numbers
 * and requires every checked row to share one comparison key. It then warns, opens the
 * ContainerEditor dialog in mode M, and prefills it from the last checked row. Zero checked rows,
 * or a key mismatch, produce a warning instead.
 */
package calravo.bl.gui.items;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class ModifyAllContainersListener implements Listener {
    private ContainerEditor owner;

    ModifyAllContainersListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        Vector selectedIds = new Vector();
        Vector selectedContainers = new Vector();
        int selectedCount = 0;
        // This sentinel means no key has been seen yet, so the first checked row can never count
        // as a mismatch.
        String previousKey = "vacio";
        TableItem selectedItem = null;
        String selectedContainer = "";
        for (int i = 0; i < owner.table.getItemCount(); ++i) {
            TableItem rowItem = owner.table.getItem(i);
            if (!rowItem.getChecked()) continue;
            selectedItem = rowItem;
            selectedContainer = rowItem.getText(1);
            String containerKey;
            // The key is columns 2+3+4 when all three are filled, otherwise 6+7+9 when all of
            // those are filled, otherwise empty. For example, rows with ABC/123/4 and ABC/123/5
            // give ABC1234 and ABC1235, so the loop stops.
            if (!(containerKey = selectedItem.getText(2).equals("") || selectedItem.getText(3).equals("") || selectedItem.getText(4).equals("") ? (selectedItem.getText(6).equals("") || selectedItem.getText(7).equals("") || selectedItem.getText(9).equals("") ? new String() : selectedItem.getText(6) + selectedItem.getText(7) + selectedItem.getText(9)) : selectedItem.getText(2) + selectedItem.getText(3) + selectedItem.getText(4)).equals(previousKey) && !previousKey.equals("vacio")) {
                // -1 marks a mismatch. The break keeps rows already collected, but the dialog is
                // not opened.
                selectedCount = -1;
                break;
            }
            previousKey = containerKey;
            selectedIds.add(selectedItem.getText(0));
            selectedContainers.add(selectedItem.getText(1));
            ++selectedCount;
        }
        // Only a positive count gets here; selectedItem and selectedContainer refer to the last
        // checked row.
        if (selectedItem != null && !selectedIds.equals("") && selectedCount > 0) {
            MessageBox box = new MessageBox(owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            box.setText("Contenedores");
            box.setMessage("Con esta opci\u00f3n se Modificar\u00e1n todos los Contenedores " + selectedContainer + " (C = " + selectedContainer + ")");
            // This modal warning only informs: the dialog opens after it is dismissed, whatever
            // button is pressed.
            box.open();
            owner.showContainerDialog(selectedIds, selectedContainers, "M");
            // The prefill comes from the last checked row, which shares its key with every other
            // collected row.
            owner.fillDialogFromRow(selectedItem);
        } else if (selectedCount == 0) {
            MessageBox box = new MessageBox(owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            box.setText("Contenedores");
            box.setMessage("Debe seleccionar, al menos, un contenedor");
            box.open();
        } else if (selectedCount == -1) {
            MessageBox box = new MessageBox(owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            box.setText("Contenedores");
            box.setMessage("Los Contenedores seleccionados deben ser iguales");
            box.open();
        }
    }
}
