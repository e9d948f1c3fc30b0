package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.locacion.archivos.CatalogSync;

final class RegionChangeListener implements Listener {

	private LocacionesPanel panel;

	RegionChangeListener(LocacionesPanel panel) {
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		if (!(panel.codigoInput.getValue().trim()).equals("")) {
			LocacionesPanel.selectPais(panel,
				CatalogSync.findIndex(
					panel.codigoInput.getValue().substring(0, 2),
						"paises.properties", "-"));
		} else {
			LocacionesPanel.selectPais(panel, 0);
		}
	}

}
