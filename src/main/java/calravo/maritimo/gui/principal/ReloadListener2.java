package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReloadListener2 implements Listener {

	private DocumentListPanel owner;

	ReloadListener2(DocumentListPanel owner) {
		this.owner = owner;
	}

	public void handleEvent(Event e) {
		DocumentListPanel.openMftoPdf(this.owner);
	}
}
