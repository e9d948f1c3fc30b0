/*
 * Lets the user pick an operator by name from a combo filled from an XML file in
 * src/maritimo/util/properties under the working directory, read by JAXB into a Documento. Each
 * getSelected method re-reads that file and returns one field of the first operator whose name
 * equals the current selection. updateOperators fetches a fresh list through DocumentSender,
 * builds a new Documento, validates it, and overwrites the file, reporting each outcome in message
 * boxes on the shell of sharedParent. setParent must therefore be called before updateOperators.
 */
package calravo.maritimo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;

import maritimo.operadores.schema.Documento;
import maritimo.operadores.schema.DocumentoType;
import maritimo.operadores.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

public final class OperatorSelector 
{
	/**
	 * File name without the ".xml" suffix, which is appended on every read.
	 */
	private String baseName;
	private Composite parent;
	private LabeledCombo selector;
	/**
	 * Static, so it is shared by all instances. It stays null until setParent is called, and
	 * updateOperators dereferences it before its try block.
	 */
	private static Composite sharedParent;

	public OperatorSelector(Composite parent, String baseName) 
	{
		this.parent = parent;
		this.baseName = baseName;
		Label label = new Label(this.parent, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10,10);
		label.setText("Seleccione:");
		// The font is disposed together with the label, tying the font's lifetime to the widget
		// that uses it.
		final Font font = new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		label.setFont(font);
		label.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) { font.dispose(); }
		});
		// A label width of 0 puts the combo itself at x 10, from y 37, 375 wide.
		selector = new LabeledCombo(this.parent, loadNames(this.baseName + ".xml"));
		selector.setPosition(10, 40, 0, 375);
	}// fin OperatorSelector

	/**
	 * Selected by its signature. It creates no caption and does not position the combo, so the
	 * caller places it through getCombo.
	 */
	public OperatorSelector(Composite parent, String baseName, byte prueba) 
	{
		this.parent = parent;
		this.baseName = baseName;
		selector = new LabeledCombo(this.parent, loadNames(this.baseName + ".xml"));
	}// fin OperatorSelector

	/**
	 * Leaves selector and baseName null. Here getSelectedName throws NullPointerException, while
	 * the other getSelected methods catch the failure and return "".
	 */
	public OperatorSelector(){}
	
	/**
	 * A null selection text is turned into "", so callers always receive a string.
	 */
	public final String getSelectedName() 
	{ return selector.getSelectedText() != null ? selector.getSelectedText() : ""; }// fin getSelectedName
	
	/**
	 * The file is parsed once for the null test and again for the iteration. The first operator
	 * whose name matches and whose ValorId is non-null wins. A matching entry with a null id is
	 * skipped, and the search continues. A missing file, no match or any exception gives "".
	 */
	public final String getSelectedId() 
	{ 
		String rut = ""; 
		try
		{
			String name = selector.getSelectedText();
			if (loadOperators(this.baseName + ".xml") != null)
			{
				Iterator i = loadOperators(this.baseName + ".xml");
				DocumentoType.OperadoresType.OperadorType operador;
				while (i.hasNext())
				{
					operador = (DocumentoType.OperadoresType.OperadorType) i.next();
					if (operador.getNombre().equals(name) && operador.getValorId() != null) 
					{ 
						return operador.getValorId(); 
					}//fin if
				}//fin while
			}//fin if
			return rut; 
		}//fin try
		catch (Exception e)
		{
			return rut; 
		}//fin catch
	}// fin getSelectedId
	
	/**
	 * Same lookup as getSelectedId, returning Direccion instead, with "" as the fallback.
	 */
	public final String getSelectedAddress() 
	{ 
		String address = ""; 
		try
		{
			String name = selector.getSelectedText();
			if (loadOperators(this.baseName + ".xml") != null)
			{
				Iterator i = loadOperators(this.baseName + ".xml");
				DocumentoType.OperadoresType.OperadorType operador;
				while (i.hasNext())
				{
					operador = (DocumentoType.OperadoresType.OperadorType) i.next();
					if (operador.getNombre().equals(name) && operador.getDireccion() != null) 
					{ 
						return operador.getDireccion(); 
					}//fin if
				}//fin while
			}//fin if
	      return address; 
		}//fin try
		catch (Exception e)
		{
			return address; 
		}//fin catch
	}// fin getSelectedAddress
  
	/**
	 * Same lookup as getSelectedId, returning Ciudad instead, with "" as the fallback.
	 */
	public final String getSelectedCity() 
	{ 
		String city = ""; 
		try
		{
			String name = selector.getSelectedText();
			if (loadOperators(this.baseName + ".xml") != null)
			{
				Iterator i = loadOperators(this.baseName + ".xml");
				DocumentoType.OperadoresType.OperadorType operador;
				while (i.hasNext())
				{
					operador = (DocumentoType.OperadoresType.OperadorType) i.next();
					if (operador.getNombre().equals(name) && operador.getCiudad() != null) 
					{ 
						return operador.getCiudad(); 
					}//fin if
				}//fin while
			}//fin if
	      return city; 
		}//fin try
		catch (Exception e)
		{
			return city; 
		}//fin catch
	}// fin getSelectedCity

	/**
	 * Same lookup as getSelectedId, returning CodigoAlmacen instead, with "" as the fallback.
	 */
	public final String getSelectedWarehouseCode() 
	{ 
		String warehouseCode = ""; 
		try
		{
			String name = selector.getSelectedText();
			if (loadOperators(this.baseName + ".xml") != null)
			{
				Iterator i = loadOperators(this.baseName + ".xml");
				DocumentoType.OperadoresType.OperadorType operador;
				while (i.hasNext())
				{
					operador = (DocumentoType.OperadoresType.OperadorType) i.next();
					if (operador.getNombre().equals(name) && operador.getCodigoAlmacen() != null) 
					{ 
						return operador.getCodigoAlmacen(); 
					}//fin if
				}//fin while
			}//fin if
	      return warehouseCode; 
		}//fin try
		catch (Exception e)
		{
			return warehouseCode; 
		}//fin catch
	}// fin getSelectedWarehouseCode
  
	/**
	 * A missing file yields the single entry "Sin datos..." so the combo has something to show. A
	 * parse failure leaves the result null, and LabeledCombo then keeps an empty list. Names keep
	 * the file's order, and duplicates are kept.
	 */
	private static String[] loadNames(String fileName) 
	{
		String[] s = null;
		JAXBContext jc;
		Unmarshaller u;
		Documento document;
		Vector<String> names = new Vector<String>();
		try 
		{
			if (new File(MaritimoUtil.getCurrentDir() + 
					"/src/maritimo/util/properties/" + fileName).exists()) 
			{
				jc = JAXBContext.newInstance("maritimo.operadores.schema");
				u = jc.createUnmarshaller();
				document = (Documento) u.unmarshal(new File(MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/" + fileName));
				// getOperador is cast from a raw List, so each element is assumed to be an
				// OperadorType.
				for (DocumentoType.OperadoresType.OperadorType operador : (List<DocumentoType.OperadoresType.OperadorType>) document.getOperadores().getOperador())
				{
					names.add(operador.getNombre());
				}//fin for

				s = new String[names.size()];
				Iterator i = names.iterator();
				int j = 0;
				while (i.hasNext())
				{
					s[j++] = (String)i.next();
				}//fin while

			}//fin if 
			else { s = new String[1]; s[0] = "Sin datos..."; }
		}//fin try 
		catch (Exception e) {  }
		return s;
	}//fin loadNames
	
  
	/**
	 * Returns null for a missing or unparsable file, for absent operadores, and for an empty list.
	 * Any non-null iterator therefore has at least one element.
	 */
	public static Iterator loadOperators(String fileName) 
	{ 
		JAXBContext jc;
		Unmarshaller u;
		Documento document;
		try 
		{
			if (new File(MaritimoUtil.getCurrentDir() + 
					"/src/maritimo/util/properties/" + fileName).exists()) 
			{
				jc = JAXBContext.newInstance("maritimo.operadores.schema");
				u = jc.createUnmarshaller();
				document = (Documento) u.unmarshal(new File(MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/" + fileName));
				if (document != null)
				{
					if (     document.getOperadores() != null
							&& document.getOperadores().getOperador() != null
							&& document.getOperadores().getOperador().size() > 0)
					{
						return document.getOperadores().getOperador().iterator();
					}//fin if
					else
					{
						return null;
					}//fin else
				}//fin if
				else
				{
					return null;
				}//fin else
			}//fin if 
			return null; 
		}//fin try
		catch (Exception e) { return null; }
	}//fin loadOperators
	
	/**
	 * Returns the whole parsed Documento typed as Object, so callers cast it themselves. Returns
	 * null when the file is missing or parsing fails.
	 */
	public static Object loadDocument(String fileName) 
	{ 
		JAXBContext jc;
		Unmarshaller u;
		Documento document;
		try 
		{
			if (new File(MaritimoUtil.getCurrentDir() + 
					"/src/maritimo/util/properties/" + fileName).exists()) 
			{
				jc = JAXBContext.newInstance("maritimo.operadores.schema");
				u = jc.createUnmarshaller();
				document = (Documento) u.unmarshal(new File(MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/" + fileName));
				if (document != null)
				{
					return document;
				}//fin if
				else
				{
					return null;
				}//fin else
			}//fin if 
			return null; 
		}//fin try
		catch (Exception e) { return null; }
	}//fin loadDocument
  
	public static void setParent(Composite commonParent)
	{
		sharedParent = commonParent;
	}//fin setParent
    
	/**
	 * Runs on the UI thread and blocks while the remote list is fetched. serverNames go to
	 * DocumentSender.initialize, and query is passed with the ServerConfig login and password. The
	 * result is written to fileName + ".xml", which is the same file constructors read when their
	 * baseName equals fileName.
	 */
	public static void updateOperators(String[] serverNames, String query, String fileName)
	{
		final Shell updatingMessage = new Shell(sharedParent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		try
		{
			updatingMessage.setSize(340, 70);
			Monitor primary = updatingMessage.getDisplay().getPrimaryMonitor();
			Rectangle bounds = primary.getBounds();
			Rectangle rect = updatingMessage.getBounds();
			// Centres on the primary monitor. For a monitor 1920 wide starting at x 0, x is (1920
			// - 340) / 2 = 790.
			int x = bounds.x + (bounds.width - rect.width) / 2;
			int y = bounds.y + (bounds.height - rect.height) / 2;
			updatingMessage.setLocation(x, y);
                    
			updatingMessage.getShell().setText("Actualizando...");
			updatingMessage.getShell().setImage(new Image(sharedParent.getShell().getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
                    
			ProgressPanel progressPanel = new ProgressPanel(updatingMessage, 100);
			// With 100 steps the bar's maximum is 100 * 20 = 2000, so 1400 shows it at 70 percent
			// during the fetch.
			progressPanel.getBar().setSelection(1400);
                    
			updatingMessage.open();
                    
			DocumentSender sender = new DocumentSender();
			sender.initialize(serverNames);
			Vector result = sender.engine.listOperators(
					ServerConfig.getLogin(),
					ServerConfig.getPassword(),
					query);
	                     
			// Element 0 of the result acts as a status entry, and operators start at index 1. So
			// more than one element means at least one operator row.
			if (result.size() > 1)
			{ 
				ObjectFactory of = new ObjectFactory();
				DocumentoType.OperadoresType operadores = of.createDocumentoTypeOperadoresType();
				for (int i = 1; i < result.size(); i++)
				{
					DocumentoType.OperadoresType.OperadorType operador = of.createDocumentoTypeOperadoresTypeOperadorType();
					Hashtable op = (Hashtable) result.get(i);
					// "***" marks an empty value, and such optional fields are left unset. Nombre
					// and rut are always copied. A missing key makes equals throw on null, which
					// the outer catch reports with the exception's message.
					if (!op.get("ciudad").equals("***")) { operador.setCiudad((String) op.get("ciudad")); }
					if (!op.get("direccion").equals("***")) { operador.setDireccion((String) op.get("direccion")); }
					operador.setNombre((String) op.get("nombre"));
					operador.setValorId((String) op.get("rut"));
					if (!op.get("codigo-almacen").equals("***")) { operador.setCodigoAlmacen((String) op.get("codigo-almacen")); }
					operadores.getOperador().add(operador);
				}//fin for
				Documento documento = of.createDocumento();
				documento.setTipo("OPERADORES");
				documento.setVersion("1.0");
				documento.setOperadores(operadores);
				try
				{
					JAXBContext jc = JAXBContext.newInstance("maritimo.operadores.schema");
					Validator v = jc.createValidator();
					// The existing file is overwritten only after validation passes. An invalid
					// document leaves the old file in place and shows an error.
					if (v.validateRoot(documento) == true)
					{
						Marshaller m = jc.createMarshaller();
						// ISO-8859-1 encoding and indented output are set for the file that
						// loadNames and loadOperators later read back.
						m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
						m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
						FileOutputStream out = new FileOutputStream(MaritimoUtil.getCurrentDir() + 
										"/src/maritimo/util/properties/" + fileName + ".xml");
						m.marshal(documento, out);
						out.close();
						updatingMessage.close();
						MessageBox operatorsUpdated = new MessageBox(sharedParent.getShell(),  SWT.YES | SWT.ICON_INFORMATION);
						operatorsUpdated.setText("CALRAVO");
						operatorsUpdated.setMessage("Operadores actualizados exitosamente");
						operatorsUpdated.open();
					}//fin if
					else
					{
						updatingMessage.close();
						MessageBox errorUpdateOperators = new MessageBox(sharedParent.getShell(),  SWT.YES | SWT.ICON_ERROR);
						errorUpdateOperators.setText("CALRAVO");
						errorUpdateOperators.setMessage("Error al actualizar Operadores. Documento inválido");
						errorUpdateOperators.open();
					}//fin else
				}//fin try
				catch (Exception e)
				{
					// Covers JAXB and file failures during the write with the generic network
					// message.
					updatingMessage.close();
					MessageBox errorUpdateOperators = new MessageBox(sharedParent.getShell(),  SWT.YES | SWT.ICON_ERROR);
					errorUpdateOperators.setText("CALRAVO");
					errorUpdateOperators.setMessage("Error en proceso de actualización. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
					errorUpdateOperators.open();
				}//fin catch
			   }//fin if
			   else
			   {
				// With one element, "error" means the fetch failed, and any other value means
				// there were no records. An empty or null result throws here and falls to the
				// outer catch.
				updatingMessage.close();
				if (result.get(0).equals("error"))
				{
					MessageBox errorUpdateOperators = new MessageBox(sharedParent.getShell(),  SWT.YES | SWT.ICON_ERROR);
					errorUpdateOperators.setText("CALRAVO");
					errorUpdateOperators.setMessage("Error en proceso de actualización. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
					errorUpdateOperators.open();
				}//fin if
				else
				{
					MessageBox operatorsUpdated = new MessageBox(sharedParent.getShell(),  SWT.ICON_WARNING | SWT.YES);
					operatorsUpdated.setText("CALRAVO");
					operatorsUpdated.setMessage("No existen registros para actualizar. Inténtelo más tarde");
					operatorsUpdated.open();
				}//fin else
			}//fin else
		}//fin try
		catch (Exception e)
		{
			// The progress window may already be closed by an earlier branch, so it is closed only
			// while it is still alive.
			if (!updatingMessage.isDisposed()) updatingMessage.close();
			MessageBox errorUpdateOperators = new MessageBox(sharedParent.getShell(),  SWT.YES | SWT.ICON_ERROR);
			errorUpdateOperators.setText("CALRAVO");
			errorUpdateOperators.setMessage("Error en proceso de actualización: " + e.getMessage());
			errorUpdateOperators.open();
		}//fin catch
	}//fin updateOperators
  
	/**
	 * Exposes the underlying combo so callers can position it or attach listeners, which the
	 * three-argument constructor requires.
	 */
	public final Combo getCombo() 
	{ 
		return selector.getCombo(); 
	}//fin getCombo
  
}//fin OperatorSelector
