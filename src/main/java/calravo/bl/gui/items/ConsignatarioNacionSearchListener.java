/*
 * Opens the country search for the Consignatario participant. It uses the index that
 * CatalogSync.findIndex returns for the code now in consignatarioNacionId, looked up in
 * paises.properties.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.locacion.archivos.CatalogSync;

final class ConsignatarioNacionSearchListener implements Listener {
    // -----------------------------
    // Private fields 
    // -----------------------------
    private ParticipantesPanel host;

    // -----------------------------
    // Constructors
    // -----------------------------
    ConsignatarioNacionSearchListener(ParticipantesPanel contained) {
        host = contained;
    }

    // -----------------------------
    // Event Methods
    // -----------------------------  
    public final void handleEvent(Event e) {
        // Unlike the Almacenista and Representante listeners, this one reads the field's current
        // text, so the index follows whatever code the user has entered.
        int selectedIndex = CatalogSync.findIndex(host.consignatarioNacionId.getTextValue(), "paises.properties", "-");
        host.showNacionSearch(6, 1, selectedIndex);
    }
    
} // class ConsignatarioNacionSearchListener
