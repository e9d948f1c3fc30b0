/*
 * Opens the port selection list for the country chosen in the selector, starting at the entered
 * port code when there is one. It passes the country code, the start index, the dialog shell and
 * the port field on to AgregarReferenciaPanel.openPortSelection.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.locacion.archivos.CatalogSync;
import calravo.locacion.inicio.DesembarquePaisSelector;
import calravo.maritimo.util.EditableLabeledText;

final class ShowCountryPortsListener
implements Listener {
    private AgregarReferenciaPanel panel;
    private final EditableLabeledText portField;
    private final DesembarquePaisSelector countryCombo;
    private final Shell dialog;

    ShowCountryPortsListener(final AgregarReferenciaPanel panel, final EditableLabeledText portField, final DesembarquePaisSelector countryCombo, final Shell dialog) {
        this.panel = panel;
        this.portField = portField;
        this.countryCombo = countryCombo;
        this.dialog = dialog;
    }

    public final void handleEvent(final Event event) {
        // With fewer than two non-space characters, such as an empty field, the list starts at
        // index 0. Otherwise the whole entered code is looked up with entries split on '#'; for
        // example, a code beginning CL is searched in CL.properties.
        if (this.portField.getTextValue().trim().length() > 1) {
            // the first two characters of the entered code select the properties file to search in
            AgregarReferenciaPanel.openPortSelection(this.panel, this.countryCombo.getSelectedCodigoPais(), CatalogSync.findIndex(this.portField.getTextValue(), this.portField.getTextValue().substring(0, 2) + ".properties", "#"), this.dialog, this.portField);
        } else {
            AgregarReferenciaPanel.openPortSelection(this.panel, this.countryCombo.getSelectedCodigoPais(), 0, this.dialog, this.portField);
        }
    }
}
