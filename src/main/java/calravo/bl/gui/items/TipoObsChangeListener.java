/*
 * Refreshes the popup's bracketed description label whenever another observation type is picked,
 * looking the type up in the glosa properties file.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TipoObsChangeListener implements Listener
{

	private ObservacionesPanel panel;

	TipoObsChangeListener(ObservacionesPanel panel)
	{
		this.panel = panel;
	}

	public final void handleEvent(Event event)
	{
		this.panel.glosaLabel.setText("(" + calravo.maritimo.util.MaritimoUtil.lookupValue(this.panel.tipoObs.
			getSelectedText(),"glosa-obs-bl.properties","#") + ")");
	}
}
