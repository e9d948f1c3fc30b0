/*
 * Filters each edit of the Consignatario name field by setting VerifyEvent.doit, which SWT reads
 * to decide whether the change goes in.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class ConsignatarioNombreVerifyListener implements VerifyListener {  
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    ConsignatarioNombreVerifyListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void verifyText(VerifyEvent e) {
        // Rejects by default, then accepts backspace, any letter or digit, and an empty
        // replacement such as a deletion.
        e.doit = false;

      	if (e.character == SWT.BS) { e.doit = true; }
      	else if (Character.isLetterOrDigit(e.character)) { e.doit = true; }
      	else {
      	    if (e.text.equals("")) { e.doit = true; }
      	}
      	
        // Every path through this check assigns doit, so it decides the result. The thirteen
        // listed punctuation characters are refused and every other character is allowed. For
        // example, "é" or "." passes, while "?" is dropped.
        if (e.character == '#' || e.character == '$' || e.character == '%' || e.character == '¿' ||
            e.character == '?' || e.character == '=' || e.character == '¡' || e.character == '!' ||
            e.character == '*' || e.character == '~' || e.character == '^' || e.character == '\'' ||
            e.character == '+') e.doit = false; else e.doit = true;   
    }

} // class ConsignatarioNombreVerifyListener
