package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReloadListener implements Listener {

	private LocacionesPanel panel;

	ReloadListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		LocacionesPanel.deleteSelected(panel);
	}

}
