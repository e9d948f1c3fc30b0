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
        Init.setHeaderPanel(owner.headerPanel);
        Init.setReferenciasPanel(owner.containerPanel);
        Init.setDatesPanel(owner.detailsPanel);
        Init.setTransbordosPanel(owner.cargoPanel);
        Init.setParticipantesPanel(owner.packagesPanel);
        Init.main(this.owner.args);
    }
    
}
