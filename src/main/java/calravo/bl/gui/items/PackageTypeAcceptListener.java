/*
 * Copies the code and name chosen in a BultoTypePanel into the ItemsPanel package type field and
 * label. It then adjusts the weight field according to the code and closes the chooser shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import calravo.maritimo.util.BultoTypePanel;

final class PackageTypeAcceptListener implements Listener {

    private ItemsPanel owner;
    private final BultoTypePanel typeChooser;
    private final Shell shell;


    PackageTypeAcceptListener(ItemsPanel itemsPanel, BultoTypePanel typeChooser,
            Shell dialogShell) {
        this.owner = itemsPanel;
        this.typeChooser = typeChooser;
        this.shell = dialogShell;
    }

    public final void handleEvent(Event e) {
        this.owner.packageType.setTextValue(this.typeChooser.getSelectedCode());
        // The name is shown in parentheses; a chosen name "X", for example, displays as "(X)".
        this.owner.typeLabel.setText("(" + this.typeChooser.getSelectedName() + ")");
        // For codes 73, 74, 75, 76 and 78 the weight is forced to "0".
        if (this.typeChooser.getSelectedCode().equals("73")
                || this.typeChooser.getSelectedCode().equals("74")
                || this.typeChooser.getSelectedCode().equals("75")
                || this.typeChooser.getSelectedCode().equals("76")
                || this.typeChooser.getSelectedCode().equals("78")) {
            this.owner.weight.setTextValue("0");
        } else {
            // For any other code a weight of "0" is cleared to empty, while a typed weight such as
            // "12.5" is kept.
            if (this.owner.weight.getTextValue().equals("")
                || this.owner.weight.getTextValue().equals("0")) {
                this.owner.weight.setTextValue("");
            }
        }
        this.shell.close();
    }
}
