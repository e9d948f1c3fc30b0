/*
 * Opens the country search for the Notify participant, using the index of notifyNacionId's current
 * code in paises.properties as found by CatalogSync.findIndex.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import calravo.locacion.archivos.CatalogSync;

final class NotifyNacionSearchListener implements Listener {

	private ParticipantesPanel form;

	NotifyNacionSearchListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		form.showNacionSearch(7, 1,
			CatalogSync.findIndex(form.notifyNacionId.getTextValue(),
				"paises.properties", "-"));
	}

}
