/*
 * Opens the panel's edit dialog in modify mode by passing the action string "mod" to
 * LocacionesPanel.openDialog.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LocacionesModifyListener implements Listener {

	private LocacionesPanel panel;

	LocacionesModifyListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		LocacionesPanel.openDialog(panel, "mod");
	}

}
