package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReferenciaLimpiarListener implements Listener {
	
	private ReferenciasPanel padre = null;
	
	ReferenciaLimpiarListener(ReferenciasPanel panel) {
		padre = panel;
	}
	
	public final void handleEvent(Event event) {
		padre.openModifyDialog();
	}
	
}
