package calravo.bl.gui.action.referencias;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;

final class ResetSearchListener implements Listener{
	private AgregarReferenciaPanel owner;
	private final Button specificButton;
	private final EditableLabeledText documentField;
	private final EditableLabeledText mftoField;
	private final Button globalButton;
	private final Button fromCalendarButton;
	private final LabeledCombo statusCombo;
	private final EditableLabeledText shipField;
	private final Button toCalendarButton;
	private final Button statusToggle;
	private final Button shipToggle;
	private final EditableLabeledText portField;
	private final Button portToggle;
	
	ResetSearchListener(AgregarReferenciaPanel owner,Button specificButton,EditableLabeledText documentField,EditableLabeledText mftoField,Button globalButton,Button fromCalendarButton,LabeledCombo statusCombo,EditableLabeledText shipField,Button toCalendarButton,Button statusToggle,Button shipToggle,EditableLabeledText portField,Button portToggle){
		this.owner = owner;
		this.specificButton = specificButton;
		this.documentField = documentField;
		this.mftoField = mftoField;
		this.globalButton = globalButton;
		this.fromCalendarButton = fromCalendarButton;
		this.statusCombo = statusCombo;
		this.shipField = shipField;
		this.toCalendarButton = toCalendarButton;
		this.statusToggle = statusToggle;
		this.shipToggle = shipToggle;
		this.portField = portField;
		this.portToggle = portToggle;
	}
	
	public final void handleEvent(Event event){
		specificButton.setEnabled(true);
		documentField.setEditable(true);
		
		if(owner.tipoDocCombo.getSelectedText().equals("BL"))
			mftoField.setEditable(true);
		else
			mftoField.setEditable(false);
		
		owner.desdeField.setEditable(false);
		globalButton.setEnabled(false);
		owner.hastaField.setEditable(false);
		fromCalendarButton.setEnabled(false);
		statusCombo.setEnabled(false);
		statusCombo.selectIndex(0);
		shipField.setEditable(false);
		shipField.setTextValue("");
		toCalendarButton.setEnabled(false);
		statusToggle.setEnabled(false);
		toCalendarButton.setSelection(false);
		statusToggle.setSelection(false);
		shipToggle.setSelection(false);
		shipToggle.setEnabled(false);
		portField.setEditable(false);
		portField.setTextValue("");
		portToggle.setEnabled(false);
		
	}
}
