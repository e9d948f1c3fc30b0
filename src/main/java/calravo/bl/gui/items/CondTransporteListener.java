/*
 * Keeps the transport-condition gloss label of a BlHeaderPanel in step with its combo: on each
 * event it looks up the selected code in cond-tran-glosa.properties and shows the result in
 * parentheses.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.MaritimoUtil;

final class CondTransporteListener implements Listener{
   private BlHeaderPanel panel;
   CondTransporteListener(BlHeaderPanel panel){
      this.panel = panel;
   }
   public final void handleEvent(Event event){
      this.panel.condTransporteGlosa.setText("("+MaritimoUtil.lookupValue(this.panel.condTransporteField.getSelectedText(),"cond-tran-glosa.properties","#")+")");
   }
}
