/*
 * Copies the chosen seal type's code and name into the seal dialog's code and issuer fields, then
 * closes the type window. The name replaces any placeholder or typed issuer, so it is what gets
 * saved unless the user edits it afterwards.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.SelloTypePanel;

final class SealTypeAcceptListener implements Listener {

	private SealPanel panel;
	private final SelloTypePanel typeChooser;
	private final Shell shell;

	SealTypeAcceptListener(SealPanel panel, SelloTypePanel sellotypePanel, Shell shell) {
		this.panel = panel;
		this.typeChooser = sellotypePanel;
		this.shell = shell;
	}

	public final void handleEvent(Event event) {
		panel.codeField.setTextValue(typeChooser.getSelectedCode());
		panel.issuerField.setTextValue(typeChooser.getSelectedName());
		shell.close();
	}
}
