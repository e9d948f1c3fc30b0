package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ExportListener
implements Listener
{
  private DocumentForm panel;

  ExportListener(DocumentForm paramDocumentPanel)
  {
    this.panel = paramDocumentPanel;
  }

  public void handleEvent(Event e)
  {
    this.panel.showStatus(this.panel.parent);
  }
}
