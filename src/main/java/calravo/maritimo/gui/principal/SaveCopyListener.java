/*
 * Routes a button selection to DocumentForm.saveCopy, passing the form's own parent rather than
 * anything from the event.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SaveCopyListener implements Listener {
    private DocumentForm owner;
    
    SaveCopyListener(DocumentForm owner) {
        this.owner= owner;
    }

    public final void handleEvent(Event e) {
        this.owner.saveCopy(this.owner.parent);
    }
}
