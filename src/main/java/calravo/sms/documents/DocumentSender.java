/*
 * Client-side front end to the document service. initialize picks the configuration path from the
 * arguments, loads ServerConfig and builds the DocumentServiceClient, adding proxy settings when
 * enabled. Every other method calls that client with the stored login and password, so initialize
 * must run first. The list methods return an empty Vector on any failure. sendPending validates
 * the session, then sends each recognised file in the mensajes folder, logs a control entry in it
 * and moves it to xml/enviados.
 */
package calravo.sms.documents;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.action.AboutAction;
import calravo.maritimo.util.ProgressPanel;

public final class DocumentSender extends Thread
{
  public DocumentServiceClient engine = null;
  private ServerConfig config = null;
  /**
   * Position of the configuration path in the arguments: 1 when the first argument is "-p",
   * otherwise 0.
   */
  private static int argIndex = 0;
  /**
   * Set by initialize and read by every DocumentFile constructor to reload the server
   * configuration.
   */
  public static String configPath = null;
  private static boolean proxyEnabled = false;

  public DocumentSender()
  {
  }

  /**
   * Returns the service's status code for the credentials; sendPending treats 1 as a valid
   * session.
   */
  private int checkStatus(String usuario, String contrasena)  {
    
    return this.engine.validateUser(usuario, contrasena);
  }

  public final Vector fetchReferenceByNumber(String nroRef, String tpDoc, String version, String nroEnc)
  {
    return this.engine.getReferenceByNumber(ServerConfig.getLogin(), 
      ServerConfig.getPassword(), nroRef, tpDoc, version, nroEnc);
  }

  public final String fetchApprovedXml(String idServ) {
    return this.engine.getApprovedXml(ServerConfig.getLogin(), ServerConfig.getPassword(), idServ);
  }

  public final String fetchApprovedXmlByRef(String tpDoc, String version, String nroRef, String nroEnc) {
    return this.engine.getApprovedXmlByRef(ServerConfig.getLogin(), ServerConfig.getPassword(), tpDoc, version, nroRef, nroEnc);
  }

  public final String fetchRejectedXml(String nroRef, String tpDoc, String versionTpDoc, String tpQueue, String nroEnc){
    return this.engine.getRejectedXml(ServerConfig.getLogin(), ServerConfig.getPassword(), nroRef, tpDoc, versionTpDoc, tpQueue, nroEnc);
  }

  /**
   * Errors are swallowed and an empty Vector is returned, so a failure looks the same as an empty
   * list.
   */
  public final Vector listCountries() {
    Vector v = new Vector();
    try {
      v = this.engine.listCountries(ServerConfig.getLogin(), ServerConfig.getPassword());
    }
    catch (Exception e) {
    }
    return v;
  }

  public final Vector listUnLocations(String cdPais) {
    Vector v = new Vector();
    try {
      v = this.engine.listUnLocations(ServerConfig.getLogin(), ServerConfig.getPassword(), cdPais);
    }
    catch (Exception e) {
    }
    return v;
  }

  public final Vector listPackages() {
    Vector v = new Vector();

    try {
      v = this.engine.listPackages(ServerConfig.getLogin(), ServerConfig.getPassword());
    }
    catch (Exception e) {
    }
    return v;
  }

  /**
   * Returns 1 if at least one document reached the sent folder, otherwise 0; when validation does
   * not return 1, it returns the status from a second validation call instead.
   */
  public final int sendPending(Composite parent) {
    
    int res = 0;
    if(this.checkStatus(ServerConfig.getLogin(), ServerConfig.getPassword()) == 1)
    {
    
	    try
	    {
	      DocumentFolder pendingFolder = new DocumentFolder("mensajes", ServerConfig.getBasePath() + "/mensajes");
	      DocumentFolder sentFolder = new DocumentFolder("enviados", ServerConfig.getBasePath() + "/xml/enviados");
	      // Entries are null for files whose names or types were not recognised, and the loop
	      // skips them.
	      DocumentFile[] documents = pendingFolder.listDocuments();
	      if (documents.length > 0) {
	        for (int i = 0; i < documents.length; i++) {
	        	if (documents[i] != null) {
	          		Shell sendShell = new Shell(parent.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
	          		sendShell.setSize(340, 70);
	          		Display display = sendShell.getDisplay();
	          		Monitor primary = display.getPrimaryMonitor();
	          		Rectangle bounds = primary.getBounds();
	          		Rectangle rect = sendShell.getBounds();
	          		
	          		// Centres the dialog on the primary monitor; on a 1920-pixel-wide screen the
	          		// 340-pixel shell gets x = 790.
	          		int x = bounds.x + (bounds.width - rect.width) / 2;
	          		int y = bounds.y + (bounds.height - rect.height) / 2;
	          		sendShell.setLocation(x, y);
	          		sendShell.setText("Enviando documento...");
	          		// Setting Title Bar Icon
	          		Image titleBarImage = new Image(parent.getDisplay(), "src/img/" + "logo_ventana_smdt_16px.gif");
	          		sendShell.setImage(titleBarImage);
	          		ProgressPanel sendProgress = new ProgressPanel(sendShell, 100);
	          		sendProgress.getBar().setSelection(500);
	          		sendShell.open();
	          		int cantAtempts = 1;
	          		boolean enviado = false;
	          			
	          		// Up to three attempts per document
	          		while (cantAtempts < 4){
	          			try {
	          			documentWrapper doc = documents[i].getDocument();

	          			// Stamps the sender version and local host into the document and writes it
	          			// back to its pending file before sending.
	          			doc.setAttribute("id-sender", "calravo" + AboutAction.getMajor() + "." + AboutAction.getMinor() + "." + AboutAction.getBuild());
		                doc.setAttribute("user-host-origen", InetAddress.getLocalHost().toString());
		                doc.saveToFile(new File(ServerConfig.getBasePath() + "/mensajes/" + documents[i].getFileName()));
		                	
			            this.engine.sendDocument(documents[i], ServerConfig.getLogin(), ServerConfig.getPassword());
			            // From here the document is on the server; a later failure leaves it in
			            // the pending folder and leaves res unchanged.
			            enviado = true;
	
			            String success = "\t" + (i + 1) + ".- Enviando archivo : " + documents[i].getFileName();
			            System.out.println(success);
	
			            String operation = "Enviado al servidor " + ServerConfig.getServerName();
	
			            // Each successful send appends one control item with local time and
			            // operation to the "Control" container, creating the container on first
			            // use.
			            AttrContainer controlesDoc = doc.getContainer("Control");
			            if (controlesDoc == null) controlesDoc = doc.addContainer("Control", "item-control");
	
			            ContainerItem control = controlesDoc.addItem();
	
			            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
			            control.setAttribute("fecha-hora-local", sdf.format(Calendar.getInstance().getTime()));
			            if (operation != null) control.setAttribute("operacion", operation);
	
			                control.addContainer("Detalles", "detalle");
	
			                // Saving renames the file through buildFileName and deletes it from
			                // the pending folder.
			                sentFolder.saveDocument(documents[i], true);
			                res = 1;
				        	} catch (Exception e) {
				        		String error = "\tError enviando documento : " + documents[i].getFileName() + "\n\t" + e.getMessage();
						        System.err.println(error);
						        if (enviado) break; // ya esta en el servidor: no se reenvia
						        // Waits three seconds between attempts; an interrupt here escapes
						        // to the outer catch and ends processing of the remaining
						        // documents.
						        Thread.sleep(3000);
						        sendProgress.getBar().setSelection(cantAtempts * 1000);
						        cantAtempts ++;
						        continue;
				        	}
			               // Reached only after a clean pass, and ends the retry loop.
			               break;
	          		}
	          		sendShell.close();
	          	}
			} 
			
			//No existen mensajes a enviar
	      }else{
		        String mensaje = "\tNo se encontraron archivos en " + pendingFolder.getPath();
		        System.out.println(mensaje);
	      	} 
	
	    } catch (Exception e) {
	      String error = " Error en método procesaEntrda :" + e.getMessage();
	      System.err.println(error);
	    }
	
	    return res;
	    
	}else {
		//No hay session activa
		return this.checkStatus(ServerConfig.getLogin(), ServerConfig.getPassword());
	}
    
}

  public static void logError(String msg) {
    System.err.println(msg);
  }

  /**
   * With at least two arguments and "-p" first, the proxy is enabled and the path is args[1];
   * otherwise it is args[0]. Configuration errors are only printed, which leaves engine null.
   */
  public final void initialize(String[] args) {
    if (args.length >= 2) {    
      if (args[0].equals("-p")) {
        proxyEnabled = true;
        argIndex = 1;
      }
    }    

    configPath = args[argIndex];

    try {
      this.config = new ServerConfig(configPath);
      this.engine = new DocumentServiceClient(ServerConfig.getServerUrl(), proxyEnabled);

      // Proxy details are passed only when both host and port are configured.
      if ((proxyEnabled) && (ServerConfig.getProxyHost() != null) && (ServerConfig.getProxyPort() != null)) {
        this.engine.setProxyHost(ServerConfig.getProxyHost());
        this.engine.setProxyPort(ServerConfig.getProxyPort());
        this.engine.setProxyUser(ServerConfig.getProxyUser());
        this.engine.setProxyPassword(ServerConfig.getProxyPassword());
      }
    } catch (Exception e) {
      System.err.println("Error: " + e.getMessage()); 
      
    }
  }
}
