/*
 * Accept-button handler for the edit dialog, passing the panel, the dialog shell and the action
 * string fixed at construction to LocacionesPanel.saveEdit.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class LocacionesAcceptListener implements Listener {

	private LocacionesPanel panel;
	private final Shell shell;
	private final String action;

	LocacionesAcceptListener(LocacionesPanel panel, Shell shell, String action) {
		this.panel = panel;
		this.shell = shell;
		this.action = action;
	}

	public final void handleEvent(Event event)
	{
		LocacionesPanel.saveEdit(panel, shell, action);
	}

}
