/*
 * Opens the CntImoPanel edit dialog for the one container row checked in the ContainerEditor
 * table. It first counts the checked rows and shows a warning instead when none or more than one
 * is checked.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class ContainerAddImoListener implements Listener {
    private ContainerEditor owner;

    ContainerAddImoListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        // This counts checkboxes, not highlighted selection; for example, three checked rows give
        // 3 and lead to the second warning.
        int selectedCount = 0;
        for (int i = 0; i < owner.table.getItemCount(); ++i) {
            TableItem rowItem = owner.table.getItem(i);
            if (!rowItem.getChecked()) continue;
            ++selectedCount;
        }
        if (selectedCount == 0) {
            MessageBox box = new MessageBox(owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            box.setText("Contenedores");
            box.setMessage("Debe seleccionar un Contenedor");
            box.open();
        } else if (selectedCount > 1) {
            MessageBox box = new MessageBox(owner.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
            box.setText("Contenedores");
            box.setMessage("Debe seleccionar s\u00f3lo un Contenedor");
            box.open();
        } else {
            // Exactly one row is checked at this point, so the dialog opens once.
            for (int i = 0; i < owner.table.getItemCount(); ++i) {
                TableItem rowItem = owner.table.getItem(i);
                if (rowItem.getChecked()) {
                    // Highlighted selection is cleared before the dialog opens.
                    owner.table.deselectAll();
                    // Column 1 holds the container number, which is passed to the dialog with mode
                    // agr.
                    String containerNumber = rowItem.getText(1);
                    owner.cntImoPanel.openEditDialog(containerNumber, "agr");
                }
            }
        }
    }
}
