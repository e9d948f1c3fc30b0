/*
 * Forwards the event to the static DocumentListPanel.modifyDocument, passing the owner panel given
 * to the constructor.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ModifyDocumentListener implements Listener {
	private DocumentListPanel owner;

	ModifyDocumentListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.modifyDocument(this.owner);
	}
}
