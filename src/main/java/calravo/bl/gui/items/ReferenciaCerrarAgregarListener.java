/*
 * Closes the shell given at construction on any event. The panel argument is accepted but not
 * stored or used.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ReferenciaCerrarAgregarListener implements Listener {
	
	private final Shell ventana;
	
	ReferenciaCerrarAgregarListener(ReferenciasPanel panel, Shell shell) {
		ventana = shell;
	}
	
	public final void handleEvent(Event event) {
		ventana.close();
	}
	
}
