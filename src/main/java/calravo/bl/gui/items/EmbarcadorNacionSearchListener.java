/*
 * Opens the country search for the Embarcador participant, using the index CatalogSync.findIndex
 * returns for the code currently in embarcadorNacionId within paises.properties.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.locacion.archivos.CatalogSync;

final class EmbarcadorNacionSearchListener implements Listener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    EmbarcadorNacionSearchListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
        // Reads the live field value, so a code the user typed or one set by
        // EmbarcadorTipoIdListener decides the index.
        int selectedIndex = CatalogSync.findIndex(host.embarcadorNacionId.getTextValue(), "paises.properties", "-");
        host.showNacionSearch(5, 1, selectedIndex);
    }

} // class EmbarcadorNacionSearchListener
