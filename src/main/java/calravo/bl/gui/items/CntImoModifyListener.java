package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ModifyListener2 implements Listener {
   private CntImoPanel owner;

   ModifyListener2(final CntImoPanel owner) {
      this.owner = owner;
   }

   public final void handleEvent(final Event event) {
      this.owner.openEditDialog("","mod");
   }

}
