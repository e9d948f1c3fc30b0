/*
 * Closes only the port-list shell given at construction, leaving the panel's searchShell open,
 * unlike the accept handler.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class LocacionesPortCloseListener implements Listener {

	private final Shell shell;

	LocacionesPortCloseListener(LocacionesPanel panel, Shell shell) {
		this.shell = shell;
	}

	public final void handleEvent(Event event)
	{
		shell.close();
	}

}
