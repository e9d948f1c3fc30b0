/*
 * Switches the search window to specific search when its radio is picked. It enables the accept
 * button and the reference field, and makes the MFTO field editable only while the document type
 * is BL. It also disables and resets every global-search control, clearing texts, the status
 * choice and the radio choices.
 */
package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class SpecificRadioListener implements Listener{
	private AgregarReferenciaPanel owner;
	private final Button acceptButton;
	private final EditableLabeledText referenceField;
	private final EditableLabeledText mftoField;
	private final Button fromCalendarButton;
	private final Button toCalendarButton;
	private final LabeledCombo statusCombo;
	private final EditableLabeledText shipField;
	private final Button statusRadio;
	private final Button shipRadio;
	private final Button portRadio;
	private final EditableLabeledText portField;
	private final Button portSearchButton;
	
	SpecificRadioListener(AgregarReferenciaPanel owner,Button acceptButton,EditableLabeledText referenceField,EditableLabeledText mftoField,Button fromCalendarButton,Button toCalendarButton,LabeledCombo statusCombo,EditableLabeledText shipField,Button statusRadio,Button shipRadio,Button portRadio,EditableLabeledText portField,Button portSearchButton){
		this.owner = owner;
		this.acceptButton = acceptButton;
		this.referenceField = referenceField;
		this.mftoField = mftoField;
		this.fromCalendarButton = fromCalendarButton;
		this.toCalendarButton = toCalendarButton;
		this.statusCombo = statusCombo;
		this.shipField = shipField;
		this.statusRadio = statusRadio;
		this.shipRadio = shipRadio;
		this.portRadio = portRadio;
		this.portField = portField;
		this.portSearchButton = portSearchButton;
	}
	
	public final void handleEvent(Event event){
		acceptButton.setEnabled(true);
		referenceField.setEditable(true);
		
		// Reads owner.tipoDocCombo when the event fires, so the most recently chosen type counts.
		// TipoDocComboListener applies the same rule when the type changes after this radio is
		// picked, so either order gives the same result.
		if(owner.tipoDocCombo.getSelectedText().equals("BL"))
			mftoField.setEditable(true);
		else
			mftoField.setEditable(false);
		
		owner.desdeField.setEditable(false);
		fromCalendarButton.setEnabled(false);
		owner.hastaField.setEditable(false);
		toCalendarButton.setEnabled(false);
		statusCombo.setEnabled(false);
		statusCombo.selectIndex(0);
		shipField.setEditable(false);
		shipField.setTextValue("");
		statusRadio.setEnabled(false);
		shipRadio.setEnabled(false);
		// Clearing all three sub-radios leaves none of the global filters selected.
		statusRadio.setSelection(false);
		shipRadio.setSelection(false);
		portRadio.setSelection(false);
		portRadio.setEnabled(false);
		portField.setEditable(false);
		portField.setTextValue("");
		portSearchButton.setEnabled(false);
		
	}
}
