package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Hace visible el grupo del panel y procesa los datos del dialogo segun el
 * modo del boton.
 */
final class ImoAcceptListener implements Listener {

	private ImoItemsPanel panel;
	private final Shell shell;
	private final String mode;
	
	ImoAcceptListener(ImoItemsPanel panelRef, Shell shellRef, String buttonMode) {
		this.panel = panelRef;
		this.shell = shellRef;
		this.mode = buttonMode;
	}
	
	public final void handleEvent(Event event) {
		
		this.panel.group.setVisible(true);
		ImoItemsPanel.saveEntry(this.panel,this.shell,this.mode);
		
	}

}
