/*
 * Acts on the Aceptar button of the reference-type dialog: it reads the chosen type and calls
 * AgregarReferenciaPanel.addSelectedReferences with an S/N flag saying whether the selected BL's
 * REF reference is added as well. Only a BL row with type MADRE triggers extra questions, and
 * every path ends by closing searchShell.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.util.LabeledCombo;

final class ConfirmReferenceListener
implements Listener {
    private AddReferenceListener owner;
    private final LabeledCombo chooser;

    ConfirmReferenceListener(final AddReferenceListener owner, final LabeledCombo chooser) {
        this.owner = owner;
        this.chooser = chooser;
    }

    @Override
    public final void handleEvent(final Event event) {
        final String tipo = this.chooser.getSelectedText();
        // "S" when the REF reference of the selected BL is to be added as well
        String indicador = "N";
        // The type is upper-cased before comparing, so madre or Madre also takes this branch;
        // other types or non-BL rows go straight to the add with N.
        if (this.owner.panel.docTable.getSelection()[0].getText(2).equals("BL") && tipo.toUpperCase().equals("MADRE")) {
            final MessageBox mensaje = new MessageBox(this.owner.panel.searchShell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
            mensaje.setText("Agregar Referencia");
            mensaje.setMessage("Autom\u00e1ticamente se agregar\u00e1 la Referencia tipo REF del BL seleccionado. \u00bfDesea continuar?");
            if (mensaje.open() == SWT.YES) {
                // If referenciasPanel already holds references, the user must approve the
                // replacement; answering NO still adds the MADRE reference, but with N. Example: a
                // count of 2 and a NO give indicador N.
                if (this.owner.panel.referenciasPanel.countReferencias() > 0) {
                    final MessageBox mensajeReemplazo = new MessageBox(this.owner.panel.searchShell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
                    mensajeReemplazo.setText("Agregar Referencia");
                    mensajeReemplazo.setMessage("Ya existe una Referencia tipo REF. \u00bfDesea reemplazarla?");
                    if (mensajeReemplazo.open() == SWT.YES) {
                        indicador = "S";
                    }
                } else {
                    indicador = "S";
                }
                AgregarReferenciaPanel.addSelectedReferences(this.owner.panel, tipo, indicador);
                this.owner.panel.searchShell.close();
            } else {
                this.owner.panel.searchShell.close();
            }
        } else {
            AgregarReferenciaPanel.addSelectedReferences(this.owner.panel, tipo, indicador);
            this.owner.panel.searchShell.close();
        }
    }
}
