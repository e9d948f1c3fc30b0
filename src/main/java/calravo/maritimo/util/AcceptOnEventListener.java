/*
 * Listener that marks the given CalendarDialog as accepted by setting its accepted field to 1,
 * then closes its shell.
 */
package calravo.maritimo.util;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AcceptOnEventListener implements Listener {
	
	private CalendarDialog dialog;

	AcceptOnEventListener(CalendarDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void handleEvent(Event event) {
		dialog.accepted = 1;
		dialog.shell.close();
	}

}
