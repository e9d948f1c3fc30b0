/*
 * Passes the "REENVIAR" action and the form's parent to DocumentForm.send when any event fires.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResendListener
implements Listener
{
  private DocumentForm panel;

  ResendListener(DocumentForm panel)
  {
    this.panel = panel;
  }

  public void handleEvent(Event e)
  {
    this.panel.send(this.panel.parent, "REENVIAR");
  }
}
