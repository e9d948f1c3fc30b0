/*
 * Opens the country search for the Notify2 participant, using the index CatalogSync.findIndex
 * returns for the code currently in notify2NacionId within paises.properties.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.locacion.archivos.CatalogSync;

final class Notify2NacionSearchListener implements Listener {

	private ParticipantesPanel form;

	Notify2NacionSearchListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		form.showNacionSearch(8, 1,
			CatalogSync.findIndex(form.notify2NacionId.getTextValue(),
				"paises.properties", "-"));
	}

}
