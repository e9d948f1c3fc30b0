/*
 * Opens the participant search for the Almacenista fields. It hands
 * ParticipantesPanel.showParticipanteSearch the id, type, name, country and warehouse-code
 * widgets, plus the title, the type key "alm" and the id-type properties file.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AlmacenistaSearchListener implements Listener {

	private ParticipantesPanel form;

	AlmacenistaSearchListener(ParticipantesPanel panel) {
		this.form = panel;
	}

	public final void handleEvent(Event event)
	{
		form.showParticipanteSearch(form.almacenistaValorId,
			form.almacenistaTipoId, form.almacenistaNombre,
				form.almacenistaNacionId, form.almacenistaNacionLabel,
					form.almacenCodigo, "Almacenista",
						"alm", "tipo-id-alm.properties");
	}

}
