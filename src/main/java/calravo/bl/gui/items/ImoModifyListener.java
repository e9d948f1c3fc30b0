/*
 * Opens the IMO dialog in modify mode with an empty item number; the checked row supplies the real
 * one.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ImoModifyListener implements Listener {

    private ImoItemsPanel panel;
    
    
    ImoModifyListener(ImoItemsPanel imoPanel) {
        this.panel = imoPanel;
    }

    public final void handleEvent(Event e) {
        panel.openDialog("", "mod");
    }
}
