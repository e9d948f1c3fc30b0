/*
 * Makes the reference table behave as single-check. Selecting a row unchecks every row, then
 * checks only the clicked one and remembers it in seleccionado. Default selection does nothing.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableItem;

final class ReferenciaSeleccionListener implements SelectionListener {
	
	private ReferenciasPanel padre = null;
	private TableItem seleccionado = null;
	
	ReferenciaSeleccionListener(ReferenciasPanel panel) {
		padre = panel;
	}
	
	public final void widgetDefaultSelected(SelectionEvent event) {
		// nada
	}
	
	public final void widgetSelected(SelectionEvent event) {
		seleccionado = (TableItem) event.item;
		
		for (int idx = 0; idx < padre.tablaReferencias.getItemCount(); idx++)
			padre.tablaReferencias.getItem(idx).setChecked(false);
		
		seleccionado.setChecked(true);
	}
	
}
