/*
 * Opens a modal "Tipo de Sello" window from the seal dialog's Buscar button, preselecting the type
 * that matches the current code field. A SelloTypePanel lists the types. Its Aceptar button copies
 * the chosen code and name into the panel's code and issuer fields through SealTypeAcceptListener.
 * Cerrar closes the window and leaves both fields unchanged.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.SelloTypePanel;

final class SealSearchListener implements Listener {

	private SealPanel panel;
	private final Composite composite;

	SealSearchListener(SealPanel panel, Composite parent) {
		this.panel = panel;
		this.composite = parent;
	}

	public final void handleEvent(Event event) {
		// With an empty code, index 0 is preselected; otherwise MaritimoUtil.lookupKey supplies
		// the index from the "tipo-sello.properties" entries for the entered code.
		int typeIndex = 0;
		if(!panel.codeField.getTextValue().trim().equals(""))
			typeIndex = MaritimoUtil.lookupKey(panel.codeField.getTextValue(), "tipo-sello.properties", "#");
		Shell sellotypeShl = new Shell(composite.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		sellotypeShl.setSize(250, 155);
		sellotypeShl.setText("Tipo de Sello");
		MaritimoUtil.centerShell(sellotypeShl);
		sellotypeShl.setImage(panel.image);
		SelloTypePanel sellotypePanel = new SelloTypePanel(sellotypeShl);
		sellotypePanel.selectIndex(typeIndex);

		Button acceptSellotypeBtn = new Button(sellotypeShl, SWT.NONE);
		acceptSellotypeBtn.setSize(80, 25);
		acceptSellotypeBtn.setLocation(40, 90);
		acceptSellotypeBtn.setText("Aceptar");
		acceptSellotypeBtn.setFont(panel.smallFont);
		acceptSellotypeBtn.addListener(SWT.Selection, new SealTypeAcceptListener(panel, sellotypePanel, sellotypeShl));

		Button closeSellotypeBtn = new Button(sellotypeShl, SWT.NONE);
		closeSellotypeBtn.setSize(80, 25);
		closeSellotypeBtn.setLocation(125, 90);
		closeSellotypeBtn.setText("Cerrar");
		closeSellotypeBtn.setFont(panel.smallFont);
		closeSellotypeBtn.addListener(SWT.Selection, new SealTypeCloseListener(panel, sellotypeShl));
		sellotypeShl.open();
	}
}
