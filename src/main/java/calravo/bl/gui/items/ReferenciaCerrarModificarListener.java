/*
 * Closes the shell passed to the constructor on every event it receives, whatever the event's type
 * or source.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ReferenciaCerrarModificarListener implements Listener {
   private final Shell shell;

   ReferenciaCerrarModificarListener(final ReferenciasPanel owner, final Shell shell) {
      this.shell = shell;
   }

   public final void handleEvent(final Event event) {
      this.shell.close();
   }
}
