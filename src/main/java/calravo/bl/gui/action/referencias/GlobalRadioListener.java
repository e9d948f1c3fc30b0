package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;

final class EnableFieldsListener
implements Listener {
    private AgregarReferenciaPanel panel;
    private final Button enableButton;
    private final EditableLabeledText numberField;
    private final EditableLabeledText dateField;
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;
    private final Button fourthButton;
    private final Button fifthButton;

    EnableFieldsListener(final AgregarReferenciaPanel panel, final Button enableButton, final EditableLabeledText numberField, final EditableLabeledText dateField, final Button firstButton, final Button secondButton, final Button thirdButton, final Button fourthButton, final Button fifthButton) {
        this.panel = panel;
        this.enableButton = enableButton;
        this.numberField = numberField;
        this.dateField = dateField;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }

    public final void handleEvent(final Event event) {
        this.enableButton.setEnabled(true);
        this.numberField.setEditable(false);
        this.dateField.setEditable(false);
        this.panel.desdeField.setEditable(true);
        this.firstButton.setEnabled(true);
        this.panel.hastaField.setEditable(true);
        this.secondButton.setEnabled(true);
        this.thirdButton.setEnabled(true);
        this.fourthButton.setEnabled(true);
        this.fifthButton.setEnabled(true);
    }
}
