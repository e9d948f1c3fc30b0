/*
 * Removes each checked row of the transbordo table after a Yes/No prompt for that row, then
 * renumbers the rows that remain.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class DeleteTransbordoListener implements Listener
{

	private TransbordosPanel panel;

	DeleteTransbordoListener(TransbordosPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event e)
	{
		int selectionCount = 0;
		if (this.panel.table.getItemCount() != 0)
		{
			// Walks from the last row down so that disposing a row does not shift the indices of
			// rows not yet visited.
			for (int i = this.panel.table.getItemCount() - 1; i >= 0; i--)
			{
				TableItem item = this.panel.table.getItem(i);

				if (item.getChecked())
				{
					// Counted whether or not the user confirms, so answering No to every prompt
					// still skips the warning below.
					selectionCount += 1;

					MessageBox deleteConfirm = new MessageBox(this.panel.container.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					deleteConfirm.setText("Transbordos");
					deleteConfirm.setMessage("¿Está seguro de Eliminar el Transbordo [ " + item.getText(0) + " ]?");

					int response = deleteConfirm.open();
					if (response == SWT.YES)
					{
						item.dispose();

						// Date column is 107 wide with more than three rows and 124 otherwise, the
						// same rule the panel applies while loading.
						if (this.panel.table.getItemCount() > 3)
						{
							this.panel.arrivalDateColumn.setWidth(107);
						}
						else
						{
							this.panel.arrivalDateColumn.setWidth(124);
						}
					}
				}
			}
		}
		if (selectionCount == 0)
		{
			MessageBox error = new MessageBox(this.panel.container.getShell(), SWT.ICON_WARNING | SWT.YES);
			error.setText("Transbordos");
			error.setMessage("Debe seleccionar un Transbordo");
			error.open();
			return;

		}
		else
		{
			// Column 0 holds a 1-based row number; after deleting row 2 of 3, the old row 3
			// becomes 2.
			for (int i = 0; i < this.panel.table.getItemCount(); i++)
			{
				TableItem item = this.panel.table.getItem(i);
				// Actualiza los números de fila
				item.setText(0, String.valueOf(i + 1));
			}
		}
	}
}
