package calravo.maritimo.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;

/**
 * <p>
 * Descripci&oacute;n:<br>
 * Acci&oacute;n de Acerca de. Visualiza datos de versi&oacute;n.
 * </p>
 * 
 */
public final class AboutAction extends Action {
	/**
	 * Must be set through setParent before run, because run takes the display from it.
	 */
	private Composite parent;

	/**
	 * Package-visible so AboutCloseListener can close it. Each run replaces it with a newly built
	 * shell.
	 */
	Shell shell;

	/**
	 * The dialog shows the version as major.minor.build, then a space, then the suffix. The static
	 * getters expose the same fields.
	 */
	private static String major = "2";

	private static String minor = "2";

	private static String build = "11";

	private static String suffix = "";

	/**
	 * Stage is not part of the dialog text; it is reachable only through getStage.
	 */
	private static String stage = "P";

	private static String servicePath = "/S2mcWS/S2mcServiceInt.jws";

	private static String namespace = "urn:aduana:Documentos";

	private static String publicationDate = "06-08-2025";

	/**
	 * Constructor de la clase. Genera la acción que muestra un mensaje con datos de la versión.
	 * 
	 * @param window
	 *            ventana principal de la APP
	 */
	public AboutAction(final ApplicationWindow window) {
		this.setText("Acerca de CALRAVO BOLIVIA");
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
	 * Muestra la pantalla secundaria de la acción
	 */
	public final void run() {
		// Application modal, so the rest of the program is blocked until this window is closed.
		this.shell = new Shell(this.parent.getDisplay(), SWT.CLOSE
				| SWT.APPLICATION_MODAL);
		this.shell.setSize(300, 210);
		this.shell.setText("Acerca de CALRAVO");
		MaritimoUtil.centerShell(this.shell);
		// The image path is relative to the working directory, so the program must start where
		// src/img can be found.
		final Image icon = new Image(this.parent.getDisplay(),
				"src/img/logo_ventana_smdt_16px.gif");
		this.shell.setImage(icon);
		// The icon is an OS resource that the shell does not free, so it is released when the
		// shell is disposed.
		this.shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				icon.dispose();
			}
		});

		final Label text = new Label(this.shell, SWT.BORDER);
		final String message = "\n   Sistema para Documentación Electrónica Marítima"
				+ "\n   CALRAVO BOLIVIA\n\n   Versión: "
				+ major
				+ "."
				+ minor
				+ "."
				+ build
				+ " "
				+ suffix
				+ "\n   "
				+ "Publicación: "
				+ publicationDate
				+ "\n\n   "
				+ "Gobierno de Chile\n   " + "Servicio Nacional de Aduanas\n";
		// There is no layout manager, so the label needs an explicit size. It stops above the
		// button row at y 150.
		text.setSize(293, 140);
		text.setText(message);

		final Button closeButton = new Button(this.shell, SWT.NONE);
		closeButton.setSize(60, 25);
		// A 60-wide button at x 230 ends at 290, which right-aligns it inside the 300-wide shell.
		closeButton.setLocation(230, 150);
		closeButton.setText("Aceptar");
		closeButton.addListener(SWT.Selection, new AboutCloseListener(this));

		this.shell.open();

	}

	/**
	 * Recupera el número de la variable build
	 * 
	 * @return Retorna un <code>String</code> con el número de la variable
	 *         build
	 */
	public static String getBuild() {
		return build;
	}

	/**
	 * Recupera el número de la variable minor
	 * 
	 * @return Retorna un <code>String</code> con el número de la variable
	 *         minor
	 */
	public static String getMinor() {
		return minor;
	}

	/**
	 * Recupera el número de la variable major
	 * 
	 * @return Retorna un <code>String</code> con el número de la variable
	 *         major
	 */
	public static String getMajor() {
		return major;
	}

	/**
	 * Recupera el valor de la variable suffix
	 * 
	 * @return Retorna un <code>String</code> con el valor de la variable
	 *         suffix
	 */
	public static String getSuffix() {
		return suffix;
	}

	/**
	 * Recupera el valor de la variable stage
	 * 
	 * @return Retorna un <code>String</code> con el valor de la variable
	 *         stage
	 */
	public static String getStage() {
		return stage;
	}

	/**
	 * Ruta dentro del servidor del servicio web
	 */
	public static String getServicePath() {
		return servicePath;
	}

	/**
	 * Espacio de nombres
	 */
	public static String getNamespace() {
		return namespace;
	}
}
