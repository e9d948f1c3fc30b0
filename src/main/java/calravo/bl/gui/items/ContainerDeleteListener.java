/*
 * Forwards each event to the ContainerEditor's deleteCheckedRows; this listener checks nothing
 * before the call.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ContainerDeleteListener implements Listener {
    private ContainerEditor owner;

    ContainerDeleteListener(ContainerEditor panel) {
        owner = panel;
    }

    public final void handleEvent(Event event) {
        owner.deleteCheckedRows();
    }
}
