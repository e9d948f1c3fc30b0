/*
 * Shows a label and a combo of countries from paises.properties and offers lookups on its raw
 * lines. The display name is the text before '#'. Codes are taken after the last '-' when reading
 * the selection, but after the first '-' when searching by code and for the description. Every
 * lookup reads the file again through CatalogSync.
 */
package calravo.locacion.inicio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import calravo.locacion.archivos.CatalogSync;
import calravo.maritimo.util.LabeledCombo;

public final class PaisSelector {
	
	private Composite parent;
	private LabeledCombo lista;
	private String etiqueta;

	public PaisSelector(Composite padre, String nombre) {
		parent = padre;
		etiqueta = nombre;
		Label label = new Label(parent, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);		
		label.setText("Seleccione el País "+etiqueta+":");
		// The font is disposed together with the label, which ties the font's native resource to
		// the label's lifetime.
		final Font fuente = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		label.setFont(fuente);
		label.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){fuente.dispose();}
		});
		// An empty list shows the placeholder "Sin Países". Selecting it finds no line, so the
		// getters return "".
		if (CatalogSync.readList("paises.properties", ";", 0, -1, "#").length > 0)
			lista = new LabeledCombo(parent, CatalogSync.readList("paises.properties", ";", 0, -1, "#"));
		else{
			String[] sin_items={"Sin Países"};
			lista = new LabeledCombo(parent, sin_items);
		}
		lista.setPosition(10, 40, SWT.NONE, 275);
	}
  
  	/** asigna el objeto seleccionado segun indice del arreglo en memoria  **/
	public final void select(int index){lista.selectIndex(index);}

	/** Obtiene el codigo del pais seleccionado en la lista **/
	public final String getSelectedCodigoPais(){
		String seleccionada;
		String[] paises;
		String codigo = new String();
		try{
			seleccionada = lista.getSelectedText(); 
			paises = CatalogSync.readList("paises.properties", ";", -1, -1, null);
			for(int i=0; i< paises.length; i++){    
				String linea_actual = paises[i];
				if(seleccionada.equals(linea_actual.substring(0, linea_actual.indexOf("#"))))
				{
					// The code is the text after the last '-'. For example, "Chile#Santiago-CL"
					// gives "CL".
					codigo = linea_actual.substring(linea_actual.lastIndexOf("-")+1, linea_actual.length());
					break;
				}
			}
		}
		catch(Exception e){codigo = "";}
		return codigo;
	}

	/**
	 * Returns the selected name only if it appears before '#' on some line of paises.properties.
	 * Otherwise it returns "".
	 */
	public final String getSelectedNombrePais(){
		String seleccionada;
		String[] paises;
		String nombre = new String();
		try{
			seleccionada = lista.getSelectedText(); 
			paises = CatalogSync.readList("paises.properties", ";", -1, -1, null);
			for(int i=0; i< paises.length; i++){    
				String linea_actual = paises[i];
				if(seleccionada.equals(linea_actual.substring(0, linea_actual.indexOf("#")))){
					nombre = linea_actual.substring(0, linea_actual.indexOf("#"));break;
				}
			}
		}
		catch(Exception e){nombre = "";}
		return nombre;
	}

	/** dado el codigo de un pais obtiene su nombre **/
	public static String getNombrePorCodigo(String codigo){
		String nombre = new String();
		try{
			String[] paises;
			paises = CatalogSync.readList("paises.properties", ";", -1, -1, null);
			for(int i=0; i< paises.length; i++){    
				String linea_actual = paises[i];
				// This compares against the text after the first '-', while getSelectedCodigoPais
				// uses the last '-'. The two agree only for lines with a single '-'.
				if(codigo.equals(linea_actual.substring(linea_actual.indexOf("-")+1, linea_actual.length())))
				{
					// The first line whose code matches supplies the name, and an unknown code
					// gives "".
					nombre = linea_actual.substring(0, linea_actual.indexOf("#"));break;
				}
			}
		}
		catch(Exception e){nombre = "";}
		return nombre;
	}
	
  /** Obtiene la descripcion del pais seleccionado en la lista; null si ocurre un error **/
  public final String getSelectedDescripcion(){

    // Returns the text after the first '-' on the matching line, "" when no line matches, and null
    // only if an exception occurs.
    try{
      String seleccionada = lista.getSelectedText(); 
      String[] paises = CatalogSync.readList("paises.properties", ";", -1, -1, null);
      for(int i=0; i< paises.length; i++)
      {    
       String linea_actual = paises[i];
       if(seleccionada.equals(linea_actual.substring(0, linea_actual.indexOf("#"))))
        return linea_actual.substring(linea_actual.indexOf("-")+1, linea_actual.length());
      }
    }catch(Exception e){
      return null;
    }
    return "";
  }
}
