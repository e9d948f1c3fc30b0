/*
 * Builds and runs the SWT login window for the application. The constructor creates every widget,
 * fills fields from the static ServerConfig getters, attaches the three listeners, and then runs
 * the event loop itself, so new SIDEMARv22() does not return until the window is disposed. Fields
 * without private access are shared with StartListener, ExitListener and OfflineNoticeListener,
 * which read the text fields, the button arrays, the shell and the display through the owner
 * reference.
 */
package calravo.sms.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.action.AboutAction;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.ServerConfig;

public class SIDEMARv22
{
	/* Botones */
	private Button startButton, exitButton;

	/* Campos de Texto */
	EditableLabeledText userField, passwordField, serverField, proxyHostField, proxyPortField,
			proxyUserField, proxyPasswordField, homeField;

	/* Shell y Display */
	Display display; 
	/**
	 * Package-visible so the listeners can close the shell and display from their handlers.
	 */
	Shell shell;

	/**
	 * Created from the current directory before any of the static ServerConfig getters below are
	 * read.
	 */
	private ServerConfig settings;

	/*
	 * Grupo de botones de Modo de inicio
	 */
	Button[] modeButtons;

	Button[] offlineButtons;

	public SIDEMARv22()
	{
		// Only modeButtons[1] and offlineButtons[0] are created below, and the listeners read
		// exactly those slots, so the indices must stay in step across the files.
		modeButtons = new Button[3];
		offlineButtons = new Button[1];
		// Blocks in the event loop inside createWidgets until the shell is disposed.
		createWidgets();
	} 

	/**
	 * Inicializar y crear todos los widgets utilizados en la interface de
	 * inicio del Sistema Maritimo
	 */
	private void createWidgets()
	{
		try
		{

			display = new Display ();
			shell = new Shell (display, SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL);
			shell.setSize (370, 420);
			shell.setText ("::: CALRAVO BOLIVIA "+AboutAction.getSuffix()+":::");
			// Image paths are relative to the working directory; if a file cannot be loaded, SWT
			// throws and the catch block below shows the error.
			shell.setImage (new Image (display, "src/img/logo_ventana_smdt_16px.gif"));
			MaritimoUtil.centerShell(shell);

			Composite composite = new Composite (shell, SWT.NONE);
			composite.setSize (370, 51);
			composite.setLocation (0, 0);
			composite.setBackgroundImage (new Image (shell.getDisplay (),
					"src/img/logo_init_calravo.jpg"));

			userField = new EditableLabeledText (shell);
			userField.setPosition (30, 70, 90, 210);
			userField.setLabelText ("Usuario:");
			userField.getLabel ().setFont (new Font (display, "Tahoma", 8, SWT.BOLD));
			settings = new ServerConfig (MaritimoUtil.getCurrentDir ());
			// A stored login equal to "USUARIO" is treated as a placeholder and leaves the field
			// blank.
			if (!ServerConfig.getLogin ().equals ("USUARIO"))
			{
				userField.setTextValue (ServerConfig.getLogin ());
			}

			// The password field always starts empty and is never filled from ServerConfig.
			passwordField = new EditableLabeledText (shell, SWT.PASSWORD | SWT.BORDER, false);
			passwordField.setPosition (30, 95, 90, 210);
			passwordField.setLabelText ("Clave:");
			passwordField.getLabel ().setFont (new Font (display, "Tahoma", 8, SWT.BOLD));
			passwordField.setTextValue ("");

			serverField = new EditableLabeledText (shell);
			serverField.setPosition (30, 120, 90, 210);
			serverField.setLabelText ("Servidor:");
			serverField.getLabel ().setFont (new Font (display, "Tahoma", 8, SWT.BOLD));
			// The server field cannot be edited here, so its value only comes from ServerConfig.
			serverField.setEditable (false);
			if (!ServerConfig.getServerHost ().equals (""))
			{
				serverField.setTextValue (ServerConfig.getServerHost ());
			}
			Label protocolLabel = new Label (shell, SWT.NONE);
			protocolLabel.setBounds (120, 145, 140, 15);
			protocolLabel.setForeground (new Color (shell.getDisplay (), 0, 0, 190));
			protocolLabel.setFont (new Font (display, "Tahoma", 8, SWT.NORMAL));

			// The comparison is case-insensitive, so "https" or "Https" also gives the secure
			// label.
			if (ServerConfig.getProtocol ().toUpperCase ().equals ("HTTPS"))
			{
				protocolLabel.setText ("(Conexión segura HTTPS)");
			}
			else
			{
				protocolLabel.setText ("(Conexión HTTP)");
			}

			proxyHostField = new EditableLabeledText (shell);
			proxyHostField.setPosition (30, 170, 90, 210);
			proxyHostField.setLabelText ("Proxy Servidor:");
			if (!ServerConfig.getProxyHost ().equals (""))
			{
				proxyHostField.setTextValue (ServerConfig.getProxyHost ());
			}

			proxyPortField = new EditableLabeledText (shell);
			proxyPortField.setPosition (30, 195, 90, 210);
			proxyPortField.setLabelText ("Proxy Puerto:");
			if (!ServerConfig.getProxyPort ().equals (""))
			{
				proxyPortField.setTextValue (ServerConfig.getProxyPort ());
			}

			proxyUserField = new EditableLabeledText (shell);
			proxyUserField.setPosition (30, 220, 90, 210);
			proxyUserField.setLabelText ("Proxy Usuario:");
			// Only the proxy user is checked for null before equals; the other getters are
			// dereferenced directly.
			if (ServerConfig.getProxyUser () != null && !ServerConfig.getProxyUser ().equals (""))
			{
				proxyUserField.setTextValue (ServerConfig.getProxyUser ());
			}

			proxyPasswordField = new EditableLabeledText (shell);
			proxyPasswordField.setPosition (30, 245, 90, 210);
			proxyPasswordField.setLabelText ("Proxy Clave:");
			proxyPasswordField.setTextValue ("");

			homeField = new EditableLabeledText (shell);
			// Placed at y=500 in a 420-pixel-high shell, so it is not visible, yet StartListener
			// still passes its value, the current directory, as a launch argument.
			homeField.setPosition (10, 500, 90, 250);
			homeField.setLabelText ("CALRAVO BOLIVIA Home:");
			homeField.getLabel ().setFont (new Font (display, "Tahoma", 8, SWT.BOLD));
			homeField.setTextValue (MaritimoUtil.getCurrentDir ());


			Group group = new Group (shell, SWT.NONE);
			group.setBounds (new Rectangle (5, 295, 70, 40));
			group.setText ("Modo Inicio");
			group.setFont (new Font (display, "Tahoma", 8, SWT.NORMAL));

			// The only radio in the group and selected from the start, so StartListener sends
			// document type "bl".
			modeButtons[1] = new Button (group, SWT.RADIO);
			modeButtons[1].setText ("BL");
			modeButtons[1].setBounds (10, 20, 30, 15);
			modeButtons[1].setFont (new Font (display, "Tahoma", 8, SWT.NORMAL));  
			modeButtons[1].setSelection (true);

			offlineButtons[0] = new Button (shell, SWT.CHECK);
			offlineButtons[0].setText ("Conexión fuera de línea");
			offlineButtons[0].setBounds (5, 367, 150, 20);
			offlineButtons[0].setFont (new Font (display, "Tahoma", 7, SWT.BOLD));
			// OfflineNoticeListener warns when the box is checked; StartListener later reads the
			// same checkbox to skip login.
			offlineButtons[0].addListener (SWT.Selection, new OfflineNoticeListener (this));

			startButton = new Button (shell, SWT.PUSH | SWT.CENTER);
			startButton.setText ("Iniciar");
			startButton.setFont (new Font (display, "Tahoma", 8, SWT.BOLD));
			startButton.setSize (120, 25);
			startButton.setLocation (170, 305);
			startButton.addListener (SWT.Selection, new StartListener (this));
			// Gives the start button focus once the shell opens.
			startButton.forceFocus ();

			exitButton = new Button (shell, SWT.PUSH | SWT.CENTER);
			exitButton.setText ("Salir");
			exitButton.setSize (40, 25);
			exitButton.setLocation (320, 360);
			exitButton.setFont (new Font (display, "Tahoma", 8, SWT.NORMAL));
			exitButton.addListener (SWT.Selection, new ExitListener (this));

			shell.open ();

			// Standard SWT loop: it ends when ExitListener or StartListener closes the shell,
			// after which the display is disposed.
			while (!shell.isDisposed ())
			{
				if (!display.readAndDispatch ())
				{
					display.sleep ();
				}
			}

			display.dispose ();


		} catch (Exception e)
		{
			// The error box is shown only while the shell is still open; the display is disposed
			// in either case.
			if (!shell.isDisposed ())
			{
				MessageBox msg = new MessageBox (shell, SWT.ICON_ERROR | SWT.YES);
				msg.setText ("CALRAVO BOLIVIA");
				msg.setMessage ("Error al iniciar CALRAVO BOLIVIA: " + e.getMessage ());
				msg.open ();
			}
			display.dispose ();
		}
	}


	public static void main (String[] args)
	{
		// The constructor does all the work, so no reference is kept.
		new SIDEMARv22 ();
	}




}
