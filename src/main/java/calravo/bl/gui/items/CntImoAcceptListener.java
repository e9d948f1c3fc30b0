package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class CntImoAcceptListener implements Listener {
    private CntImoPanel owner;
    private final Shell shell;
    private final String label;

    CntImoAcceptListener(CntImoPanel panel, Shell shell, String label) {
        owner = panel;
        this.shell = shell;
        this.label = label;
    }

    public final void handleEvent(Event event) {
        owner.containerGroup.setVisible(true);
        owner.acceptEdit(shell, label);
    }
}
