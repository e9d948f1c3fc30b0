/*
 * When the ItemsPanel volume field loses focus, checks that a non-empty value is a decimal with at
 * most 15 integer digits and 2 fractional digits, and warns otherwise.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import calravo.maritimo.util.MaritimoUtil;

final class VolumeFocusListener implements FocusListener {

    private ItemsPanel owner;
    private final Shell shell;


    VolumeFocusListener(ItemsPanel itemsPanel, Shell parentShell) {
        this.owner = itemsPanel;
        this.shell = parentShell;
    }

    public final void focusLost(FocusEvent e) {       
        // Null and empty values pass without a warning.
        if (this.owner.volume.getTextValue() != null) {
            if (!this.owner.volume.getTextValue().equals("")) {
                if (!MaritimoUtil.isDecimal(this.owner.volume.getTextValue())
                    || !MaritimoUtil.fitsPrecision(
                            this.owner.volume.getTextValue(), 15, 2)) {
                    // The warning only informs the user. Focus is not returned and the value is
                    // not changed, so an entry such as "1.234" stays in the field.
                    MessageBox mb = new MessageBox(
                            this.shell.getShell(), SWT.YES | SWT.ICON_WARNING);
                    mb.setText("Items");
                    mb.setMessage("El formato del Volumen es inválido. Debe tener, a lo más, 15 dígitos en la parte entera y 2 decimales");
                    mb.open();
                }
            }
        }
    }

    public final void focusGained(FocusEvent e) {
    }
}
