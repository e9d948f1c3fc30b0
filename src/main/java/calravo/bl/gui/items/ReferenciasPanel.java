/*
 * Shows the references of a document as an eight-column checkbox table inside an SWT group, with
 * Agregar, Modificar and Eliminar buttons whose listeners call back into this panel. Rows come
 * from three places: a documentWrapper's Referencias container at construction (for some form
 * types), addReference for another wrapped document, and the add and modify dialogs.
 * saveReferences turns every row into a ReferenciaType and stores them on the Documento. Column
 * positions 0 to 7 (reference type, document type, number, date, emitter id value, id type,
 * nation, name) are shared by every method that reads or writes rows. The dialog form fields exist
 * only after buildFormFields has run on a dialog shell, so hasRequiredFields and selectDate depend
 * on a dialog being open.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.locacion.inicio.PaisSelector;
import calravo.maritimo.util.CalendarDialog;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

public final class ReferenciasPanel
{
	/**
	 * Parent container passed to the constructor; its shell owns every message box this panel
	 * shows.
	 */
	Composite composite;
	Group referencesGroup;
	private int refCountA = 0;
	private int refCountB = 0;
	private int refCountC = 0;
	private int refCountD = 0;
	/**
	 * The form fields from here to nombreEmisorField are assigned only by buildFormFields, so they
	 * stay null until a dialog opens and are replaced by new controls on each later dialog.
	 */
	LabeledCombo tipoReferenciaField;
	LabeledCombo tipoDocumentoField;
	EditableLabeledText numeroField;
	EditableLabeledText fechaField;
	EditableLabeledText valorIdEmisorField;
	LabeledCombo tipoIdEmisorField;
	EditableLabeledText nacionEmisorField;
	EditableLabeledText nombreEmisorField;
	/**
	 * Target of saveReferences, which replaces its whole Referencias element.
	 */
	private Documento documento;
	private int tipoFormulario;
	/**
	 * Source of the rows read by loadReferences.
	 */
	private documentWrapper documentWrapperRef;
	/**
	 * Set by openNacionSearch so that the accept listener of the nation dialog can read the chosen
	 * country.
	 */
	PaisSelector nacionSearch;
	/**
	 * Rows hold plain text in the column order set in the constructor. The check boxes, not the
	 * selection, mark the rows that modify and delete act on.
	 */
	Table tablaReferencias;
	Label nacionLabel;
	Label aceptacionLabel;
	Image image;
	private Font headerFont;
	/**
	 * Kept as a field because its width switches between 156 and 138 pixels as rows are added or
	 * removed.
	 */
	TableColumn emisorColumn;
	/**
	 * Created in the constructor and shared by the buttons, the table and the dialog controls.
	 */
	Font buttonFont;

	public ReferenciasPanel(Composite parent, Documento docBL, int type, documentWrapper docWrapper, String[] docs, Image image, Font headerFont) 
	{
		composite = parent;
		documento = docBL;
		this.tipoFormulario = type;
		documentWrapperRef = docWrapper;
		this.image = image;
		this.headerFont = headerFont;
		buttonFont = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		this.referencesGroup = new Group(composite, SWT.NONE);
		// The group starts with zero size and only becomes visible once layoutGroup gives it
		// bounds.
		this.referencesGroup.setBounds(new Rectangle(0, 0, 0, 0));
		this.referencesGroup.setText("Referencias");
		this.referencesGroup.setFont(this.headerFont);
		Button addRefButton = new Button(this.referencesGroup, SWT.NONE);
		addRefButton.setSize(100, 20);
		addRefButton.setLocation(25, 20);
    	addRefButton.setText("Agregar");
    	addRefButton.setFont(this.buttonFont);
		addRefButton.addListener(SWT.Selection, new ReferenciaAbrirAgregarListener(this));
		Button modifyRefButton = new Button(this.referencesGroup, SWT.NONE);
		modifyRefButton.setSize(100, 20);
		modifyRefButton.setLocation(150, 20);
    	modifyRefButton.setText("Modificar");
    	modifyRefButton.setFont(this.buttonFont);
		modifyRefButton.addListener(SWT.Selection, new ReferenciaAbrirModificarListener(this));
		Button delRefButton = new Button(this.referencesGroup, SWT.NONE);
		delRefButton.setSize(100, 20);
		delRefButton.setLocation(275, 20);
    	delRefButton.setText("Eliminar");
    	delRefButton.setFont(this.buttonFont);
		delRefButton.addListener(SWT.Selection, new ReferenciaEliminarListener(this));
		// SWT.CHECK gives each row a check box. existsReference, openModifyDialog and
		// deleteReferences all read it.
		tablaReferencias = new Table(this.referencesGroup, SWT.CHECK | SWT.BORDER);
		tablaReferencias.setBounds(10, 43, 790, 85);
	    tablaReferencias.setHeaderVisible(true);
	    tablaReferencias.setLinesVisible(true);
	    tablaReferencias.setFont(this.buttonFont);
	    tablaReferencias.addSelectionListener(new ReferenciaSeleccionListener(this));
	    TableColumn columnTipRef = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnTipRef.setText("Tp. Referencia");
	    columnTipRef.setWidth(90);
	    TableColumn columnTipDoc = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnTipDoc.setText("Tp. Documento");
	    columnTipDoc.setWidth(90);
	    TableColumn columnNumero = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnNumero.setText("N\u00famero");
	    columnNumero.setWidth(90);
	    TableColumn columnFecha = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnFecha.setText("Fc. Emisi\u00f3n");
	    columnFecha.setWidth(90);
	    TableColumn columnValId = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnValId.setText("Valor Id. Emisor");
	    columnValId.setWidth(90);
	    TableColumn columnTipId = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnTipId.setText("Tp. Id. Emisor");
	    columnTipId.setWidth(90);
	    TableColumn columnNacionId = new TableColumn(tablaReferencias, SWT.LEFT);
	    columnNacionId.setText("Naci\u00f3n Emisor");
	    columnNacionId.setWidth(90);
	    this.emisorColumn = new TableColumn(tablaReferencias, SWT.LEFT);
	    this.emisorColumn.setText("Nombre Emisor");
	    this.emisorColumn.setWidth(156);
	    // Existing references are loaded only for form types 2, 4, 5 and 7. For any other type the
	    // table starts empty.
	    if ((this.tipoFormulario == 2) || (this.tipoFormulario == 4) || (this.tipoFormulario == 5) || (this.tipoFormulario == 7)) {
	    	this.loadReferences();
	    }
	}
	
	public final void layoutGroup(int x, int y, int width, int height)
	{
		// The group always gets the same rectangle: 810 by 140 pixels at (9, 536).
		referencesGroup.setBounds(new Rectangle(9, 536, 810, 140));
	}

	/**
	 * Returns true when a row already holds the given reference type. Any type other than REF must
	 * be unique on its own, matched against column 0. A REF is compared only when its document
	 * type is MFTO, and then both columns 0 and 1 must match, so REF rows with other document
	 * types never count as duplicates. With operation "I" every row is scanned; with any other
	 * operation the checked rows are skipped. That lets a row being modified, which is checked,
	 * match its own unchanged type without being reported. A null tipoReferencia throws here.
	 */
	boolean existsReference(String operation, String tipoReferencia, String tipoDocumento)
	{
		boolean exists = false;
		// Uppercasing applies only to this REF test. The row comparisons below use the text
		// exactly as given.
		if (!tipoReferencia.toUpperCase().equals("REF")) {
			for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
				TableItem record = tablaReferencias.getItem(i);
	    		if (operation.equals("I")) {
	    			if (record.getText(0).equals(tipoReferencia)) { exists = true; break; }
	    		} else if (!record.getChecked()) {
	    			if (record.getText(0).equals(tipoReferencia)) { exists = true; break; }
	    		}
			}
		} else {
			if (tipoDocumento.toUpperCase().equals("MFTO")) {
				for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
					TableItem record = tablaReferencias.getItem(i);
		    		if (operation.equals("I")) {
		    			if ((record.getText(0).equals(tipoReferencia)) && (record.getText(1).equals(tipoDocumento))) { exists = true; break; }
		    		} else if (!record.getChecked()) {
		    			if ((record.getText(0).equals(tipoReferencia)) && (record.getText(1).equals(tipoDocumento))) { exists = true; break; }
		    		}
				}
			}
		}
    	return exists;
	}
	
	/**
	 * Creates the dialog form on the given shell and stores its controls in the panel fields,
	 * overwriting any controls left from an earlier dialog. The three combos take their options
	 * from property files through MaritimoUtil.loadPropertyTokens, and openModifyDialog looks up
	 * indices in the same files.
	 */
	final void buildFormFields(Shell shell)
	{
		// Tipo Referencia
		tipoReferenciaField = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("tipo-ref-bl.properties"));
	    tipoReferenciaField.setPosition(10, 20, 90, 255);
	    tipoReferenciaField.setLabelText("Tp. Referencia");
	    // Tipo Documento
	    tipoDocumentoField = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("tipo-doc-bl.properties"));
	    tipoDocumentoField.setPosition(10, 45, 90, 255);
	    tipoDocumentoField.setLabelText("Tp. Documento");
	    tipoDocumentoField.getCombo().addListener(SWT.Selection, new ReferenceLabelListener(this));
	    // Numero
	    numeroField = new EditableLabeledText(shell);
	    numeroField.setPosition(10, 70, 90, 255);
	    numeroField.setLabelText("N\u00famero");
	    numeroField.getTextControl().setTextLimit(35);
	    aceptacionLabel = new Label(shell, SWT.NONE);
	    aceptacionLabel.setBounds(205, 70, 100, 20);
	    // The number label is set once here from the combo's initial selection. Later changes go
	    // through the ReferenceLabelListener registered above.
	    if (tipoDocumentoField.getSelectedText().equals("MFTO")) {
	    	aceptacionLabel.setText("(Aceptaci\u00f3n)");
	    } else {
	    	aceptacionLabel.setText("(Referencia)");
	    }
	    // Fecha
	    fechaField = new EditableLabeledText(shell);
	    fechaField.setPosition(10, 95, 90, 232);
	    fechaField.setLabelText("Fc. Emisi\u00f3n");
	    fechaField.getTextControl().setTextLimit(10);
		Button selectDate = new Button(shell, SWT.NONE);
		selectDate.setSize(20, 20);
		selectDate.setLocation(335, 93);
		// The calendar icon is loaded from a path relative to the working directory, and a new
		// Image is created each time the form is built.
		selectDate.setImage(new Image(shell.getDisplay(), "src/img/calendar3.jpg"));
		selectDate.addListener(SWT.Selection, new ReferenciaFechaListener(this));
	    // Valor Id. Emisor
	    valorIdEmisorField = new EditableLabeledText(shell);
	    valorIdEmisorField.setPosition(10, 120, 90, 185);
	    valorIdEmisorField.setLabelText("Valor Id. Emisor");
	    valorIdEmisorField.getTextControl().setTextLimit(255);
	    // Tipo Id. Emisor
	    tipoIdEmisorField = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("tipo-id-bl.properties"));
	    // A label width of 0 places the id type combo without a caption, to the right of the id
	    // value field on the same row.
	    tipoIdEmisorField.setPosition(285, 120, 0, 70);
	    // Nación Emisor
	    nacionEmisorField = new EditableLabeledText(shell);
	    nacionEmisorField.setPosition(10, 145, 90, 40);
	    nacionEmisorField.setLabelText("Naci\u00f3n Emisor");
	    // Limited to two characters because the nation is entered as a code and shown by name
	    // through PaisSelector.
	    nacionEmisorField.getTextControl().setTextLimit(2);
	    Button searchNacionEmisor = new Button(shell, SWT.NONE);
	    searchNacionEmisor.setSize(40, 20);
	    searchNacionEmisor.setLocation(143, 142);
	    searchNacionEmisor.setText("Buscar");
	    searchNacionEmisor.setFont(buttonFont);
	    searchNacionEmisor.addListener(SWT.Selection, new ReferenciaBuscarNacionListener(this, shell));
	    nacionLabel = new Label(shell, SWT.NONE);
	    nacionLabel.setBounds(190, 145, 140, 20);
	    nacionLabel.setFont(buttonFont);
	    // Nombre Emisor
	    nombreEmisorField = new EditableLabeledText(shell);
	    nombreEmisorField.setPosition(10, 170, 90, 255);
	    nombreEmisorField.setLabelText("Nombre Emisor");
	    nombreEmisorField.getTextControl().setTextLimit(255);
	}
	
	/**
	 * Adds a row for another document (docRef) referenced under tipoReferencia. It returns 1 when
	 * the row was added, and 0 when the type is a duplicate or any exception occurred; each
	 * failure is reported in a message box. carga is used only for the duplicate check and the
	 * MADRE case, while the row's document type comes from docRef.getDocType(). indicador matters
	 * only for MADRE.
	 */
	public final int addReference(String tipoReferencia, documentWrapper docRef, String carga, String fecha, String indicador)
	{
		int flag = 1;
    	boolean someError = false;
		try {
	    	if (!existsReference("I", tipoReferencia, carga)) {
	    		// Si es MADRE verifica el item <Referencia>
	    		if ((tipoReferencia.equals("MADRE")) && carga.equals("BL") && indicador.equals("S") && docRef.existContainer("Referencias")) {
					AttrContainer Referencias = docRef.getContainer("Referencias");
					Enumeration<ContainerItem> items = Referencias.getItems();
					ContainerItem item;
					Properties props;
					while (items.hasMoreElements()) {
						item = items.nextElement();
						props = item.getAttributes();
						// An item missing either attribute makes get return null and throws. The
						// catch below then shows the error and the method returns 0.
						if ((props.get("tipo-referencia").equals("REF")) && (props.get("tipo-documento").equals("MFTO"))) {
							// Si existe, lo borra primero
							for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
								// The loop stops right after dispose, because disposing shifts the
								// later rows down and the loop bound would no longer match.
								TableItem record = tablaReferencias.getItems()[i];
					    		if (record.getText(0).toUpperCase().equals("REF")) {
					    			record.dispose(); 
					    			break;
					    		}
					    	}
							TableItem row = new TableItem(tablaReferencias, SWT.NONE);
							row.setText(0, "REF");
							row.setText(1, "MFTO");
							// Empty attributes are skipped, so those cells keep the empty text of
							// a new TableItem.
							if (props.containsKey("numero") && !props.get("numero").equals("")) {
								row.setText(2, (String) props.get("numero"));
							}
							if (props.containsKey("fecha") && !props.get("fecha").equals("")) {
								row.setText(3, (String) props.get("fecha"));
							}
							if (props.containsKey("valor-id-emisor") && !props.get("valor-id-emisor").equals("")) {
								row.setText(4, (String) props.get("valor-id-emisor"));
							}
							if (props.containsKey("tipo-id-emisor") && !props.get("tipo-id-emisor").equals("")) {
								row.setText(5, (String) props.get("tipo-id-emisor"));
							}
							if (props.containsKey("nac-id-emisor") && !props.get("nac-id-emisor").equals("")) {
								row.setText(6, (String) props.get("nac-id-emisor"));
							}
							if (props.containsKey("emisor") && !props.get("emisor").equals("")) {
								row.setText(7, (String) props.get("emisor"));
							}
							break;
						}
					}
				}
	    		TableItem record = new TableItem(tablaReferencias, SWT.NONE);
	    		record.setText(0, tipoReferencia);
				record.setText(1, docRef.getDocType());
				if (docRef.existAttribute("nro-aceptacion")) {
					record.setText(2, docRef.getAttribute("nro-aceptacion"));
				}
				// Dates longer than 16 characters are cut to their first 16. For example, a
				// 19-character date-time string keeps its first 16 characters and loses the last
				// three.
				if (fecha.length() > 16) {
					record.setText(3, fecha.substring(0, 16));
				} else {
					record.setText(3, fecha);
				}
				// Obtiene valores de Participaciones
				if (docRef.existContainer("Participaciones")) {
					AttrContainer Participaciones = docRef.getContainer("Participaciones");
					Enumeration<ContainerItem> items = Participaciones.getItems();
					ContainerItem item;
					Properties props;
					while (items.hasMoreElements()) {
						item = items.nextElement();
						props = item.getAttributes();
						if (props.get("nombre").equals("EMI")) {
							if (props.containsKey("valor-id") && !props.get("valor-id").equals("")) {
								record.setText(4, (String) props.get("valor-id"));
							}
							if (props.containsKey("tipo-id") && !props.get("tipo-id").equals("")) {
								record.setText(5, (String) props.get("tipo-id"));
							}
							if (props.containsKey("nacion-id") && !props.get("nacion-id").equals("")) {
								record.setText(6, (String) props.get("nacion-id"));
							}
							if (props.containsKey("nombres") && !props.get("nombres").equals("")) {
								record.setText(7, (String) props.get("nombres"));
							}
							break;
						}
					}
				}
				tablaReferencias.setItemCount(tablaReferencias.getItemCount());
				// The emisor column is 156 pixels wide with zero or one row and 138 from the
				// second row on. With one existing row, adding another narrows it to 138.
				if (tablaReferencias.getItemCount() < 2) {
					emisorColumn.setWidth(156);
				} else {
					emisorColumn.setWidth(138);
				}
			} else {
		    	// A duplicate adds no row at all, including any REF row that the MADRE branch
		    	// above would have copied.
		    	MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_ERROR | SWT.YES);
		    	mBox.setText("Referencias");
		    	mBox.setMessage("El Tipo de Referencia " + tipoReferencia + " debe ser \u00fanico");
		    	mBox.open();
		    	someError = true;
	    	}
	    } catch (Exception e) {	
	    	MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_ERROR | SWT.YES);
	    	mBox.setText("Referencias");
	    	mBox.setMessage("Error al agregar la Referencia: " + e.getMessage());
	    	mBox.open();
	    	someError = true;
	    }
		if (someError) {
			flag = 0;
		}
		return flag;
	}

	/**
	 * Fills the table from the wrapper's Referencias container. Each item is checked against the
	 * rows already loaded, so the first repeated reference type shows an error, clears the whole
	 * table and stops. Either every item loads or none do.
	 */
	private void loadReferences()
	{
		try {
			if (documentWrapperRef.existContainer("Referencias")) {
				AttrContainer container = documentWrapperRef.getContainer("Referencias");
				Enumeration<ContainerItem> items = container.getItems();
				ContainerItem item;
				Properties props;
				TableItem record;
				while (items.hasMoreElements()) {
					item = items.nextElement();
					props = item.getAttributes();
					// Duplicate checks follow the existsReference rules, so several REF rows with
					// document types other than MFTO load without complaint.
					if (existsReference("I", (String) props.get("tipo-referencia"), (String) props.get("tipo-documento"))) {
				    	MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_ERROR | SWT.YES);
				    	mBox.setText("Referencias");
				    	mBox.setMessage("BL Inv\u00e1lido. El valor del tag <tipo-referencia> debe ser \u00fanico. Los datos de <Referencias> no ser\u00e1n cargados");
				    	mBox.open();
				    	MaritimoUtil.clearTable(tablaReferencias);
				    	return;
					} else {
						record = new TableItem(tablaReferencias, SWT.NONE);
						record.setText(0, (String) props.get("tipo-referencia"));
						record.setText(1, (String) props.get("tipo-documento"));
						// numero and fecha are written without a null check. SWT rejects a null
						// string with IllegalArgumentException, so an item missing either
						// attribute ends the load through the empty catch below. The rows added
						// before it stay in the table.
						record.setText(2, (String) props.get("numero"));
						record.setText(3, (String) props.get("fecha"));
						if (props.get("valor-id-emisor") != null && !props.get("valor-id-emisor").equals("")) {
							record.setText(4, (String) props.get("valor-id-emisor"));
						}
						if (props.get("tipo-id-emisor") != null && !props.get("tipo-id-emisor").equals("")) {
							record.setText(5, (String) props.get("tipo-id-emisor"));
						}
						if (props.get("nac-id-emisor") != null && !props.get("nac-id-emisor").equals("")) {
							record.setText(6, (String) props.get("nac-id-emisor"));
						}
						if (props.get("emisor") != null && !props.get("emisor").equals("")) {
							record.setText(7, (String) props.get("emisor"));
						}
						// Same width rule as in addReference: 156 pixels below two rows, otherwise
						// 138.
						tablaReferencias.setItemCount(tablaReferencias.getItemCount());
						if (tablaReferencias.getItemCount() < 2) {
							emisorColumn.setWidth(156);
						} else {
							emisorColumn.setWidth(138);
						}
					}
				}
			} 
		} catch (Exception e) {
		}
	}
		
	/**
	 * Builds the Referencias element from the table rows and stores it on documento. It returns 1
	 * on success, 2 when a row fails date or RUT validation, and 0 when the table is empty or an
	 * exception occurs. Validation stops at the first bad row, and documento is changed only when
	 * every row passes.
	 */
	public final int saveReferences()
	{
		int flag = 0;
		ObjectFactory objectFactory = new ObjectFactory();
		try {
			DocumentoType.ReferenciasType objReferencias = objectFactory.createDocumentoTypeReferenciasType();
			// This first instance is replaced at the start of each loop pass. Every row gets its
			// own ReferenciaType.
			DocumentoType.ReferenciasType.ReferenciaType objRef = objectFactory.createDocumentoTypeReferenciasTypeReferenciaType();
			if (tablaReferencias.getItemCount() > 0) {
				boolean someError = false;
				for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
					TableItem row = tablaReferencias.getItem(i);
					objRef = objectFactory.createDocumentoTypeReferenciasTypeReferenciaType();
					objRef.setTipoReferencia(row.getText(0).trim());
					objRef.setTipoDocumento(row.getText(1).trim());
					objRef.setNumero(row.getText(2).trim());
					// Only the date text format dd-MM-yyyy is accepted. A date that still carries
					// a time part fails here and returns 2.
					if (MaritimoUtil.isValidDate(row.getText(3).trim(), "dd-MM-yyyy")) {
						objRef.setFecha(row.getText(3).trim());
					} else {
						MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_ERROR | SWT.YES);
				    	mBox.setText("Referencias");
				    	mBox.setMessage("El formato de la Fecha en la Referencia " + row.getText(0).trim() + " es inv\u00e1lido. Debe ser [dd-MM-aaaa]");
				    	mBox.open();
				    	someError = true;
				    	flag = 2;
						break;
					}
					if (!row.getText(4).trim().equals("")) {
						// The id value is checked with isValidRut only when the id type in column
						// 5 is RUT. With any other type the value is stored unchecked, and an
						// empty value is left unset.
						if ((MaritimoUtil.isValidRut(row.getText(4).trim())) && (row.getText(5).trim().equals("RUT"))) {
							objRef.setValorIdEmisor(row.getText(4).trim());
						} else if (row.getText(5).trim().equals("RUT")) {
							MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_ERROR | SWT.YES);
					    	mBox.setText("Referencias");
					    	mBox.setMessage("El valor del RUT en la Referencia " + row.getText(0).trim() + " es inv\u00e1lido");
					    	mBox.open();
					    	someError = true;
					    	flag = 2;
							break;
						} else {
							objRef.setValorIdEmisor(row.getText(4).trim());
						}
					}
					// Optional columns are set only when non-blank, so empty cells become absent
					// elements instead of empty strings.
					if (!row.getText(5).trim().equals("")) {
						objRef.setTipoIdEmisor(row.getText(5).trim());
					}
					if (!row.getText(6).trim().equals("")) {
						objRef.setNacIdEmisor(row.getText(6).trim());
					}
					if (!row.getText(7).trim().equals("")) {
						objRef.setEmisor(row.getText(7).trim());
					}
					objReferencias.getReferencia().add(objRef);
				}
				if (!someError) {
					// The Referencias element built above replaces the document's previous one, so
					// rows deleted from the table disappear from the document too.
					documento.setReferencias(objReferencias);
					flag = 1;
				}
			} else {
				// An empty table counts as missing data: the method shows this message and returns
				// 0.
				MessageBox msgbox = new MessageBox(referencesGroup.getShell(), SWT.ICON_ERROR | SWT.YES);
				msgbox.setText("Referencias");
				msgbox.setMessage("Debe ingresar Referencias");
				msgbox.open();
			}
		} catch(Exception ex) {
			MessageBox msgbox = new MessageBox(composite.getShell(), SWT.ICON_ERROR | SWT.YES);
			msgbox.setText("Referencias");
			msgbox.setMessage("Error en el ingreso de datos");
			msgbox.open();
		} 
		return flag;
	}
	
	/**
	 * Counts rows whose column 0 reads REF in any letter case. For example, rows REF, ref and
	 * MADRE give 2.
	 */
	public int countReferencias()
	{		
		int count = 0;
		for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
			TableItem record = tablaReferencias.getItems()[i];
    		if (record.getText(0).toUpperCase().equals("REF")) {
    			count++;
    		}
    	}
		return count;
	}

	/**
	 * Opens the modal add dialog with a freshly built form. shell.open returns at once;
	 * ReferenciaAgregarListener and ReferenciaCerrarAgregarListener receive the shell and handle
	 * the rest.
	 */
	void openAddDialog()
	{
		Shell shell = new Shell(composite.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(370, 280);
		shell.setText("Agregar Referencia");
		MaritimoUtil.centerShell(shell);
		shell.setImage(image);
		buildFormFields(shell);
		Button addButton = new Button(shell, SWT.NONE);
		addButton.setSize(80, 25);
		addButton.setLocation(102, 215);
		addButton.setText("Agregar");
		addButton.setFont(buttonFont);
		addButton.addListener(SWT.Selection, new ReferenciaAgregarListener(this, shell));
		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.setSize(80, 25);
		cancelButton.setLocation(188, 215);
		cancelButton.setText("Cancelar");
		cancelButton.setFont(buttonFont);
		cancelButton.addListener(SWT.Selection, new ReferenciaCerrarAgregarListener(this, shell));
		shell.open();
	}

	/**
	 * Opens the modify dialog only when exactly one row is checked. Otherwise it warns that no
	 * rows exist, that none is checked, or that more than one is checked.
	 */
	void openModifyDialog()
	{
		if (tablaReferencias.getItemCount() > 0) {
			int checkedCount = 0;
			for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
				if (tablaReferencias.getItem(i).getChecked()) {
					checkedCount++;
				}
			}
			if (checkedCount == 1) {
				// Only one row can be checked at this point, so this loop opens exactly one
				// dialog.
				for (int i = 0; i < tablaReferencias.getItemCount(); i++) {
					TableItem record = tablaReferencias.getItem(i);
					if (record.getChecked()) {
						Shell shell = new Shell(composite.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						shell.setSize(370, 280);
						shell.setText("Modificar Referencia");
						MaritimoUtil.centerShell(shell);
						shell.setImage(image);
						buildFormFields(shell);
						// Carga los valores de la fila seleccionada en el formulario
						tipoReferenciaField.selectIndex(MaritimoUtil.indexOfProperty(record.getText(0), "tipo-ref-bl.properties"));
						tipoDocumentoField.selectIndex(MaritimoUtil.indexOfProperty(record.getText(1), "tipo-doc-bl.properties"));
						numeroField.setTextValue(record.getText(2));
						fechaField.setTextValue(record.getText(3));
						valorIdEmisorField.setTextValue(record.getText(4));
						tipoIdEmisorField.selectIndex(MaritimoUtil.indexOfProperty(record.getText(5), "tipo-id-bl.properties"));
						nacionEmisorField.setTextValue(record.getText(6));
						// A blank name for the nation code shows (DESCONOCIDO) instead of an empty
						// pair of parentheses.
						if (!PaisSelector.getNombrePorCodigo(record.getText(6)).trim().equals("")) {
							nacionLabel.setText("(" + PaisSelector.getNombrePorCodigo(record.getText(6)) + ")");
						} else {
							nacionLabel.setText("(DESCONOCIDO)");
						}
						nombreEmisorField.setTextValue(record.getText(7));
						Button modifyButton = new Button(shell, SWT.NONE);
						modifyButton.setSize(80, 25);
						modifyButton.setLocation(102, 215);
						modifyButton.setText("Modificar");
						modifyButton.setFont(buttonFont);
						// The listener receives the TableItem itself, so saving changes updates
						// that row in place.
						modifyButton.addListener(SWT.Selection, new ReferenciaModificarListener(this, shell, record));
						Button cancelButton = new Button(shell, SWT.NONE);
						cancelButton.setSize(80, 25);
						cancelButton.setLocation(188, 215);
						cancelButton.setText("Cancelar");
						cancelButton.setFont(buttonFont);
						cancelButton.addListener(SWT.Selection, new ReferenciaCerrarModificarListener(this, shell));
						shell.open();
					}
				}
				return;
			}
			// A checked count of zero or several falls through the branch above, so only one of
			// these two warnings is shown.
			if (checkedCount > 1) {
				MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_WARNING | SWT.YES);
				mBox.setText("Referencias");
				mBox.setMessage("Debe seleccionar s\u00f3lo una Referencia");
				mBox.open();
			} else if (checkedCount <= 0) {
				MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_WARNING | SWT.YES);
				mBox.setText("Referencias");
				mBox.setMessage("Debe seleccionar una Referencia");
				mBox.open();
			}
			return;
		}
		MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_WARNING | SWT.YES);
		mBox.setText("Referencias");
		mBox.setMessage("Debe ingresar Referencias");
		mBox.open();
	}

	/**
	 * Asks for confirmation and deletes each checked row. The loop runs from the last row back to
	 * the first so that disposing a row never shifts rows not yet visited.
	 */
	void deleteReferences()
	{
		int checkedCount = 0;
		if (tablaReferencias.getItemCount() != 0) {
			for (int i = tablaReferencias.getItemCount() - 1; i >= 0; i--) {
				TableItem record = tablaReferencias.getItem(i);
				if (record.getChecked()) {
					checkedCount++;
					MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					mBox.setText("Referencias");
					mBox.setMessage("\u00bfEst\u00e1 seguro de Eliminar la Referencia [ " + record.getText(0) + " ]?");
					if (mBox.open() == SWT.YES) {
						record.dispose();
						// Here the emisor column narrows only above three remaining rows. Deleting
						// down to three rows widens it to 156, while addReference narrows it from
						// the second row on.
						if (tablaReferencias.getItemCount() > 3) {
							emisorColumn.setWidth(138);
						} else {
							emisorColumn.setWidth(156);
						}
					}
				}
			}
		}
		// checkedCount also counts rows the user chose to keep, so this warning appears only when
		// no row was checked at all.
		if (checkedCount == 0) {
			MessageBox mBox = new MessageBox(composite.getShell(), SWT.ICON_WARNING | SWT.YES);
			mBox.setText("Referencias");
			mBox.setMessage("Debe seleccionar una Referencia");
			mBox.open();
		}
	}

	/**
	 * Only reference type, number and date are required. Document type and the emitter fields may
	 * stay empty. Calling this before buildFormFields throws, because the fields are still null.
	 */
	boolean hasRequiredFields()
	{
		if (!tipoReferenciaField.getSelectedText().trim().equals("") && !numeroField.getTextValue().trim().equals("") && !fechaField.getTextValue().trim().equals("")) {
			return true;
		}
		return false;
	}

	void selectDate(int option)
	{
		// The calendar opens on the date already typed, if there is one, and writes back only when
		// a date was chosen.
		CalendarDialog calendar = new CalendarDialog(referencesGroup);
		if (!fechaField.getTextValue().equals("")) {
			calendar.setDate(fechaField.getTextValue());
		}
		calendar.show();
		if (calendar.getSelectedDateTime() != null) {
			fechaField.setEditable(true);
			// Only the first 10 characters of the chosen date-time are kept, which matches the
			// dd-MM-yyyy format that saveReferences checks.
			fechaField.setTextValue(calendar.getSelectedDateTime().substring(0, 10));
		}
	}

	/**
	 * Opens a modal country picker with the option-th country preselected. The PaisSelector is
	 * kept in nacionSearch so that ReferenciaAceptarNacionListener can read the choice once
	 * shell.open has returned.
	 */
	void openNacionSearch(Display display, int option)
	{
		Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300, 150);
		shell.setText("B\u00fasqueda de Naci\u00f3n");
		MaritimoUtil.centerShell(shell);
		// Like the calendar icon, this window icon is loaded from a path relative to the working
		// directory on each call.
		shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));
		nacionSearch = new PaisSelector(shell, "del Emisor");
		nacionSearch.select(option);
		Button acceptButton = new Button(shell, SWT.NONE);
		acceptButton.setSize(80, 25);
		acceptButton.setLocation(67, 90);
		acceptButton.setText("Aceptar");
		acceptButton.setFont(buttonFont);
		acceptButton.addListener(SWT.Selection, new ReferenciaAceptarNacionListener(this, shell));
		Button closeButton = new Button(shell, SWT.NONE);
		closeButton.setSize(80, 25);
		closeButton.setLocation(153, 90);
		closeButton.setText("Cerrar");
		closeButton.setFont(buttonFont);
		closeButton.addListener(SWT.Selection, new ReferenciaCerrarNacionListener(this, shell));
		shell.open();
	}
}
