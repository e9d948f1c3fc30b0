/*
 * Opens the national-port list for the country chosen in the combo, positioned at an index found
 * from the code already typed in the panel.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.locacion.archivos.CatalogSync;
import calravo.locacion.inicio.PaisSelector;

final class LocacionesCountryAcceptListener implements Listener {

	private LocacionesPanel panel;
	private final PaisSelector countryCombo;

	LocacionesCountryAcceptListener(LocacionesPanel panel, PaisSelector countryCombo) {
		this.panel = panel;
		this.countryCombo = countryCombo;
	}

	public final void handleEvent(Event event)
	{
		// With at least two non-blank characters, the first two name the file searched for the
		// full code, e.g. code "ARBUE" searches "AR.properties"; otherwise the list starts at
		// index 0.
		if (panel.codigoInput.getTextValue().trim().length() > 1) {
			String current = panel.codigoInput.getTextValue();
			current = current.substring(0, 2);

			LocacionesPanel.openNationalPort(panel,
				countryCombo.getSelectedCodigoPais(),
					CatalogSync.findIndex(
						panel.codigoInput.getTextValue(),
							current+".properties", "#"));
		} else {
			LocacionesPanel.openNationalPort(panel,
				countryCombo.getSelectedCodigoPais(), 0);
		}
	}

}
