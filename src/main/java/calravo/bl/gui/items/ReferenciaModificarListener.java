/*
 * Validates the reference edited in a ReferenciasPanel dialog and, after a yes/no confirmation,
 * writes it back into the table row given at construction. The checks match the add flow: required
 * fields, then uniqueness queried with mode "M", then a dd-MM-yyyy date, then a valid RUT when the
 * id type is RUT. Any failure shows a warning and keeps the dialog open.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.MaritimoUtil;

final class ReferenciaModificarListener implements Listener {
	
	private ReferenciasPanel padre = null;
	private final Shell ventana;
	/**
	 * The table row being edited is fixed at construction, so this listener always updates that
	 * same row.
	 */
	private final TableItem fila;

	ReferenciaModificarListener(ReferenciasPanel panel, Shell shell,
			TableItem item) {
		padre = panel;
		this.ventana = shell;
		this.fila = item;
	}

	public final void handleEvent(Event event) {
		MessageBox mensaje = null;

		if (padre.hasRequiredFields()) {
			if (!padre.existsReference("M", padre.tipoReferenciaField
					.getSelectedText(), padre.tipoDocumentoField.getSelectedText())) {
				if (MaritimoUtil.isValidDate(padre.fechaField.getTextValue().trim(),
						"dd-MM-yyyy")) {
					// Accepts any non-RUT id type regardless of its value; a RUT type requires
					// isValidRut to pass.
					if (MaritimoUtil.isValidRut(padre.valorIdEmisorField
							.getTextValue().trim())
							|| !padre.tipoIdEmisorField.getSelectedText().trim()
									.equals("RUT")) {
						mensaje = new MessageBox(ventana, SWT.YES | SWT.NO
								| SWT.ICON_QUESTION);
						mensaje.setText("Modificar");
						mensaje.setMessage("¿Está seguro de Modificar la Referencia?");
						// Any answer other than yes returns at once, leaving the row untouched and
						// the dialog open.
						if (mensaje.open() != SWT.YES)
							return;
						
						fila.setText(0, padre.tipoReferenciaField
								.getSelectedText());
						fila.setText(1, padre.tipoDocumentoField
								.getSelectedText());
						fila.setText(2, padre.numeroField.getTextValue());
						fila.setText(3, padre.fechaField.getTextValue());
						fila.setText(4, padre.valorIdEmisorField
								.getTextValue());
						// Unlike adding, column 5 is cleared explicitly when the id value is
						// empty, so a previous id type does not stay in the row.
						if (!padre.valorIdEmisorField.getTextValue()
								.equals(""))
							fila.setText(5, padre.tipoIdEmisorField
									.getSelectedText());
						else
							fila.setText(5, "");
						fila.setText(6, padre.nacionEmisorField
								.getTextValue());
						fila.setText(7, padre.nombreEmisorField
								.getTextValue());
						
						// The form fields are not reset here; only the shell is closed.
						ventana.close();
					} else {
						mensaje = new MessageBox(ventana.getShell(),
								SWT.ICON_WARNING | SWT.YES);
						mensaje.setText("Referencias");
						mensaje.setMessage("El Valor Id del Emisor es inválido");
						mensaje.open();
					}
				} else {
					mensaje = new MessageBox(ventana.getShell(),
							SWT.ICON_WARNING | SWT.YES);
					mensaje.setText("Referencias");
					mensaje
							.setMessage("El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]");
					mensaje.open();
				}
			} else {
				mensaje = new MessageBox(ventana, SWT.ICON_WARNING | SWT.YES);
				mensaje.setText("Referencias");
				mensaje.setMessage("El Tipo de Referencia debe ser Unico");
				mensaje.open();
			}
		} else {
			mensaje = new MessageBox(ventana, SWT.ICON_WARNING | SWT.YES);
			mensaje.setText("Referencias");
			mensaje.setMessage("Debe ingresar datos de la Referencia");
			mensaje.open();
		}
	}
	
}
