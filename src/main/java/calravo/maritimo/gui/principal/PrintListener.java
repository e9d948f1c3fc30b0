package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PrintListener implements Listener {
	private DocumentListPanel owner;

	PrintListener(DocumentListPanel owner) {
		this.owner = owner;
	}

	public final void handleEvent(Event event) {
		DocumentListPanel.showErrorsAndWarnings(this.owner);
	}
}
