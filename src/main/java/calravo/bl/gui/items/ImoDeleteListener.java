/*
 * Forwards a widget event to ImoItemsPanel.deleteSelected, which asks for confirmation of each
 * checked IMO row and removes the confirmed ones.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ImoDeleteListener implements Listener {

    private ImoItemsPanel panel;
        
    
    ImoDeleteListener(ImoItemsPanel imoPanel) {
        panel = imoPanel;
    }

    public final void handleEvent(Event e) {
        ImoItemsPanel.deleteSelected(panel);        
    }
}
