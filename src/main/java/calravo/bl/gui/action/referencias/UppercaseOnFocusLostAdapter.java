/*
 * Upper-cases the field's text when it loses focus, so values typed in lower case end up in upper
 * case; an empty field is left untouched.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import calravo.maritimo.util.EditableLabeledText;

final class UppercaseOnFocusLostAdapter
extends FocusAdapter {
    private final EditableLabeledText field;

    UppercaseOnFocusLostAdapter(final AgregarReferenciaPanel panel, final EditableLabeledText field) {
        this.field = field;
    }

    public final void focusLost(final FocusEvent event) {
        if (!this.field.getTextValue().equals("")) {
            this.field.setTextValue(this.field.getTextValue().toUpperCase());
        }
    }
}
