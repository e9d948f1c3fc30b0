/*
 * Starts date picking for the "to" field: on any event it forwards the owner, shell and this
 * listener's text field to the static DocumentListPanel.pickDate.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;

final class ToCalendarListener implements Listener {

	private final Shell shell;
	private final EditableLabeledText textField;
	private DocumentListPanel owner;

	ToCalendarListener(DocumentListPanel owner, Shell shell,
			EditableLabeledText textField) {
		this.owner = owner;
		this.shell = shell;
		this.textField = textField;
	}

	public void handleEvent(Event e) {
		DocumentListPanel.pickDate(this.owner, this.shell, this.textField);
	}
}
