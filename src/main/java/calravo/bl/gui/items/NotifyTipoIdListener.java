/*
 * Sets the Notify country code and label from the chosen id type. "RUT" gives "CL" and "(Chile)",
 * "NIT" gives "BO" and "(Bolivia)", and any other type leaves both unchanged.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NotifyTipoIdListener implements Listener {

	private ParticipantesPanel form;

	NotifyTipoIdListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		if (form.notifyTipoId.getSelectedText().equals("RUT")) {
			form.notifyNacionId.setTextValue("CL");
			form.notifyNacionLabel.setText("(Chile)");
		} else if (form.notifyTipoId.getSelectedText().equals("NIT")) {
			form.notifyNacionId.setTextValue("BO");
			form.notifyNacionLabel.setText("(Bolivia)");
		}
	}

}
