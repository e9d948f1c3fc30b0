package calravo.maritimo.action;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.gui.principal.Principal;
import calravo.maritimo.util.MaritimoUtil;

/**
 * Descripci&oacute;n:<br>
 * Acci&oacute;n de abrir documento.
 */
public final class OpenDocumentAction extends Action {
	private Composite parent;
	
	/**
	 * Constructor de la clase. Genera la accion para abrir un documento
	 * @param window ventana principal de la APP
	 */
	public OpenDocumentAction(final ApplicationWindow window) {
		this.setText("Abrir");
	}
	
	/**
	 * Establece el contenedor padre de los dialogos
	 * @param parent contenedor
	 */
	public final void setParent(final Composite parent) {
		this.parent = parent;
	}

	/**
	 * Permite al usuario seleccionar desde un directorio el documento a mostrar. Luego de seleccionarlo
	 * el sistema invoca a la funcion pricipal, con el path del fichero.
	 * En el caso de que el archivo de CALRAVO este mal formado o su version o tipo
	 * no sean correctos, se emitira un prompter
	 */
	public final void run() {
		// setParent must be called before run, because every dialog here uses the parent's shell.
		FileDialog fd = new FileDialog(parent.getShell());
		fd.setText("Abrir");

		// The backup folder is created if missing, so the file dialog always opens there.
		File dir = new File(MaritimoUtil.getCurrentDir() + "/contenedor/backup");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		fd.setFilterPath(MaritimoUtil.getCurrentDir() + "/contenedor/backup");
		String selected = fd.open();
		// Cancelling the dialog returns null. A blank path is also ignored silently.
		if ((selected != null) && !selected.trim().equals("")) {
			try {
                // Any exception while reading or checking the document, including a null type or
                // version, ends in the malformed-document message.
                documentWrapper document = new documentWrapper(new File(selected));
                
				// Only type BL with version 1.0 opens. The type is checked first, so a wrong type
				// is reported even if the version is also wrong.
				if (document.getDocType().equals("BL")) {
					if (document.getVersion().equals("1.0")) {
						String[] args = new String[2];
                        if (document.getDocType().equals("BL")) {
                        	Principal.setDocumentType("bl");
						}
                        // The document type is set before Principal.main. Its arguments are "2"
                        // followed by the selected path.
                        args[0] = "2";
						args[1] = selected;
						Principal.main(args);
					} else {
						MessageBox dialog = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						dialog.setText("CALRAVO");
						dialog.setMessage("El Documento que intenta abrir tiene una Versión inválida");
						dialog.open();
					}
				} else {
					MessageBox dialog = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					dialog.setText("CALRAVO");
					dialog.setMessage("El Documento que intenta abrir tiene un Tipo inválido");
					dialog.open();
				}
			} catch (Exception e) {
				MessageBox dialog = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				dialog.setText("CALRAVO");
				dialog.setMessage("El Documento que intenta abrir está mal formado");
				dialog.open();
			}
		}
	}
}
