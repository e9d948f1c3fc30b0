/*
 * Forwards any event it receives to DocumentListPanel's static showErrorsAndWarnings, passing the
 * panel given at construction.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ErrorsWarningsListener implements Listener {
	private DocumentListPanel owner;

	ErrorsWarningsListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.showErrorsAndWarnings(this.owner);
	}
}
