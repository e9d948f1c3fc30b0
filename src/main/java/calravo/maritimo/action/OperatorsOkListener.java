package calravo.maritimo.action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.OperatorSelector;

/**
 * <p>Descripci&oacute;n:<br>
 * Prompter para confirmar el proceso de actualizaci&oacute;n de operadores.</p>
 *
 */
final class OperatorsOkListener implements Listener {
	private OperatorsAction action;
	private final LabeledCombo selector;
	private final Shell shell;
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param action acci&oacute;n a procesar
	 * @param selector selector del tipo de operador
	 * @param shell ventana de la acci&oacute;n
	 */
	OperatorsOkListener(final OperatorsAction action, final LabeledCombo selector, final Shell shell) {
		this.action = action;
		this.selector = selector;
		this.shell = shell;
	}

	/**
	 * Maneja el evento de confirmaci&oacute;n desplegando el dialogo de confirmaci&oacute;n.
	 * 
	 * @param event evento
	 */
	public final void handleEvent(final Event event) {
		// The confirmation is parented to the main window's shell, not to the modal selector
		// shell.
		MessageBox dialog =
			new MessageBox(action.window.getShell(), SWT.ICON_QUESTION
				| SWT.YES | SWT.NO);
		dialog.setText("CALRAVO");
		dialog.setMessage("Se procederá a actualizar el listado de "
			+ selector.getSelectedText() + ". ¿Desea continuar?");
		int returnValProcesarOperador = dialog.open();
		if (returnValProcesarOperador == SWT.YES) {
			OperatorSelector
				.setParent(action.window.getShell());
			// Matches the exact labels from OperatorsAction. A label with no branch here causes no
			// update. Each type passes its numeric argument and short key as they stand.
			if (selector.getSelectedText().equals(
				"EMISOR / EMISOR BL")) {
				OperatorSelector.updateOperators(OperatorsAction.operators, "-3", "emi-bl");
			} else if (selector.getSelectedText().equals(
				"ALMACENISTA")) {
				OperatorSelector.updateOperators(OperatorsAction.operators, "9", "alm");
			} else if (selector.getSelectedText().equals(
				"REPRESENTANTE")) {
				OperatorSelector.updateOperators(OperatorsAction.operators, "-3", "rep");
			}
		}
		// Runs whether or not the user confirmed. After an update it runs only once
		// updateOperators returns.
		shell.close();
	}
}
