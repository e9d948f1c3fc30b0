/*
 * Accept handler for a CntImoPanel edit dialog: it shows the panel's container group again, then
 * passes the dialog shell and mode to acceptEdit.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class CntImoAcceptListener implements Listener {
    private CntImoPanel owner;
    private final Shell shell;
    private final String mode;

    CntImoAcceptListener(CntImoPanel panel, Shell shell, String mode) {
        owner = panel;
        this.shell = shell;
        this.mode = mode;
    }

    public final void handleEvent(Event event) {
        // The group is made visible before acceptEdit runs, so it is already shown even if that
        // call throws.
        owner.containerGroup.setVisible(true);
        owner.acceptEdit(shell, mode);
    }
}
