/*
 * Listener that closes the given CalendarDialog's shell without touching its accepted field,
 * unlike AcceptOnEventListener.
 */
package calravo.maritimo.util;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseOnEventListener implements Listener {

	private CalendarDialog dialog;

	CloseOnEventListener(CalendarDialog dialog) {
		this.dialog = dialog;
	}

	public final void handleEvent(Event event) {
		dialog.shell.close();
	}

}
