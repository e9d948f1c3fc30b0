/*
 * Pairs a left-aligned label with a read-only drop-down list in Tahoma 8, filled from a given
 * array with its first item preselected. setPosition places the two side by side. The other
 * methods pass through to the label or the combo.
 */
package calravo.maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class LabeledCombo 
{
  private Label label;
  private Combo combo;
  
  public LabeledCombo(Composite parentComp, String[] selectValues)
  {
    try
    {
      label = new Label(parentComp, SWT.LEFT);
      label.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
      // READ_ONLY limits the text to one of the supplied items. If selectValues is null, setItems
      // throws and the catch swallows it, leaving an empty combo without the Tahoma font.
      combo = new Combo(parentComp, SWT.DROP_DOWN | SWT.READ_ONLY);
      combo.setItems(selectValues);
      combo.select(0);
      combo.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
    }//fin try
    catch (Exception e) { }
  }//fin LabeledCombo
  
  public final Label getLabel()
  {
    return this.label;
  }//fin getLabel
  
  public final Combo getCombo()
  {
    return this.combo;
  }//fin getCombo
  
  public final void setPosition(int xPos, 
          int yPos,
          int labelWidth,
          int comboWidth)
  {
    this.label.setSize(labelWidth, 20);
    this.label.setLocation(xPos, yPos);
    // Same arrangement as the single-line text wrapper but 20 high. For example, (10, 40, 0, 375)
    // gives the combo bounds (10, 37, 375, 20) with no visible label width.
    this.combo.setBounds(new Rectangle(xPos + labelWidth, yPos - 3, comboWidth, 20));
  }//fin setPosition
    
  public final void selectIndex(int index)
  {
    this.combo.select(index);
  }//fin selectIndex
  
  public final void setEnabled(boolean enabled)
  {
    this.combo.setEnabled(enabled);
  }//fin setEnabled
  
  public final void setLabelText(String labelText)
  {
    this.label.setText(labelText);
  }//fin setLabelText
  
  /**
   * Because the combo is read-only, this is the selected item's text, or empty when nothing is
   * selected.
   */
  public final String getSelectedText()
  {
    return this.combo.getText();
  }//fin getSelectedText
  
}//fin LabeledCombo
