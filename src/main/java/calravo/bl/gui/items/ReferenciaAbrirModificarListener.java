/*
 * Relays any SWT event to openModifyDialog on the ReferenciasPanel passed at construction, without
 * reading the event itself.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReferenciaAbrirModificarListener implements Listener {
	
	private ReferenciasPanel padre = null;
	
	ReferenciaAbrirModificarListener(ReferenciasPanel panel) {
		padre = panel;
	}
	
	public final void handleEvent(Event event) {
		padre.openModifyDialog();
	}
	
}
