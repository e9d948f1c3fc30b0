package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class ResetRangeListener
implements Listener {
    private final LabeledCombo rangeChooser;
    private final EditableLabeledText fromField;
    private final EditableLabeledText toField;
    private final Button rangeButton;

    ResetRangeListener(final AgregarReferenciaPanel panel, final LabeledCombo rangeChooser, final EditableLabeledText fromField, final EditableLabeledText toField, final Button rangeButton) {
        this.rangeChooser = rangeChooser;
        this.fromField = fromField;
        this.toField = toField;
        this.rangeButton = rangeButton;
    }

    public final void handleEvent(final Event event) {
        this.rangeChooser.setEnabled(true);
        this.fromField.setEditable(false);
        this.toField.setEditable(false);
        this.rangeButton.setEnabled(false);
        this.fromField.setTextValue("");
        this.toField.setTextValue("");
    }
}
