/*
 * Opens the country search for the Almacenista fields of the host ParticipantesPanel. It finds the
 * index of the fixed code "CL" in paises.properties and passes it to showNacionSearch.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.locacion.archivos.CatalogSync;

final class AlmacenistaNacionSearchListener implements Listener {
    // -----------------------------
    // Private fields
    // -----------------------------  
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    AlmacenistaNacionSearchListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event methods
    // -----------------------------
    public final void handleEvent(Event e) {
        // The lookup always uses "CL", whatever almacenistaNacionId currently holds. The
        // Consignatario, Embarcador, EmisorBl and Notify listeners read their own country field
        // instead.
        int selectedIndex = CatalogSync.findIndex("CL", "paises.properties", "-");
        host.showNacionSearch(2, 1, selectedIndex);
    }

} // class AlmacenistaNacionSearchListener
