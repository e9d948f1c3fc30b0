/*
 * Forwards any event it receives to DocumentListPanel's static viewDocument, passing the panel
 * given at construction.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ViewDocumentListener implements Listener {
	private DocumentListPanel owner;

	ViewDocumentListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.viewDocument(this.owner);
	}
}
