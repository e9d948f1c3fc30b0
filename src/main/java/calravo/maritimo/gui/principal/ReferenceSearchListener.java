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
        Init.setSearchModel(owner.referenciasPanel);
        Init.setReferenceData(owner.datesPanel);
        Init.setFilter(owner.transbordosPanel);
        Init.setResultsTable(owner.participantesPanel);
        Init.main(this.owner.args);
    }
    
}
