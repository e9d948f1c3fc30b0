package calravo.maritimo.action;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * <p>Descripci&oacute;n:<br>
 * Cierra la ventana de Acerca de.</p>
 *
 */
final class AboutCloseListener implements Listener {
	private AboutAction action;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param action acci&oacute;n a procesar
	 */
	AboutCloseListener(final AboutAction action) {
		this.action = action;
	}

	/**
	 * Maneja el evento cerrando la ventana de Acerca de.
	 * 
	 * @param event evento
	 */
	public final void handleEvent(final Event event) {
		// Closes the shell from the action's latest run. Closing disposes it, which also frees the
		// icon through the dispose listener.
		this.action.shell.close();
		
	}

}
