/*
 * Commits the add popup: non-blank content becomes a new table row, while blank content leaves the
 * popup open and shows a warning.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

final class AddConfirmListener implements Listener
{

	private ObservacionesPanel panel;
	private final Shell dialog;

	AddConfirmListener(ObservacionesPanel panel,final Shell dialog)
	{
		this.panel = panel;
    this.dialog = dialog;
	}

	public final void handleEvent(Event event)
	{
    // Content made only of spaces counts as empty. The stored row keeps the untrimmed text, and
    // saveObservaciones trims it later.
    if ( ! this.panel.contenido.getTextValue().trim().equals("") )
    {
      TableItem item = new TableItem(this.panel.observacionesTable,SWT.NONE);
      item.setText(0,this.panel.tipoObs.getSelectedText());
      item.setText(1,this.panel.contenido.getTextValue());
      // The content column is 316 pixels wide for up to three rows and 298 for four or more, so
      // adding a fourth row narrows it.
      if ( this.panel.observacionesTable.getItemCount() > 3 )
        this.panel.contenidoColumn.setWidth(298);
      else
        this.panel.contenidoColumn.setWidth(316);
      this.dialog.close();
    }
    else
    {
      MessageBox mbox;
      mbox = new MessageBox(this.panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
      mbox.setText("Observaciones");
      mbox.setMessage("Debe ingresar el contenido de la observación");
      mbox.open();
    }
	}
}
