/*
 * Opens an edit popup for the single checked observation, prefilled with its type and content.
 * When the table has no rows, no checked row or more than one checked row, it shows a warning
 * saying which. The popup reuses the panel's buildFields, so it holds the same widgets as the add
 * popup, and its accept button gives ModifyConfirmListener the row being edited. Shell.open
 * returns at once, so the handler finishes while the popup stays up.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

final class ModifyButtonListener implements Listener
{

	private ObservacionesPanel panel;

	ModifyButtonListener(ObservacionesPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		if ( this.panel.observacionesTable.getItemCount() > 0 )
		{
			int checks = 0;
			// The first pass only counts checked rows; the popup opens only when the count is
			// exactly 1.
			for ( int i=0 ; i< this.panel.observacionesTable.getItemCount() ; i++ )
			{
				TableItem item = this.panel.observacionesTable.getItem(i);
				if ( item.getChecked() )
					checks++;
			}
			if ( checks == 1 )
			{
				// With exactly one checked row, this second pass opens a single popup, for that
				// row.
				for ( int i=0 ; i< this.panel.observacionesTable.getItemCount() ; i++ )
				{
					TableItem item = this.panel.observacionesTable.getItem(i);
					if ( item.getChecked() )
					{
						final Shell popup = new Shell(this.panel.parent.getDisplay(), 
							SWT.CLOSE | SWT.APPLICATION_MODAL);
						popup.setSize(400,150);
						popup.setText("Modificar Observación");
						calravo.maritimo.util.MaritimoUtil.centerShell(popup);
						popup.setImage(this.panel.icon);
						this.panel.buildFields(popup);

						if ( this.panel.formType != 4 &&
								 this.panel.formType != 5 )
							this.panel.tipoObs.selectIndex(calravo.maritimo.util.MaritimoUtil.indexOfProperty(
								item.getText(0),"tipo-obs-bl-I.properties"));
						else
							this.panel.tipoObs.selectIndex(calravo.maritimo.util.MaritimoUtil.indexOfProperty(
								item.getText(0),"tipo-obs-bl-M.properties"));
						// The content is copied after buildFields so that it fills the newly
						// created text field.
						this.panel.contenido.setTextValue(item.getText(1));

						Button acceptButton = new Button(popup,SWT.NONE); 
						acceptButton.setSize(80,25);
						acceptButton.setLocation(117,85);
						acceptButton.setText("Modificar");
						acceptButton.setFont(this.panel.tahomaFont);
						acceptButton.addListener(SWT.Selection, new ModifyConfirmListener(this.panel,popup,item));

						Button rejectButton = new Button(popup,SWT.NONE); 
						rejectButton.setSize(80,25);
						rejectButton.setLocation(203,85);
						rejectButton.setText("Cancelar");
						rejectButton.setFont(this.panel.tahomaFont);
						rejectButton.addListener(SWT.Selection, new ModifyCancelListener(this.panel,popup));

						popup.open();
					}
				}
			}
			else
			{
				if ( checks > 1 ) 
				{
					MessageBox mbox;
					mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					mbox.setText("Observaciones");
					mbox.setMessage("Debe seleccionar sólo una Observación");
					mbox.open();
				}
				else
				{
					if ( checks <= 0 )
					{
						MessageBox mbox;
						mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
						mbox.setText("Observaciones");
						mbox.setMessage("Debe seleccionar una Observación");
						mbox.open();
					}
				}
			}
		}
		else
    {
			MessageBox mbox;
			mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			mbox.setText("Observaciones");
			mbox.setMessage("Debe ingresar Observaciones");
			mbox.open();
    }
	}
}
