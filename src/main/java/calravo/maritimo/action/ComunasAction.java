package calravo.maritimo.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;

import calravo.locacion.inicio.Comunas;

/**
 * Descripci&oacute;n:<br>
 * Acción de actualizar datos de comunas.
 */
public final class ComunasAction extends Action {
	private ApplicationWindow window;
	private Composite parent;
	/**
	 * Startup arguments handed unchanged to Comunas.main. This stays null if setItems was never
	 * called.
	 */
	private String[] items;
	
	/**
	 * Constructor de la clase. Genera la accion que permite actualizar las comunas existentes
	 * @param window ventana principal de la APP
	 */
	public ComunasAction(final ApplicationWindow window) {
		this.window = window;
		this.setText("Comunas");
	}

	/**
	 * Establece el contenedor de la ventana modal del dialogo de confirmacion
	 * @param parent contenedor padre de la ventana modal
	 */
	public final void setParent(final Composite parent) {
		this.parent = parent;
	}
	
	/**
	 * Establece el listado de argumentos de inicio de la aplicación
	 * @param items listado de argumentos de inicio de la aplicacion
	 */
	public final void setItems(final String[] items) {
		this.items = items;
	}
	
	/**
	 * Muestra el mensaje de confirmacion de operacion y genera la actualizacion de datos de las comunas
	 */
	public final void run() {
		// The dialog blocks until the user answers. Any result other than YES, including closing
		// it, cancels the update.
		MessageBox dialog =
			new MessageBox(window.getShell(), SWT.ICON_QUESTION | SWT.YES
				| SWT.NO);
		dialog.setText("CALRAVO");
		dialog.setMessage("Se procederá a actualizar el listado de Comunas. ¿Está seguro de realizar esta acción?");
		int returnCode = dialog.open();
		if (returnCode == SWT.YES) {
			// The container is set before main so it is already in place when the update starts.
			Comunas.setContenedor(parent);
			Comunas.main(items);
		}

	}
}
