package calravo.maritimo.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * Descripci&oacute;n:<br>
 * Acción para cerrar la ventana principal.
 */
public final class CloseWindowAction extends Action {
	private ApplicationWindow window;
	
	/**
	 * Constructor de la clase. Genera la accion que permite salir de la aplicación, simplemente cerrando la ventana de CALRAVO
	 * @param window ventana principal de la APP
	 */
	public CloseWindowAction(final ApplicationWindow window) {
		this.window = window;
		this.setText("Cerrar");
	}

	/**
	 * Permite salir de la pantalla principal
	 */
	public final void run() {
		// Closes the main window. ExitAction does the same; only the menu text differs.
		window.close();
	}
}
