package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class ClearRangeListener
implements Listener {
    private final LabeledCombo rangeChooser;
    private final EditableLabeledText fromField;
    private final EditableLabeledText toField;
    private final Button rangeButton;

    ClearRangeListener(final AgregarReferenciaPanel panel, final LabeledCombo rangeChooser, final EditableLabeledText fromField, final EditableLabeledText toField, final Button rangeButton) {
        this.rangeChooser = rangeChooser;
        this.fromField = fromField;
        this.toField = toField;
        this.rangeButton = rangeButton;
    }

    public final void handleEvent(final Event event) {
        this.rangeChooser.setEnabled(false);
        this.fromField.setEditable(true);
        this.toField.setEditable(false);
        this.rangeChooser.selectIndex(0);
        this.rangeButton.setEnabled(false);
        this.toField.setTextValue("");
    }
}
