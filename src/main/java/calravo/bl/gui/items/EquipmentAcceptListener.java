/*
 * Validates the equipment dialog's input and applies it to the panel's table when the dialog's
 * accept button is pressed. It reads the field widgets that EquipmentPanel.buildDialogFields last
 * created. For "agr" it appends a new row, and for "mod" it asks a yes/no question and then
 * overwrites the row that showDialog stored in selectedItem. On success it clears the fields,
 * closes the dialog and asks the panel to re-sort its rows.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

final class EquipmentAcceptListener implements Listener {

    EquipmentAcceptListener(EquipmentPanel equipmentPanel, Shell dialogShell, String dialogOperation) {
        panel = equipmentPanel;
        shell = dialogShell;
        operation = dialogOperation;
    }

    public final void handleEvent(Event event) {
        // The panel group is made visible on every press, even when the validation below fails.
        panel.group.setVisible(true);
        // The type, sigla and identificación must each be non-blank after trimming; the item
        // number is not checked here.
        if(!panel.tipoEquipoField.getSelectedText().trim().equals("") && !panel.siglaField.getTextValue().trim().equals("") && !panel.identificacionField.getTextValue().trim().equals("")) {
            // Set only when a row was actually added or changed, so a declined confirmation leaves
            // the dialog open with its input intact.
            boolean proceed = false;
            if(operation.equals("agr")) {
                TableItem entry = new TableItem(panel.equipmentTable, SWT.NONE);
                entry.setText(0, panel.itemNumberField.getTextValue());
                entry.setText(1, panel.tipoEquipoField.getSelectedText());
                entry.setText(2, panel.siglaField.getTextValue());
                entry.setText(3, panel.identificacionField.getTextValue());
                // Only column 0 gets the panel's background colour and font, matching the rows
                // built in loadFromDocument.
                entry.setBackground(0, panel.backgroundColor);
                entry.setFont(0, panel.font);
                proceed = true;
                // Same width rule as the delete listener and loadFromDocument: 99 once the table
                // holds three or more rows, 117 otherwise.
                if(panel.equipmentTable.getItemCount() > 2)
                    panel.identificacionColumn.setWidth(99);
                else
                    panel.identificacionColumn.setWidth(117);
            } else
            if(operation.equals("mod")) {
                MessageBox messageBox = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                messageBox.setText("Modificar");
                messageBox.setMessage("¿Está seguro de Modificar el Equipo?");
                if(messageBox.open() == SWT.YES) {
                    panel.selectedItem.setText(0, panel.itemNumberField.getTextValue());
                    panel.selectedItem.setText(1, panel.tipoEquipoField.getSelectedText());
                    panel.selectedItem.setText(2, panel.siglaField.getTextValue());
                    panel.selectedItem.setText(3, panel.identificacionField.getTextValue());
                    proceed = true;
                }
            }
            if(proceed) {
                // The fields are reset before closing because closing the shell disposes these
                // child widgets.
                panel.itemNumberField.setTextValue("");
                panel.tipoEquipoField.selectIndex(0);
                panel.siglaField.setTextValue("");
                panel.identificacionField.setTextValue("");
                shell.close();
                // Re-sorting runs after the change so the new or edited row moves to its sorted
                // place.
                panel.refreshTable();
            }
        } else {
            MessageBox messageBox = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
            messageBox.setText("Equipos");
            messageBox.setMessage("Debe ingresar todos los datos del Equipo");
            messageBox.open();
        }
    }

    private EquipmentPanel panel;
    private final Shell shell;
    private final String operation;
}
