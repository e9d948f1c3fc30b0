/*
 * Opens the panel's country search on this shell's display, preselecting the position that
 * CatalogSync.findIndex returns for the current issuer-nation text in paises.properties, with "-"
 * as its third argument.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.archivos.CatalogSync;

final class ReferenciaBuscarNacionListener implements Listener {
	
	private ReferenciasPanel padre = null;
	private final Shell ventana;

	ReferenciaBuscarNacionListener(ReferenciasPanel panel, Shell shell) {
		padre = panel;
		this.ventana = shell;
	}
	
	public final void handleEvent(Event event) {
		padre.openNacionSearch(ventana.getDisplay(),
				CatalogSync.findIndex(padre.nacionEmisorField.getTextValue(),
				"paises.properties", "-"));
	}
	
}
