/*
 * Enables the add-reference button when a selection happens in a table that has rows; it never
 * disables the button.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EnableAddListener implements Listener
{
	private AgregarReferenciaPanel owner;
	
	EnableAddListener(AgregarReferenciaPanel owner){
		this.owner = owner;
	}
	public final void handleEvent(Event event){
		if(owner.docTable.getItemCount()>0)
			owner.addRefButton.setEnabled(true);
	}
}
