package calravo.maritimo.action;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>Descripci&oacute;n:<br>
 * Prompter para generar el cese del proceso de actualizaci&oacute;n de operadores.</p>
 *
 */
final class OperatorsCancelListener implements Listener {
	/**
	 * Closing this shell ends the operator update with no changes.
	 */
	private final Shell shell;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param action acci&oacute;n a procesar
	 * @param shell ventana a cerrar
	 */
	OperatorsCancelListener(final OperatorsAction action, final Shell shell) {
		this.shell = shell;
	}

	/**
	 * Maneja el evento cerrando la ventana de actualizaci&oacute;n.
	 * 
	 * @param event evento
	 */
	public final void handleEvent(final Event event) {
		// Closes the update window without calling OperatorSelector.
		shell.close();
	}
}
