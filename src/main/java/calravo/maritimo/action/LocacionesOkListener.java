/*
 * Handles the OK button of the locations update window by asking for confirmation with the
 * selected country name. On yes, it reads the selector's selected description as the country code.
 * A non-empty code is passed with the action's parent and items to CatalogSync before
 * updateLocations runs. An empty or null code shows an error dialog instead. The window closes
 * after either path and stays open if the user answers no.
 */
package calravo.maritimo.action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

import calravo.locacion.archivos.CatalogSync;

/**
 * <p>Descripci&oacute;n:<br>
 * Prompter para confirmar el proceso de actualizaci&oacute;n de locaciones.</p>
 *
 */
final class LocacionesOkListener implements Listener {
	private LocacionesAction action;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param action acci&oacute;n a procesar
	 */
	LocacionesOkListener(final LocacionesAction action) {
		this.action = action;
	}

	/**
	 * Maneja el evento de confirmaci&oacute;n desplegando el dialogo de confirmaci&oacute;n.
	 * 
	 * @param event evento
	 */
	public final void handleEvent(final Event event) {
		MessageBox dialog =
			new MessageBox(action.shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		dialog.setText("CALRAVO");
		dialog.setMessage("Se procederá a actualizar las Locaciones de " + action.paisSelector.getSelectedNombrePais() + ". ¿Está seguro de realizar esta acción?");
		int returnCode = dialog.open();
		if (returnCode == SWT.YES) {
			String countryCode = action.paisSelector.getSelectedDescripcion();
			if ((countryCode != null) && !countryCode.equals("")) {
				// CatalogSync's setters are called first because updateLocations takes no
				// arguments.
				CatalogSync.setParent(action.parent);
				CatalogSync.setCountryCode(countryCode);
				CatalogSync.setServiceArgs(action.items);
				// The modal window closes before the update starts rather than staying open during
				// it.
				action.shell.close();
				CatalogSync.updateLocations();
			} else {
				// An empty code asks the user to try again, while a null code reports a damaged
				// file.
				if ("".equals(countryCode)) {
					MessageBox dialogLoc = new MessageBox(action.shell, SWT.ICON_ERROR | SWT.YES);
					dialogLoc.setText("CALRAVO");
					dialogLoc.setMessage("Error en proceso de actualización. Inténtelo nuevamente");
					dialogLoc.open();
				} else if (countryCode == null) {
					MessageBox dialogLoc = new MessageBox(action.shell, SWT.ICON_ERROR | SWT.YES);
					dialogLoc.setText("CALRAVO");
					dialogLoc.setMessage("Error en proceso de actualización. Archivo dañado");
					dialogLoc.open();
				}
				action.shell.close();
			}
		}
	}

}
