/*
 * Closes the dialog shell handed in at construction when the Cerrar button fires its selection
 * event.
 */
package calravo.maritimo.gui.operator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class CloseListener implements Listener {
	private final Shell shell;
	
	CloseListener(OperatorMaintenanceAction owner, Shell shell) {
		this.shell = shell;
	}

	public final void handleEvent(Event event) {
		this.shell.close();
	}
}
