package calravo.maritimo.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.inicio.PaisSelector;
import calravo.maritimo.util.MaritimoUtil;

/**
 * Descripci&oacute;n:<br>
 * Acci&oacute;n de actualizaci&oacute;n de datos de las locaciones.
 */
public final class LocacionesAction extends Action {
	/**
	 * These fields are package-visible so the OK and Cancel listeners can read the parent,
	 * arguments, selector and shell.
	 */
	Composite parent;

	String[] items;

	PaisSelector paisSelector;

	Shell shell;

	/**
	 * Constructor de la clase. Genera la acción para actualizar las
	 * locaciones, ya que funciona como un wizard
	 * 
	 * @param window
	 *            ventana principal de la APP
	 */
	public LocacionesAction(final ApplicationWindow window) {
		this.setText("Locaciones");
	}

	/**
	 * Establece el contenedor de la ventana modal del dialogo de confirmacion
	 * 
	 * @param parent
	 *            contenedor padre de la ventana modal
	 */
	public final void setParent(final Composite parent) {
		this.parent = parent;
	}

	/**
	 * Establece el listado de argumentos de inicio de la aplicación
	 * 
	 * @param items
	 *            listado de argumentos de inicio de la aplicacion
	 */
	public final void setItems(final String[] items) {
		this.items = items;
	}

	/**
	 * Muestra la pantalla secundaria de la acción
	 */
	public final void run() {
		// Each run builds a new modal shell and selector. The listeners read whatever the latest
		// run stored.
		shell = new Shell(parent.getDisplay(), SWT.CLOSE
				| SWT.APPLICATION_MODAL);
		shell.setSize(300, 155);
		shell.setText("Actualizar Locaciones");
		MaritimoUtil.centerShell(shell);
		final Image icon = new Image(parent.getDisplay(),
				"src/img/logo_ventana_smdt_16px.gif");
		// The icon and font are OS resources. Both are freed when the shell is disposed, so either
		// button can close it without leaking them.
		final Font font = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		shell.setImage(icon);
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				icon.dispose();
				font.dispose();
			}
		});
		// Built before the buttons, which sit below it at y 90.
		paisSelector = new PaisSelector(shell, "a actualizar");

		Button okButton = new Button(shell, SWT.NONE);
		okButton.setSize(80, 25);
		// Two 80-wide buttons at x 65 and 150 leave a 5-pixel gap and sit roughly centred in the
		// 300-wide shell.
		okButton.setLocation(65, 90);
		okButton.setText("Aceptar");
		okButton.setFont(font);
		okButton.addListener(SWT.Selection, new LocacionesOkListener(this));

		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.setSize(80, 25);
		cancelButton.setLocation(150, 90);
		cancelButton.setText("Cerrar");
		cancelButton.setFont(font);
		cancelButton.addListener(SWT.Selection, new LocacionesCancelListener(
				this));

		shell.open();
	}

}
