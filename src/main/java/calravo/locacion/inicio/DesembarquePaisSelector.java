/*
 * Builds a label and a combo of landing countries read from paises_desembarque_ingreso.properties
 * through CatalogSync, then maps the selected display name back to its code by re-reading the raw
 * lines of the same file.
 */
package calravo.locacion.inicio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import calravo.locacion.archivos.CatalogSync;
import calravo.maritimo.util.LabeledCombo;

public final class DesembarquePaisSelector {
	
	private Composite parent;
	private LabeledCombo lista;
	private String etiqueta;
  
	public DesembarquePaisSelector(Composite padre, String nombre) {
		parent = padre;
		etiqueta = nombre;
    
		Label label = new Label(parent, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);		
		label.setText("Seleccione el País "+etiqueta+":");
		label.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		// The list is read twice, once for the check and once for the combo. An empty result shows
		// the placeholder "Sin Países".
		if (CatalogSync.readList("paises_desembarque_ingreso.properties", ";", 0, -1, "#").length > 0)
			lista = new LabeledCombo(parent, CatalogSync.readList("paises_desembarque_ingreso.properties", ";", 0, -1, "#"));
		else {
			String[] sin_items={"Sin Países"};
			lista = new LabeledCombo(parent, sin_items);
		}
		lista.setPosition(10, 40, SWT.NONE, 275);
	}
  
  	/** asigna el objeto seleccionado segun indice del arreglo en memoria  **/
	public final void select(int index){lista.selectIndex(index);}

	/** Obtiene el codigo del pais seleccionado en la lista **/
	public final String getSelectedCodigoPais(){
		String codigo = new String();
		try{
			String seleccionada = lista.getSelectedText(); 
			// Each raw line is matched on the text before its first '#', and the code is the text
			// after its last '-'. For example, "Peru#x-604" gives "604".
			String[] paises = CatalogSync.readList("paises_desembarque_ingreso.properties", ";", -1, -1, null);
			for(int i=0; i< paises.length; i++){    
				String linea_actual = paises[i];
				if(seleccionada.equals(linea_actual.substring(0, linea_actual.indexOf("#")))) {
					codigo = linea_actual.substring(linea_actual.lastIndexOf("-")+1, linea_actual.length());
					break;
				}
			}
		}
		catch(Exception e){codigo = "";}
		return codigo;
	}
}
