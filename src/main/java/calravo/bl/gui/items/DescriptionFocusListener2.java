package calravo.bl.gui.items;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

final class DescriptionFocusListener2 implements FocusListener {

	private LocacionesPanel panel;

	DescriptionFocusListener2(LocacionesPanel panel) {
		this.panel = panel;
	}

	/* description focus */
	public final void focusGained(FocusEvent event)
	{
		if ((panel.descripcionInput.getTextControl().
				getEditable())&&
					(panel.descripcionInput.getTextValue().
						equals("<Descripción>"))) {
			panel.descripcionInput.setTextValue("");
		}
	}
	public final void focusLost(FocusEvent event) {}

}
