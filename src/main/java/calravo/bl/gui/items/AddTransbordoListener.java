/*
 * Opens a modal dialog for entering a new transbordo when the panel's add button is pressed. The
 * panel builds the place, description and arrival-date inputs on this dialog and keeps them in its
 * own fields. The confirm and cancel listeners each receive the panel and the dialog shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;

final class AddTransbordoListener implements Listener
{

	private TransbordosPanel panel;

	AddTransbordoListener(TransbordosPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		// APPLICATION_MODAL blocks input to the application's other windows while this dialog is
		// open.
		Shell shell = new Shell(this.panel.container.getDisplay(),
				SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize(360, 200);
		shell.setText("Agregar Transbordo");
		MaritimoUtil.centerShell(shell);
		shell.setImage(this.panel.icon);

		// Must run before the buttons are wired, because populateFields replaces the panel's
		// cityField, descriptionField and dateField with widgets on this new shell.
		this.panel.populateFields(shell);

		Button addTransbordoButton = new Button(shell,
				SWT.NONE);
		addTransbordoButton.setSize(80, 25);
		addTransbordoButton.setLocation(97, 135);
		addTransbordoButton.setText("Agregar");
		addTransbordoButton.setFont(new Font(this.panel.container.getDisplay(),
				"Tahoma", 8, SWT.NORMAL));
		addTransbordoButton.addListener(SWT.Selection,
				new TransbordoAddConfirmListener(this.panel, shell));

		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.setSize(80, 25);
		cancelButton.setLocation(183, 135);
		cancelButton.setText("Cancelar");
		cancelButton.setFont(new Font(this.panel.container.getDisplay(),
				"Tahoma", 8, SWT.NORMAL));
		cancelButton.addListener(SWT.Selection, new TransbordoAddCancelListener(
				this.panel, shell));

		// Shell.open returns at once, so this handler ends while the dialog is still showing.
		shell.open();

	}
}
