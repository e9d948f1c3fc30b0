/*
 * Opens the seal dialog in "mod" mode with an empty container number. The dialog then fills its
 * fields from the single checked row.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SealModifyListener implements Listener {

	private SealPanel panel;

	SealModifyListener(SealPanel sealPanel) {
		panel = sealPanel;
	}

	public final void handleEvent(Event event) {
		panel.showSealDialog("", "mod");
	}
}
