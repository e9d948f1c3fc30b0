/*
 * Closes the dialog shell passed to the constructor whenever the bound event fires; the panel
 * argument is accepted but never stored or used.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Cierra el dialogo de manejo de items.
 */
final class ImoDialogCloseListener implements Listener {

	private final Shell shell;

	ImoDialogCloseListener(ImoItemsPanel imoItemsPanel, Shell dialogShell) {
		this.shell = dialogShell;
	}

	public final void handleEvent(Event event) {
		this.shell.close();
	}

}
