/*
 * When an editable issuer field gains focus, it clears the "<Descripción>" placeholder so the user
 * types into an empty field. Losing focus does nothing.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

final class SealDescriptionFocusListener implements FocusListener {

	private SealPanel panel;

	SealDescriptionFocusListener(SealPanel panel) {
		this.panel = panel;
	}

	public final void focusGained(FocusEvent focusevent) {
		if(panel.issuerField.getTextControl().getEditable() && panel.issuerField.getTextValue().equals("<Descripción>"))
			panel.issuerField.setTextValue("");
	}

	public final void focusLost(FocusEvent focusevent) {
	}
}
