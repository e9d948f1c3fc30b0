/*
 * Closes the edit popup and discards its edits, leaving the table row exactly as it was.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ModifyCancelListener implements Listener
{
	private final Shell dialog;

	ModifyCancelListener(ObservacionesPanel panel,final Shell dialog)
	{
    this.dialog = dialog;
	}

	public final void handleEvent(Event event)
	{
    this.dialog.close();
	}
}
