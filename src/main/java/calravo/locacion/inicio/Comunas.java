/*
 * Loads commune records from comunas.xml under the current directory's src/locacion/properties
 * folder through JAXB, shows their names in a LabeledCombo, and converts a name to its code or a
 * code to its name. Each lookup parses the file again through openComunas. The static main
 * replaces the file with data from the server: it shows a modal progress shell, fetches the list
 * through DocumentSender, builds and validates a Documento, writes it, and reports the outcome in
 * a message box. main creates all its shells and dialogs from the static contenedor, so
 * setContenedor must be called before main.
 */
package calravo.locacion.inicio;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Validator;

import locacion.comunas.schema.Documento;
import locacion.comunas.schema.DocumentoType;
import locacion.comunas.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.ProgressPanel;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

public class Comunas {

	private Composite parent;
	private LabeledCombo lista;
	private static Composite contenedor;
	
	public Comunas(){}
	
	/** OBLIGATORIO establecer contenedor **/
	public Comunas(Composite padre) {
		parent = padre;
		// The names are read only once, here, so a later rewrite of comunas.xml by main is not
		// reflected in this combo.
		lista = new LabeledCombo(parent, loadNombres("comunas.xml"));
	}
	/** retorna el objeto lista para que muestre los nombres de las Comunas **/
	public final LabeledCombo getLista() {return lista;}

	/** retorna el nombre de la Comuna seleccionada **/
	public final String getSelectedNombre(){
		// A null selection is turned into "", so callers never receive null.
		if (lista.getSelectedText() != null)
			return lista.getSelectedText();
		else
			return "";
	}

	/** obtiene el codigo interno de la Comuna indicada **/
	public static String getCodigo(String nombre){
		try{
			String encontrado = "";
			// The null check and the iterator come from two separate calls, so the file is parsed
			// twice. The result is null when the file is missing, cannot be parsed, or has no
			// communes.
			if(openComunas("comunas.xml") != null){
				Iterator it = openComunas("comunas.xml");
				locacion.comunas.schema.DocumentoType.ComunasType.ComunaType comuna;
				boolean	 hallada = false;
				// The search stops at the first exact, case-sensitive name match that also has a
				// code. A matching commune with a null code is skipped, and the search goes on to
				// later entries.
				while(it.hasNext() && !hallada){
					comuna = (locacion.comunas.schema.DocumentoType.ComunasType.ComunaType)it.next();
					if(comuna.getNombre() != null && comuna.getNombre().equals(nombre)){
						if(comuna.getCodigo() != null){
							encontrado = comuna.getCodigo();
							hallada = true;
						}
					}//FIN if nombre
				}
			} else return "";
			return encontrado;
		}
		catch(Exception e){}
		// Any exception during parsing or lookup gives "", the same result as a name that is not
		// found.
		return "";
	}

	/** obtiene el nombre de Comuna dado un codigo interno **/
	public static String getNombre(String codigo){
		try{
			String encontrado = "";
			if(openComunas("comunas.xml") != null){
				Iterator it = openComunas("comunas.xml");
				locacion.comunas.schema.DocumentoType.ComunasType.ComunaType comuna;
				boolean	 hallada = false;
				while(it.hasNext() && !hallada){
					comuna = (locacion.comunas.schema.DocumentoType.ComunasType.ComunaType)it.next();
					// This mirrors getCodigo: the first commune whose code matches and whose name
					// is non-null wins.
					if(comuna.getCodigo() != null && comuna.getCodigo().equals(codigo)){
						if(comuna.getNombre() != null){
							encontrado = comuna.getNombre();
							hallada = true;
						}
					}//FIN if codigo
				}
			} else return "";
			return encontrado;
		}
		catch(Exception e){}
		return "";
	}

	/**  retorna los nombres de las comunas del archivo indicado **/
	private static String[] loadNombres(String file){
		Vector nombres = new Vector();
		String[] ret = null;
		try{
			File comunas = new File(MaritimoUtil.getCurrentDir()+"/src/locacion/properties/"+file);
			// When the file is absent, the combo gets the single placeholder "Sin datos..."
			// instead of an empty list.
			if(comunas.exists()){
				String FILE_PATH = MaritimoUtil.getCurrentDir()+"/src/locacion/properties/"+file;
				JAXBContext jaxbContext = JAXBContext.newInstance("locacion.comunas.schema");
				Documento doc = (Documento)jaxbContext.createUnmarshaller().unmarshal(new File(FILE_PATH));
				DocumentoType.ComunasType.ComunaType comuna;			
				for (Iterator it = doc.getComunas().getComuna().iterator(); it.hasNext();) {
					comuna = (DocumentoType.ComunasType.ComunaType)it.next();    	                    
					// A commune without a nombre adds null to the list.
					nombres.add(comuna.getNombre());
				}
				ret = new String[nombres.size()];
				for(int i=0; i < nombres.size(); i++)
					ret[i] = (String)nombres.get(i);
			} else {
				ret = new String[1];
				ret[0] = "Sin datos...";
			}
		}
		catch(Exception e){}

		// If unmarshalling throws, ret is still null and null is returned.
		return ret;
	}

	private static Iterator openComunas(String file){
		try{ 
			String FILE_PATH = MaritimoUtil.getCurrentDir()+"/src/locacion/properties/"+file;
			File comunas = new File(FILE_PATH);
			if(comunas.exists()){
				JAXBContext jaxbContext = JAXBContext.newInstance("locacion.comunas.schema");
				Documento doc = (Documento)jaxbContext.createUnmarshaller().unmarshal(new File(FILE_PATH));
				// An iterator is returned only when the document, its comunas section and the
				// commune list are all present and the list has at least one entry.
				if(doc!=null){
					if(doc.getComunas()!=null){
						if(doc.getComunas().getComuna()!=null){
							if(doc.getComunas().getComuna().size()>0)
								return doc.getComunas().getComuna().iterator();
						}
					}
				}
			}
		}
		catch(Exception e){} 
		return null;       
	}

	/**  MÉTODOS DE INTERACCION **/
	/**  este metodo debe ser invocado antes de mostrar su objeto y no cuando ocurrio un evento **/
	public static void setContenedor(Composite padre){contenedor = padre;}

	/**  actualiza el archivo de comunas con los datos obtenidos desde el servidor  **/
	public static void main(String[] args) {
		Shell pshell = null;
		try{
			// contenedor supplies the Display, so setContenedor must have been called first.
			pshell = new Shell(contenedor.getDisplay(), SWT.CLOSE| SWT.APPLICATION_MODAL);
			pshell.setSize(340,70);

			/**  centra la ventana en el monitor principal  **/  	
			Monitor primary = pshell.getDisplay().getPrimaryMonitor ();
			Rectangle bounds = primary.getBounds ();
			Rectangle rect = pshell.getBounds ();
			// The shell is centred on the primary monitor. For example, on a 1920x1080 monitor at
			// origin 0,0, a 340x70 shell is placed at x = (1920-340)/2 = 790 and y = (1080-70)/2 =
			// 505.
			int x = bounds.x + (bounds.width - rect.width) / 2;
			int y = bounds.y + (bounds.height - rect.height) / 2;
			pshell.setLocation (x, y);	
			pshell.setText("Actualizando...");

			Image icono = new Image(contenedor.getShell().getDisplay(), "src/img/logo_ventana_smdt_16px.gif");
			pshell.setImage(icono);

			ProgressPanel barra = new ProgressPanel(pshell, 100);
			barra.getBar().setSelection(1400);
			pshell.open();

			/**  conexion con el servidor de calravo **/
			DocumentSender sender = new DocumentSender();
			sender.initialize(args);
			Vector comunasRecibidas = sender.engine.listCommunes(ServerConfig.getLogin(), ServerConfig.getPassword());

			// Element 0 of the reply is a status entry, compared with "error" below, so commune
			// records start at index 1. A size above 1 means at least one record arrived.
			if(comunasRecibidas.size() > 1){
				ObjectFactory factory = new ObjectFactory();
				DocumentoType.ComunasType comunas = factory.createDocumentoTypeComunasType();
				for(int i=1; i < comunasRecibidas.size(); i++){
					DocumentoType.ComunasType.ComunaType comuna = factory.createDocumentoTypeComunasTypeComunaType();
					Hashtable registro = (Hashtable)comunasRecibidas.get(i);
					// "***" marks a missing nombre or codigo, and that field is left unset. region
					// is copied as received.
					if(!registro.get("nombre").equals("***"))
						comuna.setNombre((String)registro.get("nombre"));
					if(!registro.get("codigo").equals("***"))
						comuna.setCodigo((String)registro.get("codigo"));
					comuna.setRegion((String)registro.get("region"));
					comunas.getComuna().add(comuna);
				}
				Documento doc = factory.createDocumento();
				JAXBContext jaxbContext;
				doc.setTipo("COMUNAS");
				doc.setVersion("1.0");
				doc.setComunas(comunas);
				try {
					jaxbContext = JAXBContext.newInstance("locacion.comunas.schema");
					Validator validator = jaxbContext.createValidator();

					// The file is written only when the whole document passes validation.
					// Otherwise comunas.xml stays as it was.
					if(validator.validateRoot(doc)){
						Marshaller marshaller = jaxbContext.createMarshaller();
						marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
						marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
						String FILE_PATH = MaritimoUtil.getCurrentDir()+"/src/locacion/properties/comunas.xml";
						// Opening the stream truncates the existing comunas.xml. The finally block
						// closes the stream even if marshalling fails.
						FileOutputStream salida = new FileOutputStream(FILE_PATH);
						try{
							marshaller.marshal(doc, salida);
						}finally{
							salida.close();
						}
						// The progress shell is closed before each message box is shown.
						pshell.close();
						MessageBox mensaje = new MessageBox(contenedor.getShell(), SWT.YES | SWT.ICON_INFORMATION);
						mensaje.setText("CALRAVO");
						mensaje.setMessage("Comunas actualizadas exitosamente");
						mensaje.open();
					} else {
						pshell.close();
						MessageBox mensaje = new MessageBox(contenedor.getShell(), SWT.ICON_ERROR | SWT.YES);
						mensaje.setText("CALRAVO");
						mensaje.setMessage("Error al actualizar Comunas. Documento inválido");
						mensaje.open();
					}
				}catch (Exception e) {
					// The isDisposed guard is needed because a failure after the shell has already
					// been closed, for example while showing the message box, would otherwise
					// close it a second time.
					if(!pshell.isDisposed()) pshell.close();
					MessageBox mensaje = new MessageBox(contenedor.getShell(), SWT.ICON_ERROR | SWT.YES);
					mensaje.setText("CALRAVO");
					mensaje.setMessage("Error en proceso de actualización. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
					mensaje.open();
				}
			  
			}else{
				pshell.close();
				// With no records, element 0 decides which message appears: the string "error"
				// means the server call failed, and anything else means there was nothing to
				// update.
				if(!comunasRecibidas.get(0).equals("error")){
					MessageBox mensaje = new MessageBox(contenedor.getShell(), SWT.YES | SWT.ICON_WARNING);
					mensaje.setText("CALRAVO");
					mensaje.setMessage("No existen registros para actualizar. Inténtelo más tarde");
					mensaje.open();
				}else{
					MessageBox mensaje = new MessageBox(contenedor.getShell(), SWT.ICON_ERROR | SWT.YES);
					mensaje.setText("CALRAVO");
					mensaje.setMessage("Error en proceso de actualización. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
					mensaje.open();
				}
			}
      }catch(Exception e){
      // pshell is null here when creating the Shell itself failed.
      if(pshell != null && !pshell.isDisposed()) pshell.close();
      MessageBox mensaje = new MessageBox(contenedor.getShell(), SWT.ICON_ERROR | SWT.YES);
      mensaje.setText("CALRAVO");
      mensaje.setMessage("Error al actualizar Comunas: " + e.getMessage());
      mensaje.open();
      return;
    }
  }
}
