/*
 * Writes the edit dialog's values into the chosen table row after checks. The values must not
 * match any unchecked row (isDuplicate mode "M" skips checked rows, so the row being edited is not
 * compared with itself). The date must be blank or parse as dd-MM-yyyy HH:mm. A Yes answer then
 * stores the values and closes the dialog.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.MaritimoUtil;

final class TransbordoModifyConfirmListener implements Listener
{

	private TransbordosPanel panel;

	private final Shell shell;
	private final TableItem item;

	TransbordoModifyConfirmListener(TransbordosPanel panel, Shell shell, TableItem item)
	{
		this.panel = panel;

		this.shell = shell;
		this.item = item;
	}

	public final void handleEvent(Event e)
	{
		if (!this.panel.isDuplicate("M", this.panel.cityField.getTextValue(),
				this.panel.descriptionField.getTextValue(),
				this.panel.dateField.getTextValue()))
		{
			if (MaritimoUtil.isValidDate(this.panel.dateField.getTextValue()
					.trim(), "dd-MM-yyyy HH:mm")
					|| this.panel.dateField.getTextValue().trim().equals(""))
			{
				MessageBox addConfirm = new MessageBox(this.shell, SWT.ICON_QUESTION | SWT.YES
						| SWT.NO);
				addConfirm.setText("Modificar");
				addConfirm.setMessage("¿Está seguro de Modificar el Transbordo?");
				if (addConfirm.open() == SWT.YES)
				{
					// The row number is kept; the place code is stored in upper case (abcde
					// becomes ABCDE), while description and date are stored as typed.
					this.item.setText(0, this.item.getText(0));
					this.item
							.setText(1, this.panel.cityField.getTextValue()
									.toUpperCase());
					this.item.setText(2, this.panel.descriptionField
							.getTextValue());
					this.item.setText(3, this.panel.dateField.getTextValue());
					this.shell.close();
				}
			}
			else
			{
				// On an invalid date the dialog stays open so the user can correct it.
				MessageBox error = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.YES);
				error.setText("Transbordos");
				error
						.setMessage("El formato de la Fecha de Arribo es inválido. Debe ser [dd-MM-aaaa HH:mm]");
				error.open();
			}
		}
		else
		{
			MessageBox error = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.YES);
			error.setText("Transbordos");
			error.setMessage("Los Transbordos deben ser únicos");
			error.open();
		}
	}
}
