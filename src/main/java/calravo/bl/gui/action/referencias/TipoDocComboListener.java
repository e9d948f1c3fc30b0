/*
 * Keeps the MFTO field editable only while the document type is BL and specific search is
 * selected, rechecking on every type change.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;

final class TipoDocComboListener implements Listener{
	private AgregarReferenciaPanel owner;
	private final Button specificRadio;
	private final EditableLabeledText mftoField;
	
	TipoDocComboListener(AgregarReferenciaPanel owner,Button specificRadio,EditableLabeledText mftoField){
		this.owner = owner;
		this.specificRadio = specificRadio;
		this.mftoField = mftoField;
	}
	
	public final void handleEvent(Event event){
		// For example, switching from BL to MFTO while specific search is on locks the field
		// again. With the global radio selected, the field stays locked for any type.
		if(owner.tipoDocCombo.getSelectedText().equals("BL") && specificRadio.getSelection()){
			mftoField.setEditable(true);
		}else{
			mftoField.setEditable(false);
		}
	}
}
