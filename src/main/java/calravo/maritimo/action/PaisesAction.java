package calravo.maritimo.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;

import calravo.locacion.archivos.CatalogSync;

/**
 * Descripci&oacute;n:<br>
 * Acci&oacute;n de actualizaci&oacute;n de pa&iacute;ses.
 */
public final class PaisesAction extends Action {
	private ApplicationWindow window;
	private Composite parent;
	/**
	 * Startup arguments passed unchanged to CatalogSync. This stays null if setItems was never
	 * called.
	 */
	private String[] items;
	
	/**
	 * Constructor de la clase. Genera la accion que permite actualizar el listado de paises
	 * @param window ventana principal de la APP
	 */
	public PaisesAction(final ApplicationWindow window) {
		this.window = window;
		this.setText("Paises");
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
	 * Muestra el mensaje de confirmacion de operacion y genera la actualizacion de datos de los paises
	 */
	public final void run() {
		MessageBox dialog =
			new MessageBox(window.getShell(), SWT.ICON_QUESTION | SWT.YES
				| SWT.NO);
		dialog.setText("CALRAVO");
		dialog.setMessage("Se procederá a actualizar el listado de Países. ¿Está seguro de realizar esta acción?");
		int returnCode = dialog.open();
		// Only YES proceeds; closing the dialog counts as no.
		if (returnCode == SWT.YES) {
			// The static parent and arguments are set before updateCountries. No country code is
			// set here, unlike the locations update.
			CatalogSync.setParent(parent);
			CatalogSync.setServiceArgs(items);
			CatalogSync.updateCountries();
		}
	}
}
