/*
 * Refreshes the read-only glosa text, shown in parentheses, whenever a type is chosen in the
 * dialog's combo. It uses the same lookup that buildDialogFields applies when the dialog opens.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.MaritimoUtil;

final class TypeChangeListener implements Listener {

    TypeChangeListener(EquipmentPanel equipmentPanel) {
        panel = equipmentPanel;
    }

    public final void handleEvent(Event event) {
        panel.glosaField.setTextValue("(" + MaritimoUtil.lookupValue(panel.tipoEquipoField.getSelectedText(), "tipo-equipo-glosa.properties", "#") + ")");
    }

    private EquipmentPanel panel;
}
