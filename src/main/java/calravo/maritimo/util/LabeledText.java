/*
 * Pairs a left-aligned label with a multi-line, word-wrapping text area that has a vertical scroll
 * bar, both in Tahoma 8. setPosition places the two side by side with a caller-chosen height.
 * Constructor exceptions are swallowed, which leaves fields null.
 */
package calravo.maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class LabeledText 
{
  private Label label;
  private Text text;

  public LabeledText(Composite parentComp)
  {
    try
    {
      label = new Label(parentComp, SWT.LEFT);
      label.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
      // MULTI with WRAP and V_SCROLL lets long content wrap and scroll inside a fixed-size area.
      text = new Text(parentComp, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
      text.setFont(new Font(parentComp.getDisplay(), "Tahoma", 8, SWT.NORMAL));
    }//fin try
    catch (Exception e) { }
  }//fin LabeledText
  
  public final void setLabelText(String labelText)
  {
    this.label.setText(labelText);
  }//fin setLabelText
  
  
  public final Text getTextControl()
  {
    return this.text;
  }//fin getTextControl
  
  public final void setTextValue(String textContent)
  {
    this.text.setText(textContent);
  }//fin setTextValue
 
  public final String getTextValue()
  {
    return this.text.getText();
  }//fin getTextValue
  
  /**
   * Unlike the single-line wrappers, the caller sets the area's height. For example, (10, 40, 80,
   * 300, 60) gives the area bounds (90, 37, 300, 60).
   */
  public final void setPosition(int xPos, 
                                int yPos,
                                int labelWidth,
                                int textWidth,
                                int textHeight)
  {
    this.label.setSize(labelWidth, 20);
    this.label.setLocation(xPos, yPos);
    this.text.setBounds(new Rectangle(xPos + labelWidth, yPos - 3, textWidth, textHeight));
  }//fin setPosition

}//fin LabeledText
