/*
 * Removes checked observations from the panel's table, asking a yes/no question for each checked
 * row, and warns when no row is checked.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class DeleteButtonListener implements Listener
{

	private ObservacionesPanel panel;

	DeleteButtonListener(ObservacionesPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		int checks = 0;
		// An empty table also takes this branch: with zero rows the loop does nothing, checks
		// stays 0 and the warning below is shown.
		if ( this.panel.observacionesTable.getItemCount() != 1 )
    {
			// Walking from the last index down keeps the indices of rows not yet visited valid
			// after a row is disposed.
			for ( int i=this.panel.observacionesTable.getItemCount()-1 ; i>=0 ; i-- )
			{
				TableItem item = this.panel.observacionesTable.getItem(i);
				if ( item.getChecked() )
				{
					// checks counts checked rows whether or not the user confirms, so answering No
					// to every question does not trigger the warning.
					checks++;
					MessageBox mbox;
					mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					mbox.setText("Observaciones");
					mbox.setMessage("¿Está seguro de Eliminar la Observación [ "+item.getText(0)+" ]?");
					int rc = mbox.open();
					if ( rc == SWT.YES )
					{
						item.dispose();
						// Resizes the content column by the same rule as adding: 298 pixels above
						// three rows, 316 otherwise.
						if ( this.panel.observacionesTable.getItemCount() > 3 )
    					this.panel.contenidoColumn.setWidth(298);
    				else
    					this.panel.contenidoColumn.setWidth(316);
					}
				}
			}
    }
		else if ( this.panel.observacionesTable.getItemCount() == 1 )
    {
			TableItem item = this.panel.observacionesTable.getItem(0);
			if ( item.getChecked() )
			{
				checks++;
				MessageBox mbox;
				mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				mbox.setText("Observaciones");
				mbox.setMessage("¿Está seguro de Eliminar la Observación [ "+item.getText(0)+" ]?");
				int rc = mbox.open();
				if ( rc == SWT.YES )
					item.dispose();
			}
    }
		if ( checks == 0 )
		{
			MessageBox mbox;
			mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			mbox.setText("Observaciones");
			mbox.setMessage("Debe seleccionar una Observación");
			mbox.open();
		}
	}
}
