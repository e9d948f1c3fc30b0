/*
 * Responds to the emission calendar button. It opens a CalendarDialog on the panel's group, starts
 * it from the current emission text when there is one, and accepts a selected date only when
 * isOnOrBefore approves it against the presentation label.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.util.CalendarDialog;
import calravo.maritimo.util.MaritimoUtil;

//	EMISION
final class EmisionPickListener implements Listener{
	private DatesPanel owner;
	
	EmisionPickListener(DatesPanel owner){
			this.owner=owner;
	}

	public final void handleEvent(Event e) {
	  	// Fixed at 1, so only the emission case and emission branch run.
	  	int dateField=1;
		CalendarDialog dialog=new CalendarDialog(owner.group);
		switch(dateField){
          case 1: if (!owner.emisionField.getTextValue().equals(""))
					dialog.setDate(owner.emisionField.getTextValue());
					break;
          case 2: if (!owner.embarqueField.getTextValue().equals(""))
			        dialog.setDate(owner.embarqueField.getTextValue());
			        break;
          case 3: if (!owner.zarpeField.getTextValue().equals(""))
			        dialog.setDate(owner.zarpeField.getTextValue());
			        break;
		}
	    dialog.show();
		if (dialog.getSelectedDateTime()!=null){
			if (dateField==1){
				// When isOnOrBefore rejects the selection, a warning is shown and the field is not
				// changed.
				if (MaritimoUtil.isOnOrBefore(dialog.getSelectedDateTime(),owner.presentationLabel.getText())){
					owner.emisionField.setEditable(true);
					// Keeps the first 10 characters, the dd-MM-yyyy date, and drops the time to
					// match the field's limit and save()'s format.
					owner.emisionField.setTextValue(dialog.getSelectedDateTime().substring(0,10));
				}else{
					MessageBox mb=new MessageBox(owner.parent.getShell(),SWT.YES | SWT.ICON_WARNING);
					mb.setText("Fechas");
			    	mb.setMessage("La Fecha de Emisión debe ser MENOR que la Fecha de Presentación");
					mb.open();
				}
			}else if (dateField==2){
				owner.embarqueField.setEditable(true);
				owner.embarqueField.setTextValue(dialog.getSelectedDateTime());
			}else{
				owner.zarpeField.setEditable(true);
				owner.zarpeField.setTextValue(dialog.getSelectedDateTime());
			}
		}
	}

}
