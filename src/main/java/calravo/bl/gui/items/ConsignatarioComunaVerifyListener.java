/*
 * Keeps the Consignatario comuna field numeric by setting VerifyEvent.doit for each typed or
 * inserted change.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class ConsignatarioComunaVerifyListener implements VerifyListener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    ConsignatarioComunaVerifyListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void verifyText(VerifyEvent e) {
        e.doit = false;

        // Backspace and single digits are accepted at once, and the early returns skip the text
        // check.
        if (e.character == SWT.BS) { e.doit = true; return; }
        if (Character.isDigit(e.character)) { e.doit = true; return; }
        else if (e.text.matches("[0-9]*")) { e.doit = true; return; }
    }

} // class ConsignatarioComunaVerifyListener
