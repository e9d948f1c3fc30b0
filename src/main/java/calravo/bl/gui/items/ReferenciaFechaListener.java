/*
 * Relays any SWT event to the panel's selectDate with the fixed argument 2, ignoring the event
 * contents.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReferenciaFechaListener implements Listener {
	
	private ReferenciasPanel padre = null;

	ReferenciaFechaListener(ReferenciasPanel panel) {
		padre = panel;
	}
	
	public final void handleEvent(Event event) {
		padre.selectDate(2);
	}
	
}
