package calravo.locacion.archivos;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;
import gnu.crypto.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.ProgressPanel;
import calravo.sms.documents.DocumentSender;

/**
 * Esta clase se encarga de obtener los diferentes catalogos
 * desde el servidor
 */
public class CatalogSync {
	
	/**
	 * Must be set before any update method runs. Both the progress shells and the message boxes
	 * are created from it.
	 */
	private static Composite parent = null;
	private static String baseDir;
	/**
	 * Passed unchanged to DocumentSender.initialize on every fetch.
	 */
	private static String[] serviceArgs = null;
	/**
	 * An id matched against the id part of the paises.properties entries, and sent as is to the
	 * location fetch.
	 */
	private static String countryCode = null;
	
	public static void  setParent(Composite parent){CatalogSync.parent = parent;}
	public static void  setCountryCode(String countryCode){CatalogSync.countryCode = countryCode;}
	public static void  setServiceArgs(String[] args){CatalogSync.serviceArgs = args;}
	
	/**
	 * Actualizar todos los paises
	 */
	public static void updateCountries(){
		Vector msgs = new Vector();
		Hashtable hash = new Hashtable();
		String result = new String();
		try{
	    	
			// Shell del Progreso
			Shell connectShell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			connectShell.setSize(340, 70);
			MaritimoUtil.centerShell(connectShell);
			connectShell.setText("Conectando...");
			// The image path is relative to the working directory, the same as the data files.
			connectShell.setImage(new Image (parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
			
			ProgressPanel connectProgress = new ProgressPanel(connectShell,100);
			connectProgress.getBar().setSelection(1600);
			connectShell.open();
			
	    	msgs = fetchCountries();
	    	connectShell.close();
	    	
	    	// Verificar el resultado
	    	if(!msgs.get(0).toString().equals("error"))
	    	{
	    		// Verificar si hay registros
	    		if(msgs.size() > 1)
	    		{
	    			// Shell del Progreso
					Shell updateShell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
					updateShell.setSize(340, 70);
					MaritimoUtil.centerShell(updateShell);
					updateShell.setText("Actualizando Países...");
					updateShell.setImage(new Image (parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
					
					// The bar maximum is the vector size, while the loop sets i*20. With 3
					// elements the maximum is 3 but the selection reaches 40.
					ProgressPanel updateProgress = new ProgressPanel(updateShell,msgs.size());
					updateShell.open();
	    			
					// Dormir por un tiempo de dos segundos
					Thread.sleep(2000);
					
	    			for(int i=1;i<msgs.size();i++)
		    		{
	    				hash = (Hashtable)msgs.get(i);
	    				// Each entry has the form name#id-code;, for example "Name#5-XY;".
	    				// findCountryCode splits it on the last '#' and the last '-', so a name
	    				// that contains either character still parses.
	    				result = result+hash.get("pais")+"#"+
	    							   hash.get("id_pais")+"-"+
	    							   hash.get("cod_pais")+";";
						
						// Incrementar el progreso
						updateProgress.getBar().setSelection((i*20));
		    		}
	    			updateShell.close();
	    			
	    			// Crear el archivo de paises con los datos descargados
	    			saveCountries(new StringTokenizer(result,";"));
	    			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_INFORMATION | SWT.YES);
					box.setText("CALRAVO");
					box.setMessage("Países actualizados exitosamente");
					box.open();
	    		} else
	    		{
	    			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					box.setText("CALRAVO");
					box.setMessage("No a sido posible realizar la acción. No hay registros para actualizar.");
					box.open();
	    		}
	    	} else
	    	{
	    		MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
				box.setText("CALRAVO");
				box.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				box.open();
	    	}
		}catch(Exception ex){
			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
			box.setText("CALRAVO");
			box.setMessage("Error al actualizar Países: "+ex.getMessage());
			box.open();
		}
	}
	
	/**
	 * Actualizar todas las locaciones asociadas a un pais
	 */
	public static void updateLocations(){
		Vector msgs = new Vector();
		Hashtable hash = new Hashtable();
		String result = new String();
		try{
	    	
			// Shell del Progreso
			Shell connectShell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			connectShell.setSize(340, 70);
			MaritimoUtil.centerShell(connectShell);
			connectShell.setText("Conectando...");
			connectShell.setImage(new Image (parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
			
			ProgressPanel connectProgress = new ProgressPanel(connectShell,100);
			connectProgress.getBar().setSelection(1600);
			connectShell.open();
			
	    	msgs = fetchLocations(countryCode);
	    	connectShell.close();
	    	
	    	// Verificar el resultado
	    	if(!msgs.get(0).toString().equals("error"))
	    	{
	    		// Verificar si hay registros
	    		if(msgs.size() > 1)
	    		{
	    			hash = (Hashtable)msgs.get(1);
	    			
	    			String locationData = new String();
	    			// The country code must be the first token, because saveLocations takes the
	    			// first token as the file name. It comes from the first record only, so all
	    			// records are taken to belong to the same country.
	    			locationData = locationData+hash.get("cod_pais")+";";
	    			
	    			// Shell del Progreso
					Shell updateShell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
					updateShell.setSize(340, 70);
					MaritimoUtil.centerShell(updateShell);
					updateShell.setText("Actualizando Locaciones...");
					updateShell.setImage(new Image (parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
					
					ProgressPanel updateProgress = new ProgressPanel(updateShell,msgs.size());
					updateShell.open();
	    			
					// Dormir por un tiempo de dos segundos
					Thread.sleep(2000);
	    			
	    			for(int i=1;i<msgs.size();i++)
		    		{
	    				hash = (Hashtable)msgs.get(i);
	    				locationData = locationData+hash.get("locacion")+"#"+
	    								  hash.get("cod_locacion")+";";
	    								  
	    				// Incrementar el progreso
						updateProgress.getBar().setSelection((i*20));			   
		    		}
	    			updateShell.close();
	    			
	    			// Crear el archivo de locaciones del pais con los datos descargados
	    			saveLocations(new StringTokenizer(locationData,";"));
	    			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_INFORMATION | SWT.YES);
					box.setText("CALRAVO");
					box.setMessage("Locaciones actualizadas exitosamente");
					box.open();
	    		} else
	    		{
	    			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					box.setText("CALRAVO");
					box.setMessage("No a sido posible realizar la acción. No hay registros para actualizar.");
					box.open();
					
					// Comprobar que el archivo exista y borrarlo
					String codeFile = String.valueOf(findCountryCode(countryCode));
					// The name must contain no path separator or drive colon, so the delete stays
					// inside the properties directory.
					if(isPlainFileName(codeFile) && new File(getBaseDir()+"/src/locacion/properties/"+codeFile+".properties").exists())
					{
						new File(getBaseDir()+"/src/locacion/properties/"+codeFile+".properties").delete();
					}
	    		}
	    	} else
	    	{
	    		MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
				box.setText("CALRAVO");
				box.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				box.open();
	    	}
		}catch(Exception ex){
			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
			box.setText("CALRAVO");
			box.setMessage("Error al actualizar Locaciones: "+ex.getMessage());
			box.open();
		}
	}
	
	
	/**
	 * Obtener los paises del servidor
	 * 
	 * @return Vector que contiene los mensajes
	 */
	private static Vector fetchCountries(){
		Vector countries = new Vector();
		try {
			DocumentSender ds = new DocumentSender();
			ds.initialize(serviceArgs);
			
			countries = ds.listCountries();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers detect failure only by this "error" marker at index 0.
			countries.add("error");
		}
		
		return countries;
	}
	
	/**
	 * Obtener todas las locaciones asociadas a un pais
	 * @param countryCode
	 * @return Vector que contiene los mensajes
	 */
	private static Vector fetchLocations(String countryCode){
		Vector locations = new Vector();
		try {
			DocumentSender ds = new DocumentSender();
			ds.initialize(serviceArgs);
			locations = ds.listUnLocations(countryCode);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers detect failure only by this "error" marker at index 0.
			locations.add("error");
		}
		
		return locations;
	}
	
	/**
	 * Guardar todos los paises en un archivo
	 */
	private static void saveCountries(StringTokenizer tokenizer){
		try{
			// FileWriter replaces the whole file with the new catalog. Failures here are not
			// reported, and the caller shows its success message anyway.
			BufferedWriter wr = new BufferedWriter(new FileWriter(getBaseDir()+"/src/locacion/properties/paises.properties"));
			PrintWriter pr = new PrintWriter(wr);
			while(tokenizer.hasMoreTokens()){
				// The trailing ';' is what separates records when they are read back. readList,
				// findCountryCode and findLocationName join the lines with no separator and split
				// only on ';'.
				pr.println(tokenizer.nextToken()+";");
			}
			pr.close();
		}catch(Exception ex){}
	}
	
	/**
	 * Guardar todas las locaciones asociadas a un pais
	 */
	private static void saveLocations(StringTokenizer tokenizer){
		try{
			// Nombre del Pais
			String country = tokenizer.nextToken();
			// The same name check as for deletion, so the written file stays inside the properties
			// directory.
			if(!isPlainFileName(country)){
				return;
			}

			BufferedWriter wr = new BufferedWriter(new FileWriter(getBaseDir()+"/src/locacion/properties/"+country+".properties"));
			PrintWriter pr = new PrintWriter(wr);
			while(tokenizer.hasMoreTokens()){
				pr.println(tokenizer.nextToken()+";");
			}
			pr.close();
		}catch(Exception ex){}
	}
	
	/**
	 * Verificar que el nombre no contenga separadores de ruta
	 */
	private static boolean isPlainFileName(String name){
		// Rejects null, empty names, '/', '\' and ':'. Any other text is accepted as a single file
		// name.
		return name != null && name.length() > 0
				&& name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& name.indexOf(':') < 0;
	}
	
	/**
	 * Obtener el directorio base del proyecto
	 * @return String con el directorio base
	 */
	private static String getBaseDir(){
		try{
			// This is recomputed on every call from the process working directory, so all data
			// paths depend on where the program was started. If resolving the path fails, the
			// previous value is kept, and that value is null before the first success.
			baseDir = new File(".").getCanonicalPath();
		}catch(Exception ex){}
		return baseDir;
	}
	
	/**
	 * Leer cualquier archivo que contenga las locaciones y 
	 * retorna un arreglo de Items
	 *  
	 * @param file
	 * @param delim
	 * @param beginIndex
	 * @param endIndex
	 * @param substr
	 * @return String[] con los elementos
	 */
	public static String[] readList(String file,String delim,int beginIndex,int endIndex,String substr){
		Vector elements = new Vector();
		String[] splitElements = new String[0];
		String line = new String();
		String fileContent = new String();
		try{
			// Verificar la existencia del archivo
			if(new File(getBaseDir()+"/src/locacion/properties/"+file).exists())
			{
				FileReader fr = new FileReader(getBaseDir()+"/src/locacion/properties/"+file);
				BufferedReader b = new BufferedReader(fr);
			
				// Leer todo el contenido del archivo
				while ((line = b.readLine()) != null) 
				{
					fileContent = fileContent+line;
				}
				b.close();
			
				// Dividir los elementos de la lectura
				StringTokenizer str = new StringTokenizer(fileContent,delim);
				while(str.hasMoreTokens()){
					String el = str.nextToken();
					if(beginIndex != -1 && substr != null) 
					{	
						// Keeps the text from beginIndex up to the first substr. For example,
						// "Name#5-XY" with 0 and "#" gives "Name". If substr is missing, indexOf
						// returns -1 and substring throws, and the method returns an empty array.
						el = el.substring(beginIndex,el.indexOf(substr));
					}
					elements.add(el);
				}
			
				splitElements = new String[elements.size()];
				// Poner todos los elementos spliteados en un arreglo
				for(int i=0;i<elements.size();i++){
					splitElements[i] = (String)elements.get(i);
				}
			} 
		}catch(Exception ex){}
		
		
		// If the file is missing or any record fails to parse, the result is an empty array.
		return splitElements;
	}
	
	/**
	 * Encontrar el indice de un determinado elemento dentro del 
	 * archivo de almacenamiento
	 *  
	 * @param codloc
	 * @param file
	 * @param substr
	 * @return Int con el indice
	 */
	public static int findIndex(String codloc,String file,String substr){
		int index = 0;
		String line = new String();
		String fileContent = new String();
		try{
			// Verificar la existencia del archivo
			if(new File(getBaseDir()+"/src/locacion/properties/"+file).exists())
			{
				FileReader fr = new FileReader(getBaseDir()+"/src/locacion/properties/"+file);
				BufferedReader b = new BufferedReader(fr);
							
				// Leer todo el contenido del archivo
				while ((line = b.readLine()) != null) 
				{
					// A ';' is added after each line, so records split correctly even if a line
					// has no trailing ';'.
					fileContent = fileContent+line+";";
				}
				b.close();
								
				// Dividir los elementos de la lectura
				StringTokenizer str = new StringTokenizer(fileContent,";");
				while(str.hasMoreTokens()){
					String el = str.nextToken();
					// Compares the text after the first substr. For example, "Name#ABC" with "#"
					// gives "ABC". If substr is absent, indexOf returns -1, +1 gives 0, and the
					// whole token is compared.
					el = el.substring(el.indexOf(substr)+1,el.length());
					
					if(el.equals(codloc)){
						break;
					} else
					{
						index++;
					}
				}
			} 
		}catch(Exception ex){}
		
		// This is the zero-based position of the match. With no match it equals the number of
		// records. With a missing file it is 0.
		return index;
	}
	
	/**
	 * Encontrar el codigo de pais
	 * 
	 * @param codcty
	 * @return String con el codigo del pais
	 */
	private static String findCountryCode(String codcty){
		String line = new String();
		String fileContent = new String();
		try{
			// Verificar la existencia del archivo
			if(new File(getBaseDir()+"/src/locacion/properties/paises.properties").exists())
			{
				FileReader fr = new FileReader(getBaseDir()+"/src/locacion/properties/paises.properties");
				BufferedReader b = new BufferedReader(fr);
							
				// Leer todo el contenido del archivo
				while ((line = b.readLine()) != null) 
				{
					fileContent = fileContent+line;
				}
				b.close();
								
				// Dividir los elementos de la lectura
				StringTokenizer str = new StringTokenizer(fileContent,";");
				while(str.hasMoreTokens()){
					String el = str.nextToken();
					// The text between the last '#' and the last '-' is the id. For "Name#5-XY", c
					// is "5" and the method returns "XY".
					String c = el.substring(el.lastIndexOf("#")+1,el.lastIndexOf("-"));
					if(c.equals(codcty)){
						return el.substring(el.lastIndexOf("-")+1,el.length());
					}
				}
			} else
			{
				return null;
			} 
		}catch(Exception ex){return null;}
		
		// Returns null if the file is missing, no entry matches, or an entry has no '#' or '-'.
		return null;
	}
	
	/**
	 * Encontrar el nombre de una locacion
	 * @param codloc
	 * @param file
	 * @param substr
	 * @return String con el nombre de la locacion
	 */
	public static String findLocationName(String codloc,String file,String substr){
		String locName = "";
		String line = new String();
		String fileContent = new String();
		try{
			// Verificar la existencia del archivo
			if(new File(getBaseDir()+"/src/locacion/properties/"+file).exists())
			{
				FileReader fr = new FileReader(getBaseDir()+"/src/locacion/properties/"+file);
				BufferedReader b = new BufferedReader(fr);
							
				// Leer todo el contenido del archivo
				while ((line = b.readLine()) != null) 
				{
					fileContent = fileContent+line;
				}
				b.close();
								
				// Dividir los elementos de la lectura
				StringTokenizer str = new StringTokenizer(fileContent,";");
				while(str.hasMoreTokens()){
					String el = str.nextToken();
					if(el != null){
						if(el.substring(el.indexOf(substr)+1,el.length()).equals(codloc))
						{
							// Returns the text before the first '#'. A matching token with no '#'
							// makes substring throw, and the method then returns "".
							return el.substring(0,el.indexOf("#"));
						}
					}
				}
			} else
			{
				locName = "NO DATA";
			} 
		}catch(Exception ex){}
		
		// Returns "NO DATA" only when the file is missing, and "" when no entry matches.
		return locName;
	}
	
	/**
	 * Actualizar los tipos de Bultos disponibles
	 */
	public final void updateBultoTypes(){
		Vector msgs = new Vector();
		Hashtable hash = new Hashtable();
		String result = new String();
		try{
	    	
			// Shell del Progreso
			Shell connectShell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			connectShell.setSize(340, 70);
			MaritimoUtil.centerShell(connectShell);
			connectShell.setText("Conectando...");
			connectShell.setImage(new Image (parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
			
			ProgressPanel connectProgress = new ProgressPanel(connectShell,100);
			connectProgress.getBar().setSelection(1600);
			connectShell.open();
			
	    	msgs = fetchBultoTypes();
	    	connectShell.close();
	    	
	    	// Verificar el resultado
	    	if(!msgs.get(0).toString().equals("error"))
	    	{
	    		// Verificar si hay registros
	    		if(msgs.size() > 1)
	    		{
	    			// Shell del Progreso
					Shell updateShell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
					updateShell.setSize(340, 70);
					MaritimoUtil.centerShell(updateShell);
					updateShell.setText("Actualizando Tipos de Bultos...");
					updateShell.setImage(new Image (parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
					
					ProgressPanel updateProgress = new ProgressPanel(updateShell,msgs.size());
					updateShell.open();
	    			
					// Dormir por un tiempo de dos segundos
					Thread.sleep(2000);
					
	    			for(int i=1;i<msgs.size();i++)
		    		{
	    				hash = (Hashtable)msgs.get(i);
	    				// Entries have the form type#code;. They are written to a different
	    				// directory than the country and location files.
	    				result = result+hash.get("tp_bulto")+"#"+
	    							   hash.get("cod_bulto")+";";
						
						// Incrementar el progreso
						updateProgress.getBar().setSelection((i*20));
		    		}
	    			updateShell.close();
	    			
	    			// Crear el archivo de tipos de bultos con los datos descargados
	    			saveBultoTypes(new StringTokenizer(result,";"));
	    			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_INFORMATION | SWT.YES);
					box.setText("CALRAVO");
					box.setMessage("Tipos de Bultos actualizados exitosamente");
					box.open();
	    		} else
	    		{
	    			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					box.setText("CALRAVO");
					box.setMessage("No a sido posible realizar la acción. No hay registros para actualizar.");
					box.open();
	    		}
	    	} else
	    	{
	    		MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
				box.setText("CALRAVO");
				box.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				box.open();
	    	}
		}catch(Exception ex){
			MessageBox box = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
			box.setText("CALRAVO");
			box.setMessage("Error al actualizar Tipos de Bultos: "+ex.getMessage());
			box.open();
		}
	}
	
	/**
	 * Obtener los tipos de Bultos desde el servidor
	 * 
	 * @return Vector que contiene los mensajes
	 */
	private static Vector fetchBultoTypes(){
		Vector bultos = new Vector();
		try {
			DocumentSender ds = new DocumentSender();
			ds.initialize(serviceArgs);
			
			bultos = ds.listPackages();
		} catch (Exception e) {
			e.printStackTrace();
			bultos.add("error");
		}
		
		return bultos;
	}
	
	/**
	 * Guardar todos los tipos de bultos en un archivo
	 */
	private static void saveBultoTypes(StringTokenizer tokenizer){
		try{
			BufferedWriter wr = new BufferedWriter(new FileWriter(getBaseDir()+"/src/maritimo/util/properties/tipo-bulto.properties"));
			PrintWriter pr = new PrintWriter(wr);
			while(tokenizer.hasMoreTokens()){
				pr.println(tokenizer.nextToken()+";");
			}
			pr.close();
		}catch(Exception ex){}
	}
	
	/**
	 * Generar un Hash
	 * @param document
	 * @param algorithm
	 * @return String con el hash generado
	 */
	public static String computeHash(String document ,String algorithm){
		try{ 
			IMessageDigest md = HashFactory.getInstance(algorithm); // e.g. MD5 | SHA-1 | HAVAL | TIGER | WHIRLPOOL... 
			// getBytes uses the platform default charset, so the same text can hash differently
			// under different default encodings.
			md.update(document.getBytes(), 0, document.getBytes().length); // on your inputted data... 
			byte[] digest = md.digest(); // compute the hash value... 
			String hex = Util.toString(digest); // and turn it into a hex string... 
			return hex.toLowerCase(); // and return it lower cased

		}catch(Exception ex){return null;}
	}

}
