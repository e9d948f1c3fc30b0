/*
 * Closes the shell given at construction whenever the registered event fires, with no other effect
 * on the panel.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class LocacionesDialogCloseListener implements Listener {

	private final Shell shell;

	LocacionesDialogCloseListener(LocacionesPanel panel, Shell shell) {
		this.shell = shell;
	}

	public final void handleEvent(Event event)
	{
		shell.close();
	}

}
