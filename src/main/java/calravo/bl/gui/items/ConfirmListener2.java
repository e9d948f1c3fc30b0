package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import calravo.locacion.inicio.LocacionSelector;

final class ConfirmListener2 implements Listener {

	private LocacionesPanel panel;
	private final LocacionSelector region;
	private final Shell shell;

	ConfirmListener2(LocacionesPanel panel, LocacionSelector region,
			Shell shell) {
		this.panel = panel;
		this.region = region;
		this.shell = shell;
	}

	public final void handleEvent(Event event)
	{
		panel.codigoInput.setTextValue(region.getSelectedValue());
		panel.descripcionInput.setTextValue(region.getSelectedText());
		shell.close();
		panel.searchShell.close();
	}

}
