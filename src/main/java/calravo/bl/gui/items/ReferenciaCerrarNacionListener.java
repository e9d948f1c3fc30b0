/*
 * Closes the country-search shell given at construction on any event. The panel argument is
 * accepted but not kept.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ReferenciaCerrarNacionListener implements Listener {
	
	private final Shell ventana;
	
	ReferenciaCerrarNacionListener(ReferenciasPanel panel, Shell shell) {
		ventana = shell;
	}
	
	public final void handleEvent(Event event) {
		ventana.close();
	}
	
}
