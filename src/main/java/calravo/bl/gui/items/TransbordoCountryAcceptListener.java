/*
 * Handles Aceptar in the search dialog by opening a second modal dialog with a LocacionSelector
 * for the chosen country code, storing its shell and selector on the panel. Only mode 1 does
 * anything; any other mode falls through the switch. The two branches differ only in the
 * selector's starting index: when the place field holds more than one non-blank character, the
 * index comes from CatalogSync.findIndex, otherwise it is 0.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.archivos.CatalogSync;
import calravo.locacion.inicio.LocacionSelector;
import calravo.maritimo.util.MaritimoUtil;

final class TransbordoCountryAcceptListener implements Listener
{
	private TransbordosPanel panel;
	private final int mode;

	TransbordoCountryAcceptListener(TransbordosPanel panel, int mode)
	{
		this.panel = panel;
		this.mode = mode;
	}

	public final void handleEvent(Event e)
	{
		String country;
		int placeIndex;

		switch (this.mode)
		{
		case 1:
			// The first two characters of the field name the catalog file searched below, so the
			// lookup is tried only when more than one non-blank character is present.
			if (this.panel.cityField.getTextValue().trim().length() > 1)
			{
				country = this.panel.placeSearch.getSelectedCodigoPais();
				// For a field value of ABCDE, this searches ABCDE in AB.properties with # as the
				// third argument, and the result becomes the selector's starting index.
				placeIndex = CatalogSync.findIndex(this.panel.cityField.getTextValue(),
						this.panel.cityField.getTextValue().substring(0, 2) + ".properties", "#");
				// Overwrites panel.placeShell, so the panel holds only the most recently opened
				// place dialog.
				this.panel.placeShell = new Shell(this.panel.group.getDisplay(),
						SWT.CLOSE | SWT.APPLICATION_MODAL);

				this.panel.placeShell.setSize(250, 155);
				this.panel.placeShell.setText("Lugar");
				MaritimoUtil.centerShell(this.panel.placeShell);
				this.panel.placeShell.setImage(this.panel.icon);

				this.panel.placeDialog = new LocacionSelector(this.panel.placeShell, country, "el Lugar");
				this.panel.placeDialog.select(placeIndex);

				Button acceptButton = new Button(this.panel.placeShell, SWT.NONE);
				acceptButton.setSize(80, 25);
				acceptButton.setLocation(42, 90);
				acceptButton.setText("Aceptar");
				// Buttons reuse the table's font, which the panel constructor sets to Tahoma 8.
				acceptButton.setFont(this.panel.table.getFont());
				// These listeners receive only the panel; the dialog's shell and selector are
				// reachable from it as placeShell and placeDialog.
				acceptButton.addListener(SWT.Selection, new TransbordoPlaceAcceptListener(this.panel));

				Button closeButton = new Button(this.panel.placeShell, SWT.NONE);
				closeButton.setSize(80, 25);
				closeButton.setLocation(128, 90);
				closeButton.setText("Cerrar");
				closeButton.setFont(this.panel.table.getFont());
				closeButton.addListener(SWT.Selection, new TransbordoPlaceCloseListener(this.panel));

				this.panel.placeShell.open();
			}
			else
			{
				// No code to look up, so the selector starts at index 0.
				country = this.panel.placeSearch.getSelectedCodigoPais();
				placeIndex = 0;
				this.panel.placeShell = new Shell(this.panel.group.getDisplay(),
						SWT.CLOSE | SWT.APPLICATION_MODAL);

				this.panel.placeShell.setSize(250, 155);
				this.panel.placeShell.setText("Lugar");
				MaritimoUtil.centerShell(this.panel.placeShell);
				this.panel.placeShell.setImage(this.panel.icon);

				this.panel.placeDialog = new LocacionSelector(this.panel.placeShell, country, "el Lugar");
				this.panel.placeDialog.select(placeIndex);

				Button acceptButton = new Button(this.panel.placeShell, SWT.NONE);
				acceptButton.setSize(80, 25);
				acceptButton.setLocation(42, 90);
				acceptButton.setText("Aceptar");
				acceptButton.setFont(this.panel.table.getFont());
				acceptButton.addListener(SWT.Selection, new TransbordoPlaceAcceptListener(this.panel));

				Button closeButton = new Button(this.panel.placeShell, SWT.NONE);
				closeButton.setSize(80, 25);
				closeButton.setLocation(128, 90);
				closeButton.setText("Cerrar");
				closeButton.setFont(this.panel.table.getFont());
				closeButton.addListener(SWT.Selection, new TransbordoPlaceCloseListener(this.panel));

				this.panel.placeShell.open();
			}
			break;
		}
	}
}
