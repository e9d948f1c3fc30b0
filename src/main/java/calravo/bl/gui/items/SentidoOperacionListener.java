/*
 * Refreshes the operation-direction gloss label of a BlHeaderPanel on each event, looking the
 * chosen code up in sentido-operacion-glosa.properties and wrapping the result in parentheses.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import calravo.maritimo.util.MaritimoUtil;

final class SentidoOperacionListener implements Listener{
   private BlHeaderPanel panel;
   SentidoOperacionListener(BlHeaderPanel panel){
      this.panel = panel;
   }
   public final void handleEvent(Event event){
      this.panel.sentidoOperacionGlosa.setText("("+MaritimoUtil.lookupValue(this.panel.sentidoOperacionField.getSelectedText(),"sentido-operacion-glosa.properties","#")+")");
   }
}
