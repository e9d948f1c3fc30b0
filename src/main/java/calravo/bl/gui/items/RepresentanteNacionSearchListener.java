/*
 * Opens the country search for the Representante participant, always using the index of the fixed
 * code "CL" in paises.properties, whatever representanteNacionId holds.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.locacion.archivos.CatalogSync;

final class RepresentanteNacionSearchListener implements Listener {

    private ParticipantesPanel             owner;

    RepresentanteNacionSearchListener(final ParticipantesPanel owner) {
        this.owner = owner;
    }

    public final void handleEvent(final Event event) {
        owner.showNacionSearch(3,
                        1, CatalogSync.findIndex("CL", "paises.properties",
                                        "-"));
    }

}
