/*
 * Listener that, for any event it is registered for, calls openEditDialog on its CntImoPanel with
 * an empty string and "mod".
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CntImoModifyListener implements Listener {
   private CntImoPanel owner;

   CntImoModifyListener(final CntImoPanel owner) {
      this.owner = owner;
   }

   public final void handleEvent(final Event event) {
      this.owner.openEditDialog("","mod");
   }

}
