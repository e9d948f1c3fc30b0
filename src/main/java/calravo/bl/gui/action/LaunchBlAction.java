/*
 * Menu action labelled "BL" that sets Principal's document type to "bl", then calls Principal.main
 * with the single argument "1", closing no window first.
 */
package calravo.bl.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

import calravo.maritimo.gui.principal.Principal;

public final class LaunchBlAction extends Action{
	
	public LaunchBlAction(ApplicationWindow window){
		super();
		setText("BL");
	}
	
	public final void run(){
		final String[] args = new String[1];
		args[0] = "1";
		Principal.setDocumentType("bl");
		Principal.main(args);
	}
}
