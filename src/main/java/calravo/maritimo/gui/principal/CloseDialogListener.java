/*
 * Closes the shell given at construction whenever any event reaches it; the event's type and
 * contents are never read.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class CloseDialogListener implements Listener {

	private final Shell shell;

	CloseDialogListener(DocumentListPanel owner, Shell shell) {
		this.shell = shell;
	}

	public void handleEvent(Event e) {
		this.shell.close();
	}
}
