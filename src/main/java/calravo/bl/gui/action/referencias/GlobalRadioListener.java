/*
 * Switches the search dialog into global, date-range mode when its radio is chosen. It locks the
 * single-reference and manifest fields, unlocks the date fields, their calendar buttons and the
 * status, ship and port radios, and enables the accept button.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;

final class GlobalRadioListener
implements Listener {
    private AgregarReferenciaPanel panel;
    private final Button acceptButton;
    private final EditableLabeledText referenceField;
    private final EditableLabeledText mftoField;
    private final Button fromCalendarButton;
    private final Button toCalendarButton;
    private final Button statusRadio;
    private final Button shipRadio;
    private final Button portRadio;

    GlobalRadioListener(final AgregarReferenciaPanel panel, final Button acceptButton, final EditableLabeledText referenceField, final EditableLabeledText mftoField, final Button fromCalendarButton, final Button toCalendarButton, final Button statusRadio, final Button shipRadio, final Button portRadio) {
        this.panel = panel;
        this.acceptButton = acceptButton;
        this.referenceField = referenceField;
        this.mftoField = mftoField;
        this.fromCalendarButton = fromCalendarButton;
        this.toCalendarButton = toCalendarButton;
        this.statusRadio = statusRadio;
        this.shipRadio = shipRadio;
        this.portRadio = portRadio;
    }

    /**
     * Only enables and disables widgets: text already typed in the reference fields is kept, and
     * the status combo, ship and port inputs stay as the sub-radio listeners last left them.
     */
    public final void handleEvent(final Event event) {
        this.acceptButton.setEnabled(true);
        this.referenceField.setEditable(false);
        this.mftoField.setEditable(false);
        // desdeField and hastaField are panel fields shared with SearchListener, which checks that
        // their range is filled and valid.
        this.panel.desdeField.setEditable(true);
        this.fromCalendarButton.setEnabled(true);
        this.panel.hastaField.setEditable(true);
        this.toCalendarButton.setEnabled(true);
        this.statusRadio.setEnabled(true);
        this.shipRadio.setEnabled(true);
        this.portRadio.setEnabled(true);
    }
}
