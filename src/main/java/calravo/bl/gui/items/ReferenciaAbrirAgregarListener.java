/*
 * Relays any SWT event to openAddDialog on the ReferenciasPanel passed at construction, without
 * reading the event itself.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReferenciaAbrirAgregarListener implements Listener {
	
	private ReferenciasPanel padre = null;

	ReferenciaAbrirAgregarListener(ReferenciasPanel panel) {
		padre = panel;
	}
	
	public final void handleEvent(Event event) {
		padre.openAddDialog();
	}
	
}
