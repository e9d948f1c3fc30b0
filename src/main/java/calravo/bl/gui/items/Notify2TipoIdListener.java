/*
 * Sets the Notify2 country code and label from the selected id type. "RUT" gives "CL" and
 * "(Chile)", "NIT" gives "BO" and "(Bolivia)", and other types change nothing.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class Notify2TipoIdListener implements Listener {

	private ParticipantesPanel form;

	Notify2TipoIdListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		if (form.notify2TipoId.getSelectedText().equals("RUT")) {
			form.notify2NacionId.setTextValue("CL");
			form.notify2NacionLabel.setText("(Chile)");
		} else if (form.notify2TipoId.getSelectedText().equals("NIT")) {
			form.notify2NacionId.setTextValue("BO");
			form.notify2NacionLabel.setText("(Bolivia)");
		}
	}

}
