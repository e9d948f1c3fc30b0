package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshListener2 implements Listener {

	private DocumentListPanel owner;

	RefreshListener2(DocumentListPanel owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {
		DocumentListPanel.updateButtons(this.owner);
	}
}
