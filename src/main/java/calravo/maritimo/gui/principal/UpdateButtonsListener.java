/*
 * Asks the owning panel to refresh its buttons by calling the static
 * DocumentListPanel.updateButtons on every event it receives.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class UpdateButtonsListener implements Listener {

	private DocumentListPanel owner;

	UpdateButtonsListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {
		DocumentListPanel.updateButtons(this.owner);
	}
}
