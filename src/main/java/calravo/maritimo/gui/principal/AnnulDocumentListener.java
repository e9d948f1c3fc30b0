/*
 * Forwards any event it receives to DocumentListPanel's static annulDocument, passing the panel
 * given at construction.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AnnulDocumentListener implements Listener {
	private DocumentListPanel owner;

	AnnulDocumentListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.annulDocument(this.owner);
	}
}
