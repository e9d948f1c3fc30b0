/*
 * Keystroke filter for ContainerEditor numeric fields. While the editor is not loading, only
 * digits, '.' and backspace pass; during loading, every change is allowed.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class NumericVerifyListener implements VerifyListener {
    private ContainerEditor owner;

    NumericVerifyListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void verifyText(VerifyEvent event) {
        // Changes are rejected by default, and each branch below opts back in. A programmatic
        // setText or a paste carries character 0, so it is refused unless loading is true.
        event.doit = false;
        if (!owner.loading && event.character != '\b') {
            if (Character.isDigit(event.character)) {
                event.doit = true;
            } else if (event.character == '.') {
                event.doit = true;
            }
        } else {
            event.doit = true;
        }
    }
}
