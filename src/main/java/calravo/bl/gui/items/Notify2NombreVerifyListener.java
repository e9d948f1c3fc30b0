/*
 * Filters edits to the Notify2 name field through VerifyEvent.doit.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class Notify2NombreVerifyListener implements VerifyListener {

	private ParticipantesPanel form;

	Notify2NombreVerifyListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void verifyText(VerifyEvent event)
	{
		// Starts rejected, then accepts backspace, letters, digits and an empty replacement text.
		event.doit = false;
		/* numeros y letras */
		if (event.character == SWT.BS) {
			event.doit = true;
		} else if (Character.isLetterOrDigit(event.character)) {
			event.doit = true;
		} else {
			if (event.text.equals("")) event.doit = true;
		}
		// This chain assigns doit on every path and so sets the result. The six characters here,
		// the six in the next test and "+" make thirteen refused characters, and any other
		// character is accepted.
		if ((((((event.character == '#') ||
			(event.character == '$')) ||
			(event.character == '%')) ||
			(event.character == '\277')) ||
			(event.character == '?')) ||
			 (event.character == '=')) {
			event.doit = false;
		} else 
		if ((((((event.character == '\241') ||
			(event.character == '!')) ||
				(event.character == '*')) ||
				(event.character == '~')) ||
				(event.character == '^')) ||
				(event.character == 39)) {
			event.doit = false;
		} else 
		if (event.character == '+') {
			event.doit = false;
		} else {			
			event.doit = true;
		}
	}

}
