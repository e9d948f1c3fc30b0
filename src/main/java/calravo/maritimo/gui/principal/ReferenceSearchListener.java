/*
 * Starts the reference search by handing five of the form's panels to Init's static setters and
 * then calling Init.main with the form's args.
 */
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
        // All setters run before Init.main; the observation, location and items panels are not
        // passed.
        Init.setHeaderPanel(owner.headerPanel);
        Init.setReferenciasPanel(owner.referenciasPanel);
        Init.setDatesPanel(owner.datesPanel);
        Init.setTransbordosPanel(owner.transbordosPanel);
        Init.setParticipantesPanel(owner.participantesPanel);
        Init.main(this.owner.args);
    }
    
}
