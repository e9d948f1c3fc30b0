/*
 * Clears the placeholder "<Descripción>" from the ItemsPanel description field when the field
 * gains focus, so the user types into an empty box.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

final class DescriptionFocusListener implements FocusListener {

    private ItemsPanel owner;


    DescriptionFocusListener(ItemsPanel itemsPanel) {
        this.owner = itemsPanel;
    }

    public final void focusLost(FocusEvent e) {        
    }

    public final void focusGained(FocusEvent e) {
        // A read-only description keeps its placeholder, and focusLost does nothing.
        if (this.owner.description.getTextControl().getEditable()) {
            if (this.owner.description.getTextValue().equals(
                    "<Descripción>")) {
                this.owner.description.setTextValue("");
            }
        }
    }
}
