/*
 * Handles the Aceptar button. It maps the selected type radio to an operator XML file name, then
 * does one of three things: validates the fields and appends a new operator to that file,
 * delegates a modification to the owner's modifyOperator, or in delete mode delegates to
 * deleteOperator. Each write is preceded by a Yes/No confirmation. All outcomes are reported in
 * message boxes parented to the dialog shell.
 */
package calravo.maritimo.gui.operator;

import java.io.FileOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Validator;

import maritimo.operadores.schema.DocumentoType;
import maritimo.operadores.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.OperatorSelector;

final class ConfirmListener implements Listener {
	private OperatorMaintenanceAction owner;
	private final Shell shell;
	
	ConfirmListener(OperatorMaintenanceAction owner, Shell shell) {
		this.owner = owner;
		this.shell = shell;
	}
	
	public final void handleEvent(Event event) {
		// determine the operator type
    	String operatorFileTag = new String();
    	// Radio order matches run(): 0 storekeeper, 1 representative, 2 agency, 3 terminal.
    	// Example: with the agency radio set, the tag becomes "agn.xml". With no type selected,
    	// the tag stays empty.
    	if(owner.typeButtons[0].getSelection())
    		operatorFileTag = "alm.xml";
    	else if(owner.typeButtons[1].getSelection())
    		operatorFileTag = "rep.xml";
    	else if(owner.typeButtons[2].getSelection())
    		operatorFileTag = "agn.xml";
    	else if(owner.typeButtons[3].getSelection())
    		operatorFileTag = "op-term.xml";
    	
    	// proceed as the user wants: to add or modify an operator
    	if(!owner.operationButtons[2].getSelection()) {
    	   	// Add and modify share this check: name and id are mandatory, while address, city and
    	   	// warehouse are optional.
    	   	if(owner.nameField.getTextValue().equals("") ||
    	   			owner.idField.getTextValue().equals("")) {
    	   		MessageBox msg = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
    			msg.setText("CALRAVO");
				msg.setMessage("Debe ingresar, al menos, Nombre y Valor Id del Operador");
				msg.open();
    		}
    		else if(! MaritimoUtil.isValidRut(owner.idField.getTextValue())) {
    			// The id must also pass MaritimoUtil.isValidRut before any confirmation is shown.
    			MessageBox msg = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
    			msg.setText("CALRAVO");
				msg.setMessage("El Valor Id ingresado es inválido");
				msg.open();
    		}
        	else {
        		// Every path through the body ends in break, so the loop runs once and serves as a
        		// block that break can leave.
        		do {
	        		MessageBox msg = new MessageBox(shell.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
	        		msg.setText("CALRAVO");
	        		
	        		// operation type: add or modify an operator
	        		if(owner.operationButtons[0].getSelection())
	        			msg.setMessage("¿Está seguro de Agregar el nuevo Operador?");
	        		else
	        			msg.setMessage("¿Está seguro de Modificar el Operador?");
				
	        		// Answering No leaves the fields as typed, so the user can edit them and press
	        		// Aceptar again.
	        		if(msg.open() == SWT.YES) {
	        			// now, save or update the modified or new created Operator
	        			if(!owner.operationButtons[0].getSelection()) {
	        				// modifyOperator shows its own success or error message and resets the
	        				// dialog on success.
	        				owner.modifyOperator(shell, operatorFileTag);
	        				break;
	        			}
	        			else try {
	        				// The add path works on the whole document loaded for this tag. A null
	        				// result is reported below as a missing operator document.
	        				DocumentoType doc = (DocumentoType)(OperatorSelector.loadDocument(operatorFileTag));
	        				if(doc != null) {
					        	ObjectFactory factory = new ObjectFactory();
					        	DocumentoType.OperadoresType.OperadorType operator = factory.createDocumentoTypeOperadoresTypeOperadorType();
					        	
					        	// Optional values are set only when non-empty, so a blank city,
					        	// address or warehouse is left unset on the new entry instead of
					        	// being stored as an empty string.
					        	if(!owner.cityField.getTextValue().equals(""))
					        		operator.setCiudad(owner.cityField.getTextValue());
					        	if(!owner.addressField.getTextValue().equals(""))
					        		operator.setDireccion(owner.addressField.getTextValue());
					        	operator.setNombre(owner.nameField.getTextValue());
					        	operator.setValorId(owner.idField.getTextValue());
					        	if(!owner.warehouseField.getTextValue().equals(""))
					        		operator.setCodigoAlmacen(owner.warehouseField.getTextValue());

					        	// The entry is appended after the existing ones, whether or not
					        	// one with the same name and id already exists.
					        	doc.getOperadores().getOperador().add(operator);
					        	
					            // initialize JAXB context and create a Validator
					            JAXBContext jaxbContext = JAXBContext.newInstance("maritimo.operadores.schema");
					            Validator validator = jaxbContext.createValidator();
					            // validate the Documento object
					            if(validator.validateRoot(doc)) {
						            // Only a document that passes root validation is written; on
						            // failure the file on disk is left as it was.
						            Marshaller m = jaxbContext.createMarshaller();
						            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
						            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
						            
						            // print as a file in the directory
						            String pathTemp = MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/" + operatorFileTag;
						            // Overwrites the whole file with the updated document. Example
						            // path: current directory +
						            // "/src/maritimo/util/properties/agn.xml". The finally block
						            // closes the stream even if marshalling throws.
						            FileOutputStream out = new FileOutputStream(pathTemp);
						            try {
						            	m.marshal(doc, out);
						            } finally {
						            	out.close();
						            }

						            MessageBox messageBox = new MessageBox(shell.getShell(), SWT.ICON_INFORMATION | SWT.YES);
						            messageBox.setText("CALRAVO");
						            messageBox.setMessage("Operador agregado exitosamente");
									messageBox.open();
									
									// Success returns the dialog to its starting state: empty
									// locked fields, no type chosen, and accept off.
									owner.clearFields();
									owner.disableFields();
									owner.clearTypeSelection();
									owner.acceptButton.setEnabled(false);
					            }
					            else {
					            	MessageBox messageBox = new MessageBox(shell.getShell(), SWT.ICON_ERROR | SWT.YES);
									messageBox.setText("CALRAVO");
									messageBox.setMessage("Error al agregar Operador. Documento inválido");
									messageBox.open();
					            }
	        				}
	        				else {
	        					MessageBox messageBox = new MessageBox(shell.getShell(), SWT.ICON_ERROR | SWT.YES);
	        					messageBox.setText("CALRAVO");
	        					messageBox.setMessage("Error al agregar Operador. No existe documento de Operador. Debe actualizar listado");
	        					messageBox.open();
	        				}
	        				break;
					        } 
					        catch(Exception e) {
					        	// Any exception from loading, validating or writing ends here with
					        	// the same invalid-document message.
					        	MessageBox messageBox = new MessageBox(shell.getShell(), SWT.ICON_ERROR | SWT.YES);
					        	messageBox.setText("CALRAVO");
					        	messageBox.setMessage("Error al agregar Operador. Documento inválido");
					        	messageBox.open();
					        	break;
        				}
	        		}
	        		else
	        			break;
        		} while(true);
        	}
    	}
    	else { // in case the operator should be deleted
    		// Delete mode skips field validation, because the operator to remove is identified by
    		// the picker selection the owner holds.
    		MessageBox msg = new MessageBox(shell.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
    		msg.setText("CALRAVO");
			msg.setMessage("¿Está seguro de Eliminar el Operador?");
			
			if(msg.open() == SWT.YES) {
				// now, remove the selected Operator
				owner.deleteOperator(shell, operatorFileTag);
			}
    	}
	}
}
