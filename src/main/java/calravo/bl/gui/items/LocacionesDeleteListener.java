/*
 * Button handler that delegates removal of the panel's current selection to
 * LocacionesPanel.deleteSelected.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LocacionesDeleteListener implements Listener {

	private LocacionesPanel panel;

	LocacionesDeleteListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		LocacionesPanel.deleteSelected(panel);
	}

}
