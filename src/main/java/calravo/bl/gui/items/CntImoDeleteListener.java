/*
 * Relays any SWT event to deleteSelected on the CntImoPanel given at construction, ignoring the
 * event's contents.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CntImoDeleteListener implements Listener {
	
	private CntImoPanel padre = null;
	
	CntImoDeleteListener(CntImoPanel panel) {
		padre = panel;
	}
	
	public final void handleEvent(Event event) {
		padre.deleteSelected();
	}
	
}
