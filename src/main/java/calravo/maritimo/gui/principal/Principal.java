/*
 * Main application window. main parses the command-line arguments into static fields (mode,
 * document path, dates, tracking data), then builds the window, adds its menu bar and opens it
 * blocking. createContents attaches the actions to the parent composite and builds the title from
 * the user config and mode. It centres the shell, and for the "bl" type it shows either a
 * DocumentListPanel or a DocumentForm. setDocumentType and setOffline must run before main,
 * because documentType is dereferenced without a null check and both flags shape the title and
 * menus. A static window count decides which confirmation close shows.
 */
package calravo.maritimo.gui.principal;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.ObjectFactory;

import java.io.File;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;

import calravo.bl.gui.action.CloseAndLaunchBlAction;
import calravo.bl.gui.action.LaunchBlAction;
import calravo.maritimo.action.AboutAction;
import calravo.maritimo.action.CloseWindowAction;
import calravo.maritimo.action.ComunasAction;
import calravo.maritimo.action.TiposBultoAction;
import calravo.maritimo.action.ExitAction;
import calravo.maritimo.action.LocacionesAction;
import calravo.maritimo.action.OpenDocumentAction;
import calravo.maritimo.action.OperatorsAction;
import calravo.maritimo.action.PaisesAction;
import calravo.maritimo.gui.operator.OperatorMaintenanceAction;
import calravo.maritimo.util.MaritimoUtil;

public class Principal extends ApplicationWindow {
	private LaunchBlAction newBlAction;
	private OpenDocumentAction openDocumentAction;
	private ExitAction exitAction;
	private CloseWindowAction logoutAction;
	private CloseAndLaunchBlAction trackedBlsAction;
	private PaisesAction paisesAction;
	private LocacionesAction locacionesAction;
	private AboutAction aboutAction;
	private OperatorsAction operatorsAction;
	private OperatorMaintenanceAction operatorMaintenanceAction;
	private TiposBultoAction tiposBultoAction;
	private ComunasAction comunasAction;
	/**
	 * Stays 0 unless args[0] is one of "1" to "7". It drives document loading, the list or form
	 * choice, the title suffix and the menus.
	 */
	private static int mode = 0;
	private static String documentPath;
	/**
	 * Holds the whole argument array only when args[0] is not a mode digit. When a mode is given
	 * it stays null, yet it is still passed to the actions and panels.
	 */
	private static String[] launchArgs = null;
	private static String documentType;
	private static String trackingNumber = "";
	private static String receptionDate = "";
	/**
	 * Raised on each main call and lowered on each accepted close. A value of 1 makes close ask
	 * about leaving the whole system.
	 */
	private static int openWindows = 0;
	/**
	 * One-shot flag: the next close skips its prompt and then resets the flag to false.
	 */
	private static boolean silentClose = false;
	private documentWrapper userConfig;
	private static String documentStatus = "";
	private static boolean offline;
	private static String trackingReference;

	/**
	 * The null parent shell makes this a top-level window. The actions are created once here, and
	 * their parents are only set later in createContents.
	 */
	public Principal() {
		super(null);
		setShellStyle(SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);

		this.newBlAction = new LaunchBlAction(this);
		this.openDocumentAction = new OpenDocumentAction(this);
		this.exitAction = new ExitAction(this);
		this.logoutAction = new CloseWindowAction(this);

		this.trackedBlsAction = new CloseAndLaunchBlAction(this);

		this.paisesAction = new PaisesAction(this);
		this.locacionesAction = new LocacionesAction(this);
		this.aboutAction = new AboutAction(this);
		this.operatorsAction = new OperatorsAction(this);
		this.operatorMaintenanceAction = new OperatorMaintenanceAction(this);
		this.tiposBultoAction = new TiposBultoAction(this);
		this.comunasAction = new ComunasAction(this);
	}

	public static void main(String[] args) {
		openWindows += 1;
		// Example: {"4", path, date} gives mode 4, documentPath = path, and receptionDate = date
		// when the type is "bl". {"abc"} leaves mode 0 and stores the array in launchArgs.
		if (args.length > 0) {
			if ((args[0].equals("1")) || (args[0].equals("2")) || (args[0].equals("3"))
					|| (args[0].equals("4")) || (args[0].equals("5")) || (args[0].equals("6"))
					|| (args[0].equals("7")))
				mode = Integer.parseInt(args[0]);
			else {
				launchArgs = args;
			}
		}
		// These modes read args[1] without a length check, so they need at least two arguments.
		if ((mode == 2) || (mode == 4) || (mode == 5) || (mode == 7)) {
			documentPath = args[1];
			if (documentType.equals("bl")
					&& ((mode == 4) || (mode == 5)))
				receptionDate = args[2];
			if ((mode == 7) && (args.length == 4))
				documentStatus = args[3];
		} else if (mode == 6) {
			trackingNumber = args[1];
			trackingReference = args[3];
		}

		Principal window = new Principal();
		// Blocking open runs the event loop until the window closes. The display is disposed
		// afterwards only when the program was launched with no arguments.
		window.setBlockOnOpen(true);
		window.addMenuBar();
		window.open();
		if (args.length == 0)
			Display.getCurrent().dispose();
	}

	public static void setDocumentType(String documentType) {
		Principal.documentType = documentType;
	}

	public Control createContents(Composite parent) {
		this.openDocumentAction.setParent(parent);

		this.trackedBlsAction.setComposite(parent);

		this.paisesAction.setParent(parent);
		this.paisesAction.setItems(launchArgs);

		this.locacionesAction.setParent(parent);
		this.locacionesAction.setItems(launchArgs);

		this.comunasAction.setParent(parent);
		this.comunasAction.setItems(launchArgs);

		this.aboutAction.setParent(parent);
		// A read failure is only logged. userConfig stays null, and the title then shows an empty
		// login.
		try {
			this.userConfig = new documentWrapper(new File(MaritimoUtil.getCurrentDir() + "/conf/privados.xml"));
		} catch (Exception e) {
			System.err.println("Error leyendo archivo configuracion");
		}
		// Stays empty unless the document type is "bl".
		String modeLabel = new String();
		if (documentType.equals("bl"))
			switch (mode) {
			case 3:
				modeLabel = "BLs Tramitados";
				break;
			case 6:
				modeLabel = "BL Tramitado";
				break;
			default:
				modeLabel = "BL";
			}
		// The fixed size must come before centring, because the centring reads the shell bounds.
		parent.getShell().setSize(852, 910);
		if (!offline)
			parent.getShell().setText(
					"CALRAVO BOLIVIA " + AboutAction.getSuffix()
					+ "- [usuario: "
					+ (this.userConfig == null ? "" : this.userConfig.getAttribute("login")) + "] - "
					+ modeLabel + " " + modeSuffix());
		else {
			parent.getShell().setText(
					"CALRAVO " + AboutAction.getSuffix()
					+ "(fuera de línea) - [usuario: "
					+ (this.userConfig == null ? "" : this.userConfig.getAttribute("login")) + "] - "
					+ modeLabel + " " + modeSuffix());
		}
		parent.getShell().setImage(
				new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));

		Monitor primary = parent.getShell().getDisplay().getPrimaryMonitor(); 
		Rectangle bounds = primary.getBounds();
		Rectangle rect = parent.getShell().getBounds();

		// Example: a 1920x1080 monitor at 0,0 with an 852x910 shell gives x = (1920-852)/2 = 534
		// and y = (1080-910)/2 = 85.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		parent.getShell().setLocation(x, y);
		
		OperatorsAction.setOperators(launchArgs);

		this.operatorMaintenanceAction.setParent(parent);

		this.tiposBultoAction.setParent(parent);
		this.tiposBultoAction.setItems(launchArgs);

		if (documentType.equals("bl")) {
			Documento documento = null;
			documentWrapper wrapper = null;
			try {
				ObjectFactory factory = new ObjectFactory();
				documento = factory.createDocumento();
				// Mode 2 opens the path as a File, while modes 4, 5 and 7 pass the raw string. The
				// reception date is copied only in modes 4 and 5, and only when it is not blank
				// after trimming.
				if ((mode == 2) || (mode == 4) || (mode == 5) || (mode == 7))
					if (documentPath != null) {
						if (mode == 2) {
							wrapper = new documentWrapper(new File(documentPath));
						} else {
							wrapper = new documentWrapper(documentPath);
							if ((!receptionDate.trim().equals("")) && (mode != 7)) {
								documento.setFechaRecepcionBl(receptionDate);
							}

						}

					}

				// Modes 3 and 6 list documents using the tracking values. Every other mode edits a
				// single document, and wrapper stays null when nothing was loaded.
				if ((mode == 3) || (mode == 6))
					new DocumentListPanel(parent, launchArgs, mode,
							trackingNumber, trackingReference);
				else
					new DocumentForm(parent, documento, mode, launchArgs, wrapper,
							documentStatus, offline);
			} catch (Exception e) {
				// Any failure above falls back to a mode-0 form with an empty status. It reuses
				// whatever documento and wrapper had been assigned before the exception.
				MessageBox msg;
				(msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES)).setText("CALRAVO");
				msg.setMessage("Documento Inválido. Revise la estructura del BL");
				msg.open();
				new DocumentForm(parent, documento, 0, launchArgs, wrapper, "",
						offline);
			}
		}

		return parent;
	}

	/**
	 * Maps mode 4 to "(Modificación)", mode 5 to "(Aclaración)", and every other mode to an empty
	 * string.
	 */
	private static String modeSuffix() {
		switch (mode) {
		case 4:
			return "(Modificación)";
		case 5:
			return "(Aclaración)";
		}
		return "";
	}

	/**
	 * Called through addMenuBar in main, so mode and offline must already be set. Online modes 0
	 * and 3 get Archivo, Ver, Actualizar (with an Operadores submenu) and ?. Offline, they get
	 * only Archivo and ?. Any other mode gets only Archivo with the logout action.
	 */
	protected MenuManager createMenuManager() {
		MenuManager menuBar = new MenuManager();
		if (((mode == 0) || (mode == 3)) && (!offline)) {
			MenuManager actualizar;
			MenuManager operadores;
			MenuManager archivo = new MenuManager("&Archivo");
			MenuManager nuevo = new MenuManager("&Nuevo");
			MenuManager ver = new MenuManager("&Ver");
			MenuManager tramitados = new MenuManager("&Tramitados");
			
			MenuManager ayuda = new MenuManager("&?");

			Separator separator = new Separator();

			nuevo.add(this.newBlAction);
			archivo.add(nuevo);
			archivo.add(this.openDocumentAction);
			archivo.add(separator);
			archivo.add(this.exitAction);
			menuBar.add(archivo);

			tramitados.add(this.trackedBlsAction);
			ver.add(tramitados);
			menuBar.add(ver);

			actualizar = new MenuManager("&Actualizar");
			actualizar.add(this.paisesAction);
			actualizar.add(this.locacionesAction);
			actualizar.add(this.comunasAction);
			actualizar.add(this.tiposBultoAction);
			operadores = new MenuManager("&Operadores");
			operadores.add(this.operatorsAction);
			operadores.add(this.operatorMaintenanceAction);
			actualizar.add(operadores);
			menuBar.add(actualizar);

			ayuda.add(this.aboutAction);
			menuBar.add(ayuda);
		} else if (((mode == 0) || (mode == 3)) && (offline)) {
			MenuManager archivo = new MenuManager("&Archivo");
			MenuManager nuevo = new MenuManager("&Nuevo");
			
			MenuManager ayuda = new MenuManager("&?");

			Separator separator = new Separator();

			nuevo.add(this.newBlAction);
			archivo.add(nuevo);
			archivo.add(this.openDocumentAction);
			archivo.add(separator);
			archivo.add(this.exitAction);
			menuBar.add(archivo);

			ayuda.add(this.aboutAction);
			menuBar.add(ayuda);
		
		} else {
			MenuManager archivo = new MenuManager("&Archivo");

			archivo.add(this.logoutAction);
			menuBar.add(archivo);
		}
		return menuBar;
	}

	public static void setSilentClose(boolean silent) {
		silentClose = silent;
	}

	public static int getOpenWindows() {
		return openWindows;
	}

	@Override
	public boolean close() {
		if (!silentClose) {
			if (openWindows == 1) {
				MessageBox msgSalir;
				(msgSalir = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO)).setText("CALRAVO BOLIVIA");
				msgSalir.setMessage("¿Está seguro de Salir del Sistema?");
				if (msgSalir.open() == SWT.YES) {
					openWindows -= 1;
					return super.close();
				}
				return false;
			}

			MessageBox msgSalir;
			(msgSalir = new MessageBox(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO)).setText("CALRAVO BOLIVIA");
			msgSalir.setMessage("¿Está seguro de Cerrar?");
			if (msgSalir.open() == SWT.YES) {
				openWindows -= 1;
				return super.close();
			}
			return false;
		}
		silentClose = false;
		openWindows -= 1;
		return super.close();
	}

	/**
	 * Read by both the title and the menu construction, so it has to be set before the window is
	 * built.
	 */
	public static void setOffline(boolean off) {
		offline = off;
	}
}
