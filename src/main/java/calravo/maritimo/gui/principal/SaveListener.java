package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SaveListener implements Listener {
	private DocumentListPanel owner;

	SaveListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.clarifyDocument(this.owner);
	}
}
