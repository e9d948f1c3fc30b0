package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Applies the edit for the given row and column, then closes the shell.
 */
final class ApplyAndCloseListener implements Listener {

    private ParticipantesPanel             owner;
    private final int                    row;
    private final int                    column;
    private final Shell                  shell;

    ApplyAndCloseListener(final ParticipantesPanel _owner, final int x,
                    final int y, final Shell _shell) {
        owner = _owner;
        row = x;
        column = y;
        shell = _shell;
    }

    public final void handleEvent(final Event arg0) {
        owner.applyNacionSelection(row, column);
        shell.close();
    }

}
