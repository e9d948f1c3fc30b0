/*
 * Opens the comuna search for the Notify participant by passing its comuna field and label to
 * showComunaSearch.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NotifyComunaSearchListener implements Listener {

	private ParticipantesPanel form;

	NotifyComunaSearchListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		form.showComunaSearch(form.notifyComuna,
			form.notifyComunaLabel);
	}

}
