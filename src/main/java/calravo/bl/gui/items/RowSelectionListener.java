/*
 * Clicking a table row checks that row and unchecks all others, so the modify and delete actions
 * find it as the checked row.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableItem;

final class RowSelectionListener implements SelectionListener
{

	private TransbordosPanel panel;
	private TableItem selectedItem;

	RowSelectionListener(TransbordosPanel panel)
	{
		this.panel = panel;
		this.selectedItem = null;
	}

	public final void widgetDefaultSelected(SelectionEvent e)
	{

	}

	public final void widgetSelected(SelectionEvent event)
	{
		this.selectedItem = (TableItem) event.item;

		// Clears every checkbox first so that only the row from this event stays checked.
		for (int i = 0; i < this.panel.table.getItemCount(); i++)
		{
			this.panel.table.getItem(i).setChecked(false);
		}
		this.selectedItem.setChecked(true);

	}
}
