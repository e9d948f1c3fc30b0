/*
 * Builds an SWT group that holds a checkable table of locations, with one row per location type,
 * and keeps that table in step with the XML-backed document. The constructor lays out the three
 * buttons and the table, and for some document types it fills the rows from documentData. Button
 * and dialog listeners call back into the static methods: openDialog, then buildForm, then
 * saveEdit for add or modify, and deleteSelected for removal. Those methods share state through
 * the panel's fields: the form inputs and selectedItem are set while a dialog opens and are read
 * when it is accepted. saveToDocument later turns every table row into schema objects on
 * documento.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.locacion.inicio.LocacionSelector;
import calravo.locacion.inicio.PaisSelector;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

/**
 * Panel GUI para ingreso/modificacion de datos de Locaciones de un documento.
 */
public final class LocacionesPanel {

	/**
	 * Source of the Display for new shells and fonts, and of the parent shell used by message
	 * boxes.
	 */
	Composite parent;

	private int pendingCount = 0, selectedCount = 0, mode = 0, state = 0;

	/**
	 * Created anew by buildForm each time a dialog opens; saveEdit reads them, so buildForm must
	 * have run first.
	 */
	LabeledCombo tipoInput;
	EditableLabeledText codigoInput, descripcionInput;
	private Documento documento;
	private int documentType;
	Group locacionesGroup;
	private documentWrapper documentData;
	Table table;
	/**
	 * Set by openDialog in the modify path to the single checked row; saveEdit writes the edited
	 * values back into this row.
	 */
	TableItem selectedItem;
	/**
	 * Kept on the panel because the search dialog's listeners receive the panel rather than the
	 * shell.
	 */
	Shell searchShell;
	EditableLabeledText tipoNameInput;
	Image logo;
	private Font font;
	/**
	 * Kept as a field so that every add, load or delete can reapply its width rule: 195 once the
	 * table has more than 6 rows, otherwise 206.
	 */
	TableColumn descripcionColumn;

	/**
	 * Inicializa el panel de Locaciones segun el tipo de documento. Carga
	 * las Locaciones del documento si corresponde.
	 * 
	 * @param parent
	 *            Composite padre
	 * @param documento
	 *            Documento donde se guardan las Locaciones
	 * @param documentType
	 *            Tipo de documento
	 * @param documentData
	 *            Datos XML del documento
	 * @param logoimg
	 *            Icono de los dialogos
	 * @param font
	 *            Fuente del grupo
	 */
	public LocacionesPanel(Composite parent, Documento documento, int documentType, documentWrapper documentData, Image logoimg, Font font) {
		this.parent = parent;
		this.documento = documento;
		this.documentType = documentType;
		this.documentData = documentData;
		this.logo = logoimg;
		this.font = font;

		// Zero bounds keep the group invisible until setGroupBounds gives it a fixed place.
		this.locacionesGroup = new Group(this.parent, SWT.NONE);
		this.locacionesGroup.setBounds(new Rectangle(0, 0, 0, 0));
		this.locacionesGroup.setText("Locaciones");
		this.locacionesGroup.setFont(this.font);

		Button addButton = new Button(this.locacionesGroup, SWT.NONE);
		addButton.setSize(100, 20);
		addButton.setLocation(25, 20);
		addButton.setText("Agregar");
		addButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		addButton.addListener(SWT.Selection,new LocacionesAddListener(this));
		
		Button modifyButton = new Button(this.locacionesGroup, SWT.NONE);
		modifyButton.setSize(100, 20);
		modifyButton.setLocation(150, 20);
		modifyButton.setText("Modificar");
		modifyButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		modifyButton.addListener(SWT.Selection,new LocacionesModifyListener(this));
		
		Button deleteButton = new Button(this.locacionesGroup, SWT.NONE);
		deleteButton.setSize(100, 20);
		deleteButton.setLocation(275, 20);
		deleteButton.setText("Eliminar");
		deleteButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		deleteButton.addListener(SWT.Selection,new LocacionesDeleteListener(this));

		// The check boxes, not the row selection, mark rows for Modificar and Eliminar, and they
		// also affect how existsItem works in its non-"I" mode.
		this.table = new Table(this.locacionesGroup, SWT.CHECK | SWT.BORDER);
		this.table.setBounds(10, 43, 380, 142);
		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		this.table.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		this.table.addSelectionListener(new TableItemSelectionListener(this));

		// Column order fixes the text indexes used everywhere else: 0 type, 1 code, 2 description.
		TableColumn tipoColumn = new TableColumn(this.table, SWT.LEFT);
		tipoColumn.setText("Tipo");
		tipoColumn.setWidth(80);

		TableColumn codigoColumn = new TableColumn(this.table, SWT.LEFT);
		codigoColumn.setText("Código (ONU)");
		codigoColumn.setWidth(90);

		this.descripcionColumn = new TableColumn(this.table, SWT.LEFT);
		this.descripcionColumn.setText("Descripción");
		this.descripcionColumn.setWidth(206);

		// For any other document type the table starts empty.
		if (this.documentType == 2
				|| this.documentType == 4
				|| this.documentType == 5
				|| this.documentType == 7)
			loadFromDocument();
	}

	/**
	 * Leaves every field null, so the table and dialog methods can only be used on panels built
	 * with the other constructor.
	 */
	public LocacionesPanel() {
	}

	/**
	 * Establece las dimensiones fijas del Grupo de Locaciones; los parametros
	 * no se usan.
	 * 
	 * @param x
	 *            Posicion X del Grupo
	 * @param y
	 *            Posicion Y del Grupo
	 * @param w
	 *            Ancho del Grupo
	 * @param h
	 *            Altura del Grupo
	 */
	public final void setGroupBounds(int x, int y, int w, int h) {
		this.locacionesGroup.setBounds(new Rectangle(419, 301, 400, 197));
	}

	/**
	 * Crea el formulario para agregar/modificar una Locacion
	 * 
	 * @param shell
	 *            Dialogo para agregar/modificar
	 */
	final void buildForm(Composite shell) {
		// The type choices come from the tokens in tipo-loc-bl.properties, and the selection
		// listener reacts when the user changes the type.
		this.tipoInput = new LabeledCombo(
				shell,
				MaritimoUtil.loadPropertyTokens("tipo-loc-bl.properties"));
		this.tipoInput.setPosition(10, 20, 80, 60);
		this.tipoInput.setLabelText("Tipo");
		this.tipoInput.getCombo().addListener(SWT.Selection, new LocationNameListener(this));
		// Read-only companion that shows, in parentheses, the value looked up for the current type
		// in tipo-loc-bl-nm.properties.
		this.tipoNameInput = new EditableLabeledText(shell, SWT.NONE);
		this.tipoNameInput.setPosition(153, 23, 0, 150);
		this.tipoNameInput.setEditable(false);
		this.tipoNameInput.setTextValue('(' + MaritimoUtil.lookupValue(this.tipoInput.getSelectedText(), "tipo-loc-bl-nm.properties", "#") + ')');
		
		this.codigoInput = new EditableLabeledText(shell);
		this.codigoInput.setPosition(10, 45, 80, 60);
		this.codigoInput.setLabelText("Código (ONU)");
		// Codes longer than 5 characters cannot be typed.
		this.codigoInput.getTextControl().setTextLimit(5);
		
		Button searchButton = new Button(shell, SWT.NONE);
		searchButton.setSize(40, 20);
		searchButton.setLocation(153, 42);
		searchButton.setText("Buscar");
		searchButton.setFont(this.table.getFont());
		searchButton.addListener(SWT.Selection,new LocacionesPortSearchListener(this));
		
		this.descripcionInput = new EditableLabeledText(shell);
		this.descripcionInput.setPosition(10, 70, 80, 195);
		this.descripcionInput.setLabelText("Locación");
		// saveEdit treats this placeholder text as missing input and refuses to save while it is
		// still there.
		this.descripcionInput.setTextValue("<Descripción>");
		this.descripcionInput.getTextControl().setTextLimit(255);
		this.descripcionInput.getTextControl().addFocusListener(new LocacionesDescriptionFocusListener(this));
	}

	/**
	 * Verifica si ya existe en la tabla un Item con el tipo de Locacion
	 * ingresado
	 * 
	 * @param loadingMode
	 *            'I' compara con todos los items;
	 *            otro valor compara solo con los items no marcados
	 * @param type
	 *            Tipo de Locacion
	 * @return <b>true</b> Item encontrado | <b>false</b> Item no encontrado
	 */
	final boolean existsItem(String loadingMode, String type) {
		// Linear scan over all rows. Example: rows X (checked) and Y; existsItem("I","X") returns
		// true, but existsItem("M","X") returns false because checked rows are skipped. Any mode
		// other than "I" behaves like the skip-checked mode.
		for (int rowIterator = 0; rowIterator < this.table.getItemCount(); rowIterator++) {
			TableItem item = this.table.getItem(rowIterator);

			if (loadingMode.equals("I")) {
				if (item.getText(0).equals(type))
					return true;
			} else {
				if (!item.getChecked() && item.getText(0).equals(type))
					return true;
			}

		}
		return false;
	}

	/**
	 * Carga datos a los items de locacion desde el XML de Documento si existe
	 */
	@SuppressWarnings("unchecked")
	private void loadFromDocument() {
		try {
			// With no Locaciones container nothing is added and the table stays empty.
			if (this.documentData.existContainer("Locaciones")) {
				AttrContainer locType = this.documentData.getContainer("Locaciones");
				Enumeration e = locType.getItems();
				while (e.hasMoreElements()) {
					ContainerItem loc = (ContainerItem) e.nextElement();
					Properties item = loc.getAttributes();
					// Verifica si ya existe el item en la tabla
					if (!existsItem("I", (String) item.get("nombre"))) {
						TableItem row = new TableItem(this.table, SWT.NONE);
						// An attribute that is missing yields null, which SWT's setText rejects
						// with an exception; the catch below then ends the load quietly, leaving
						// the rows added up to that point.
						row.setText(0, (String) item.get("nombre"));
						row.setText(1, (String) item.get("codigo"));
						row.setText(2, (String) item.get("descripcion"));
						if (this.table.getItemCount() > 6)
							this.descripcionColumn.setWidth(195);
						else
							this.descripcionColumn.setWidth(206);
					} else {
						MessageBox msgBox = new MessageBox(
								this.parent.getShell(),
								SWT.YES | SWT.ICON_ERROR);
						msgBox.setText("Locaciones");
						msgBox
								.setMessage("BL Inválido. El valor del tag <nombre> debe ser único."
										+ " Los datos de <Locaciones> no serán cargados");
						msgBox.open();
						MaritimoUtil.clearTable(this.table);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Every failure is swallowed without a message, so a malformed document just leaves
			// whatever rows were added.
			return;
		}
	}

	/**
	 * Agrega hijo <code>Locaciones</code> al objeto del documento
	 * 
	 * @return <b>0</b> Error en el ingreso de datos de Locaciones | <b>1</b>
	 *         Insercion realizada
	 */
	public final int saveToDocument() {
		// Returns 0 unless all rows were converted and stored; documento changes only on the
		// success path.
		ObjectFactory objFactory = new ObjectFactory();
		int success = 0;

		try {

			// Agregamos elemento padre <Locaciones />
			bl.schema.DocumentoType.LocacionesType objLocacionesType = objFactory
					.createDocumentoTypeLocacionesType();

			// An empty table shows an error and returns 0 without calling setLocaciones.
			if (this.table.getItemCount() > 0) {

				// Agregamos elementos hijo <Locacion /> al componente <Locaciones />
				for (int rowIterator = 0; rowIterator < this.table
						.getItemCount(); rowIterator++) {
					// Values are trimmed and the code is upper-cased again here, so rows edited in
					// any way still produce normalized output.
					TableItem item = this.table.getItem(rowIterator);

					bl.schema.DocumentoType.LocacionesType.LocacionType objLocacionType = objFactory
							.createDocumentoTypeLocacionesTypeLocacionType();

					// Atributo de Locacion = 'nombre'
					objLocacionType.setNombre(item.getText(0).trim());

					// Atributo de Locacion = 'codigo'
					objLocacionType.setCodigo(item.getText(1).trim().toUpperCase());

					// Atributo de Locacion = 'descripcion'
					objLocacionType.setDescripcion(item.getText(2).trim());

					// Agregamos los hijos <Locacion /> al elemento padre <Locaciones / >
					objLocacionesType.getLocacion().add(objLocacionType);
				}

				// Agregamos los elementos al objeto del documento
				this.documento.setLocaciones(objLocacionesType);
				success = 1;
			} else {
				MessageBox msgBox = new MessageBox(this.parent.getShell(),SWT.YES | SWT.ICON_ERROR);
				msgBox.setText("Locaciones");
				msgBox.setMessage("Debe ingresar Locaciones");
				msgBox.open();
			}
		} catch (Exception e) {
			// Any exception raised while building the objects ends in this generic message and a
			// return value of 0.
			MessageBox msgBox = new MessageBox(this.parent.getShell(),SWT.YES | SWT.ICON_ERROR);
			msgBox.setText("Locaciones");
			msgBox.setMessage("Error en el ingreso de datos");
			msgBox.open();
		}
		return success;
	}
	
	/**
	 * Devuelve el codigo de la Locacion de tipo PE
	 * 
	 * @return <b>String</b> Codigo PE | <b>XX</b> No existe Locacion para PE
	 */
	public final String getPeCode() {

		String pPeCode = "XX";
		// The scan does not stop at the first match, so if several rows had type PE the last one
		// would win; with no PE row the result stays "XX".
		for (int rowIterator = 0; rowIterator < this.table.getItemCount(); rowIterator++) {

			TableItem item = this.table.getItem(rowIterator);
			if (item.getText(0).equals("PE"))
				pPeCode = item.getText(1);
		}
		return pPeCode;
	}

	/**
	 * Devuelve el codigo de la Locacion de tipo PD
	 * 
	 * @return <b>String</b> Codigo PD | <b>""</b> No existe Locacion para PD
	 */
	public final String getPdCode() {

		String pPdCode = "";
		// Same scan as getPeCode, but the default when no PD row exists is the empty string.
		for (int rowIterator = 0; rowIterator < this.table.getItemCount(); rowIterator++) {

			TableItem item = this.table.getItem(rowIterator);
			if (item.getText(0).equals("PD"))
				pPdCode = item.getText(1);
		}
		return pPdCode;
	}

	/**
	 * Despliega dialogo a partir del panel GUI con la accion del usuario
	 * 
	 * @param action
	 *            Tipo de accion: agregar | modificar
	 */
	static void openDialog(LocacionesPanel panel, String action) {
		
		// A new application-modal shell is built on every call; the same shell is handed to both
		// button listeners.
		Shell shell = new Shell(panel.parent.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize(300, 185);
		MaritimoUtil.centerShell(shell);
		shell.setImage(panel.logo);

		Button eventButton = new Button(shell, SWT.NONE);
		eventButton.setSize(80, 25);
		eventButton.setLocation(67, 120);
		eventButton.setText("Aceptar");
		eventButton.setFont(panel.table.getFont());
		// The accept listener carries the action so that saveEdit can tell an add from a modify.
		eventButton.addListener(SWT.Selection,new LocacionesAcceptListener(panel,shell,action));

		Button closeButton = new Button(shell, SWT.NONE);
		closeButton.setSize(80, 25);
		closeButton.setLocation(153, 120);
		closeButton.setText("Cancelar");
		closeButton.setFont(panel.table.getFont());
		closeButton.addListener(SWT.Selection,new LocacionesDialogCloseListener(panel,shell));

		// "agr" opens an empty form; every other action value takes the modify path.
		if (action.equals("agr")) {
			shell.setText("Agregar Locación");
			panel.buildForm(shell);
			shell.open();
		} else {
			shell.setText("Modificar Locación");
			if (panel.table.getItemCount() > 0) {
				// Modify needs exactly one checked row; with none, or more than one, a warning
				// appears and the dialog never opens.
				int iSelected = 0;
				for (int i = 0; i < panel.table.getItemCount(); i++) {
					TableItem item = panel.table.getItem(i);
					if (item.getChecked())
						iSelected++;
				}
				if (iSelected == 1) {
					for (int i = 0; i < panel.table.getItemCount(); i++) {
						// The loop stops on the checked row, so selectedItem ends up pointing at
						// it; saveEdit relies on this.
						panel.selectedItem = panel.table.getItem(i);
						if (panel.selectedItem.getChecked()) {
							panel.buildForm(shell);
							// Obtiene el indice del 'nombre' en el archivo
							// properties
							panel.tipoInput.selectIndex(
									MaritimoUtil.indexOfProperty(panel.selectedItem.getText(0),"tipo-loc-bl.properties"));
							// Setea la descripcion segun el 'nombre'
							panel.tipoNameInput.setTextValue(
									'(' + MaritimoUtil.lookupValue(panel.selectedItem.getText(0),"tipo-loc-bl-nm.properties", "#") + ')');
							panel.codigoInput.setTextValue(panel.selectedItem.getText(1));
							panel.descripcionInput.setTextValue(panel.selectedItem.getText(2));
							break;
						}
					}
					shell.open();
				} else if (iSelected <= 0) {
					// In this branch and the ones below the dialog shell is never opened; it only
					// serves as the parent of the warning.
					MessageBox msgInfo = new MessageBox(shell,SWT.YES | SWT.ICON_WARNING);
					msgInfo.setText("Locaciones");
					msgInfo.setMessage("Debe seleccionar una Locación");
					msgInfo.open();
				} else if (iSelected > 1) {
					MessageBox msgInfo = new MessageBox(shell,SWT.YES | SWT.ICON_WARNING);
					msgInfo.setText("Locaciones");
					msgInfo.setMessage("Debe seleccionar sólo una Locación");
					msgInfo.open();
				}
			} else {
				MessageBox msgInfo = new MessageBox(shell,
						SWT.YES | SWT.ICON_WARNING);
				msgInfo.setText("Locaciones");
				msgInfo.setMessage("Debe seleccionar una Locación");
				msgInfo.open();
			}
		}
	}

	/**
	 * Elimina de la tabla de Locaciones los items marcados, previa confirmacion
	 */
	static void deleteSelected(LocacionesPanel panel) {
		int iSelected = 0;
		if (panel.table.getItemCount() > 0) {
			// Iterating from the last row down means that disposing a row does not shift the
			// indexes still to be visited. Example: with 4 rows and rows 1 and 3 checked, row 3 is
			// removed first, and index 1 still refers to the original row 1.
			for (int i = (panel.table.getItemCount() - 1); i >= 0; i--) {
				TableItem item = panel.table.getItem(i);
				if (item.getChecked()) {
					iSelected++;
					// Each checked row gets its own confirmation. Answering No keeps the row but
					// still counts it, so the "select" warning is not shown.
					MessageBox msgBox = new MessageBox(panel.parent.getShell(),SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					msgBox.setText("Eliminar");
					msgBox.setMessage("¿Está seguro de Eliminar la Locación [ "
									+ item.getText(0) + " ]?");
					int response = msgBox.open();
					if (response == SWT.YES) {
						item.dispose();
						if (panel.table.getItemCount() > 6)
							panel.descripcionColumn.setWidth(195);
						else
							panel.descripcionColumn.setWidth(206);
					}
				}
			}
		}
		// This warning appears only when no row was checked at all, including when the table is
		// empty.
		if (iSelected == 0) {
			MessageBox msgInfo = new MessageBox(panel.parent.getShell(),SWT.YES | SWT.ICON_WARNING);
			msgInfo.setText("Eliminar");
			msgInfo.setMessage("Debe seleccionar una Locación");
			msgInfo.open();
		}
	}

	/**
	 * Agrega o modifica un item de la tabla de Locaciones segun la accion
	 */
	static void saveEdit(LocacionesPanel panel, Shell shell, String action) {

		// All three fields must be non-blank after trimming; this check runs before the
		// placeholder check.
		if (panel.tipoInput.getSelectedText().trim().equals("") || panel.codigoInput.getTextValue().trim().equals("")
				|| panel.descripcionInput.getTextValue().trim().equals("")) {
			MessageBox msgInfo = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
			msgInfo.setText("Locaciones");
			msgInfo.setMessage("Debe ingresar todos los datos de la Locación");
			msgInfo.open();
		} else if (panel.descripcionInput.getTextValue().trim().equals("<Descripción>")) {
			MessageBox msgInfo = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
			msgInfo.setText("Locaciones");
			msgInfo.setMessage("Debe ingresar la descripción de la Locación");
			msgInfo.open();
		} else {
			boolean saved = false;
			// When adding, a type already present in any row, checked or not, leaves saved false
			// and leads to the uniqueness warning.
			if (action.equals("agr")) {
				// Verifica si ya existe el item en la tabla
				if (!panel.existsItem("I", panel.tipoInput.getSelectedText())) {
					TableItem item = new TableItem(panel.table, SWT.NONE);
					item.setText(0, panel.tipoInput.getSelectedText());
					// Codes are stored upper-cased in the table, just as saveToDocument writes
					// them.
					item.setText(1, panel.codigoInput.getTextValue().toUpperCase());
					item.setText(2, panel.descripcionInput.getTextValue());
					saved = true;
				}
				if (saved) {
					if (panel.table.getItemCount() > 6)
						panel.descripcionColumn.setWidth(195);
					else
						panel.descripcionColumn.setWidth(206);
				}
			} else if (action.equals("mod")) {
				// Mode "M" skips checked rows, so the row being edited may keep its own type while
				// the type still cannot clash with any other row.
				if (!panel.existsItem("M", panel.tipoInput.getSelectedText())) {
					MessageBox msgBox = new MessageBox(shell,SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					msgBox.setText("Modificar");
					msgBox.setMessage("¿Está seguro de Modificar la Locación?");
					int response = msgBox.open();
					// Declining leaves saved false, which shows the same warning as a duplicate
					// type and keeps the dialog open.
					if (response == SWT.YES) {
						panel.selectedItem.setText(0, panel.tipoInput.getSelectedText());
						panel.selectedItem.setText(1, panel.codigoInput.getTextValue().toUpperCase());
						panel.selectedItem.setText(2, panel.descripcionInput.getTextValue());
						saved = true;
					}
				}
			}
			// On success the form is reset and the dialog closed. An action that is neither "agr"
			// nor "mod" also reaches the warning branch.
			if (saved) {
				panel.tipoInput.selectIndex(0);
				panel.codigoInput.setTextValue("");
				panel.descripcionInput.setTextValue("");
				shell.close();
			} else {
				MessageBox msgInfo = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
				msgInfo.setText("Locaciones");
				msgInfo.setMessage("El tipo de Locación debe ser único");
				msgInfo.open();
			}
		}

	}

	/**
	 * Despliega ventana para buscar el Puerto según el Pais
	 */
	static void openPortSearch(LocacionesPanel panel, int selectedIndex) {
		
		// Stored in the field instead of a local so that the country accept and close listeners,
		// which receive only the panel, can reach this shell.
		panel.searchShell = new Shell(panel.locacionesGroup.getDisplay(),SWT.CLOSE | SWT.APPLICATION_MODAL);
		
		panel.searchShell.setSize(300, 155);
		panel.searchShell.setText("Búsqueda de Puerto");
		MaritimoUtil.centerShell(panel.searchShell);
		// The icon is loaded from a path relative to the process working directory, not from
		// panel.logo.
		panel.searchShell.setImage(new Image(panel.locacionesGroup.getDisplay(),
				"src/img/logo_ventana_smdt_16px.gif"));

		PaisSelector pCombo = new PaisSelector(panel.searchShell,"de la Locación");
		// The given index preselects a country in the selector.
		pCombo.select(selectedIndex);
		
		Button searchButton = new Button(panel.searchShell, SWT.NONE);
		searchButton.setSize(80, 25);
		searchButton.setLocation(67, 90);
		searchButton.setText("Aceptar");
		searchButton.addListener(SWT.Selection,new LocacionesCountryAcceptListener(panel,pCombo));
		
		Button closeButton = new Button(panel.searchShell, SWT.NONE);
		closeButton.setSize(80, 25);
		closeButton.setLocation(153, 90);
		closeButton.setText("Cerrar");
		closeButton.addListener(SWT.Selection,new LocacionesSearchCloseListener(panel));
		
		panel.searchShell.open();
	}

	/**
	 * Despliega ventana para seleccionar el Puerto nacional según el Pais
	 */
	static void openNationalPort(LocacionesPanel panel, String countryCode, int portIndex) {
		
		// Unlike the search dialog, this shell is passed directly to both of its listeners rather
		// than stored on the panel.
		Shell shell = new Shell(panel.locacionesGroup.getDisplay(),SWT.CLOSE | SWT.APPLICATION_MODAL);
		
		shell.setSize(250, 155);
		shell.setText("Puerto Nacional");
		MaritimoUtil.centerShell(shell);
		shell.setImage(panel.logo);
		
		LocacionSelector portCombo = new LocacionSelector(shell,
				countryCode, "el Puerto");
		// Preselects the port at the given index within the selector built for countryCode.
		portCombo.select(portIndex);

		Button eventButton = new Button(shell, SWT.NONE);
		eventButton.setSize(80, 25);
		eventButton.setLocation(42, 90);
		eventButton.setText("Aceptar");
		eventButton.addListener(SWT.Selection,new LocacionesPortAcceptListener(panel,portCombo,shell));
		
		Button closeButton = new Button(shell, SWT.NONE);
		closeButton.setSize(80, 25);
		closeButton.setLocation(128, 90);
		closeButton.setText("Cerrar");
		closeButton.addListener(SWT.Selection,new LocacionesPortCloseListener(panel,shell));
		
		shell.open();
		
	}

}
