package calravo.maritimo.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

/**
 * <p>Descripci&oacute;n:<br>
 * Acci&oacute;n para actualizar operadores.</p>
 *
 */
public final class OperatorsAction extends Action {
	ApplicationWindow window;

	/**
	 * Static, so all instances share one list. setOperators must run before OK is pressed, because
	 * the listener passes this list on directly.
	 */
	static String[] operators;

	/**
	 * Constructor de la clase. Genera la acci&oacute;n que permite actualizar
	 * Emisor de BL, Almacenista y Representante en un unico Listado.
	 * 
	 * @param window
	 *            ventana principal de la APP
	 */
	public OperatorsAction(final ApplicationWindow window) {
		this.window = window;
		this.setText("BL");
	}

	/**
	 * Establece el listado de operadores
	 * 
	 * @param operatorsTemp
	 *            listado de operadores
	 */
	public static void setOperators(final String[] operatorsTemp) {
		operators = operatorsTemp;
	}

	/**
	 * Muestra la pantalla secundaria de la acción
	 */
	public final void run() {
		final Shell shell = new Shell(window.getShell().getDisplay(), SWT.CLOSE
				| SWT.APPLICATION_MODAL);
		shell.setSize(250, 135);
		MaritimoUtil.centerShell(shell);
		shell.setText("Actualización de Operadores");
		shell.setImage(new Image(window.getShell().getDisplay(),
				"src/img/logo_ventana_smdt_16px.gif"));

		// OperatorsOkListener matches these labels literally. Renaming one here without changing
		// it there makes OK only close the window.
		String[] tipoActualizacion = { "EMISOR / EMISOR BL", "ALMACENISTA",
				"REPRESENTANTE" };
		final LabeledCombo selector = new LabeledCombo(shell,
				tipoActualizacion);
		selector.setPosition(10, 20, 60, 160);
		selector.setLabelText("Seleccione:");
		Button okButton = new Button(shell, SWT.NONE);
		okButton.setSize(80, 25);
		// Two 80-wide buttons at x 42 and 128 leave a 6-pixel gap and equal 42-pixel margins in
		// the 250-wide shell.
		okButton.setLocation(42, 70);
		okButton.setText("Aceptar");
		okButton.setFont(new Font(shell.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		// The shell is passed explicitly because it is a local variable here, not a field the
		// listener could read.
		okButton.addListener(SWT.Selection, new OperatorsOkListener(this,
				selector, shell));

		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.setSize(80, 25);
		cancelButton.setLocation(128, 70);
		cancelButton.setText("Cerrar");
		cancelButton
				.setFont(new Font(shell.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		cancelButton.addListener(SWT.Selection, new OperatorsCancelListener(this,
				shell));

		shell.open();
	}
}
