/*
 * Opens the country search for the EmisorBl participant, using the index that
 * CatalogSync.findIndex gives for the code in emisorBlNacionId within paises.properties.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.locacion.archivos.CatalogSync;

final class EmisorBlNacionSearchListener implements Listener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    EmisorBlNacionSearchListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
        // The field's current text is used, so what the user typed or what EmisorBlTipoIdListener
        // set decides the starting index.
        int selectedIndex = CatalogSync.findIndex(host.emisorBlNacionId.getTextValue(), "paises.properties", "-");
        host.showNacionSearch(4, 1, selectedIndex);
    }

} // class EmisorBlNacionSearchListener
