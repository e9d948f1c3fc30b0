/*
 * Closes the panel's shared searchShell, the same shell the port accept handler closes after a
 * choice.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LocacionesSearchCloseListener implements Listener {

	private LocacionesPanel panel;

	LocacionesSearchCloseListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		panel.searchShell.close();
	}

}
