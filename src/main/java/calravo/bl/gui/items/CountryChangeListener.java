package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CountryChangeListener implements Listener {

	private ParticipantesPanel form;

	CountryChangeListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		if (form.notifyTipoId.getValue().equals("RUT")) {
			form.notifyNacionId.setValue("CL");
			form.notifyNacionLabel.setText("(Chile)");
		} else if (form.notifyTipoId.getValue().equals("NIT")) {
			form.notifyNacionId.setValue("BO");
			form.notifyNacionLabel.setText("(Bolivia)");
		}
	}

}
