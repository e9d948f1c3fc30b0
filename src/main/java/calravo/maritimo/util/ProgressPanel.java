/*
 * Wraps a horizontal progress bar fixed at bounds (10, 10, 310, 20), with range 0 to steps * 20.
 * For example, 100 steps gives 0 to 2000. Callers move it by setting the selection directly
 * through getBar.
 */
package calravo.maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

public final class ProgressPanel 
{

  private int steps;
  private Composite parent;
  private ProgressBar bar;
  
  public ProgressPanel(Composite parent, int steps)
  {
    this.parent = parent;
    this.steps = steps;
    this.bar = new ProgressBar(this.parent, SWT.HORIZONTAL);
    this.bar.setMinimum(0);
    this.bar.setMaximum(this.steps * 20);
    this.bar.setBounds(10, 10, 310, 20);
  }//fin ProgressPanel
  
  public final ProgressBar getBar()
  {
    return this.bar;
  }//fin getBar
  
}//fin ProgressPanel
