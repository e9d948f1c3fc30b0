/*
 * Handles the start button of the login window by choosing the document type, then either opening
 * the main window offline at once or validating online. Online, it checks the user, password and
 * server fields, stores credentials and proxy settings in ServerConfig, builds launch arguments,
 * and asks a DocumentSender engine to validate the stored login. Only a result of 1 writes the
 * sender data, shows the update dialog and opens Principal; other known results show a message and
 * leave the window open.
 */
package calravo.sms.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.action.AboutAction;
import calravo.maritimo.gui.principal.Principal;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

final class StartListener implements Listener
{
	/**
	 * Referencia a la ventana de inicio donde es invocado este elemento.
	 */
	private SIDEMARv22 owner;

	StartListener (final SIDEMARv22 owner)
	{
		this.owner = owner;
	}

	/**
	 * Manejador de eventos cuando es seleccionado el boton inicio
	 */
	public final void handleEvent (final Event e)
	{
		String doc_type, status;

		// Three slots, but at most two are filled: {"-p", home, null} with a proxy, {home, null,
		// null} without one.
		String[] args = new String[3];
		doc_type = "";
		// Stays "" when the BL radio is not selected.
		if (owner.modeButtons[1].getSelection ())
		{
			doc_type = "bl";
		}
		
		if(!owner.offlineButtons[0].getSelection ())
		{
								
			if (owner.userField.getTextValue ().equals ("") || owner.passwordField.getTextValue ().equals (""))
			{
				MessageBox msg = new MessageBox (owner.shell, SWT.ICON_WARNING | SWT.YES);
				msg.setText ("CALRAVO BOLIVIA");
				msg.setMessage ("Debe ingresar Usuario y Password");
				msg.open ();
				return;
			}
			else
			{
				
				// Credentials are stored before the server check, and validateUser later reads
				// them back from ServerConfig rather than from the fields.
				ServerConfig.saveCredentials (owner.userField.getTextValue (), owner.passwordField.getTextValue ());
			}
			
			if (owner.serverField.getTextValue ().equals ("")) 
			{
				MessageBox msg = new MessageBox (owner.shell, SWT.ICON_WARNING | SWT.YES);
				msg.setText ("CALRAVO BOLIVIA");
				msg.setMessage ("Debe ingresar Servidor");
				msg.open ();
				return;
			}
			
			status="ok";
			boolean isProxy = false;
			String proxyUser;
			String proxyPassword;
			// An empty host or "<DEFAULT>" in any letter case counts as no proxy and clears the
			// saved settings.
			if( owner.proxyHostField.getTextValue ().equals ("") || owner.proxyHostField.getTextValue ().toUpperCase ().equals ("<DEFAULT>"))
			{
				ServerConfig.saveProxySettings ("", "", "","");
			}
			else
			{
				if(owner.proxyPortField.getTextValue ().equals ("") || owner.proxyPortField.getTextValue ().toUpperCase ().equals ("<DEFAULT>"))
				{				        
					MessageBox msg = new MessageBox (owner.shell, SWT.ICON_WARNING | SWT.YES);
					msg.setText ("CALRAVO BOLIVIA");
					msg.setMessage ("Debe ingresar Proxy Puerto");
					msg.open ();
					// Marks the attempt as failed without returning, so validation is skipped and
					// the handler ends after the message.
					status = "none";
				}
				else
				{
				 isProxy = true;
				  proxyUser = "";
				  proxyPassword = "";
				  // A user or password that is empty or "<DEFAULT>" is saved as "".
				  if( !owner.proxyUserField.getTextValue ().equals ("") && !owner.proxyUserField.getTextValue ().toUpperCase ().equals ("<DEFAULT>")) 
			      {			    	  
				    proxyUser = owner.proxyUserField.getTextValue ();
			      } 
				  if( !owner.proxyPasswordField.getTextValue ().equals ("") && !owner.proxyPasswordField.getTextValue ().toUpperCase ().equals ("<DEFAULT>")) 
				  {
				    proxyPassword = owner.proxyPasswordField.getTextValue ();				
				  }				  
				  // Arguments are passed in the order port, host, user, password.
				  ServerConfig.saveProxySettings (owner.proxyPortField.getTextValue (), owner.proxyHostField
			        .getTextValue (), proxyUser, proxyPassword);
				  
				}
			}	
			
			if( status.equals("ok") )
			{			    	
			  	
				int check;

				if(isProxy)
				{
					args[0]="-p";
					args[1]=owner.homeField.getTextValue ();

				}
				else
				{
					args[0]=owner.homeField.getTextValue ();
				}

				final DocumentSender sender = new DocumentSender ();
				sender.initialize (args);
				// Results handled below are 1 for success, 0 for bad credentials, 2 for a server
				// error and 3 for an inactive account; any other value leaves the window open with
				// no message.
				check = sender.engine.validateUser (ServerConfig.getLogin (), ServerConfig.getPassword ());

				if (check == 1)
				{
					MaritimoUtil.writeEmisorXml (sender.engine.getSenderInfo (ServerConfig.getLogin (), ServerConfig.getPassword ()));
					// Integer.parseInt throws NumberFormatException if any version part from
					// AboutAction is not a plain integer.
					MaritimoUtil.showUpdateDialog ( owner.shell, Integer.parseInt (AboutAction.getMajor ()),
							Integer.parseInt (AboutAction.getMinor ()),
							Integer.parseInt (AboutAction.getBuild ()),
							sender.engine.getS2mcVersions (ServerConfig.getLogin (), ServerConfig.getPassword (), "CALRAVO BOLIVIA", AboutAction.getStage ()),
							AboutAction.getStage ());
					
					Principal.setOffline (false);
					Principal.setDocumentType (doc_type);
					// The login shell is closed before Principal.main runs with the same
					// arguments; the login display is closed and disposed only after that call
					// returns.
					owner.shell.close ();					
					Principal.main (args);
					owner.display.close ();
					owner.display.dispose ();

					return;

				}

				if (check == 0)
				{
					MessageBox msg = new MessageBox (owner.shell, SWT.ICON_WARNING | SWT.YES);
					msg.setText ("CALRAVO BOLIVIA");
					msg.setMessage ("Debe ingresar un Usuario y Password válido");
					msg.open ();
					return;
				}

				if (check == 2)
				{
					MessageBox msg = new MessageBox (owner.shell, SWT.ICON_ERROR | SWT.YES);
					msg.setText ("CALRAVO BOLIVIA");
					msg.setMessage ("Error en respuesta del Servidor. "
							+ "Posiblemente usted no tiene servicio de red en este momento. "
							+ "Inténtelo más tarde");
					msg.open ();
					return;
				}
				
				if (check == 3)
				{
					MessageBox msg = new MessageBox (owner.shell, SWT.ICON_WARNING | SWT.YES);
					msg.setText ("CALRAVO BOLIVIA");
					msg.setMessage ("Cuenta No Vigente. Diríjase al Departamento de " +
							        "Agentes Especiales, Subdirección de Fiscalización del " +
							        "Servicio Nacional de Aduanas para regularizar su situación");
					msg.open ();
					return;
				}
				
				
			}
			
		}
		else
		{		
			// Offline mode skips every field check and server call and passes only the home
			// directory.
			args[0] = owner.homeField.getTextValue ();
			Principal.setOffline (true);
			Principal.setDocumentType (doc_type);
			owner.shell.close ();			
			Principal.main (args);
			owner.display.close ();
			owner.display.dispose ();
			return;
		}

	}
}
