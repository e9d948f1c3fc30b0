/*
 * Reformats the operator id field through MaritimoUtil.formatRut each time it loses focus; gaining
 * focus does nothing.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

import calravo.maritimo.util.MaritimoUtil;

final class OperadorIdFocusListener implements FocusListener {
    private ContainerEditor owner;

    OperadorIdFocusListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void focusGained(FocusEvent event) {
    }

    public final void focusLost(FocusEvent event) {
        // The formatted value is written straight to the text control, replacing whatever the
        // field held.
        owner.operadorIdField.getTextControl().setText(MaritimoUtil.formatRut(owner.operadorIdField.getTextValue()));
    }
}
