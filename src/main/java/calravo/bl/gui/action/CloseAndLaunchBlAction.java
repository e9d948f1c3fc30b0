/*
 * Menu action labelled "BL" that, when run, sets Principal's silent-close flag and closes the
 * given composite's shell, then sets the document type to "bl" and restarts Principal with three
 * fixed arguments.
 */
package calravo.bl.gui.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.Composite;

import calravo.maritimo.gui.principal.Principal;

public final class CloseAndLaunchBlAction extends Action{
	private Composite composite;
	
	public CloseAndLaunchBlAction(ApplicationWindow window){
		super();
		setText("BL");
	}
	
	public final void setComposite(final Composite composite){
		this.composite = composite;
	}
	
	/**
	 * setComposite must have been called first, because the composite is dereferenced here to
	 * reach its shell.
	 */
	public final void run(){
		Principal.setSilentClose(true);
		this.composite.getShell().close();
		String[] args = new String[3];
		args[0] = "3";
		args[1] = "0";
		args[2] = "0";
		Principal.setDocumentType("bl");
		Principal.main(args);
	}
}
