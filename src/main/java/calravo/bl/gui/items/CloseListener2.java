package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseListener2 implements Listener {

	private LocacionesPanel panel;

	CloseListener2(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		panel.searchShell.close();
	}

}
