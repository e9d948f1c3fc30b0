package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class MftoRadioListener
implements Listener
{
  private final Button primaryButton;
  private final EditableLabeledText firstField;
  private final EditableLabeledText secondField;
  private final EditableLabeledText thirdField;
  private final Button secondaryButton;
  private final EditableLabeledText fourthField;
  private final Button tertiaryButton;
  private final LabeledCombo listCombo;
  private final EditableLabeledText fifthField;
  private final Button radioOne;
  private final Button radioTwo;
  private final EditableLabeledText lastField;

  MftoRadioListener(DocumentListPanel paramDocumentListPanel, Button paramMaritimoButton, EditableLabeledText paramMaritimoComboTextField, EditableLabeledText paramMaritimoComboTextField2, EditableLabeledText paramMaritimoComboTextField3, Button paramMaritimoButton2, EditableLabeledText paramMaritimoComboTextField4, Button paramMaritimoButton3, LabeledCombo paramMaritimoCombo, EditableLabeledText paramMaritimoComboTextField5, Button paramMaritimoButton4, Button paramMaritimoButton5, EditableLabeledText paramMaritimoComboTextField6)
  {
    this.primaryButton = paramMaritimoButton;
    this.firstField = paramMaritimoComboTextField;
    this.secondField = paramMaritimoComboTextField2;
    this.thirdField = paramMaritimoComboTextField3;
    this.secondaryButton = paramMaritimoButton2;
    this.fourthField = paramMaritimoComboTextField4;
    this.tertiaryButton = paramMaritimoButton3;
    this.listCombo = paramMaritimoCombo;
    this.fifthField = paramMaritimoComboTextField5;
    this.radioOne = paramMaritimoButton4;
    this.radioTwo = paramMaritimoButton5;
    this.lastField = paramMaritimoComboTextField6;
  }

  public void handleEvent(Event e) {
    this.primaryButton.setEnabled(true);
    this.firstField.setEditable(false);
    this.secondField.setEditable(false);
    this.thirdField.setEditable(false);
    this.secondaryButton.setEnabled(false);
    this.fourthField.setEditable(false);
    this.tertiaryButton.setEnabled(false);
    this.listCombo.setEnabled(false);
    this.fifthField.setEditable(false);
    this.radioOne.setSelection(false);
    this.radioTwo.setSelection(false);
    this.radioOne.setEnabled(false);
    this.radioTwo.setEnabled(false);
    this.listCombo.selectIndex(0);
    this.fifthField.setTextValue("");
    this.lastField.setEditable(true);
  }
}
