/*
 * Asks the form to show its status on any event by calling DocumentForm.showStatus with the form's
 * own parent.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ViewStatusListener
implements Listener
{
  private DocumentForm panel;

  ViewStatusListener(DocumentForm panel)
  {
    this.panel = panel;
  }

  public void handleEvent(Event e)
  {
    this.panel.showStatus(this.panel.parent);
  }
}
