package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;

final class FromCalendarListener
implements Listener
{
  private final Shell shell;
  private final EditableLabeledText textField;
  private DocumentListPanel owner;

  FromCalendarListener(DocumentListPanel paramActionWithShellWindow, Shell paramShell, EditableLabeledText paramMaritimoComboTextField)
  {
    this.owner = paramActionWithShellWindow;
    this.shell = paramShell;
    this.textField = paramMaritimoComboTextField;
  }

  public void handleEvent(Event e)
  {
    DocumentListPanel.pickDate(this.owner, this.shell, this.textField);
  }
}
