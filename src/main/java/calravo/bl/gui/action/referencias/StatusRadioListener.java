/*
 * Puts the global search into by-status mode: the status combo is enabled, while the ship and port
 * fields and the port search button are locked and their text cleared. Unlike its ship and port
 * siblings, it leaves the combo's current selection as it is.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class StatusRadioListener
implements Listener {
    private final LabeledCombo statusCombo;
    private final EditableLabeledText shipField;
    private final EditableLabeledText portField;
    private final Button portSearchButton;

    StatusRadioListener(final AgregarReferenciaPanel panel, final LabeledCombo statusCombo, final EditableLabeledText shipField, final EditableLabeledText portField, final Button portSearchButton) {
        this.statusCombo = statusCombo;
        this.shipField = shipField;
        this.portField = portField;
        this.portSearchButton = portSearchButton;
    }

    public final void handleEvent(final Event event) {
        this.statusCombo.setEnabled(true);
        this.shipField.setEditable(false);
        this.portField.setEditable(false);
        this.portSearchButton.setEnabled(false);
        this.shipField.setTextValue("");
        this.portField.setTextValue("");
    }
}
