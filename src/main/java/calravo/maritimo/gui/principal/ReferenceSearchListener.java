package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.bl.gui.action.referencias.Init;

final class ReferenceSearchListener implements Listener {
    private DocumentForm owner;

    ReferenceSearchListener(DocumentForm owner) {
        this.owner= owner;
    }

    public final void handleEvent(Event event) {
        Init.setSearchPanel(owner.headerPanel);
        Init.setSearchModel(owner.containerPanel);
        Init.setReferenceData(owner.detailsPanel);
        Init.setFilter(owner.cargoPanel);
        Init.setResultsTable(owner.packagesPanel);
        Init.main(this.owner.args);
    }
    
}
