/*
 * Filters weight field changes. Unless the panel is in editing mode, digits, the dot, backspace
 * and changes whose text is "0" or empty are accepted.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class WeightVerifyListener implements VerifyListener {

    private ItemsPanel owner;


    WeightVerifyListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void verifyText(VerifyEvent e) {
        e.doit = false;
        // while editing, or on backspace, every change is accepted
        if (!this.owner.editing && e.character != SWT.BS) {
            if (Character.isDigit(e.character) || e.character == '.') {
                e.doit = true;
            } else if (e.text.equals("0") || e.text.equals("")) {
                e.doit = true;
            }
        } else {
            e.doit = true;
        }
    }
}
