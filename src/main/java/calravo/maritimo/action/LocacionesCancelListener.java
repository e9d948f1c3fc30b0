package calravo.maritimo.action;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * <p>Descripci&oacute;n:<br>
 * Listener para generar el cese del proceso de actualizaci&oacute;n de locaciones.</p>
 *
 */
final class LocacionesCancelListener implements Listener {
	private LocacionesAction action;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param action acci&oacute;n a procesar
	 */
	LocacionesCancelListener(final LocacionesAction action) {
		this.action = action;
	}

	/**
	 * Maneja el evento cerrando la ventana de actualizaci&oacute;n.
	 * 
	 * @param event evento
	 */
	public final void handleEvent(final Event event) {
		// Closes the window without starting any sync. Disposal frees its icon and font.
		action.shell.close();
	}

}
