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
	
	ImoAcceptListener(ImoItemsPanel imoPanel, Shell dialogShell, String dialogMode) {
		this.panel = imoPanel;
		this.shell = dialogShell;
		this.mode = dialogMode;
	}
	
	public final void handleEvent(Event event) {
		
		// The group becomes visible before saving, whatever saveEntry then does. The mode string
		// is passed through unchanged.
		this.panel.group.setVisible(true);
		ImoItemsPanel.saveEntry(this.panel,this.shell,this.mode);
		
	}

}
