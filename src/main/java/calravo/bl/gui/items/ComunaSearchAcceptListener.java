/*
 * Listener for accepting a chosen comuna. It writes the selected comuna's code into the target
 * text field and shows its name in parentheses on the label. It then closes the search shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.inicio.Comunas;
import calravo.maritimo.util.EditableLabeledText;

final class ComunaSearchAcceptListener implements Listener {

    private final Label label;
    private final EditableLabeledText target;
    private final Comunas comunas;
    private final Shell shell;

    ComunaSearchAcceptListener(final ParticipantesPanel owner,
                    final EditableLabeledText _target,
                    final Comunas _comunas, final Label _label,
                    final Shell _shell) {
        target = _target;
        comunas = _comunas;
        label = _label;
        shell = _shell;
    }

    public final void handleEvent(final Event event) {
        // The field receives the code looked up from the selected name, while the label below
        // shows the name itself.
        target.setTextValue(Comunas.getCodigo(comunas.getSelectedNombre()));
        label.setText("(" + comunas.getSelectedNombre() + ")");
        // Closing comes last, so both widgets are updated before the search shell is closed.
        shell.close();
    }

}
