/*
 * Keeps the Notify2 comuna field numeric by setting VerifyEvent.doit for each edit.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class Notify2ComunaVerifyListener implements VerifyListener {

    private ParticipantesPanel             owner;

    Notify2ComunaVerifyListener(final ParticipantesPanel _owner) {
        owner = _owner;
    }

    public final void verifyText(final VerifyEvent event) {
        event.doit = false;
        if (event.character == SWT.BS) {
            event.doit = true;
        } else if (Character.isDigit(event.character)) {
            event.doit = true;
        } else if (event.text.matches("[0-9]*")) {
            event.doit = true;
        }
    }

}
