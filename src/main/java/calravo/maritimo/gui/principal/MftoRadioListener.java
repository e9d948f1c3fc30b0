/*
 * Sets the search dialog up for a search by MFTO number, toggling the controls passed in at
 * construction. Every input is locked except the MFTO number field, which is the only value
 * SearchListener reads in this mode. The state and vessel sub-radios are unselected and disabled.
 * Stale sub-search values are also wiped, so a later switch to global mode starts from the first
 * combo entry and an empty vessel field.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class MftoRadioListener
implements Listener
{
  private final Button acceptButton;
  private final EditableLabeledText referenceField;
  private final EditableLabeledText mftoField;
  private final EditableLabeledText fromField;
  private final Button fromCalendarButton;
  private final EditableLabeledText toField;
  private final Button toCalendarButton;
  private final LabeledCombo stateCombo;
  private final EditableLabeledText vesselField;
  private final Button vesselRadio;
  private final Button stateRadio;
  private final EditableLabeledText mftoNumberField;

  MftoRadioListener(DocumentListPanel owner, Button acceptButton, EditableLabeledText referenceField, EditableLabeledText mftoField, EditableLabeledText fromField, Button fromCalendarButton, EditableLabeledText toField, Button toCalendarButton, LabeledCombo stateCombo, EditableLabeledText vesselField, Button vesselRadio, Button stateRadio, EditableLabeledText mftoNumberField)
  {
    this.acceptButton = acceptButton;
    this.referenceField = referenceField;
    this.mftoField = mftoField;
    this.fromField = fromField;
    this.fromCalendarButton = fromCalendarButton;
    this.toField = toField;
    this.toCalendarButton = toCalendarButton;
    this.stateCombo = stateCombo;
    this.vesselField = vesselField;
    this.vesselRadio = vesselRadio;
    this.stateRadio = stateRadio;
    this.mftoNumberField = mftoNumberField;
  }

  /**
   * Accept stays enabled so the search can be submitted as soon as a number is typed; emptiness is
   * checked later by SearchListener.
   */
  public void handleEvent(Event e) {
    this.acceptButton.setEnabled(true);
    this.referenceField.setEditable(false);
    this.mftoField.setEditable(false);
    this.fromField.setEditable(false);
    this.fromCalendarButton.setEnabled(false);
    this.toField.setEditable(false);
    this.toCalendarButton.setEnabled(false);
    this.stateCombo.setEnabled(false);
    this.vesselField.setEditable(false);
    this.vesselRadio.setSelection(false);
    this.stateRadio.setSelection(false);
    this.vesselRadio.setEnabled(false);
    this.stateRadio.setEnabled(false);
    // Locking the combo and vessel field is not enough on its own, so their values are also reset
    // to index 0 and empty text.
    this.stateCombo.selectIndex(0);
    this.vesselField.setTextValue("");
    this.mftoNumberField.setEditable(true);
  }
}
