package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.locacion.archivos.CatalogSync;
import calravo.locacion.inicio.PaisSelector;

final class RegionLookupListener implements Listener {

	private LocacionesPanel panel;
	private final PaisSelector lookup;

	RegionLookupListener(LocacionesPanel panel, PaisSelector lookup) {
		this.panel = panel;
		this.lookup = lookup;
	}

	public final void handleEvent(Event event)
	{
		if (!(panel.codigoInput.getValue().trim()).equals("")) {
			String current = panel.codigoInput.getValue();
			current = current.substring(0, 2);

			LocacionesPanel.loadRegiones(panel,
				lookup.getSelectedNombre(),
					CatalogSync.findIndex(
						panel.codigoInput.getValue(),
							current+".properties", "#"));
		} else {
			LocacionesPanel.loadRegiones(panel,
				lookup.getSelectedNombre(), 0);
		}
	}

}
