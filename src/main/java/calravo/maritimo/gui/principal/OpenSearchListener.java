/*
 * Forwards any event it receives to DocumentListPanel's static openSearchDialog, passing the panel
 * given at construction.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenSearchListener implements Listener {
	private DocumentListPanel owner;

	OpenSearchListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.openSearchDialog(this.owner);
	}
}
