/*
 * Accepts a port from the list, copying the selected value into the code field and its text into
 * the description field. It then closes both the port shell and the panel's search shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import calravo.locacion.inicio.LocacionSelector;

final class LocacionesPortAcceptListener implements Listener {

	private LocacionesPanel panel;
	private final LocacionSelector portCombo;
	private final Shell shell;

	LocacionesPortAcceptListener(LocacionesPanel panel, LocacionSelector portCombo,
			Shell shell) {
		this.panel = panel;
		this.portCombo = portCombo;
		this.shell = shell;
	}

	public final void handleEvent(Event event)
	{
		panel.codigoInput.setTextValue(portCombo.getSelectedValue());
		panel.descripcionInput.setTextValue(portCombo.getSelectedText());
		shell.close();
		panel.searchShell.close();
	}

}
