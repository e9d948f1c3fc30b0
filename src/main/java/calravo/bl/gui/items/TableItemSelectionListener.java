/*
 * Makes the panel's check-box table act as a single choice: on each selection it unchecks every
 * row, then checks the clicked one.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableItem;

final class TableItemSelectionListener implements SelectionListener {

	private TableItem selectedItem;
	private LocacionesPanel panel;

	TableItemSelectionListener(LocacionesPanel panel) {
		this.panel = panel;
		this.selectedItem = null;
	}

	public final void widgetDefaultSelected(SelectionEvent event)
	{
	}

	/* only the selected item stays checked */
	public final void widgetSelected(SelectionEvent event)
	{
		selectedItem = (TableItem) event.item;

		/* uncheck all items */
		for (int i = 0; i < panel.table.getItemCount(); i++) {
			TableItem item = panel.table.getItem(i);
			item.setChecked(false);
		}

		// Checking after the loop leaves exactly this row checked; in the reverse order the loop
		// would uncheck it too.
		selectedItem.setChecked(true);
	}

}
