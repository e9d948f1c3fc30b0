package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ShellOpenListener implements Listener {

	private LocacionesPanel panel;
	private final Shell shell;
	private final String name;

	ShellOpenListener(LocacionesPanel panel, Shell shell, String name) {
		this.panel = panel;
		this.shell = shell;
		this.name = name;
	}

	public final void handleEvent(Event event)
	{
		LocacionesPanel.saveEdit(panel, shell, name);
	}

}
