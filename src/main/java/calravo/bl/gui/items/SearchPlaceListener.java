/*
 * Opens a modal search dialog holding a PaisSelector labelled "del Transbordo". It stores the
 * shell and the selector on the panel, where TransbordoCountryAcceptListener reads
 * getSelectedCodigoPais from the selector. TransbordoSearchCloseListener receives the panel.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.inicio.PaisSelector;
import calravo.maritimo.util.MaritimoUtil;

final class SearchPlaceListener implements Listener
{

	private TransbordosPanel panel;

	SearchPlaceListener(TransbordosPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event e)
	{
		// TransbordoCountryAcceptListener acts only on mode 1, and applySelectedPlace does too.
		this.panel.searchMode = 1;
		Display display = this.panel.group.getDisplay();
		this.panel.searchShell = new Shell(display, SWT.CLOSE
				| SWT.APPLICATION_MODAL);
		this.panel.searchShell.setSize(300, 155);
		this.panel.searchShell.setText("Búsqueda de Lugar");
		MaritimoUtil.centerShell(this.panel.searchShell);
		this.panel.searchShell.setImage(new Image(display,
				"src/img/logo_ventana_smdt_16px.gif"));

		this.panel.placeSearch = new PaisSelector(this.panel.searchShell,
				"del Transbordo");
		// Preselects the first entry of the selector.
		this.panel.placeSearch.select(0);

		Button acceptButton = new Button(this.panel.searchShell, SWT.NONE);
		acceptButton.setSize(80, 25);
		acceptButton.setLocation(67, 90);
		acceptButton.setText("Aceptar");
		acceptButton.setFont(new Font(this.panel.container.getDisplay(),
				"Tahoma", 8, SWT.NORMAL));
		// The mode is copied by value here, so later changes to panel.searchMode do not reach this
		// listener.
		acceptButton.addListener(SWT.Selection, new TransbordoCountryAcceptListener(
				this.panel, this.panel.searchMode));

		Button closeButton = new Button(this.panel.searchShell, SWT.NONE);
		closeButton.setSize(80, 25);
		closeButton.setLocation(153, 90);
		closeButton.setText("Cerrar");
		closeButton.setFont(new Font(this.panel.container.getDisplay(),
				"Tahoma", 8, SWT.NORMAL));
		closeButton.addListener(SWT.Selection, new TransbordoSearchCloseListener(
				this.panel));

		this.panel.searchShell.open();
	}
}
