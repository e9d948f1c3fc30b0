/*
 * Reads the city, description and arrival-date fields straight from the owning panel and runs them
 * through a chain of checks. The first failing check shows a warning and leaves the shell open so
 * the user can correct the input. When every check passes, it appends a numbered row to the
 * owner's table, resets the input fields, adjusts the arrival-date column width and closes the
 * shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.MaritimoUtil;

/**
 * Validates the entered transshipment and adds it as a row to the table.
 */
final class TransbordoAddConfirmListener implements Listener {

    private TransbordosPanel             owner;
    private final Shell                  shell;

    TransbordoAddConfirmListener(final TransbordosPanel owner,
                    final Shell _shell) {
        this.owner = owner;
        this.shell = _shell;
    }

    public final void handleEvent(final Event event) {
        // Blank or whitespace-only city or description fails first; the checks are ordered, so
        // only one warning appears per click.
        if (owner.cityField.getTextValue().trim().equals("")
                        || owner.descriptionField.getTextValue().trim()
                                        .equals("")) {
            final MessageBox box =
                            new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
            box.setText("Transbordo");
            box.setMessage("Debe ingresar datos del Transbordo");
            box.open();
        } else if (owner.descriptionField.getTextValue().trim().equals("<Descripción>")) {
            final MessageBox box =
                            new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
            box.setText("Transbordo");
            box.setMessage("Debe ingresar la Descripción del Lugar de Transbordo");
            box.open();
        } else {
            // The duplicate test is delegated to the owner with the raw (untrimmed) field values.
            if (owner.isDuplicate("I",
                            owner.cityField.getTextValue(),
                            owner.descriptionField.getTextValue(),
                            owner.dateField.getTextValue())) {
                final MessageBox box =
                                new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                box.setText("Transbordos");
                box.setMessage("Los Transbordos deben ser únicos");
                box.open();
                return;
            } else {
                // An empty date is allowed. Only a non-empty date that does not match the
                // day-month-year hour:minute pattern is rejected.
                if (!MaritimoUtil.isValidDate(owner.dateField.getTextValue().trim(),
                                "dd-MM-yyyy HH:mm")
                                && !owner.dateField.getTextValue().trim()
                                                .equals("")) {
                    final MessageBox box =
                                    new MessageBox(shell, SWT.ICON_WARNING
                                                    | SWT.YES);
                    box.setText("Transbordos");
                    box
                                    .setMessage("El formato de la Fecha de Arribo es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                    box.open();
                    return;
                }
                // The item is appended before counting, so the count includes it and the row
                // number is 1-based: with two existing rows the new one gets 3.
                final TableItem item = new TableItem(owner.table, SWT.NONE);
                item.setText(0, String.valueOf(owner.table.getItemCount()));
                // City is stored upper-case; description and date are stored as typed.
                item.setText(1, owner.cityField.getTextValue().toUpperCase());
                item.setText(2, owner.descriptionField.getTextValue());
                // The date cell stays blank when the date is empty or still shows its placeholder.
                if (!owner.dateField.getTextValue().trim().equals("")
                            && !owner.dateField.getTextValue().trim().equals("<Fecha Arribo>")) {
                    item.setText(3, owner.dateField.getTextValue());
                }
                // The date is cleared to empty but the description is restored to its placeholder,
                // which the placeholder check above relies on.
                owner.cityField.setTextValue("");
                owner.dateField.setTextValue("");
                owner.descriptionField.setTextValue("<Descripción>");
                // With four or more rows the column is narrowed to 107; up to three rows it stays
                // at 124.
                if (owner.table.getItemCount() > 3) {
                    owner.arrivalDateColumn.setWidth(107);
                } else {
                    owner.arrivalDateColumn.setWidth(124);
                }
                shell.close();
            }
        }
    }

}
