/*
 * Relabels the form's two tabs on each mouse release over the tab folder: the selected tab shows
 * no text and the other shows a caption.
 */
package calravo.maritimo.gui.principal;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.TabItem;

/** Listener para los eventos del Mouse sobre las Tabs */ 
final class TabToggleListener extends MouseAdapter {
    private DocumentForm owner;
    TabToggleListener(DocumentForm owner) {
        this.owner= owner;
    }
    /**
     * Left empty; only the release matters, since the selection has changed by then.
     */
    public final void mouseDown(MouseEvent e) {
    }
    public final void mouseUp(MouseEvent e) {
        // Only the first selected item is compared; a TabFolder holds a single selection.
        TabItem[] sel= owner.tabFolder.getSelection();
        if (sel[0].equals(this.owner.formTab)) {
            this.owner.formTab.setText("");
            this.owner.itemsTab.setText("Items");
        }
        else {
            this.owner.formTab.setText("<<<");
            this.owner.itemsTab.setText("");
        }
    }
}
