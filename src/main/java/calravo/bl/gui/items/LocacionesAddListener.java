package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Oye al momento de hacer clic en el boton de Agregar, luego llama al metodo de
 * apertura del dialogo para agregar un item.
 */
final class LocacionesAddListener implements Listener {

	private LocacionesPanel panel;

	LocacionesAddListener(LocacionesPanel locacionesPanel) {
		this.panel = locacionesPanel;
	}

	public final void handleEvent(Event event) {
		// "agr" is the add mode; LocacionesModifyListener opens the same dialog with "mod".
		LocacionesPanel.openDialog(this.panel, "agr");
	}

}
