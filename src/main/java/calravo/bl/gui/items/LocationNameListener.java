/*
 * Looks up the type combo's selected text in "tipo-loc-bl-nm.properties" and writes the result,
 * wrapped in parentheses, to the type-name field.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.maritimo.util.MaritimoUtil;

final class LocationNameListener implements Listener {

	private LocacionesPanel panel;

	LocationNameListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		panel.tipoNameInput.setTextValue("("+
			MaritimoUtil.lookupValue(panel.tipoInput.getSelectedText(),
				"tipo-loc-bl-nm.properties", "#")+")");
	}

}
