/*
 * Handles Cancelar by clearing any generated messages in the mensajes folder and closing the
 * annulment dialog without sending anything.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.MaritimoUtil;

final class CancelButtonListener implements Listener {

	private AnularDocumentoDialog dialog;

	CancelButtonListener(AnularDocumentoDialog dialog) {
		this.dialog = dialog;
	}

	public final void handleEvent(Event e) {
		MaritimoUtil.deleteFilesIn("mensajes");
		dialog.shell.close();
	}
}
