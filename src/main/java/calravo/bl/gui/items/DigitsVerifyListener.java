package calravo.bl.gui.items;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class DigitsVerifyListener implements VerifyListener {

	private ParticipantesPanel form;

	DigitsVerifyListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void verifyText(VerifyEvent event)
	{
		event.doit = false;
		/* numeros */
		ParticipantesPanel w = form;
		if (((int) event.character == 8)) {
			event.doit = true;
			return;
		}
		if (Character.isDigit(event.character)) {
			event.doit = true;
		} else {
			if (event.text.matches("[0-9]*")) event.doit = true;
		}
	}

}
