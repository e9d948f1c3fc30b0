package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import calravo.maritimo.util.BultoTypePanel;

final class PackageTypeAcceptListener implements Listener {

    private ItemsPanel owner;
    private final BultoTypePanel item;
    private final Shell shell;


    PackageTypeAcceptListener(ItemsPanel itemsPanel, BultoTypePanel condition,
            Shell parentShell) {
        this.owner = itemsPanel;
        this.item = condition;
        this.shell = parentShell;
    }

    public final void handleEvent(Event e) {
        this.owner.packageType.setTextValue(this.item.getSelectedDescription());
        this.owner.typeLabel.setText("(" + this.item.getSelectedCode() + ")");
        if (this.item.getSelectedDescription().equals("73")
                || this.item.getSelectedDescription().equals("74")
                || this.item.getSelectedDescription().equals("75")
                || this.item.getSelectedDescription().equals("76")
                || this.item.getSelectedDescription().equals("78")) {
            this.owner.weight.setTextValue("0");
        } else {
            if (this.owner.weight.getTextValue().equals("")
                || this.owner.weight.getTextValue().equals("0")) {
                this.owner.weight.setTextValue("");
            }
        }
        this.shell.close();
    }
}
