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
	 * @param arg0 evento
	 */
	public final void handleEvent(final Event arg0) {
		this.action.shell.close();
		
	}

}
