/*
 * Switches the global search to filter by vessel: it locks the state combo and resets it to its
 * first entry, then makes the vessel field editable. Text already in the vessel field is kept.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class VesselRadioListener
implements Listener
{
  private final LabeledCombo stateCombo;
  private final EditableLabeledText vesselField;

  VesselRadioListener(DocumentListPanel owner, LabeledCombo stateCombo, EditableLabeledText vesselField)
  {
    this.stateCombo = stateCombo;
    this.vesselField = vesselField;
  }

  public void handleEvent(Event e) {
    this.stateCombo.setEnabled(false);
    this.vesselField.setEditable(true);
    this.stateCombo.selectIndex(0);
  }
}
