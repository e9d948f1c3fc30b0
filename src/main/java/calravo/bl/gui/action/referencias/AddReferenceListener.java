package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

final class AddReferenceListener
implements Listener {
    final AgregarReferenciaPanel panel;

    AddReferenceListener(final AgregarReferenciaPanel panel) {
        this.panel = panel;
    }

    public final void handleEvent(final Event event) {
        // 196 = question icon with Yes/No buttons; 64 = Yes
        final MessageBox questionBox = new MessageBox(this.panel.content.getShell(), 196);
        questionBox.setText("Agregar Referencia");
        questionBox.setMessage("\u00bfEst\u00e1 seguro de Agregar la Referencia al BL?");
        if (questionBox.open() == 64) {
            this.panel.searchShell = new Shell(this.panel.parent.getDisplay(), 65600);
            this.panel.searchShell.setSize(265, 115);
            MaritimoUtil.centerShell(this.panel.searchShell);
            this.panel.searchShell.setText("Ingresar Tipo de Referencia");
            this.panel.searchShell.setImage(this.panel.logo);
            final LabeledCombo tipoRefCombo = new LabeledCombo(this.panel.searchShell, MaritimoUtil.loadPropertyTokens("tipo-ref-bl.properties"));
            tipoRefCombo.setPosition(10, 10, 85, 155);
            tipoRefCombo.getLabel().setFont(this.panel.buttonFont);
            tipoRefCombo.setLabelText("Tp. Referencia:");
            if (this.panel.docTable.getSelection()[0].getText(2).equals("BL")) {
                tipoRefCombo.selectIndex(MaritimoUtil.indexOfProperty("MADRE", "tipo-ref-bl.properties"));
            }
            final Button acceptButton = new Button(this.panel.searchShell, 0);
            acceptButton.setSize(80, 25);
            acceptButton.setLocation(49, 50);
            acceptButton.setText("Aceptar");
            acceptButton.setFont(this.panel.tahomaFont);
            acceptButton.addListener(13, new ConfirmReferenceListener(this, tipoRefCombo));
            final Button cancelButton = new Button(this.panel.searchShell, 0);
            cancelButton.setSize(80, 25);
            cancelButton.setLocation(135, 50);
            cancelButton.setText("Cancelar");
            cancelButton.setFont(this.panel.tahomaFont);
            cancelButton.addListener(13, new CancelReferenceListener(this));
            this.panel.searchShell.open();
        }
    }
}
