/*
 * Refreshes the dialog's gloss label on each observation type selection, using the value looked up
 * for the selected type in glosa-obs-bl.properties, shown in parentheses.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.MaritimoUtil;

final class ObservacionTypeListener implements Listener {

	private AnularDocumentoDialog dialog;
	ObservacionTypeListener(AnularDocumentoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleEvent(Event event) {
		dialog.glosaLabel.setText("(" + MaritimoUtil.
				lookupValue(dialog.tipoObservacionField.getSelectedText(),
				"glosa-obs-bl.properties","#")+")");
	}
}
