package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class CerrarVentanaListener implements Listener {
	
	private final Shell ventana;
	
	CerrarVentanaListener(ReferenciasPanel panel, Shell shell) {
		ventana = shell;
	}
	
	public final void handleEvent(Event event) {
		ventana.close();
	}
	
}
