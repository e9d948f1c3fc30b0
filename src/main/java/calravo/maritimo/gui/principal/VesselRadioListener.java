package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class VesselRadioListener
implements Listener
{
  private final LabeledCombo dateCombo;
  private final EditableLabeledText textField;

  VesselRadioListener(DocumentListPanel paramSwitchSearchModeListener, LabeledCombo paramMaritimoCombo, EditableLabeledText paramMaritimoComboTextField)
  {
    this.dateCombo = paramMaritimoCombo;
    this.textField = paramMaritimoComboTextField;
  }

  public void handleEvent(Event e) {
    this.dateCombo.setEnabled(false);
    this.textField.setEditable(true);
    this.dateCombo.selectIndex(0);
  }
}
