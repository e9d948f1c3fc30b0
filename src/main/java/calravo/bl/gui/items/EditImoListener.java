package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EditImoListener implements Listener {

    private ImoItemsPanel panel;
    
    
    EditImoListener(ImoItemsPanel imoPanel) {
        this.panel = imoPanel;
    }

    public final void handleEvent(Event e) {
        panel.openDialog("", "mod");
    }
}
