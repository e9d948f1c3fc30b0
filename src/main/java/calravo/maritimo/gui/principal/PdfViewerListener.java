/*
 * Opens a modal window showing the PDF for the document in the given form. DocumentForm.openPdf
 * supplies a reference number, and an empty string means there is nothing to show. The window uses
 * an embedded SWT Browser pointed at the BL_<reference>.pdf path under the current directory's
 * contenedor/pdf folder.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;

final class PdfViewerListener implements Listener {

	private DocumentForm panel;

	PdfViewerListener(DocumentForm documentPanel) {
		this.panel = documentPanel;
	}

	public void handleEvent(Event e) {

		String refNumber;

		// When openPdf returns "" no window is created at all.
		if (!(refNumber = this.panel.openPdf()).equals("")) {

			Shell pdfShell = new Shell(this.panel.parent.getDisplay(), SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);

			Monitor primary = pdfShell.getDisplay().getPrimaryMonitor();
			Rectangle bounds = primary.getClientArea();
			// The width is fixed and the height takes the primary monitor's full client-area
			// height, so the window spans top to bottom.
			int[] size = new int[] { 851, bounds.height };

			pdfShell.setSize(size[0], size[1]);
			Rectangle rect = primary.getBounds();
			Rectangle rectShell = pdfShell.getBounds();
			// Centres the window horizontally on the primary monitor: with a monitor at x 0 and
			// 1920 wide, x = (1920 - 851) / 2 = 534. y stays 0.
			int x = rect.x + (rect.width - rectShell.width) / 2;
			int y = 0;

			pdfShell.setLocation(x, y);
			pdfShell.setText("Ver PDF: " + MaritimoUtil.getCurrentDir() +
					"/contenedor/pdf/BL_" + refNumber + ".pdf");
			pdfShell.setImage(new Image(this.panel.parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			pdfShell.setLayout(new FillLayout());

			Browser browser = null;
			// Browser construction throws SWTError when no native browser can be created; the user
			// gets a warning, and the shell still opens without content.
			try {
				browser = new Browser(pdfShell, SWT.NONE);
			} catch (SWTError e1) {
				MessageBox msg = new MessageBox(pdfShell.getShell(), SWT.ICON_WARNING | SWT.YES);
				msg.setText("Navegador de Documentos");
				msg.setMessage("No se ha podido inicializar el Navegador.");
				msg.open();
			}
			if (browser != null) {
				browser.setUrl(MaritimoUtil.getCurrentDir() + "/contenedor/pdf/BL_" + refNumber + ".pdf");
			}

			pdfShell.open();
		}
	}
}
