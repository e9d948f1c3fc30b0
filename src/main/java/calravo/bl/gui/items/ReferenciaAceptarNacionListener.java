/*
 * Copies the country chosen in the panel's nacionSearch into the issuer-nation field as a code and
 * shows its name in parentheses in nacionLabel, e.g. "(name)". It then closes the search shell
 * given at construction.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ReferenciaAceptarNacionListener implements Listener {
	
	private ReferenciasPanel padre = null;
	private final Shell ventana;
	
	ReferenciaAceptarNacionListener(ReferenciasPanel panel, Shell shell) {
		padre = panel;
		this.ventana = shell;
	}
	
	public final void handleEvent(Event event) {
		padre.nacionEmisorField.setTextValue(padre.nacionSearch.getSelectedCodigoPais());
		padre.nacionLabel.setText("(" + padre.nacionSearch.getSelectedNombrePais()
				+ ")");
		ventana.close();
	}
	
}
