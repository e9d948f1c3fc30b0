/*
 * Builds and opens the operator maintenance dialog as a JFace action, and holds the widgets and
 * selection state that this package's listener classes read and change directly. run() lays out
 * three steps: operation radios, operator type radios (the type listeners place a picker combo
 * here), and the editable fields, followed by Aceptar and Cerrar buttons. Listeners reset or
 * unlock the fields as the user moves between steps. ConfirmListener calls modifyOperator or
 * deleteOperator, which rebuild the operator list of one XML file and rewrite it. setParent must
 * be called before run, since run takes its display from the parent.
 */
package calravo.maritimo.gui.operator;

import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Validator;

import maritimo.operadores.schema.Documento;
import maritimo.operadores.schema.DocumentoType;
import maritimo.operadores.schema.ObjectFactory;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.OperatorSelector;

public final class OperatorMaintenanceAction extends Action {
	private Composite parent;
	/**
	 * Index 0 is add, 1 modify, 2 delete. Every listener tests getSelection on these to choose its
	 * branch.
	 */
	Button[] operationButtons;
	/**
	 * Index 0 is storekeeper, 1 representative, 2 agency, 3 terminal. ConfirmListener maps them in
	 * that order to alm.xml, rep.xml, agn.xml and op-term.xml.
	 */
	Button[] typeButtons;
	/**
	 * Replaced by the type listeners in modify and delete mode. Resets dispose only its combo; the
	 * reference itself stays set.
	 */
	OperatorSelector picker; // picker for the operator name drop-down menu
	/**
	 * All five fields start locked. The listeners decide which ones to unlock for each operation
	 * and type.
	 */
	EditableLabeledText nameField;
	EditableLabeledText idField;
	EditableLabeledText addressField;
	EditableLabeledText cityField;
	EditableLabeledText warehouseField;
	
	/**
	 * Turned on once the dialog has enough to act on: a type in add mode, a picked operator in
	 * modify mode, or a type in delete mode.
	 */
	Button acceptButton;
	
	/**
	 * Filled by OperatorSelectionListener under the keys "nombre" and "valorId". modifyOperator
	 * and deleteOperator match file entries against both values.
	 */
	Hashtable selectedOperator;
	
    public OperatorMaintenanceAction(ApplicationWindow window) {
    	// Fixed sizes: three operations and four operator types, matching the radios created in
    	// run.
    	operationButtons = new Button[3];
    	typeButtons = new Button[4];
    	
        // Label shown wherever the action is contributed, such as a menu item.
        setText("Operadores");
    }

    public final void setParent(Composite parent) {
    	this.parent = parent;
    }
    
    public final void run() {
    	// create the dialog shell
    	Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
    	shell.setSize(420, 545);
    	shell.setText("Mantención de Operadores");
    	MaritimoUtil.centerShell(shell);
    	// The icon path is resolved relative to the working directory.
    	shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
        
        Group group = new Group(shell, SWT.NONE);
        group.setBounds(10, 20, 395, 90);
        group.setFont(new Font(parent.getDisplay(), "Tahoma", 7, SWT.BOLD));
		group.setText("1.- Seleccione");
		
		// Add resets the dialog through ResetMouseListener on mouse release. Modify and delete use
		// selection listeners that perform the same reset.
		operationButtons[0] = new Button(group, SWT.RADIO);
		operationButtons[0].setText("Agregar Operador");
		operationButtons[0].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		operationButtons[0].setBounds(138, 20, 120, 20);
		operationButtons[0].addMouseListener(new ResetMouseListener(this));
		
		operationButtons[1] = new Button(group, SWT.RADIO);
		operationButtons[1].setText("Modificar Operador");
		operationButtons[1].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		operationButtons[1].setBounds(138, 40, 120, 20);
		operationButtons[1].addListener(SWT.Selection, new ModifyModeListener(this));
		
		operationButtons[2] = new Button(group, SWT.RADIO);
		operationButtons[2].setText("Eliminar Operador");
		operationButtons[2].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		operationButtons[2].setBounds(138, 60, 120, 20);
		operationButtons[2].addListener(SWT.Selection, new DeleteModeListener(this)); 
		
		// The group variable is reused. Each type listener receives this second group, so the
		// picker combo it creates at y=130 sits below the four radios, the last of which is at
		// y=95.
		group = new Group(shell, SWT.NONE);
        group.setBounds(10, 120, 395, 165);
        group.setFont(new Font(parent.getDisplay(), "Tahoma", 7, SWT.BOLD));
		group.setText("2.- Seleccione tipo de Operador");
		
		typeButtons[0] = new Button(group, SWT.RADIO);
		typeButtons[0].setText("Almacenista");
		typeButtons[0].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		typeButtons[0].setBounds(138, 20, 120, 20);
		typeButtons[0].addListener(SWT.Selection, new StorekeeperTypeListener(this, group));
		
		typeButtons[1] = new Button(group, SWT.RADIO);
		typeButtons[1].setText("Representante");
		typeButtons[1].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		typeButtons[1].setBounds(138, 45, 120, 20);
		typeButtons[1].addListener(SWT.Selection, new RepresentativeTypeListener(this, group)); 
		
		typeButtons[2] = new Button(group, SWT.RADIO);
		typeButtons[2].setText("Agencia de Naves");
		typeButtons[2].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		typeButtons[2].setBounds(138, 70, 120, 20);
		typeButtons[2].addListener(SWT.Selection, new AgencyTypeListener(this, group)); 
		
		typeButtons[3] = new Button(group, SWT.RADIO);
		typeButtons[3].setText("Operador de Terminal");
		typeButtons[3].setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		typeButtons[3].setBounds(138, 95, 120, 20);
		typeButtons[3].addListener(SWT.Selection, new TerminalTypeListener(this, group)); 
		
		group = new Group(shell, SWT.NONE);
        group.setBounds(10, 295, 395, 165);
        group.setFont(new Font(parent.getDisplay(), "Tahoma", 7, SWT.BOLD));
		group.setText("3.- Edite datos del Operador");
		
		// The fields stack 25 pixels apart inside the third group, from y=30 down to y=130.
		nameField = new EditableLabeledText(group);
		nameField.setPosition(10, 30, 70, 305);
		nameField.setLabelText("Nombre");
		nameField.setEditable(false);
		
		idField = new EditableLabeledText(group);
		idField.setPosition(10, 55, 70, 305);
		idField.setLabelText("Valor Id");
		idField.setEditable(false);
		
		addressField = new EditableLabeledText(group);
		addressField.setPosition(10, 80, 70, 305);
		addressField.setLabelText("Dirección");
		addressField.setEditable(false);
		
		cityField = new EditableLabeledText(group);
		cityField.setPosition(10, 105, 70, 305);
		cityField.setLabelText("Ciudad");
		cityField.setEditable(false);
		
		warehouseField = new EditableLabeledText(group);
		warehouseField.setPosition(10, 130, 70, 305);
		warehouseField.setLabelText("Cod. Almacén");
		warehouseField.setEditable(false);
        
        acceptButton = new Button(shell, SWT.NONE);
        acceptButton.setBounds(127, 480, 80, 25);
        acceptButton.setText("Aceptar");
        acceptButton.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        acceptButton.setEnabled(false);
        // The shell is passed along so that confirmations and result messages open over this
        // dialog.
        acceptButton.addListener(SWT.Selection, new ConfirmListener(this, shell));
        
        Button buttonClose = new Button(shell, SWT.NONE);
        buttonClose.setBounds(213, 480, 80, 25);
        buttonClose.setText("Cerrar");
        buttonClose.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        buttonClose.addListener(SWT.Selection, new CloseListener(this, shell));
        
        // open returns at once; all further work happens in the listeners.
        shell.open();
    }
    
	/**
	 * Locks every field without clearing it. Resets pair it with clearFields.
	 */
	final void disableFields() {
		nameField.setEditable(false);
		idField.setEditable(false);
		addressField.setEditable(false);
		cityField.setEditable(false);
		warehouseField.setEditable(false);
	}

	/**
	 * Empties all five fields and leaves their editability unchanged.
	 */
	final void clearFields() {
		nameField.setTextValue("");
		idField.setTextValue("");
		addressField.setTextValue("");
		cityField.setTextValue("");
		warehouseField.setTextValue("");
	}
    
    /**
     * Unselects all four type radios, so no type counts as chosen until the user picks one again.
     */
    final void clearTypeSelection() {
    	typeButtons[0].setSelection(false);
		typeButtons[1].setSelection(false);
		typeButtons[2].setSelection(false);
		typeButtons[3].setSelection(false);
    }
    
    /**
     * Rebuilds the full operator list for the given file and rewrites the file. Every entry whose
     * name and id both equal selectedOperator's values is replaced with one built from the current
     * fields. Example: entries A, B, A with A picked become new, B, new. If nothing matches, the
     * list is written back as loaded. The parent composite only anchors the message boxes.
     */
    final void modifyOperator(final Composite parent, String operatorFileTag) {
        try {
        	ObjectFactory factory = new ObjectFactory();
        	DocumentoType.OperadoresType operatorsList = factory.createDocumentoTypeOperadoresType();
        	// The list is rebuilt from the loaded entries in order, so entry order in the file is
        	// kept.
        	Iterator iterator = OperatorSelector.loadOperators(operatorFileTag);
        	
        	while(iterator.hasNext()) {
            	DocumentoType.OperadoresType.OperadorType operatorTemp = (DocumentoType.OperadoresType.OperadorType)(iterator.next());
            	if(operatorTemp.getNombre().equals(selectedOperator.get("nombre")) &&
            			operatorTemp.getValorId().equals(selectedOperator.get("valorId"))) {
            		DocumentoType.OperadoresType.OperadorType operator = factory.createDocumentoTypeOperadoresTypeOperadorType();
            		
        			// Same rule as adding: blank optional fields are left unset, so clearing the
        			// city drops it from the rewritten entry.
        			if(!cityField.getTextValue().equals(""))
        				operator.setCiudad(cityField.getTextValue());
        			if(!addressField.getTextValue().equals(""))
                		operator.setDireccion(addressField.getTextValue());
        			operator.setNombre(nameField.getTextValue());
                	operator.setValorId(idField.getTextValue());
                	if(!warehouseField.getTextValue().equals(""))
                		operator.setCodigoAlmacen(warehouseField.getTextValue());
                	operatorsList.getOperador().add(operator);
            	}
            	else {
            		operatorsList.getOperador().add(operatorTemp);
            	}
            }
        	
        	// create a document from the operators list
        	Documento doc = factory.createDocumento();
            // The root is recreated rather than loaded, with tipo and version fixed to these
            // values.
            doc.setTipo("OPERADORES");
            doc.setVersion("1.0");
            doc.setOperadores(operatorsList);

            // initialize JAXB context and create a Validator
            JAXBContext jaxbContext = JAXBContext.newInstance("maritimo.operadores.schema");
            Validator validator = jaxbContext.createValidator();
            // validate the Documento object
            if(validator.validateRoot(doc)) {
	            // Reached only when validateRoot accepts the rebuilt document. The file is written
	            // in ISO-8859-1.
	            Marshaller m = jaxbContext.createMarshaller();
	            m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
	            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	            
	            // print as a file in the directory
	            String pathTemp = MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/" + operatorFileTag;
	            // Overwrites the file named by the tag under the properties directory. The finally
	            // block closes the stream even when marshalling fails.
	            FileOutputStream out = new FileOutputStream(pathTemp);
	            try {
	            	m.marshal(doc, out);
	            } finally {
	            	out.close();
	            }

	            MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_INFORMATION | SWT.YES);
	            msg.setText("CALRAVO");
				msg.setMessage("Operador modificado exitosamente");
				msg.open();
				
				// After success the picker combo is removed too, so a further change needs the
				// type chosen again.
				clearFields();
				disableFields();
				picker.getCombo().dispose();
				clearTypeSelection();
				acceptButton.setEnabled(false);
            }
            else {
            	MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msg.setText("CALRAVO");
				msg.setMessage("Error al modificar Operador. Documento inválido");
				msg.open();
            }
        } 
        catch(Exception e) {
        	// Any exception, for example from loading, a null selectedOperator, or writing, is
        	// reported as an invalid document.
        	MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			msg.setText("CALRAVO");
			msg.setMessage("Error al modificar Operador. Documento inválido");
			msg.open();
        }
    }
    
    /**
     * Rebuilds the list without any entry matching both the selected name and id, then validates
     * and rewrites the file as modifyOperator does. Example: entries A, B, A with A picked leave
     * only B. With no match, the file is rewritten unchanged.
     */
    final void deleteOperator(final Composite parent, String operatorFileTag) {
        try {
        	ObjectFactory factory = new ObjectFactory();
        	DocumentoType.OperadoresType operatorsList = factory.createDocumentoTypeOperadoresType();
        	Iterator iterator = OperatorSelector.loadOperators(operatorFileTag);
        	
        	while(iterator.hasNext()) {
            	DocumentoType.OperadoresType.OperadorType operatorTemp = (DocumentoType.OperadoresType.OperadorType)(iterator.next());
            	// keep every operator except the selected one
            	if(!(operatorTemp.getNombre().equals(selectedOperator.get("nombre")) &&
            			operatorTemp.getValorId().equals(selectedOperator.get("valorId")))) {
            		operatorsList.getOperador().add(operatorTemp);
            	}
            }
        	
        	// create a document from the operators list
        	Documento doc = factory.createDocumento();
            doc.setTipo("OPERADORES");
            doc.setVersion("1.0");
            doc.setOperadores(operatorsList);

            // initialize JAXB context and create a Validator
            JAXBContext jaxbContext = JAXBContext.newInstance("maritimo.operadores.schema");
            Validator validator = jaxbContext.createValidator();
            // validate the Documento object
            if(validator.validateRoot(doc)) {
	            Marshaller m = jaxbContext.createMarshaller();
	            m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
	            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	            
	            // print as a file into the project directory
	            String pathTemp = MaritimoUtil.getCurrentDir() + "/src/maritimo/util/properties/" + operatorFileTag;
	            FileOutputStream out = new FileOutputStream(pathTemp);
	            try {
	            	m.marshal(doc, out);
	            } finally {
	            	out.close();
	            }

	            MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_INFORMATION | SWT.YES);
	            msg.setText("CALRAVO");
				msg.setMessage("Operador eliminado exitosamente");
				msg.open();
				
				// Same reset as after a modification.
				clearFields();
				disableFields();
				picker.getCombo().dispose();
				clearTypeSelection();
				acceptButton.setEnabled(false);
            }
            else {
            	MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msg.setText("CALRAVO");
				msg.setMessage("Error al eliminar Operador. Documento inválido");
				msg.open();
            }
        } 
        catch(Exception e) {
        	// Every failure, including load and write errors, shares the invalid-document message.
        	MessageBox msg = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			msg.setText("CALRAVO");
			msg.setMessage("Error al eliminar Operador. Documento inválido");
			msg.open();
        }
    }
}
