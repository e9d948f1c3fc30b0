/*
 * Accept handler for the container dialog. It validates the input through the ContainerEditor,
 * then either adds rows directly or asks a yes/no confirmation before modifying rows. The shell
 * closes only after a successful add or a confirmed modify; a failed check or a No leaves it open.
 */
package calravo.bl.gui.items;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

final class ContainerAcceptListener implements Listener {
    private ContainerEditor owner;
    private final Shell shell;
    private final String action;
    private final Vector itemNumbers;

    ContainerAcceptListener(ContainerEditor panel, Shell shell, String action, Vector itemNumbers) {
        owner = panel;
        this.shell = shell;
        this.action = action;
        this.itemNumbers = itemNumbers;
    }

    public final void handleEvent(Event event) {
        // If validation fails, nothing else happens here, so the user can correct the dialog.
        if (owner.validateDialog(shell, action, itemNumbers)) {
            MessageBox box;
            // Action A adds without asking; every other action code takes the confirmed-modify
            // path.
            if (action.equals("A")) {
                owner.addRowsFromDialog();
                shell.close();
            } else {
                box = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                box.setText("Contenedores");
                // The plural or singular question depends on how many table rows are highlighted,
                // not checked.
                if (owner.table.getSelection().length > 1) {
                    box.setMessage("\u00bfEst\u00e1 seguro de Modificar los contenedores?");
                } else {
                    box.setMessage("\u00bfEst\u00e1 seguro de Modificar el contenedor?");
                }
                if (box.open() == SWT.YES) {
                    owner.modifyRowsFromDialog();
                    shell.close();
                }
            }
        }
    }
}
