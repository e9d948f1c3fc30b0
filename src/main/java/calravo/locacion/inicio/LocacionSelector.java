/*
 * Shows a label and a combo of locations read from the properties file named by archivo, and
 * resolves the selected name to the value stored after '#' on its line. hasItems records whether
 * the file gave any entries, and both getters return "" when it did not.
 */
package calravo.locacion.inicio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import calravo.locacion.archivos.CatalogSync;
import calravo.maritimo.util.LabeledCombo;

public final class LocacionSelector {
	
	private Composite parent;
	private String propertiesName;
	private LabeledCombo lista;
	private String etiqueta;
	private boolean hasItems;

	public LocacionSelector(Composite padre, String archivo, String nombre) {
		
		parent = padre;
		
		propertiesName = archivo;
		etiqueta = nombre;
		
		// With items, the label and the combo are placed on parent's shell. The placeholder combo
		// is placed on parent itself.
		Label label = new Label(parent.getShell(), SWT.NONE); 
		label.setSize(200, 20);                                          
		label.setLocation(10, 10);
		label.setText("Seleccione "+etiqueta+":");

		if (CatalogSync.readList(propertiesName + ".properties", ";", 0, -1, "#").length > 0) {
			// hasItems is later used to keep the placeholder text from being treated as a real
			// selection.
			hasItems = true;
			lista = new LabeledCombo(parent.getShell(), CatalogSync.readList(propertiesName + ".properties", ";", 0, -1, "#"));
		} else {
			hasItems = false;
			String[] sin_items={"Sin Locaciones"};
			lista = new LabeledCombo(parent, sin_items);
		}
		lista.setPosition(10, 40, SWT.NONE, 225);
	}

	/**
	 * After this constructor, hasItems is false and lista is null, so getSelectedText returns "".
	 */
	public LocacionSelector() {}

	/** asigna el objeto seleccionado segun el indice del arreglo en memoria **/
	public final void select(int index){lista.selectIndex(index);}

	/** Obtiene el Id de la lista seleccionada **/
	public final String getSelectedValue() {
		
		String codigo = "";	
		try{
			if(hasItems){
				String seleccionada = lista.getSelectedText(); 
				String[] puertos = CatalogSync.readList(propertiesName+".properties", ";", -1, -1, null);
				for(int i=0; i< puertos.length; i++){    
					String linea_actual = puertos[i];
					if(seleccionada.equals(linea_actual.substring(0, linea_actual.indexOf("#")))){
						// The value is everything after the first '#'. For example,
						// "Valparaiso#VAP" gives "VAP".
						codigo = linea_actual.substring(linea_actual.indexOf("#")+1, linea_actual.length());
						break;
					}
				}
			}
			else codigo = "";
		}catch(Exception e){}
		return codigo;
	}

	/** Obtiene el nombre seleccionado en la lista **/
	public final String getSelectedText() {
		return hasItems ? lista.getSelectedText() : "";
	}
}
