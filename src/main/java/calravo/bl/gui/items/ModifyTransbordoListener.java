/*
 * Opens an edit dialog for the single checked transbordo row, prefilled with that row's place,
 * description and arrival date. It first counts the checked rows and shows a warning when none or
 * more than one is checked, or when the table is empty. The confirm listener receives the
 * TableItem itself so it can overwrite that row in place, and both listeners receive the shell so
 * they can close it.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.MaritimoUtil;

final class ModifyTransbordoListener implements Listener
{

	private TransbordosPanel panel;

	ModifyTransbordoListener(TransbordosPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event e)
	{
		TableItem tokenItem;
		if (this.panel.table.getItemCount() > 0)
		{
			// Por si se selecciona más de uno
			int totalChecked = 0;
			for (int i = 0; i < this.panel.table.getItemCount(); i++)
			{
				tokenItem = this.panel.table.getItem(i);
				if (tokenItem.getChecked())
				{
					totalChecked += 1;
				}
			}
			// With exactly one checked row, the second pass finds it and builds the dialog, so
			// only one dialog opens.
			if (totalChecked == 1)
			{
				for (int i = 0; i < this.panel.table.getItemCount(); i++)
				{
					TableItem item = this.panel.table.getItem(i);
					if (item.getChecked())
					{
						Shell shell = new Shell(this.panel.container
								.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
						shell.setSize(360, 200);
						shell.setText("Modificar Transbordo");
						MaritimoUtil.centerShell(shell);
						shell.setImage(this.panel.icon);

						// populateFields must come before the setTextValue calls, since it creates
						// the cityField, descriptionField and dateField they fill; columns 1, 2
						// and 3 hold place, description and arrival date.
						this.panel.populateFields(shell);
						this.panel.cityField.setTextValue(item.getText(1));
						this.panel.descriptionField.setTextValue(item.getText(2));
						this.panel.dateField.setTextValue(item.getText(3));

						Button acceptButton = new Button(shell,
								SWT.NONE);
						acceptButton.setSize(80, 25);
						acceptButton.setLocation(97, 135);
						acceptButton.setText("Modificar");
						acceptButton.setFont(new Font(this.panel.container
								.getDisplay(), "Tahoma", 8, SWT.NORMAL));
						// Passing the item lets the confirm listener write the edited values back
						// into this same row.
						acceptButton.addListener(SWT.Selection,
								new TransbordoModifyConfirmListener(this.panel,
										shell, item));

						Button cancelButton = new Button(shell,
								SWT.NONE);
						cancelButton.setSize(80, 25);
						cancelButton.setLocation(183, 135);
						cancelButton.setText("Cancelar");
						cancelButton.setFont(new Font(this.panel.container
								.getDisplay(), "Tahoma", 8, SWT.NORMAL));
						cancelButton.addListener(SWT.Selection,
								new TransbordoModifyCancelListener(this.panel,
										shell));

						shell.open();
					}
				}
			}
			else if (totalChecked > 1)
			{
				MessageBox error = new MessageBox(this.panel.container
						.getShell(), SWT.ICON_WARNING | SWT.YES);
				error.setText("Transbordos");
				error.setMessage("Debe seleccionar sólo un Transbordo");
				error.open();
				return;
			}
			else if (totalChecked <= 0)
			{
				MessageBox error = new MessageBox(this.panel.container
						.getShell(), SWT.ICON_WARNING | SWT.YES);
				error.setText("Transbordos");
				error.setMessage("Debe seleccionar un Transbordo");
				error.open();
				return;
			}
		}
		else
		{
			// No hay transbordos
			MessageBox error = new MessageBox(this.panel.container.getShell(), SWT.ICON_WARNING | SWT.YES);
			error.setText("Transbordos");
			error.setMessage("Debe ingresar Transbordos");
			error.open();
		}
	}
}
