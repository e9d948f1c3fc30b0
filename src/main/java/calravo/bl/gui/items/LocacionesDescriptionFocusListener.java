/*
 * Empties the description field when it gains focus while showing its placeholder; losing focus
 * does nothing.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

final class LocacionesDescriptionFocusListener implements FocusListener {

	private LocacionesPanel panel;

	LocacionesDescriptionFocusListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	/* description focus */
	public final void focusGained(FocusEvent event)
	{
		// Both checks must hold: a read-only field keeps the placeholder, and any other text is
		// left as typed.
		if ((panel.descripcionInput.getTextControl().
				getEditable())&&
					(panel.descripcionInput.getTextValue().
						equals("<Descripción>"))) {
			panel.descripcionInput.setTextValue("");
		}
	}
	public final void focusLost(FocusEvent event) {}

}
