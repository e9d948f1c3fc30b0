/*
 * Deletes every checked seal row from the panel's table after a yes/no confirmation for each row.
 * It warns when no row is checked.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class SealDeleteListener implements Listener {

	private SealPanel panel;

	SealDeleteListener(SealPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event) {
		int selectedItems = 0;
		if(panel.getTable().getItemCount() > 0) {
			// The loop walks from the last row down, so disposing a row does not shift the indexes
			// still to be visited.
			for(int i = panel.getTable().getItemCount() - 1; i >= 0; i--) {
				TableItem tableItem = panel.getTable().getItem(i);
				if(tableItem.getChecked()) {
					selectedItems++;
					MessageBox confirmMessage = new MessageBox(panel.parent.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					confirmMessage.setText("Sellos");
					confirmMessage.setMessage("¿Está seguro de Eliminar el Sello (Número: " + tableItem.getText(1) + ")?");
					if(confirmMessage.open() == SWT.YES) {
						tableItem.dispose();
						if(panel.getTable().getItemCount() < 3)
							panel.issuerColumn.setWidth(107);
						else
							panel.issuerColumn.setWidth(89);
					}
				}
			}

		}
		// selectedItems counts checked rows even when the user declined to delete them, so this
		// warning appears only when nothing was checked.
		if(selectedItems == 0) {
			MessageBox sealWarning = new MessageBox(panel.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			sealWarning.setText("Sellos");
			sealWarning.setMessage("Debe seleccionar un Sello");
			sealWarning.open();
		}
	}
}
