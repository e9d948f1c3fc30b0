/*
 * Switches the caption of a ReferenciasPanel label by document type: an exact, case-sensitive
 * "MFTO" selection shows "(Aceptación)", and any other value, empty included, shows
 * "(Referencia)".
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReferenceLabelListener implements Listener{
   private ReferenciasPanel owner;
   ReferenceLabelListener(ReferenciasPanel owner){
      this.owner = owner;
   }
   public final void handleEvent(Event event){
      if (this.owner.tipoDocumentoField.getSelectedText().equals("MFTO")){
         this.owner.aceptacionLabel.setText("(Aceptación)");
      } else {
         this.owner.aceptacionLabel.setText("(Referencia)");
      }
   }

}
