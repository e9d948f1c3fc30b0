/*
 * Opens the ItemsPanel package type dialog. It preselects the position of the code already typed,
 * or index 0 when the field is blank.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import calravo.maritimo.util.MaritimoUtil;

final class PackageTypeSearchListener implements Listener {

    private ItemsPanel owner;
    private final Shell shell;


    PackageTypeSearchListener(ItemsPanel itemsPanel, Shell parentShell) {
        this.owner = itemsPanel;
        this.shell = parentShell;
    }

    public final void handleEvent(Event e) {
        if (!this.owner.packageType.getTextValue().trim().equals("")) {  
            // The typed code is looked up untrimmed in tipo-bulto.properties with "#" as the third
            // argument, although blankness was tested on the trimmed value.
            int index = MaritimoUtil.lookupKey(
                    this.owner.packageType.getTextValue(),
                    "tipo-bulto.properties", "#" );    
            this.owner.openPackageTypeDialog(this.shell, index);
        } else {  
            this.owner.openPackageTypeDialog(this.shell, 0);
        }
    }
}
