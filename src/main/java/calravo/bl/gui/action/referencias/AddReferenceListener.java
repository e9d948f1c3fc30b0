/*
 * Handles the add-reference action: after a yes/no confirmation it builds a small modal shell
 * where the user picks a reference type from a combo filled from tipo-ref-bl.properties. The shell
 * is stored in panel.searchShell, and the Aceptar and Cancelar listeners created here later close
 * it; ConfirmReferenceListener reads the chosen type and hands it to
 * AgregarReferenciaPanel.addSelectedReferences.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

final class AddReferenceListener
implements Listener {
    /**
     * Package-visible so ConfirmReferenceListener and CancelReferenceListener can reach the
     * panel's searchShell, docTable and referenciasPanel through this owner.
     */
    final AgregarReferenciaPanel panel;

    AddReferenceListener(final AgregarReferenciaPanel panel) {
        this.panel = panel;
    }

    public final void handleEvent(final Event event) {
        final MessageBox questionBox = new MessageBox(this.panel.content.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
        questionBox.setText("Agregar Referencia");
        questionBox.setMessage("\u00bfEst\u00e1 seguro de Agregar la Referencia al BL?");
        // Any answer other than YES, including closing the box, leaves the panel unchanged and
        // opens no dialog.
        if (questionBox.open() == SWT.YES) {
            // Overwrites panel.searchShell, so the confirm and cancel listeners close this newest
            // dialog.
            this.panel.searchShell = new Shell(this.panel.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
            this.panel.searchShell.setSize(265, 115);
            MaritimoUtil.centerShell(this.panel.searchShell);
            this.panel.searchShell.setText("Ingresar Tipo de Referencia");
            this.panel.searchShell.setImage(this.panel.logo);
            final LabeledCombo tipoRefCombo = new LabeledCombo(this.panel.searchShell, MaritimoUtil.loadPropertyTokens("tipo-ref-bl.properties"));
            tipoRefCombo.setPosition(10, 10, 85, 155);
            tipoRefCombo.getLabel().setFont(this.panel.buttonFont);
            tipoRefCombo.setLabelText("Tp. Referencia:");
            // When column 2 of the first selected table row is BL, the combo is preset to the
            // MADRE entry; a row must be selected here, because getSelection()[0] is read
            // directly.
            if (this.panel.docTable.getSelection()[0].getText(2).equals("BL")) {
                tipoRefCombo.selectIndex(MaritimoUtil.indexOfProperty("MADRE", "tipo-ref-bl.properties"));
            }
            final Button acceptButton = new Button(this.panel.searchShell, SWT.NONE);
            acceptButton.setSize(80, 25);
            acceptButton.setLocation(49, 50);
            acceptButton.setText("Aceptar");
            acceptButton.setFont(this.panel.tahomaFont);
            acceptButton.addListener(SWT.Selection, new ConfirmReferenceListener(this, tipoRefCombo));
            final Button cancelButton = new Button(this.panel.searchShell, SWT.NONE);
            cancelButton.setSize(80, 25);
            cancelButton.setLocation(135, 50);
            cancelButton.setText("Cancelar");
            cancelButton.setFont(this.panel.tahomaFont);
            cancelButton.addListener(SWT.Selection, new CancelReferenceListener(this));
            this.panel.searchShell.open();
        }
    }
}
