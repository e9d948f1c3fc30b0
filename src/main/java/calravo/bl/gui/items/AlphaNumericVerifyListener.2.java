package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Alphanumeric characters verification {@link VerifyListener}.
 */
final class AlphaNumericVerifyListener implements VerifyListener {

    private ParticipantesPanel             owner;

    AlphaNumericVerifyListener(final ParticipantesPanel _owner) {
        owner = _owner;
    }

    public final void verifyText(final VerifyEvent arg0) {
        arg0.doit = false;
        if (arg0.character == SWT.BS) {
            arg0.doit = true;
        } else if (Character.isLetterOrDigit(arg0.character)) {
            arg0.doit = true;
        } else if (arg0.text.equals("")) {
            arg0.doit = true;
        }
        if (arg0.character == '#' || arg0.character == '$'
                        || arg0.character == '%' || arg0.character == '¿'
                        || arg0.character == '?' || arg0.character == '='
                        || arg0.character == '¡' || arg0.character == '!'
                        || arg0.character == '*' || arg0.character == '~'
                        || arg0.character == '^' || arg0.character == '\''
                        || arg0.character == '+') {
            arg0.doit = false;
        } else {
            arg0.doit = true;
        }
    }
}
