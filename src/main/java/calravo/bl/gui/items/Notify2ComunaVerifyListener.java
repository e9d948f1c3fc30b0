package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class Notify2ComunaVerifyListener implements VerifyListener {

    private ParticipantesPanel             owner;

    Notify2ComunaVerifyListener(final ParticipantesPanel _owner) {
        owner = _owner;
    }

    public final void verifyText(final VerifyEvent arg0) {
        arg0.doit = false;
        if (arg0.character == SWT.BS) {
            arg0.doit = true;
        } else if (Character.isDigit(arg0.character)) {
            arg0.doit = true;
        } else if (arg0.text.matches("[0-9]*")) {
            arg0.doit = true;
        }
    }

}
