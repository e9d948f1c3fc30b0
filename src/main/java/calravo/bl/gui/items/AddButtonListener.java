/*
 * Opens a modal 400 by 150 popup for entering a new observation, with Agregar and Cancelar buttons
 * under the fields. Agregar hands off to AddConfirmListener, which appends the row, and Cancelar
 * hands off to AddCancelListener. Both close this same popup.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class AddButtonListener implements Listener
{

	private ObservacionesPanel panel;

	AddButtonListener(ObservacionesPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		final Shell popup = new Shell(this.panel.parent.getDisplay(), 
      SWT.CLOSE | SWT.APPLICATION_MODAL);
		popup.setSize(400,150);
		popup.setText("Agregar Observación");
		calravo.maritimo.util.MaritimoUtil.centerShell(popup);
		popup.setImage(this.panel.icon);
		// buildFields replaces the panel's shared tipoObs and contenido fields, so the confirm
		// listener reads this popup's widgets.
		this.panel.buildFields(popup);

		Button acceptButton = new Button(popup,SWT.NONE); 
		acceptButton.setSize(80,25);
		acceptButton.setLocation(117,85);
		acceptButton.setText("Agregar");
    acceptButton.setFont(this.panel.tahomaFont);
		acceptButton.addListener(SWT.Selection, new AddConfirmListener(this.panel,popup));

		Button rejectButton = new Button(popup,SWT.NONE); 
		rejectButton.setSize(80,25);
		rejectButton.setLocation(203,85);
		rejectButton.setText("Cancelar");
    rejectButton.setFont(this.panel.tahomaFont);
		rejectButton.addListener(SWT.Selection, new AddCancelListener(this.panel,popup));

		popup.open();
	}
}
