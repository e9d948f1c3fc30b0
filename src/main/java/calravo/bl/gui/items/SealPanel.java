/*
 * Builds and manages a "Sellos" group: a checkable four-column table of seals (container, number,
 * code, issuer) with Modificar and Eliminar links above it. Rows come from loadSeals, which reads
 * a "Sellos" container from a ContainerItem, or from the modal dialog that showSealDialog opens.
 * That dialog's fields are package-private so the listener classes can read and write them. Shared
 * state ties the pieces together: showSealDialog stores the row being edited in selectedItem, and
 * buildFields replaces the field objects for each new dialog; SealAcceptListener and saveModified
 * then read both. buildSellosType turns one container's rows back into schema objects.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;

import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;

public final class SealPanel {

	/**
	 * Its shell owns the message boxes of loadSeals, buildSellosType and SealDeleteListener.
	 */
	Composite parent;
	private int unusedCounterB = 0;
	private int unusedCounterC = 0;
	private int unusedCounterD = 0;
	private int unusedCounterE = 0;
	Group sealGroup;
	Table sealTable;
	EditableLabeledText containerField;
	EditableLabeledText numberField;
	EditableLabeledText codeField;
	EditableLabeledText issuerField;
	/**
	 * Row being edited in "mod" mode. showSealDialog sets it, and saveModified writes the dialog
	 * values back into it.
	 */
	private TableItem selectedItem;
	Image image;
	Font font;
	/**
	 * Background applied to column 0 of every row this panel and its add listener create.
	 */
	Color background;
	/**
	 * Its width switches between 107 and 89 depending on the row count, here and in the add and
	 * delete listeners.
	 */
	TableColumn issuerColumn;
	Font smallFont;

	/**
	 * Builds the hidden group, its two links and the table. The font and background are kept for
	 * styling column 0 of each row.
	 */
	public SealPanel(Composite parent, Image image, Font font, Color color, Color background) {
		this.parent = parent;
		this.image = image;
		this.font = font;
		this.background = background;
		// The panel creates this font itself, so the dispose listener below frees it together with
		// the group.
		smallFont = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);

		// The group starts hidden with empty bounds; placeGroup sizes it, and loadSeals or the
		// accept listener makes it visible.
		sealGroup = new Group(this.parent, SWT.NONE);
		(sealGroup).setBounds(new Rectangle(0, 0, 0, 0));
		sealGroup.setText("Sellos");
		sealGroup.setFont(this.font);
		sealGroup.setVisible(false);
		sealGroup.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				smallFont.dispose();
			}
		});

		Link modifySealLnk = new Link(sealGroup, SWT.NONE);
		modifySealLnk.setSize(50, 20);
		modifySealLnk.setLocation(10, 20);
		modifySealLnk.setText("<a>Modificar</a>");
		modifySealLnk.setFont(smallFont);
		modifySealLnk.addListener(SWT.Selection, new SealModifyListener(this));

		Link deleteSealLnk = new Link(sealGroup, SWT.NONE);
		deleteSealLnk.setSize(50, 20);
		deleteSealLnk.setLocation(60, 20);
		deleteSealLnk.setText("<a>Eliminar</a>");
		deleteSealLnk.setFont(smallFont);
		deleteSealLnk.addListener(SWT.Selection, new SealDeleteListener(this));

		// SWT.CHECK gives each row a checkbox; Modificar and Eliminar act on checked rows, not on
		// the table selection.
		sealTable = new Table(sealGroup, SWT.BORDER | SWT.CHECK);
		sealTable.setBounds(10, 40, 360, 68);
		sealTable.setHeaderVisible(true);
		sealTable.setLinesVisible(true);
		sealTable.setFont(smallFont);
		TableColumn checkColumn = new TableColumn(sealTable, SWT.LEFT);
		checkColumn.setText("C");
		checkColumn.setWidth(45);
		TableColumn numberColumn = new TableColumn(sealTable, SWT.LEFT);
		numberColumn.setText("Número");
		numberColumn.setWidth(122);
		TableColumn codeColumn = new TableColumn(sealTable, SWT.LEFT);
		codeColumn.setText("Código");
		codeColumn.setWidth(82);
		issuerColumn = new TableColumn(sealTable, SWT.LEFT);
		issuerColumn.setText("Emisor");
		issuerColumn.setWidth(107);
	}

	// The bounds are fixed; the arguments are ignored.
	public final void placeGroup(int x, int y, int width, int height) {
		(sealGroup).setBounds(new Rectangle(400, 160, 380, 120));
	}

	public final Table getTable() {
		return sealTable;
	}

	// action is "agr" to add a seal or "mod" to modify the single checked one
	public final void showSealDialog(String containerNumber, String action) {
		// Every call builds a new modal shell. In "mod" mode the shell is disposed without being
		// opened unless exactly one row is checked.
		Shell sealDialogShl = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		sealDialogShl.setSize(320, 205);
		MaritimoUtil.centerShell(sealDialogShl);
		sealDialogShl.setImage(image);
		sealDialogShl.setText("Ingrese datos del Sello");

		Button acceptSealBtn = new Button(sealDialogShl, SWT.NONE);
		acceptSealBtn.setSize(80, 25);
		acceptSealBtn.setLocation(77, 140);
		acceptSealBtn.setText("Aceptar");
		acceptSealBtn.setFont(smallFont);
		acceptSealBtn.addListener(SWT.Selection, new SealAcceptListener(this, sealDialogShl, action));

		Button closeSealBtn = new Button(sealDialogShl, SWT.NONE);
		closeSealBtn.setSize(80, 25);
		closeSealBtn.setLocation(163, 140);
		closeSealBtn.setText("Cancelar");
		closeSealBtn.setFont(smallFont);
		closeSealBtn.addListener(SWT.Selection, new SealDialogCloseListener(this, sealDialogShl));

		// In "agr" mode the container field shows containerNumber and is read-only, so the new
		// seal always belongs to that container.
		if(action.equals("agr")) {
			sealDialogShl.setText("Agregar Sello");
			buildFields(sealDialogShl, containerNumber);
			sealDialogShl.open();
		} else {
			sealDialogShl.setText("Modificar Sello");
			if(sealTable.getItemCount() > 0) {
				int selectedItems = 0;
				// The first pass counts checked rows; the second finds the one checked row and
				// leaves it in selectedItem.
				for(int i = 0; i < sealTable.getItemCount(); i++) {
					TableItem tableItem = sealTable.getItem(i);
					if(tableItem.getChecked())
						selectedItems++;
				}

				if(selectedItems == 1) {
					for(int i = 0; i < sealTable.getItemCount(); i++) {
						selectedItem = sealTable.getItem(i);
						if(selectedItem.getChecked()) {
							// buildFields first sets the container from containerNumber (empty
							// when SealModifyListener calls this) and sets the issuer placeholder.
							// The row's own values then overwrite both.
							buildFields(sealDialogShl, containerNumber);
							containerField.setTextValue(selectedItem.getText(0));
							numberField.setTextValue(selectedItem.getText(1));
							codeField.setTextValue(selectedItem.getText(2));
							issuerField.setTextValue(selectedItem.getText(3));
							break;
						}
					}

					sealDialogShl.open();
				} else
				if(selectedItems <= 0) {
					MessageBox sealWarning = new MessageBox(sealDialogShl, SWT.YES | SWT.ICON_WARNING);
					sealWarning.setText("Sellos");
					sealWarning.setMessage("Debe seleccionar un Sello");
					sealWarning.open();
					sealDialogShl.dispose();
				} else
				if(selectedItems > 1) {
					MessageBox sealError = new MessageBox(sealDialogShl, SWT.YES | SWT.ICON_WARNING);
					sealError.setText("Sellos");
					sealError.setMessage("Debe seleccionar sólo un Sello");
					sealError.open();
					sealDialogShl.dispose();
				}
			} else {
				MessageBox sealWarning = new MessageBox(sealDialogShl, SWT.YES | SWT.ICON_WARNING);
				sealWarning.setText("Sellos");
				sealWarning.setMessage("Debe seleccionar un Sello");
				sealWarning.open();
				sealDialogShl.dispose();
			}
		}
	}

	/**
	 * Creates the four labelled fields and the code search button on the dialog and stores them in
	 * the panel's fields, replacing those of any earlier dialog. The container field is read-only
	 * with a limit of 15 characters; number, code and issuer are limited to 20, 10 and 255.
	 */
	private void buildFields(Composite parent, String currentContainerNumber) {
		containerField = new EditableLabeledText(parent);
		containerField.setPosition(10, 20, 80, 210);
		containerField.setLabelText("N° Cont.");
		containerField.setTextValue(currentContainerNumber);
		containerField.setEditable(false);
		containerField.getTextControl().setTextLimit(15);
		numberField = new EditableLabeledText(parent);
		numberField.setPosition(10, 45, 80, 210);
		numberField.setLabelText("Número");
		numberField.getTextControl().setTextLimit(20);
		codeField = new EditableLabeledText(parent);
		codeField.setPosition(10, 70, 80, 165);
		codeField.setLabelText("Código");
		codeField.getTextControl().setTextLimit(10);
		Button searchButton = new Button(parent, SWT.NONE);
		searchButton.setSize(40, 20);
		searchButton.setLocation(258, 67);
		searchButton.setText("Buscar");
		searchButton.setFont(smallFont);
		searchButton.addListener(SWT.Selection, new SealSearchListener(this, parent));
		issuerField = new EditableLabeledText(parent);
		issuerField.setPosition(10, 95, 80, 210);
		issuerField.setLabelText("Emisor");
		issuerField.getTextControl().setTextLimit(255);
		// SealDescriptionFocusListener clears this placeholder on focus, and saving skips it, so
		// an untouched issuer is never stored.
		issuerField.setTextValue("<Descripción>");
		issuerField.getTextControl().addFocusListener(new SealDescriptionFocusListener(this));
	}

	/**
	 * After a yes/no confirmation it writes the dialog fields into selectedItem and returns 1. It
	 * returns 0 if the user answers no or another row already has the same container and number.
	 * Only unchecked rows are compared, so the edited row, which is still checked, never clashes
	 * with itself. Example: with (C1, 100) checked and (C1, 200) unchecked, changing the number to
	 * 200 matches the second row and shows the duplicate warning.
	 */
	int saveModified(Shell shellToClose) {
		int duplicatedRecord = 0;
		for(int i = 0; i < sealTable.getItemCount(); i++) {
			TableItem tableItem = sealTable.getItem(i);
			if(!tableItem.getChecked()
			&& tableItem.getText(0).equals(containerField.getTextValue())
			&& tableItem.getText(1).equals(numberField.getTextValue())) {
				duplicatedRecord++;
				break;
			}
		}

		if(duplicatedRecord == 0) {
			MessageBox confirmMessage = new MessageBox(shellToClose, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
			confirmMessage.setText("Modificar");
			confirmMessage.setMessage("¿Está seguro de Modificar el Sello?");
			if(confirmMessage.open() == SWT.YES) {
				selectedItem.setText(0, containerField.getTextValue());
				selectedItem.setText(1, numberField.getTextValue());
				selectedItem.setText(2, codeField.getTextValue());
				// If the field still holds the placeholder, the row keeps its old issuer text.
				if(!issuerField.getTextValue().trim().equals("<Descripción>"))
					selectedItem.setText(3, issuerField.getTextValue());
				return 1;
			}
		} else {
			MessageBox sealError = new MessageBox(shellToClose, SWT.YES | SWT.ICON_WARNING);
			sealError.setText("Sellos");
			sealError.setMessage("Asignación duplicada. El Contenedor " + containerField.getTextValue() + " ya contiene el Sello " + numberField.getTextValue());
			sealError.open();
		}

		return 0;
	}

	/**
	 * Rebuilds the table from the rows that MaritimoUtil.sortedTableRows returns, recreating each
	 * row with the column 0 styling. With zero or one row nothing is changed. The rebuilt rows are
	 * new items, so their checkboxes start unchecked.
	 */
	final void fillTable() {
		Vector sortedItems = MaritimoUtil.sortedTableRows(sealTable.getItems(), 11, 0, -1);
		if(sortedItems.size() > 1) {
			sealTable.removeAll();
			for(int i = 0; i < sortedItems.size(); i++) {
				TableItem tableItem = new TableItem(sealTable, SWT.NONE);
				tableItem.setBackground(0, background);
				tableItem.setFont(0, font);
				Vector row = (Vector)sortedItems.get(i);
				// Each sorted row is a Vector of cell strings, copied into the columns by
				// position.
				for(int j = 0; j < row.size(); j++)
					tableItem.setText(j, (String)row.get(j));
			}

		}
	}

	/**
	 * Appends one row for each child of the item's "Sellos" container, with column 0 set to
	 * containerNumber. Rows already in the table are kept, so calls for several containers
	 * accumulate their seals. An exception stops loading at that point, keeps the rows already
	 * added and shows its message in an error box.
	 */
	public final void loadSeals(ContainerItem itemData, String containerNumber) {
		sealGroup.setVisible(true);
		try {
			if(itemData.existContainer("Sellos")) {
				AttrContainer sealsTree = itemData.getContainer("Sellos");
				Enumeration seals = sealsTree.getItems();
				while(seals.hasMoreElements()) {
					ContainerItem seal = (ContainerItem)seals.nextElement();
					Properties sealProperties = seal.getAttributes();
					TableItem tableItem = new TableItem(sealTable, SWT.NONE);
					tableItem.setText(0, containerNumber);
					// "numero" is always read, while "codigo" and "emisor" are optional and leave
					// their cells empty when absent.
					tableItem.setText(1, (String)sealProperties.get("numero"));
					if(sealProperties.containsKey("codigo"))
						tableItem.setText(2, (String)sealProperties.get("codigo"));
					if(sealProperties.containsKey("emisor"))
						tableItem.setText(3, (String)sealProperties.get("emisor"));
					tableItem.setBackground(0, background);
					tableItem.setFont(0, font);
					if(sealTable.getItemCount() > 2)
						issuerColumn.setWidth(89);
					else
						issuerColumn.setWidth(107);
				}

			}
		} catch(Exception exception) {
			MessageBox errorMessage = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
			errorMessage.setText("Sellos");
			errorMessage.setMessage("Error al cargar los Sellos: " + exception.getMessage());
			errorMessage.open();
		}
	}

	/**
	 * Collects the rows whose column 0 equals containerNumber exactly into a new SellosType,
	 * trimming each cell and leaving out empty code and issuer. It returns null when the table is
	 * empty, when no row matches, or after an exception, which it reports in an error box.
	 * Example: for rows (C1, 100), (C2, 200) and (C1, 300), containerNumber C1 gives two Sello
	 * entries, 100 and 300.
	 */
	public final DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.SellosType buildSellosType(String containerNumber) {
		ObjectFactory factory = new ObjectFactory();
		try {
			if(sealTable.getItemCount() > 0) {
				DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.SellosType sellosType = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeSellosType();
				for(int i = 0; i < sealTable.getItemCount(); i++) {
					TableItem tableItem = sealTable.getItem(i);
					if(containerNumber.equals(tableItem.getText(0))) {
						DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.SellosType.SelloType sellotype = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeSellosTypeSelloType();
						// The number is set even when it trims to empty; only code and issuer are
						// optional.
						sellotype.setNumero(tableItem.getText(1).trim());
						if(!tableItem.getText(2).trim().trim().equals(""))
							sellotype.setCodigo(tableItem.getText(2).trim());
						if(!tableItem.getText(3).trim().trim().equals(""))
							sellotype.setEmisor(tableItem.getText(3).trim());
						sellosType.getSello().add(sellotype);
					}
				}

				if(sellosType.getSello().size() > 0)
					return sellosType;
				else
					return null;
			} else
				return null;
		} catch(Exception exception) {
			MessageBox errorMessage = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
			errorMessage.setText("Sellos");
			errorMessage.setMessage("Error en el ingreso de datos");
			errorMessage.open();
		}
		return null;
	}
}
