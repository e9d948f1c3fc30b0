/*
 * Closes the search window that openSearchShell stored in owner.searchShell, so it relies on that
 * window already existing.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseSearchListener implements Listener
{
	private AgregarReferenciaPanel owner;
	
	CloseSearchListener(AgregarReferenciaPanel owner){
		this.owner = owner;
	}
	
    public final void handleEvent(Event event){
    	owner.searchShell.close();
    }
}
