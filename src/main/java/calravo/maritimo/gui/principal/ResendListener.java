package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResendListener
implements Listener
{
  private DocumentForm panel;

  ResendListener(DocumentForm paramDocumentPanel)
  {
    this.panel = paramDocumentPanel;
  }

  public void handleEvent(Event e)
  {
    this.panel.send(this.panel.parent, "REENVIAR");
  }
}
