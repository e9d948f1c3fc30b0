/*
 * Forwards any event it receives to DocumentListPanel's static clarifyDocument, passing along the
 * panel given at construction.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ClarifyDocumentListener implements Listener {
	private DocumentListPanel owner;

	ClarifyDocumentListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.clarifyDocument(this.owner);
	}
}
