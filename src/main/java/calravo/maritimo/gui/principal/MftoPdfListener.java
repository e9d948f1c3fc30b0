/*
 * Forwards any event to DocumentListPanel's static openMftoPdf, passing the panel given at
 * construction.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MftoPdfListener implements Listener {

	private DocumentListPanel owner;

	MftoPdfListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {
		DocumentListPanel.openMftoPdf(this.owner);
	}
}
