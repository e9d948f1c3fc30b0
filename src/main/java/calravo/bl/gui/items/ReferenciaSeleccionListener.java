package calravo.bl.gui.items;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableItem;

final class ReferenciaSeleccionListener implements SelectionListener {
	
	private TableItem seleccionado = null;
	
	ReferenciaSeleccionListener(ReferenciasPanel panel) {
	}
	
	public final void widgetDefaultSelected(SelectionEvent arg0) {
		// nada
	}
	
	public final void widgetSelected(SelectionEvent arg0) {
		seleccionado = (TableItem) arg0.item;
		
		for (int idx = 0; idx < ReferenciasPanel.tablaReferencias.getItemCount(); idx++)
			ReferenciasPanel.tablaReferencias.getItem(idx).setChecked(false);
		
		seleccionado.setChecked(true);
	}
	
}
