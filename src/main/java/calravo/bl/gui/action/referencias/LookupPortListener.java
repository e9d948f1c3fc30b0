/*
 * Opens the port search for the port field and chooses the country entry it starts from: the index
 * of the code's first two characters in paises_desembarque_ingreso.properties, with entries split
 * on '-'.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.locacion.archivos.CatalogSync;
import calravo.maritimo.util.EditableLabeledText;

final class LookupPortListener
implements Listener {
    private AgregarReferenciaPanel panel;
    private final EditableLabeledText portField;

    LookupPortListener(final AgregarReferenciaPanel panel, final EditableLabeledText portField) {
        this.panel = panel;
        this.portField = portField;
    }

    public final void handleEvent(final Event event) {
        // With fewer than two non-space characters, such as an empty field, the search starts from
        // the CL entry instead.
        if (this.portField.getTextValue().trim().length() > 1) {
            AgregarReferenciaPanel.openPortSearch(this.panel, CatalogSync.findIndex(this.portField.getTextValue().substring(0, 2), "paises_desembarque_ingreso.properties", "-"), this.portField);
        } else {
            AgregarReferenciaPanel.openPortSearch(this.panel, CatalogSync.findIndex("CL", "paises_desembarque_ingreso.properties", "-"), this.portField);
        }
    }
}
