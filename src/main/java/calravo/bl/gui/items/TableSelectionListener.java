/*
 * Keeps the check marks in step with row selection: selecting a row unchecks every row and then
 * checks only that one. The delete and modify handlers then see it as the single checked row.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableItem;

final class TableSelectionListener implements SelectionListener
{

	private ObservacionesPanel panel;
	private TableItem          selectedItem;

	TableSelectionListener(ObservacionesPanel panel)
	{
		this.panel = panel;
		this.selectedItem = null;
	}

	public final void widgetDefaultSelected(SelectionEvent event)
	{
	}

	public final void widgetSelected(SelectionEvent event)
	{
		this.selectedItem = ((TableItem)event.item);
		for ( int i=0 ; i< this.panel.observacionesTable.getItemCount() ; i++ )
			this.panel.observacionesTable.getItem(i).setChecked(false);
		this.selectedItem.setChecked(true);
	}
}
