/*
 * Accepts a port chosen in the selection list: it copies the selector's selected value into the
 * target field, then closes its own shell and the parent shell passed in.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.inicio.LocacionSelector;
import calravo.maritimo.util.EditableLabeledText;

final class PortSelectionAcceptListener
implements Listener {
    private final EditableLabeledText field;
    private final LocacionSelector dataSource;
    private final Shell shell;
    private final Shell parentShell;

    PortSelectionAcceptListener(final AgregarReferenciaPanel panel, final EditableLabeledText field, final LocacionSelector dataSource, final Shell shell, final Shell parentShell) {
        this.field = field;
        this.dataSource = dataSource;
        this.shell = shell;
        this.parentShell = parentShell;
    }

    public final void handleEvent(final Event event) {
        // The field is written before either shell closes, so the value is in place when the user
        // returns to the form.
        this.field.setTextValue(this.dataSource.getSelectedValue());
        this.shell.close();
        this.parentShell.close();
    }
}
