/*
 * Writes the edit popup's type and content back into the row it was opened for, after a yes/no
 * confirmation shown over the popup.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

final class ModifyConfirmListener implements Listener
{

	private ObservacionesPanel panel;
	private final Shell dialog;
	private final TableItem item;

	ModifyConfirmListener(ObservacionesPanel panel,final Shell dialog,final TableItem item)
	{
		this.panel = panel;
    this.dialog = dialog;
    this.item = item;
	}

	public final void handleEvent(Event event)
	{
    MessageBox mbox;
    mbox = new MessageBox(this.dialog,SWT.ICON_QUESTION | SWT.YES | SWT.NO);
    mbox.setText("Modificar");
    mbox.setMessage("¿Está seguro de Modificar la Observación?");
    int rc = mbox.open();
    // On No the popup stays open with the edits still in it; on Yes the content is stored
    // untrimmed and the popup closes.
    if ( rc == SWT.YES )
    {
      this.item.setText(0,this.panel.tipoObs.getSelectedText());
      this.item.setText(1,this.panel.contenido.getTextValue());
      this.dialog.close();
    }
	}
}
