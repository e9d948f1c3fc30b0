/*
 * Handles the Aceptar button of the seal dialog. In "agr" mode it appends a row to the panel's
 * seal table unless that container and seal number are already there; in "mod" mode it hands off
 * to the panel's saveModified. On success it clears the four dialog fields, closes the dialog and
 * re-sorts the table through fillTable. The fields it reads belong to the shared SealPanel, so
 * they must already have been built by buildFields for this dialog.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

final class SealAcceptListener implements Listener {

	private SealPanel panel;
	private final Shell shell;
	private final String mode;

	SealAcceptListener(SealPanel panel, Shell shell, String mode) {
		this.panel = panel;
		this.shell = shell;
		this.mode = mode;
	}

	public final void handleEvent(Event event) {
		panel.sealGroup.setVisible(true);
		// A blank or whitespace-only seal number only shows a warning and leaves the dialog open.
		if(!panel.numberField.getTextValue().trim().equals("")) {
			int operationResult = 0;
			if(mode.equals("agr")) {
				int duplicatedRecord = 0;
				// The duplicate check compares container (column 0) and number (column 1) exactly,
				// without trimming, so " 123" and "123" count as different seals.
				for(int i = 0; i < panel.getTable().getItemCount(); i++) {
					TableItem itemData = panel.getTable().getItem(i);
					if(itemData.getText(0).equals(panel.containerField.getTextValue())
					&& itemData.getText(1).equals(panel.numberField.getTextValue())) {
						duplicatedRecord++;
						break;
					}
				}

				if(duplicatedRecord == 0) {
					TableItem tableItem = new TableItem(panel.getTable(), SWT.NONE);
					tableItem.setText(0, panel.containerField.getTextValue());
					tableItem.setText(1, panel.numberField.getTextValue());
					tableItem.setText(2, panel.codeField.getTextValue());
					// The placeholder is not stored, so the issuer cell stays empty.
					if(!panel.issuerField.getTextValue().trim().equals("<Descripción>"))
						tableItem.setText(3, panel.issuerField.getTextValue());
					tableItem.setBackground(0, panel.background);
					tableItem.setFont(0, panel.font);
					operationResult = 1;
				} else {
					MessageBox sealError = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
					sealError.setText("Sellos");
					sealError.setMessage("Asignación duplicada. El Contenedor " + panel.containerField.getTextValue() + " ya contiene el Sello " + panel.numberField.getTextValue());
					sealError.open();
				}
				if(operationResult != 0) {
					// With three or more rows the issuer column narrows from 107 to 89;
					// SealDeleteListener and loadSeals apply the same rule.
					if(panel.getTable().getItemCount() > 2)
						panel.issuerColumn.setWidth(89);
					else
						panel.issuerColumn.setWidth(107);
				}
			} else
			if(mode.equals("mod")) {
				operationResult = panel.saveModified(shell);
			}
			// operationResult stays 0 after a duplicate or a declined modification, so the fields
			// and the dialog are kept for correction.
			if(operationResult != 0) {
				panel.containerField.setTextValue("");
				panel.numberField.setTextValue("");
				panel.codeField.setTextValue("");
				panel.issuerField.setTextValue("");
				shell.close();
				panel.fillTable();
			}
		} else {
			MessageBox sealError = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
			sealError.setText("Sellos");
			sealError.setMessage("Debe ingresar, al menos, el Número del Sello");
			sealError.open();
		}
	}
}
