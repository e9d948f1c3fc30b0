/*
 * Opens the port search at the country matching the first two characters of the typed code, looked
 * up in "paises.properties". With fewer than two non-blank characters it starts at index 0.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.locacion.archivos.CatalogSync;

final class LocacionesPortSearchListener implements Listener {

	private LocacionesPanel panel;

	LocacionesPortSearchListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		if (panel.codigoInput.getTextValue().trim().length() > 1) {
			LocacionesPanel.openPortSearch(panel,
				CatalogSync.findIndex(
					panel.codigoInput.getTextValue().substring(0, 2),
						"paises.properties", "-"));
		} else {
			LocacionesPanel.openPortSearch(panel, 0);
		}
	}

}
