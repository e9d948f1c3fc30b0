package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ClearListener implements Listener {
    private ContainerEditor owner;

    ClearListener(ContainerEditor panel) {
        /* single owner reference used by handleEvent */
        owner = panel;
    }

    public final void handleEvent(Event event) {
        owner.deleteCheckedRows();
    }
}
