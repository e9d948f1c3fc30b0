/*
 * Keeps the Notify comuna field numeric by deciding VerifyEvent.doit for each edit.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class NotifyComunaVerifyListener implements VerifyListener {

	private ParticipantesPanel form;

	NotifyComunaVerifyListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void verifyText(VerifyEvent event)
	{
		event.doit = false;
		/* numeros */
		if (event.character == SWT.BS) {
			event.doit = true;
			return;
		}
		if (Character.isDigit(event.character)) {
			event.doit = true;
		} else {
			// An empty text matches "[0-9]*", so deletions are accepted. Text such as "5a" leaves
			// doit false.
			if (event.text.matches("[0-9]*")) event.doit = true;
		}
	}

}
