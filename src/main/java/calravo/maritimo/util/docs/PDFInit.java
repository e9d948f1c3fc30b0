/*
 * Generates a manifest PDF and displays it. The constructor does all the work: it makes sure
 * contenedor/pdf exists, shows a modal progress shell, and has MftoPdfExporter render the PDF into
 * memory. It then writes the bytes to a file named after the manifest number and calls showPdf.
 * The viewer's event loop keeps the constructor from returning until that window is closed, and
 * failures show an error box over the parent's shell.
 */
package calravo.maritimo.util.docs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;

public class PDFInit {

	public static void main(String[] args) {	

	}
	
	private Display display;
	/**
	 * Holds the progress window during export and is then replaced by the viewer window in
	 * showPdf.
	 */
	private Shell shell;
	

	public PDFInit(	Composite parent, String documentId, String naviera, 
					String lugarEmp, String numeroMfto, String fechaEmp, String manifestCreator, 
				    String[] connectionParams, String patenteCamion, String patenteAcoplado){
		
		this.display = parent.getDisplay();
		/*
		 * Si no existe el patch del PDF se crea
		 */	
		if( !(new File(MaritimoUtil.getCurrentDir()+"/contenedor/pdf").exists())){
			(new File(MaritimoUtil.getCurrentDir()+"/contenedor/pdf")).mkdirs();
		}
		/*
		 * *********************************************************************
		 * El nombre del archivo a generar utiliza el numero de MFTO como un id
		 * ********************************************************************* 
		 */
		String pdfPath = MaritimoUtil.getCurrentDir()+"/contenedor/pdf/MFTO-BL-"+numeroMfto+".pdf";
		MftoPdfExporter mfto = new MftoPdfExporter(documentId,naviera,lugarEmp,numeroMfto,fechaEmp,manifestCreator,connectionParams,
											patenteCamion,patenteAcoplado,pdfPath);
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		try {
			shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
			MaritimoUtil.setupWindow(shell,	"Cargando PDF... esta operaci\u00f3n puede tardar...").open();
			// The file actually written and shown is whatever path uniqueFileName returns, not
			// necessarily the MFTO-BL name built above.
			pdfPath = MaritimoUtil.
			uniqueFileName(pdfPath);
			fos = new FileOutputStream(pdfPath);
			baos = mfto.exportPdf();
			// A null result from exportPdf becomes an IOException so it reaches the same error
			// dialog as write failures.
			if (baos == null)
				throw new IOException("no se pudo generar el PDF del manifiesto");
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			shell.close();
			showPdf(pdfPath);
		} catch (FileNotFoundException e) {
			shell.close();
			MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			msg.setText("Ver PDF");
			msg.setMessage("No se pudo crear el archivo PDF: " + e.getMessage());
			msg.open();
		} catch (IOException ioe){
			shell.close();
			MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			msg.setText("Ver PDF");
			msg.setMessage("Error al generar el PDF: " + ioe.getMessage());
			msg.open();
		}
	}
	
	private void showPdf(String pdfFile){
		shell = new Shell(display,	SWT.APPLICATION_MODAL | SWT.MIN | SWT.CLOSE | SWT.RESIZE);
		Monitor primary = shell.getDisplay().getPrimaryMonitor();
		Rectangle bounds = primary.getClientArea();
		shell.setSize(851, bounds.height);
		bounds = primary.getBounds();
		Rectangle rect = shell.getBounds();
		// Width is fixed at 851 and height fills the primary monitor's client area. A monitor at x
		// 0 and 1920 wide gives x = (1920 - 851) / 2 = 534, and y pins the window to the top.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = 0;
		shell.setLocation(x, y);
		shell.setText("Ver PDF: " + pdfFile);
		shell.setImage(new Image(shell.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
		shell.setLayout(new FillLayout());
		Browser browser = null;
		// If the Browser cannot be created, SWT throws SWTError. A warning is then shown and the
		// window still opens, without content.
		try {
			browser = new Browser(shell, SWT.NONE);
		} catch (SWTError e) {
			MessageBox mb = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
			mb.setText("Navegador de Documentos");
			mb.setMessage("No se ha podido inicializar el Navegador.");
			mb.open();
		}
		if (browser != null) {
			browser.setUrl(pdfFile);
		}
		shell.open();
		while (!shell.isDisposed()) {
			if (!shell.getDisplay().readAndDispatch()) {
				shell.getDisplay().sleep();
			}
		}
	}
}
