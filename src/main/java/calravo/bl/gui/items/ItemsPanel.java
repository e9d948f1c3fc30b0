/*
 * Builds and drives the SWT section where a Documento's cargo items are listed, edited and saved,
 * along with the container, vehicle, IMO and equipment sub-panels tied to each item by its item
 * number. The constructor lays out a checkbox table, a read-only totals strip and links whose
 * listener objects call back into the package-private methods here; in modes 2, 4, 5 and 7 it
 * first fills the table from the documentWrapper. Adding or editing runs through openItemDialog,
 * validateItem and then addItemRow or updateCheckedItem, which share the dialog widget fields and
 * recompute the totals. Deleting strips an item's rows from every sub-panel table and shifts item
 * and container numbers so they stay consecutive. saveItems walks the table, cross-checks each row
 * against the sub-panels and writes items and totals into the Documento.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.BultoTypePanel;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.LabeledText;
import calravo.maritimo.util.MaritimoUtil;

/**
 * Column positions of itemsTable are relied on throughout: 0 item number, 1 marks, 2 dangerous
 * cargo, 3 package count, 4 package type, 5 description, 6 weight, 7 weight unit, 8 volume, 9
 * volume unit, 10 remarks, 11 carga cnt. The container, vehicle, IMO and equipment tables keep the
 * item number in column 0, the container table keeps its container number in column 1, and the
 * container IMO and seal tables key on that container number in column 0.
 */
public final class ItemsPanel {
	Composite parent;
	/**
	 * Only written here, by saveItems once every row passes its checks.
	 */
	private Documento documento;
	/**
	 * Decides at construction whether stored items are loaded; the same value is passed to each
	 * sub-panel.
	 */
	private int mode;
	/**
	 * Source read by loadItems for the Items container and the total attributes; also handed to
	 * each sub-panel.
	 */
	private documentWrapper document;
	private Group itemsGroup;
	Image image;
	private Font cellFont;
	/**
	 * Background for column 0 (the item number) of every row, and passed to the sub-panels.
	 */
	private Color orangeColor;
	private Color blueColor;
	/**
	 * Background of the items table and of the whole totals strip.
	 */
	private Color yellowColor;
	
	/**
	 * Created with SWT.CHECK; the checked state, not the selection, picks the rows that edit,
	 * delete and the add-to-item links act on.
	 */
	Table itemsTable;
	/**
	 * The totals fields are read-only displays kept in step by updateTotals, loadItems and
	 * deleteSelectedItems; saveItems copies their text into the Documento as it stands.
	 */
	EditableLabeledText totalItems;
	EditableLabeledText totalBultos;
	EditableLabeledText totalPeso;
	private LabeledCombo unitPeso;
	EditableLabeledText totalVolumen;
	private LabeledCombo unitVolumen;
	/**
	 * Kept so its width can drop from 79 to 61 whenever the table holds more than five rows.
	 */
	TableColumn cargaCntColumn;
	
	/**
	 * Widgets of the add/modify dialog. openItemDialog replaces them on every call, so fillRow,
	 * validateItem, loadItemIntoDialog and updateTotals read the last opened dialog, and they need
	 * openItemDialog to have run at least once or the fields are still null.
	 */
	EditableLabeledText itemNumber;
	LabeledText marks;
	LabeledCombo dangerousCargo;
	EditableLabeledText packageType;
	LabeledText description;
	EditableLabeledText packageCount;
	EditableLabeledText weight;
	LabeledCombo weightUnit;
	EditableLabeledText volume;
	LabeledCombo volumeUnit;
	EditableLabeledText remarks;
	LabeledCombo cargaCnt;
	
	/**
	 * True only while loadItemIntoDialog copies a row into the dialog widgets.
	 */
	boolean editing = false;

	/**
	 * Shows, inside parentheses, the text found for the package-type code when a row is loaded
	 * into the dialog.
	 */
	Label typeLabel;
	/**
	 * Holds the four add-to-item links; hidden until the table has been loaded or the first row
	 * added.
	 */
	Group containerGroup;
	Group totalsGroup;
	
	/* Diccionario de numeros de items */
	private Hashtable itemNumbers = new Hashtable();	
	
	/**
	 * Sub-panels whose tables are cleared, pruned and renumbered from here and queried by
	 * saveItems for each item's details.
	 */
	ContainerEditor containerPanel;
	VehiculosPanel vehiclePanel;
	ImoItemsPanel imoPanel;
	EquipmentPanel equipmentPanel;
	
	Font linkFont;

	public ItemsPanel(Composite parent, Documento documento, int mode,
			documentWrapper document, Image image, Font cellFont) {
		this.parent = parent;
		this.documento = documento;
		this.mode = mode;
		this.document = document;
		this.image = image;
		this.cellFont = cellFont;		
		// Each color and font is built from the parent's Display and shared by every row and
		// sub-panel that receives it.
		orangeColor = new Color(parent.getDisplay(), 255, 204, 102);
		blueColor = new Color(parent.getDisplay(), 204, 236, 255);
		yellowColor = new Color(parent.getDisplay(), 255,255,215);
		linkFont = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		
		itemsGroup = new Group(this.parent, SWT.NONE);
		itemsGroup.setText("Items");
		itemsGroup.setFont(new Font(this.parent.getDisplay(),
				"Tahoma", 8, SWT.BOLD));		
		
		// The three links at x 10, 60 and 120 delegate to listener objects that hold this panel
		// and call its package-private methods.
		Link agregar = new Link(itemsGroup, SWT.NONE);
		agregar.setSize(50, 20);
		agregar.setLocation(10, 20);
		agregar.setText("<a>Agregar</a>");
		agregar.setFont(linkFont);
		agregar.addListener(SWT.Selection, new AddItemListener(this));
		
		Link modificar = new Link(itemsGroup, SWT.NONE);
		modificar.setSize(50, 20);
		modificar.setLocation(60, 20);
		modificar.setText("<a>Modificar</a>");
		modificar.setFont(linkFont);
		modificar.addListener(SWT.Selection, new EditItemListener(this));
		
		Link eliminar = new Link(itemsGroup, SWT.NONE);
		eliminar.setSize(50, 20);
		eliminar.setLocation(120, 20);
		eliminar.setText("<a>Eliminar</a>");
		eliminar.setFont(linkFont);
		eliminar.addListener(SWT.Selection, new DeleteItemListener(this));
		
		// Bounds are relative to itemsGroup; it starts hidden so sub-item links appear only once
		// items exist.
		containerGroup = new Group(itemsGroup, SWT.NONE);		
		containerGroup.setBounds(347, 10, 453, 30);
		containerGroup.setVisible(false);		
		// The container editor sits below the totals strip (y 200) and gets the blue color as well
		// as the orange one.
		containerPanel = new ContainerEditor(itemsGroup, mode, document, image, cellFont, orangeColor, blueColor);
		containerPanel.setBounds(10, 200, 790, 300);
		// The four add links live inside containerGroup, so hiding that group hides them all at
		// once.
		Link agregarCnt = new Link(containerGroup, SWT.NONE);
		agregarCnt.setSize(110, 15);
		agregarCnt.setLocation(5, 10);
		agregarCnt.setText("<a>+ Agregar Contenedor</a>");
		agregarCnt.setFont(linkFont);
		agregarCnt.addListener(SWT.Selection, new AddContainerToItemsListener(this));

		vehiclePanel = new VehiculosPanel(this.itemsGroup, this.mode, this.document, this.image,
				this.cellFont, orangeColor);
		vehiclePanel.ajustarPosicion(10, 510, 790, 120);
		Link agregarVehiculo = new Link(containerGroup, SWT.NONE);
		agregarVehiculo.setSize(93, 15);
		agregarVehiculo.setLocation(135, 10);
		agregarVehiculo.setText("<a>+ Agregar Vehículo</a>");
		agregarVehiculo.setFont(linkFont);
		agregarVehiculo.addListener(SWT.Selection, new AddVehicleToItemListener(this));

		imoPanel = new ImoItemsPanel(this.itemsGroup, this.mode, this.document,
				this.image, this.cellFont, orangeColor);
		imoPanel.setGroupBounds(10, 640, 390, 120);
		Link agregarItemImo = new Link(containerGroup, SWT.NONE);
		agregarItemImo.setSize(95, 15);
		agregarItemImo.setLocation(248, 10);
		agregarItemImo.setText("<a>+ Agregar ItemIMO</a>");
		agregarItemImo.setFont(linkFont);
		agregarItemImo.addListener(SWT.Selection, new AddImoToItemListener(this));

		equipmentPanel = new EquipmentPanel(this.itemsGroup, this.mode, this.document,
				this.image, this.cellFont, orangeColor);
		equipmentPanel.placeGroup(410, 640, 390, 120);
		Link agregarEquipo = new Link(containerGroup, SWT.NONE);
		agregarEquipo.setSize(85, 15);
		agregarEquipo.setLocation(363, 10);
		agregarEquipo.setText("<a>+ Agregar Equipo</a>");
		agregarEquipo.setFont(linkFont);
		agregarEquipo.addListener(SWT.Selection, new AddEquipmentToItemListener(this));		
		
		
		// Placed at y 40, just under the three action links, with a height that overlaps the
		// totals strip starting at y 150.
		this.itemsTable = new Table(this.itemsGroup, SWT.BORDER | SWT.CHECK);
		this.itemsTable.setBounds(10, 40, 790, 113);
		this.itemsTable.setHeaderVisible(true);
		this.itemsTable.setLinesVisible(true);
		this.itemsTable.setBackground(this.yellowColor);
		this.itemsTable.setFont(this.linkFont);		
		// Columns are created in the fixed index order that fillRow, loadItems and saveItems
		// address by number.
		TableColumn itemNumberColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		itemNumberColumn.setWidth(45);
		itemNumberColumn.setText("I");
		TableColumn marksColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		marksColumn.setWidth(63);
		marksColumn.setText("Marcas");
		TableColumn dangerousCargoColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		dangerousCargoColumn.setWidth(63);
		dangerousCargoColumn.setText("C. Peligrosa");
		TableColumn packageCountColumn = new TableColumn (this.itemsTable, SWT.LEFT);		
		packageCountColumn.setWidth(63);
		packageCountColumn.setText("N° Bultos");
		TableColumn packageTypeColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		packageTypeColumn.setWidth(63);
		packageTypeColumn.setText("Tp. Bulto");
		TableColumn descriptionColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		descriptionColumn.setWidth(86);
		descriptionColumn.setText("Descripción");
		TableColumn weightColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		weightColumn.setWidth(63);
		weightColumn.setText("Peso");
		TableColumn weightUnitColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		weightUnitColumn.setWidth(63);
		weightUnitColumn.setText("U. Peso");
		TableColumn volumeColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		volumeColumn.setWidth(63);
		volumeColumn.setText("Volumen");
		TableColumn volumeUnitColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		volumeUnitColumn.setWidth(63);
		volumeUnitColumn.setText("U. Volumen");
		TableColumn remarkColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		remarkColumn.setWidth(72);
		remarkColumn.setText("Observaciones");
		// The only column kept as a field, because its width is adjusted as rows come and go.
		this.cargaCntColumn = new TableColumn (this.itemsTable, SWT.LEFT);
		this.cargaCntColumn.setWidth(79);
		this.cargaCntColumn.setText("Carga cnt");
		
		// Starts hidden and is shown together with containerGroup.
		this.totalsGroup = new Group(this.itemsGroup, SWT.NONE);
		this.totalsGroup.setBackground(yellowColor);
		this.totalsGroup.setBounds(10, 150, 790, 40);
		this.totalsGroup.setVisible(false);
		// Each total is a non-editable text with a text limit (5 for items, 8 for packages, 19 for
		// weight, 17 for volume) that caps what the user can type.
		this.totalItems = new EditableLabeledText(this.totalsGroup);
		this.totalItems.setLabelText("Total Items");
		this.totalItems.getLabel().setForeground(new Color(this.parent.getDisplay(), 0, 51, 153));
		this.totalItems.setEditable(false);
		this.totalItems.getLabel().setBackground(yellowColor);
		this.totalItems.getTextControl().setBackground(yellowColor);
		this.totalItems.getTextControl().setTextLimit(5);
		this.totalItems.setPosition(10, 15, 60, 80);
		this.totalBultos = new EditableLabeledText(this.totalsGroup);
		this.totalBultos.setLabelText("Total Bultos");
		this.totalBultos.getLabel().setForeground(new Color(this.parent.getDisplay(), 0, 51, 153));
		this.totalBultos.setEditable(false);
		this.totalBultos.getLabel().setBackground(yellowColor);
		this.totalBultos.getTextControl().setBackground(yellowColor);
		this.totalBultos.getTextControl().setTextLimit(8);
		this.totalBultos.setPosition(170, 15, 60, 80);
		this.totalPeso = new EditableLabeledText(this.totalsGroup);
		this.totalPeso.setLabelText("Total Peso");
		this.totalPeso.getLabel().setForeground(new Color(this.parent.getDisplay(), 0, 51, 153));
		this.totalPeso.setEditable(false);
		this.totalPeso.getLabel().setBackground(yellowColor);
		this.totalPeso.getTextControl().setBackground(yellowColor);
		this.totalPeso.getTextControl().setTextLimit(19);
		this.totalPeso.setPosition(330, 15, 60, 80);
		// Unit combos list the tokens of a properties file; elsewhere MaritimoUtil.indexOfProperty
		// turns a unit text back into an index of that same list for selectIndex.
		String[] unidadPeso = MaritimoUtil.loadPropertyTokens("unidad-peso.properties");
		this.unitPeso = new LabeledCombo(this.totalsGroup, unidadPeso);
		this.unitPeso.setEnabled(false);
		this.unitPeso.getCombo().setBackground(yellowColor);
		this.unitPeso.setPosition(470, 15, 0, 60);
		this.totalVolumen = new EditableLabeledText(this.totalsGroup);
		this.totalVolumen.setLabelText("Total Volumen");
		this.totalVolumen.getLabel().setForeground(new Color(this.parent.getDisplay(), 0, 51, 153));
		this.totalVolumen.setEditable(false);
		this.totalVolumen.getLabel().setBackground(yellowColor);
		this.totalVolumen.getTextControl().setBackground(yellowColor);
		this.totalVolumen.getTextControl().setTextLimit(17);
		this.totalVolumen.setPosition(550, 15, 70, 80);
		String[] unidadVolumen = MaritimoUtil.loadPropertyTokens("unidad-volumen.properties");
		this.unitVolumen = new LabeledCombo(this.totalsGroup, unidadVolumen);
		this.unitVolumen.setEnabled(false);
		this.unitVolumen.getCombo().setBackground(yellowColor);
		this.unitVolumen.setPosition(700, 15, 0, 60);
		
		// Modos en que se cargan los items ya existentes en el documento
		if ((this.mode == 2) ||
				(this.mode == 4) ||
				(this.mode == 5) ||
				(this.mode == 7)) {
			// Loading runs after every sub-panel and total widget exists, because a duplicate item
			// number makes loadItems clear all sub-panel tables and a normal load writes the
			// totals. The groups are made visible whether or not the load succeeded.
			this.loadItems();			
			this.containerGroup.setVisible(true);
			this.totalsGroup.setVisible(true);
		}	
	}
	
	public final void setBounds(int x, int y, int width, int height) {
		this.itemsGroup.setBounds(new Rectangle(10, 5, 810, 780));
	}
	
	/**
	 * Copies the current dialog widgets into the twelve columns of the given row in index order
	 * and colours the item-number cell. Used for both new and edited rows.
	 */
	final void fillRow(TableItem newRow) {
		newRow.setBackground(0, orangeColor);
		newRow.setFont(0, cellFont);
		newRow.setText(0, this.itemNumber.getTextValue());
		newRow.setText(1, this.marks.getTextValue());
		newRow.setText(2, this.dangerousCargo.getSelectedText());
		newRow.setText(3, this.packageCount.getTextValue());
		newRow.setText(4, this.packageType.getTextValue());
		newRow.setText(5, this.description.getTextValue());
		newRow.setText(6, this.weight.getTextValue());
		newRow.setText(7, this.weightUnit.getSelectedText());
		newRow.setText(8, this.volume.getTextValue());
		newRow.setText(9, this.volumeUnit.getSelectedText());
		newRow.setText(10, this.remarks.getTextValue());
		newRow.setText(11, this.cargaCnt.getSelectedText());		
	}	
	
	/**
	 * Rebuilds all totals from the table rather than adjusting them. Example: rows with packages
	 * 10 and 5, weights 100.5 and 20, volumes 3 and blank give 15 packages, weight 120.5 and
	 * volume 3.0. Weights and counts must parse as numbers, which validateItem checks before a row
	 * is written.
	 */
	final void updateTotals() {
		int totBultos = 0;
		double totPeso = 0.0;
		double totVolumen = 0.0;
		// Starts as a single space, so with no row carrying a volume unit the lookup in
		// unidad-volumen.properties is made with that space.
		String lastVolumeUnit = " ";
		
		if (this.itemsTable.getItemCount() > 0) {
			for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
				TableItem row = this.itemsTable.getItem(i);
				totBultos += Integer.parseInt(row.getText(3));
				totPeso += Double.parseDouble(row.getText(6));
				// A blank volume cell adds nothing instead of failing in parseDouble.
				if (!row.getText(8).trim().equals(""))
					totVolumen += Double.parseDouble(row.getText(8));
				else
					totVolumen += 0.0;
				// The unit of the last row with a non-blank volume unit wins, which is what the
				// volume unit combo ends up showing.
				if (!row.getText(9).trim().equals(""))
					lastVolumeUnit = row.getText(9);
			}
		
			// MaritimoUtil.formatNumber returning null with 12 integer digits is taken as the
			// total being over the limit given in the message; weight uses the three-zero pattern,
			// volume the two-zero one.
			if (MaritimoUtil.formatNumber(totPeso, 12, "000") == null) {
				MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
	   			mb.setText("Items");
				mb.setMessage("El valor Total del Peso excede el máximo permitido (999.999.999.999)");
				mb.open();
			}
			if (MaritimoUtil.formatNumber(totVolumen, 12, "00") == null) {
				MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
	   			mb.setText("Items");
				mb.setMessage("El valor Total del Volumen excede el máximo permitido (999.999.999.999)");
				mb.open();
			}
			
			this.totalPeso.setTextValue(MaritimoUtil.formatNumber(totPeso, 12, "000"));
			// The weight unit comes from the dialog's combo, not from a table row; validateItem
			// keeps every row on the same weight unit, so they agree.
			this.unitPeso.selectIndex(MaritimoUtil.indexOfProperty(
					this.weightUnit.getSelectedText(), "unidad-peso.properties"));
			this.totalVolumen.setTextValue(MaritimoUtil.formatNumber(totVolumen, 12, "00"));
			this.unitVolumen.selectIndex(MaritimoUtil.indexOfProperty(
					lastVolumeUnit, "unidad-volumen.properties"));
			// The item total is the row count, not a sum of any column.
			this.totalItems.setTextValue(String.valueOf(this.itemsTable.getItemCount()));
			this.totalBultos.setTextValue(String.valueOf(totBultos));
		} else {
			// With no rows the dialog's own values become the totals directly, without formatting.
			this.totalBultos.setTextValue(this.packageCount.getTextValue());
			this.totalPeso.setTextValue(this.weight.getTextValue());
			this.unitPeso.selectIndex(MaritimoUtil.indexOfProperty(
					this.weightUnit.getSelectedText(), "unidad-peso.properties"));
			this.totalVolumen.setTextValue(this.volume.getTextValue());
			this.unitVolumen.selectIndex(MaritimoUtil.indexOfProperty(
					this.volumeUnit.getSelectedText(), "unidad-volumen.properties"));
		}
	}
		
	/* Elimina el item en todas las tablas que estuviera */
	final void removeFromTables(TableItem item) {
		// Disposes every sub-panel row that belongs to the given item. Container rows are matched
		// by item number, and the container numbers they carried are collected first so container
		// IMO and seal rows, which key on container number, can be removed too.
		Vector contNumbers = new Vector();
		Table contTable = this.containerPanel.getTable();
		if (contTable.getItemCount() > 0) {
			// Walks from the last row down so disposing a row does not shift the indexes still to
			// be visited.
			for (int i = contTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = contTable.getItem(i);
				if (row.getText(0).equals(item.getText(0))) {
					// Collected before the rows go, because the container IMO and seal tables can
					// only be matched through these container numbers.
					contNumbers.add(row.getText(1));
					row.dispose();
				}
			} 
		}
		
		// Any container IMO row whose container number was collected above is removed, even if the
		// same container number also belongs to another item.
		Table cntImoTable = this.containerPanel.cntImoPanel.getTable();
		if (cntImoTable.getItemCount() > 0) {
			for (int i = cntImoTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = cntImoTable.getItem(i);
				if (contNumbers.contains(row.getText(0)))
					row.dispose();
			} 
		}

		Table sellosTable = this.containerPanel.sellosPanel.getTable();
		if (sellosTable.getItemCount() > 0) {
			for (int i = sellosTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = sellosTable.getItem(i);
				if (contNumbers.contains(row.getText(0)))
					row.dispose();
			} 
		}
		
		// Vehicle, IMO and equipment rows hold the item number in column 0 and are matched on it
		// directly.
		Table vehiculoTable = this.vehiclePanel.getTablaVehiculos();
		if (vehiculoTable.getItemCount() > 0) {
			for (int i = vehiculoTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = vehiculoTable.getItem(i);
				if (row.getText(0).equals(item.getText(0)))
					row.dispose();
			} 
		}

		Table imoTable = this.imoPanel.getTable();
		if (imoTable.getItemCount() > 0) {
			for (int i = imoTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = imoTable.getItem(i);
				if (row.getText(0).equals(item.getText(0)))
					row.dispose();
			} 
		}
		
		Table equipoTable = this.equipmentPanel.getTable();
		if (equipoTable.getItemCount() > 0) {
			for (int i = equipoTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = equipoTable.getItem(i);
				if (row.getText(0).equals(item.getText(0)))
					row.dispose();
			} 
		}		
	}
		
	/* Renumera los items en todas las tablas que hubiera */
	final void renumberItems(TableItem item) {		
		// Verifico contenedores
		Table contTable = this.containerPanel.getTable();
		// Called after removeFromTables for the same row, so the deleted item's sub-rows are
		// already gone. Every sub-panel item number above the deleted one drops by one; for
		// example deleting item 2 turns 3 into 2 and 4 into 3. Container numbers are then
		// recompacted and the container IMO and seal rows follow them.
		if (contTable.getItemCount() > 0) {
			for (int i = 0; i < contTable.getItemCount(); i++) {
				TableItem rowTable = contTable.getItem(i);
				int idCarga = Integer.parseInt(rowTable.getText(0));
				if (idCarga > Integer.parseInt(item.getText(0)))
					rowTable.setText(0, String.valueOf(idCarga - 1));
			}			
		}
		// Snapshot of the container numbers before compaction, used both to detect shared
		// containers and to remap the tables that key on them.
		Vector oldNumbers = new Vector();
		for (int i = 0; i < contTable.getItemCount(); i++)
			oldNumbers.add(contTable.getItem(i).getText(1));
		// Compaction: the first row gets 1, a row whose old number matches an earlier row's old
		// number reuses that row's new number, any other row gets the previous row's new number
		// plus one. Old numbers 1, 3, 3, 5 become 1, 2, 2, 3.
		if (contTable.getItemCount() > 0) {
			TableItem[] items = contTable.getItems();			
			contTable.getItem(0).setText(1, "1");
			for (int i = 1; i < contTable.getItemCount(); i++) {
				int nroCont = Integer.parseInt(contTable.getItem(i).getText(1));
				int valueAssigned = 0;
				int j = 0;
				// Searches backwards so the nearest earlier row with the same old number is found;
				// when none matches, j ends at -1 and valueAssigned stays 0.
				for(j = i-1; j >= 0; j--) {
					if (nroCont == Integer.parseInt((String) oldNumbers.get(j))) {
						valueAssigned++;
						break;
					}
				}
				if (valueAssigned == 0) {
					contTable.getItem(i).setText(1, String.valueOf(Integer.parseInt(contTable.getItem(i-1).getText(1)) + 1));
				} else
					contTable.getItem(i).setText(1, contTable.getItem(j).getText(1));
			}
		}
		
		// More than five container rows narrows the status column from 90 to 72.
		if (this.containerPanel.getTable().getItemCount() > 5) // Con más de 5 contenedores, angosto la columna
			this.containerPanel.getStatusColumn().setWidth(72);	
		else
			this.containerPanel.getStatusColumn().setWidth(90);
		
		//Verifico contenedores IMO
		Table cntIMOTable = this.containerPanel.cntImoPanel.getTable();
		if (cntIMOTable.getItemCount() > 0) {
			for (int i = 0; i < cntIMOTable.getItemCount(); i++) {
				TableItem rowTable = cntIMOTable.getItem(i);
				// indexOf gives the first container row that had this old number; its new number
				// is copied. Rows whose number is not in the snapshot are left as they are.
				int k = oldNumbers.indexOf(rowTable.getText(0));
				if (k >= 0)
					rowTable.setText(0, contTable.getItem(k).getText(1));
			}			
		}
		// Verifico sellos
		Table sellosTable = this.containerPanel.sellosPanel.getTable();
		if (sellosTable.getItemCount() > 0) {
			for (int i = 0; i < sellosTable.getItemCount(); i++) {
				TableItem rowTable = sellosTable.getItem(i);
				int k = oldNumbers.indexOf(rowTable.getText(0));
				if (k >= 0)
					rowTable.setText(0, contTable.getItem(k).getText(1));
			}			
		}
		//Verifico items de vehiculos
		Table vehiculoTable = this.vehiclePanel.getTablaVehiculos();
		// Same decrement rule as the container rows: only item numbers above the deleted one move.
		if (vehiculoTable.getItemCount() > 0) {
			for (int i = 0; i < vehiculoTable.getItemCount(); i++) {
				TableItem rowTable = vehiculoTable.getItem(i);
				int idCarga = Integer.parseInt(rowTable.getText(0));
				if (idCarga > Integer.parseInt(item.getText(0)))
					rowTable.setText(0, String.valueOf(idCarga - 1));
			}			
		}		
		//Verifico items de IMO
		Table imoTable = this.imoPanel.getTable();
		if (imoTable.getItemCount() > 0) {
			for (int i = 0; i < imoTable.getItemCount(); i++) {
				TableItem rowTable = imoTable.getItem(i);
				int idCarga = Integer.parseInt(rowTable.getText(0));
				if (idCarga > Integer.parseInt(item.getText(0)))
					rowTable.setText(0, String.valueOf(idCarga - 1));
			}			
		}
		//Verifico items de Equipos
		Table equipoTable = this.equipmentPanel.getTable();
		if (equipoTable.getItemCount() > 0) {
			for (int i = 0; i < equipoTable.getItemCount(); i++) {
				TableItem rowTable = equipoTable.getItem(i);
				int idCarga = Integer.parseInt(rowTable.getText(0));
				if (idCarga > Integer.parseInt(item.getText(0)))
					rowTable.setText(0, String.valueOf(idCarga - 1));
			}			
		}			
	}
		
	/**
	 * Fills the table from the document's Items container and sums packages, weight and volume on
	 * the way. A repeated item number aborts the load and empties the items table and every
	 * sub-panel table. Any exception, such as a missing or non-numeric quantity or weight reaching
	 * parseInt or parseDouble, is caught and shown with its message.
	 */
	private void loadItems() {
		int errorFlag = 0;
		int totBultos = 0;
		double totPeso = 0.0;
		double totVolumen = 0.0;
		int rowCount = 0;
		String lastVolumeUnit = "";
		
		try {			
			// A document without an Items container skips the rows but still reaches the total
			// checks below, which then write zero sums.
			if (this.document.existContainer("Items")) {
				
				
				AttrContainer itemsContainer = this.document.getContainer("Items");
				Enumeration items = itemsContainer.getItems();
				
				while(items.hasMoreElements()) {
					ContainerItem item = (ContainerItem)items.nextElement();
					Properties itemProp = item.getAttributes();
					String numItem = (String)itemProp.get("numero-item");
					int existeItem = 0;
					// Hashtable.contains tests values; since each stored value equals its key, a
					// second item with the same number is caught here.
					if (this.itemNumbers.contains(numItem))
						existeItem = 1;
					else
						this.itemNumbers.put(numItem, numItem);
					if (existeItem == 0) {
						TableItem newRow = new TableItem(this.itemsTable, SWT.NONE);
						newRow.setText(0, (String)itemProp.get("numero-item"));
						rowCount++;
						newRow.setText(1, (String)itemProp.get("marcas"));
						newRow.setText(2, (String)itemProp.get("carga-peligrosa"));
						newRow.setText(3, (String)itemProp.get("cantidad"));
						// Quantity and gross weight are parsed for every row, so each item must
						// carry them as numbers.
						totBultos += Integer.parseInt((String)itemProp.get("cantidad"));
						newRow.setText(4, (String)itemProp.get("tipo-bulto"));
						newRow.setText(5, (String)itemProp.get("descripcion"));
						newRow.setText(6, (String)itemProp.get("peso-bruto"));
						totPeso += Double.parseDouble((String)itemProp.get("peso-bruto"));
						newRow.setText(7, (String)itemProp.get("unidad-peso"));
						// Volume is written and summed only when present and non-blank, and the
						// volume unit is read only in that case, so a unit without a volume is
						// ignored.
						if (itemProp.containsKey("volumen") &&
								!itemProp.get("volumen").equals("")) {
							newRow.setText(8, (String)itemProp.get("volumen"));
							totVolumen += Double.parseDouble((String)itemProp.get("volumen"));
							if (itemProp.containsKey("unidad-volumen")) {
								newRow.setText(9, (String)itemProp.get("unidad-volumen"));
								lastVolumeUnit = (String)itemProp.get("unidad-volumen");
							}
						}
						if (itemProp.containsKey("observaciones"))
							newRow.setText(10, (String)itemProp.get("observaciones"));
						if (itemProp.containsKey("carga-cnt"))
							newRow.setText(11, (String)itemProp.get("carga-cnt"));
						newRow.setBackground(0, orangeColor);
						newRow.setFont(0, cellFont);					
					} else {
						// After the message every table is cleared and the loop stops; errorFlag
						// then skips the totals so none of the stored values are shown.
						MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_ERROR);
			   			mb.setText("Items");
						mb.setMessage("BL Inválido. El valor del tag <numero-item> debe ser único. Los datos de <Items> no serán cargados");
						mb.open();
						errorFlag = 1;
						MaritimoUtil.clearTable(itemsTable);
						MaritimoUtil.clearTable(containerPanel.getTable());
						MaritimoUtil.clearTable(containerPanel.cntImoPanel.getTable());
						MaritimoUtil.clearTable(containerPanel.sellosPanel.getTable());
						MaritimoUtil.clearTable(vehiclePanel.getTablaVehiculos());
						MaritimoUtil.clearTable(imoPanel.getTable());
						MaritimoUtil.clearTable(equipmentPanel.getTable());
						break;
					}
				}
				// Same width rule as after adding or deleting a row: more than five rows gives 61,
				// otherwise 79.
				if (this.itemsTable.getItemCount() > 5)
					this.cargaCntColumn.setWidth(61);
				else
					this.cargaCntColumn.setWidth(79);
			}
			if (errorFlag == 1)
				return;
			// Each total is filled only when the document has that attribute, but the value shown
			// comes from the sums above, not from the attribute, except the weight unit.
			if (this.document.existAttribute("total-bultos"))
				this.totalBultos.setTextValue(String.valueOf(totBultos));
			if (this.document.existAttribute("total-peso"))
		 		this.totalPeso.setTextValue(MaritimoUtil.formatNumber(totPeso, 12, "000"));			
			// The weight unit is taken from the document attribute itself, unlike the volume unit
			// below.
			if (this.document.existAttribute("unidad-peso"))
				this.unitPeso.selectIndex(MaritimoUtil.indexOfProperty(
						this.document.getAttribute("unidad-peso"), 
					"unidad-peso.properties"));
			if (this.document.existAttribute("total-volumen")) 
				this.totalVolumen.setTextValue(MaritimoUtil.formatNumber(
						totVolumen, 12, "00"));
			// The volume unit is the one from the last row that had a volume, and only if the
			// document has a unidad-volumen attribute.
			if (this.document.existAttribute("unidad-volumen"))
				this.unitVolumen.selectIndex(MaritimoUtil.indexOfProperty(
						lastVolumeUnit, "unidad-volumen.properties"));
			if (this.document.existAttribute("total-item"))
				this.totalItems.setTextValue(String.valueOf(rowCount));			
		} catch (Exception e) {				
				// The error's message is appended to the text, so its wording reaches the user.
				MessageBox oops = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_ERROR);
				oops.setText("Items");
				oops.setMessage("Error al cargar los Items: " + e.getMessage());
				oops.open();
			}
		}		
	
	 /**
	  * Returns 1 when every row passed and the Documento received the items and totals, otherwise
	  * 0 after showing a message. Each row is checked in turn; the first failure stops the loop,
	  * and the Documento is left untouched unless all rows passed.
	  */
	 public final int saveItems() {		
		ObjectFactory objFactory = new ObjectFactory();
		int itemsCommited = 0;
		int errorFlag = 0;
		int containerFlag;
		int imoFlag;
		
		try {
			// An empty table is rejected with its own message and returns 0.
			if (this.itemsTable.getItemCount() > 0) {
				DocumentoType.ItemsType itemsType = objFactory.createDocumentoTypeItemsType();				
				
				for(int i = 0; i < this.itemsTable.getItemCount(); i++) 
				{
					// Both flags are reset for every row so one row's state never carries into the
					// next.
					containerFlag = 0;
					imoFlag = 0;
					
					TableItem selectedItem = itemsTable.getItem(i);
					DocumentoType.ItemsType.ItemType item = objFactory.createDocumentoTypeItemsTypeItemType();					
					item.setNumeroItem(selectedItem.getText(0).trim());
					item.setMarcas(selectedItem.getText(1).trim());
					// Only the exact text S (after trimming) marks the row as dangerous cargo for
					// the IMO check below.
					if (selectedItem.getText(2).trim().equals("S"))
						imoFlag = 1;
					item.setCargaPeligrosa(selectedItem.getText(2).trim());
					item.setCantidad(selectedItem.getText(3).trim());
					// Package types 73, 74, 75, 76 and 78, which the warning in
					// addContainerToSelectedItems ties to containers, or a carga cnt of S, make
					// the row require container details.
					if ((selectedItem.getText(4).trim().equals("73")) || (selectedItem.getText(4).trim().equals("74")) || (selectedItem.getText(4).trim().equals("75")) || (selectedItem.getText(4).trim().equals("76")) || (selectedItem.getText(4).trim().equals("78")) || selectedItem.getText(11).trim().equals("S"))
						containerFlag = 1; 
					item.setTipoBulto(selectedItem.getText(4).trim());
					item.setDescripcion(selectedItem.getText(5).trim());
					// Weight must fit 12 integer and 3 decimal digits; volume, when given, 12 and
					// 2. A failure in either ends the whole save.
					if (MaritimoUtil.fitsPrecision(selectedItem.getText(6), 12, 3)) 
					{
						item.setPesoBruto(selectedItem.getText(6).trim());
						item.setUnidadPeso(selectedItem.getText(7).trim());
						if (!selectedItem.getText(8).trim().equals("")) 
						{
							if (MaritimoUtil.fitsPrecision(selectedItem.getText(8), 12, 2)) 
							{
								item.setVolumen(selectedItem.getText(8).trim());
								if (!selectedItem.getText(9).trim().equals(""))
									item.setUnidadVolumen(selectedItem.getText(9).trim());
							} 
							else 
							{
								MessageBox oops = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
								oops.setText("Items");
								oops.setMessage("El formato del Volumen del Item [" + selectedItem.getText(0) + "] es inválido");
								oops.open();
								errorFlag = 1;
								break;
							}
						}
						if (!selectedItem.getText(10).trim().equals(""))
							item.setObservaciones(selectedItem.getText(10).trim());
						if (!selectedItem.getText(11).trim().equals(""))
							item.setCargaCnt(selectedItem.getText(11).trim());
					
						// A non-null result means the container editor has rows for this item.
						// They are accepted only if the row is a container or carga cnt item, and
						// are then built again with the trimmed number for storing.
						DocumentoType.ItemsType.ItemType.ContenedoresType contenedores = this.containerPanel.buildContenedoresType(selectedItem.getText(0));
						if (contenedores != null) 
						{
							if (containerFlag != 1) 
							{
								MessageBox oops = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
								oops.setText("Items");
								oops.setMessage("Para consignar un Contenedor, el item debe poseer Carga cnt");
								oops.open();
								errorFlag = 1;
								break;
							} 
							else 
								if (containerFlag == 1)
									item.setContenedores(this.containerPanel.buildContenedoresType(selectedItem.getText(0).trim()));
						}
						else if (contenedores == null) 
						{
							// With no container rows, the editor's two static checks are consulted
							// first. If either fails the save stops without a message from here;
							// if both pass, a container-type row without container rows is
							// rejected.
							if (ContainerEditor.isPesoValid() && ContainerEditor.isOperadorIdValid()) 
							{
								if (containerFlag == 1) 
								{
								MessageBox oops = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
								oops.setText("Items");
								oops.setMessage("Si existe un item con Carga cnt ó Tipo de Bulto igual a contenedor, debe ingresar su detalle en la tabla Contenedores");
								oops.open();
								errorFlag = 1;
								break;
								}
							} 
							else 
							{
								errorFlag = 1;
								break;
							}
						}					
					
						// Vehicles and equipment are optional: attached when their panel returns
						// something, skipped otherwise, with no link to the row's flags.
						if (this.vehiclePanel.construirVehiculos(selectedItem.getText(0)) != null)
							item.setVehiculos(this.vehiclePanel.construirVehiculos(selectedItem.getText(0).trim()));
					
						// IMO details and dangerous cargo must go together. Details with imoFlag 0
						// are rejected, imoFlag 1 with no details is rejected, and the pair is
						// attached only when both are present.
						if ((this.imoPanel.buildItemImo(selectedItem.getText(0)) != null) &&
								(imoFlag == 1))
							item.setItemsIMO(this.imoPanel.buildItemImo(selectedItem.getText(0).trim()));
						else 
							if ((this.imoPanel.buildItemImo(selectedItem.getText(0)) != null) &&
								imoFlag != 1) 
							{
								MessageBox oops = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
								oops.setText("Items");
								oops.setMessage("Para consignar un Item IMO, el item debe poseer Carga Peligrosa");
								oops.open();
								errorFlag = 1;
								break;			
							}
							else 
								if ((this.imoPanel.buildItemImo(selectedItem.getText(0)) == null) &&
									(imoFlag == 1)) 
								{
									MessageBox oops = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
									oops.setText("Items");
									oops.setMessage("Si existe un item con Carga Peligrosa, debe ingresar su detalle en la tabla ItemsIMO");
									oops.open();
									errorFlag = 1;
									break;				
								}
					
						if (this.equipmentPanel.buildEquipos(selectedItem.getText(0)) != null)
							item.setEquipos(this.equipmentPanel.buildEquipos(selectedItem.getText(0).trim()));
					} 
					else 
					{
						MessageBox oops = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_ERROR);
						oops.setText("Items");
						oops.setMessage("El formato del Peso del Item [" + selectedItem.getText(0) + "] es inválido");
						oops.open();
						errorFlag = 1;
						break;				
					}
					// Reached only when no check broke the loop, so a failing row is never added.
					itemsType.getItem().add(item);
				}
				if (errorFlag == 0) 
				{
					this.documento.setItems(itemsType);
					this.documento.setTotalItem(this.totalItems.getTextValue().trim());
					this.documento.setTotalBultos(this.totalBultos.getTextValue().trim());
					this.documento.setTotalPeso(this.totalPeso.getTextValue().trim());
					this.documento.setUnidadPeso(this.unitPeso.getSelectedText());
					// Volume total and unit are written only when the total is non-blank and not
					// zero; weight totals and unit are always written.
					if (!this.totalVolumen.getTextValue().trim().equals("") && 
							Double.parseDouble(this.totalVolumen.getTextValue()) != 0.0) 
					{
						this.documento.setTotalVolumen(this.totalVolumen.getTextValue().trim());
						if (!this.unitVolumen.getSelectedText().trim().equals(""))
							this.documento.setUnidadVolumen(this.unitVolumen.getSelectedText().trim());
					}
					itemsCommited = 1;
				}
			}
			else 
			{
				// Sending an empty table returns 0 with this message.
				MessageBox oops = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_ERROR);
				oops.setText("Items");
				oops.setMessage("Debe ingresar Items");
				oops.open();	
				}
		} 
		catch (Exception e) 
		{
			// Any exception while building, for instance a non-numeric volume total, is reported
			// with a generic message and 0 is returned.
			MessageBox oops = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_ERROR);
			oops.setText("Items");
			oops.setMessage("Error en el ingreso de datos");
			oops.open();
		}
		return itemsCommited;
	}	

	/* Abre la ventana para agregar ("A") o modificar un item */
	final void openItemDialog(String itemNumberText, String action) {
		// Opens a new modal dialog and rebinds all the dialog widget fields to it. Action A titles
		// it as an add and the accept button as Aceptar; any other action is treated as a modify.
		// shell.open returns at once, so accept and cancel are handled by the listeners attached
		// here.
		Shell shell = new Shell(this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(500, 720);
		MaritimoUtil.centerShell(shell);
		shell.setImage(this.image);
		if (action.equals("A"))
			shell.setText("Agregar Item");
		else
			shell.setText("Modificar Item");
		// The item number is supplied by the caller and cannot be edited in the dialog.
		this.itemNumber = new EditableLabeledText(shell);
		this.itemNumber.setPosition(10, 20, 80, 390);
		this.itemNumber.setLabelText("N° Item");
		this.itemNumber.setEditable(false);
		this.itemNumber.getTextControl().setTextLimit(15);
		this.itemNumber.setTextValue(itemNumberText);
		this.marks = new LabeledText(shell);
		this.marks.setPosition(10, 45, 80, 390, 200);
		this.marks.setLabelText("Marcas");
		this.marks.getTextControl().setTextLimit(2048);
		this.dangerousCargo = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("carga-peligrosa.properties"));
		this.dangerousCargo.setPosition(10, 250, 80, 390);
		this.dangerousCargo.setLabelText("C. Peligrosa");
		this.packageCount = new EditableLabeledText(shell);
		this.packageCount.setPosition(10, 275, 80, 390);
		this.packageCount.setLabelText("N° Bultos");
		this.packageCount.getTextControl().setTextLimit(8);
		// Package count, weight and volume each get their own verify listener, and weight and
		// volume also a focus listener bound to this shell.
		this.packageCount.getTextControl().addVerifyListener(new IntegerVerifyListener(this));
		this.packageType = new EditableLabeledText(shell);
		this.packageType.setPosition(10, 300, 80, 40);
		this.packageType.setLabelText("Tipo Bulto");
		this.packageType.getTextControl().setTextLimit(10);
		Button buscar = new Button(shell, SWT.NONE);
		buscar.setSize(40, 20);
		buscar.setLocation(133, 297);
		buscar.setText("Buscar");
		buscar.setFont(linkFont);
		// The search button opens the package-type picker through a listener that knows this
		// dialog's shell.
		buscar.addListener(SWT.Selection, new PackageTypeSearchListener(this, shell));
		this.typeLabel = new Label(shell, SWT.NONE);
		this.typeLabel.setBounds(180, 300, 200, 20);
		this.typeLabel.setFont(linkFont);
		this.description = new LabeledText(shell);
		this.description.setPosition(10, 325, 80, 390, 200);
		this.description.setLabelText("Descripción");
		// Starts with a placeholder that validateItem treats the same as an empty description.
		this.description.setTextValue("<Descripción>");
		this.description.getTextControl().setTextLimit(2048);
		this.description.getTextControl().addFocusListener(new DescriptionFocusListener(this));
		this.weight = new EditableLabeledText(shell);
		this.weight.setPosition(10, 530, 80, 330);
		this.weight.setLabelText("Peso");
		this.weight.getTextControl().setTextLimit(16);
		this.weight.getTextControl().addVerifyListener(new WeightVerifyListener(this));
		this.weight.getTextControl().addFocusListener(new WeightFocusListener(this, shell));
		this.weightUnit = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("unidad-peso.properties"));
		this.weightUnit.setPosition(420, 530, 0, 60);
		this.volume = new EditableLabeledText(shell);
		this.volume.setPosition(10, 555, 80, 330);
		this.volume.setLabelText("Volumen");
		this.volume.getTextControl().setTextLimit(15);
		this.volume.getTextControl().addVerifyListener(new DecimalVerifyListener(this));
		this.volume.getTextControl().addFocusListener(new VolumeFocusListener(this, shell));
		this.volumeUnit = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("unidad-volumen.properties"));
		this.volumeUnit.setPosition(420, 555, 0, 60);
		this.remarks = new EditableLabeledText(shell);
		this.remarks.setPosition(10, 580, 80, 390);
		this.remarks.setLabelText("Observación");
		this.remarks.getTextControl().setTextLimit(255);
		this.cargaCnt = new LabeledCombo(shell, MaritimoUtil.loadPropertyTokens("carga-cnt.properties"));
		this.cargaCnt.setPosition(10, 605, 80, 390);
		this.cargaCnt.setLabelText("Carga Cnt");
		Button aceptar = new Button(shell, SWT.NONE);
		aceptar.setSize(80, 25);
		aceptar.setLocation(167, 655);
		if (action.equals("A"))
			aceptar.setText("Aceptar");
		else
			aceptar.setText("Modificar");
		aceptar.setFont(linkFont);
		// The action is handed on to the confirm listener so it can tell an add from a modify.
		aceptar.addListener(SWT.Selection, new SaveConfirmListener(this, shell, action));
		Button cancelar = new Button(shell, SWT.NONE);
		cancelar.setSize(80, 25);
		cancelar.setLocation(253, 655);
		cancelar.setText("Cancelar");
		cancelar.setFont(linkFont);
		cancelar.addListener(SWT.Selection, new ItemDialogCloseListener(this, shell));
		shell.open();
	}

	/* Carga los datos de la fila en la ventana de edicion */
	final void loadItemIntoDialog(TableItem row) {
		// Copies a table row into the dialog opened last. Combo cells are turned back into indexes
		// through the same properties files that filled the combos.
		this.editing = true;
		this.itemNumber.setTextValue(row.getText(0));
		this.marks.setTextValue(row.getText(1));
		this.dangerousCargo.selectIndex(MaritimoUtil.indexOfProperty(row.getText(2), "carga-peligrosa.properties"));
		this.packageCount.setTextValue(row.getText(3));
		this.packageType.setTextValue(row.getText(4));
		// The label shows, in parentheses, what MaritimoUtil.findKeyForValue returns for the
		// package-type code with the # separator.
		this.typeLabel.setText("(" + MaritimoUtil.findKeyForValue(row.getText(4), "tipo-bulto.properties", "#") + ")");
		this.description.setTextValue(row.getText(5));
		this.weight.setTextValue(row.getText(6));
		this.weightUnit.selectIndex(MaritimoUtil.indexOfProperty(row.getText(7), "unidad-peso.properties"));
		this.volume.setTextValue(row.getText(8));
		this.volumeUnit.selectIndex(MaritimoUtil.indexOfProperty(row.getText(9), "unidad-volumen.properties"));
		this.remarks.setTextValue(row.getText(10));
		this.cargaCnt.selectIndex(MaritimoUtil.indexOfProperty(row.getText(11), "carga-cnt.properties"));
		this.editing = false;
	}

	/* Elimina los items marcados, previa confirmacion */
	final void deleteSelectedItems() {
		// Asks for confirmation for each checked row, then removes its sub-panel rows, renumbers
		// the sub-panels, subtracts its values from the totals and disposes it. Finally the
		// remaining rows are renumbered 1 to n. The warning appears only when nothing was checked;
		// answering No still counts as a selection.
		int selectedCount = 0;
		if (this.itemsTable.getItemCount() > 0) {
			// Going from the last row down keeps indexes valid after dispose. It also means each
			// later deletion still has its original number in the sub-panels, because only numbers
			// above an already deleted item have been lowered so far.
			for (int i = this.itemsTable.getItemCount()-1; i >= 0; i--) {
				TableItem row = this.itemsTable.getItem(i);
				if (row.getChecked()) {
					selectedCount++;
					MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					mb.setText("Items");
					mb.setMessage("¿Está seguro de Eliminar el item [" + row.getText(0) + "]?");
					if (mb.open() == SWT.YES) {
						// removeFromTables must run before renumberItems, so the deleted item's
						// sub-rows are gone before the other numbers shift onto its value.
						this.removeFromTables(row);
						this.renumberItems(row);
						int bultos = Integer.parseInt(row.getText(3));
						double peso = Double.parseDouble(row.getText(6));
						// Totals are adjusted by subtraction rather than recomputed; the weight is
						// formatted here with 13 integer digits.
						this.totalItems.setTextValue(String.valueOf(Integer.parseInt(this.totalItems.getTextValue()) - 1));
						this.totalBultos.setTextValue(String.valueOf(Integer.parseInt(this.totalBultos.getTextValue()) - bultos));
						this.totalPeso.setTextValue(MaritimoUtil.formatNumber(
								Double.parseDouble(this.totalPeso.getTextValue()) - peso, 13, "000"));
						// Volume is subtracted only when both the row and the total have one. If
						// the row's volume is larger than the total, the total is cleared.
						if (!row.getText(8).trim().equals("") && !this.totalVolumen.getTextValue().trim().equals("")) {
							double volumen = Double.parseDouble(row.getText(8));
							if (volumen <= Float.parseFloat(this.totalVolumen.getTextValue()))
								this.totalVolumen.setTextValue(MaritimoUtil.formatNumber(
										Double.parseDouble(this.totalVolumen.getTextValue()) - volumen, 12, "00"));
							else
								this.totalVolumen.setTextValue("");
						}
						// The row is disposed only after its text has been read for removal,
						// renumbering and totals.
						row.dispose();
						if (this.itemsTable.getItemCount() > 5)
							this.cargaCntColumn.setWidth(61);
						else
							this.cargaCntColumn.setWidth(79);
					}
				}
			}
		}
		// Returning here skips the renumbering, since no row was touched.
		if (selectedCount == 0) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar un Item");
			mb.open();
			return;
		}
		// Item numbers in the items table itself are reset only here, after every deletion, so
		// during the loop they kept their original values.
		for (int i = 0; i < this.itemsTable.getItemCount(); i++)
			this.itemsTable.getItem(i).setText(0, String.valueOf(i + 1));
	}

	/**
	 * Collects the item numbers of every checked row and opens the container dialog for all of
	 * them together. The first checked row that is neither a container package type nor carga cnt
	 * S stops everything with a warning, and no dialog opens.
	 */
	final void addContainerToSelectedItems() {
		Vector selectedItems = new Vector();
		// -1: ninguno marcado, 0: todos validos, 1: item invalido
		int status = -1;
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			TableItem row = this.itemsTable.getItem(i);
			if (row.getChecked()) {
				// The same package-type codes and carga cnt rule as in saveItems decide whether a
				// row may get containers.
				if (!row.getText(4).trim().equals("73") && !row.getText(4).trim().equals("74")
						&& !row.getText(4).trim().equals("75") && !row.getText(4).trim().equals("76")
						&& !row.getText(4).trim().equals("78") && !row.getText(11).trim().equals("S")) {
					MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
					mb.setText("Items");
					mb.setMessage("El item [" + row.getText(0) + "] debe ser contenedor (Tp. Bulto) ó carga contenida (Carga cnt)");
					mb.open();
					status = 1;
					break;
				}
				selectedItems.add(row.getText(0));
				status = 0;
			}
		}
		// Status 0 is reached only if at least one row was checked and none broke the loop.
		if (status == 0) {
			this.containerPanel.openAddDialog(selectedItems);
			return;
		}
		if (status == -1) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar al menos 1 item");
			mb.open();
		}
	}

	/**
	 * Vehicles are added to exactly one item: zero or several checked rows are rejected before the
	 * dialog opens for the single checked row.
	 */
	final void addVehicleToSelectedItem() {
		int selectedCount = 0;
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			if (this.itemsTable.getItem(i).getChecked())
				selectedCount++;
		}
		if (selectedCount == 0) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar un Item");
			mb.open();
			return;
		}
		if (selectedCount > 1) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar sólo un Item");
			mb.open();
			return;
		}
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			TableItem row = this.itemsTable.getItem(i);
			if (row.getChecked())
				this.vehiclePanel.abrirDialogo(row.getText(0), "agr");
		}
	}

	/**
	 * Needs exactly one checked row. Its dangerous-cargo cell is compared case-insensitively with
	 * S, so a lowercase s passes here even though saveItems compares the exact text.
	 */
	final void addImoToSelectedItem() {
		int selectedCount = 0;
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			if (this.itemsTable.getItem(i).getChecked())
				selectedCount++;
		}
		if (selectedCount == 0) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar un Item");
			mb.open();
			return;
		}
		if (selectedCount > 1) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar sólo un Item");
			mb.open();
			return;
		}
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			TableItem row = this.itemsTable.getItem(i);
			if (row.getChecked()) {
				if (row.getText(2).toUpperCase().equals("S")) {
					this.imoPanel.openDialog(row.getText(0), "agr");
				} else {
					MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
					mb.setText("Items");
					mb.setMessage("Para consignar un Item IMO, el item debe poseer Carga Peligrosa");
					mb.open();
				}
			}
		}
	}

	/**
	 * Needs exactly one checked row, like vehicles, and opens the equipment dialog for that row's
	 * item number.
	 */
	final void addEquipmentToSelectedItem() {
		int selectedCount = 0;
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			if (this.itemsTable.getItem(i).getChecked())
				selectedCount++;
		}
		if (selectedCount == 0) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar un Item");
			mb.open();
			return;
		}
		if (selectedCount > 1) {
			MessageBox mb = new MessageBox(this.parent.getShell(), SWT.YES | SWT.ICON_WARNING);
			mb.setText("Items");
			mb.setMessage("Debe seleccionar sólo un Item");
			mb.open();
			return;
		}
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			TableItem row = this.itemsTable.getItem(i);
			if (row.getChecked())
				this.equipmentPanel.showDialog(row.getText(0), "agr");
		}
	}

	/* Abre la ventana de busqueda de Tipo de Bulto */
	final void openPackageTypeDialog(Composite composite, int selection) {
		// Small modal picker for the package type with the given index preselected; accept and
		// close are handled by listeners that receive the picker and its shell.
		Shell shell = new Shell(composite.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(250, 155);
		shell.setText("Tipo de Bulto");
		MaritimoUtil.centerShell(shell);
		shell.setImage(this.image);
		BultoTypePanel bultoPanel = new BultoTypePanel(shell);
		bultoPanel.selectIndex(selection);
		Button aceptar = new Button(shell, SWT.NONE);
		aceptar.setSize(80, 25);
		aceptar.setLocation(40, 90);
		aceptar.setText("Aceptar");
		aceptar.setFont(linkFont);
		aceptar.addListener(SWT.Selection, new PackageTypeAcceptListener(this, bultoPanel, shell));
		Button cerrar = new Button(shell, SWT.NONE);
		cerrar.setSize(80, 25);
		cerrar.setLocation(125, 90);
		cerrar.setText("Cerrar");
		cerrar.setFont(linkFont);
		cerrar.addListener(SWT.Selection, new PackageTypeCloseListener(this, shell));
		shell.open();
	}

	/* Valida los datos ingresados en la ventana de item */
	final boolean validateItem(Composite composite, String action) {
		// Checks run in order and the first failure shows its message and returns false. The order
		// is: required fields, volume and volume unit both given or both blank, numeric values,
		// weight and volume precision, and finally matching units with the last existing row.
		// Missing fields are all listed together in one message.
		String errors = new String();
		if (!this.itemNumber.getTextValue().trim().equals("") && !this.marks.getTextValue().trim().equals("")
				&& !this.dangerousCargo.getSelectedText().trim().equals("")
				&& !this.packageType.getTextValue().trim().equals("") && !this.description.getTextValue().trim().equals("")
				&& !this.description.getTextValue().trim().equals("<Descripción>")
				&& !this.packageCount.getTextValue().trim().equals("")
				&& !this.weight.getTextValue().trim().equals("") && !this.weightUnit.getSelectedText().trim().equals("")) {
			// Passes when volume and unit are both given or both blank; a half-filled pair falls
			// through to the specific messages further down.
			if ((!this.volume.getTextValue().trim().equals("") && !this.volumeUnit.getSelectedText().trim().equals(""))
					|| (this.volume.getTextValue().trim().equals("") && this.volumeUnit.getSelectedText().trim().equals(""))) {
				// Packages, weight and, when given, volume must all pass MaritimoUtil.isDecimal.
				if (MaritimoUtil.isDecimal(this.weight.getTextValue()) && MaritimoUtil.isDecimal(this.packageCount.getTextValue())
						&& (MaritimoUtil.isDecimal(this.volume.getTextValue()) || this.volume.getTextValue().trim().equals(""))) {
					// Weight must fit 12 integer and 3 decimal digits, volume 12 and 2, the same
					// limits saveItems applies again.
					if (MaritimoUtil.fitsPrecision(this.weight.getTextValue(), 12, 3)) {
						if (!MaritimoUtil.fitsPrecision(this.volume.getTextValue(), 12, 2) && !this.volume.getTextValue().equals("")) {
							MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
							mb.setText("Items");
							mb.setMessage("El formato del Volumen es inválido. Debe tener, a lo más, 12 dígitos en la parte entera y 2 decimales");
							mb.open();
							return false;
						}
						// A unit comparison is needed when there is already a row to compare with:
						// at least one row when adding, at least two when modifying, since one of
						// them is the row being edited.
						if (this.itemsTable.getItemCount() > 0 && action.equals("A")
								|| this.itemsTable.getItemCount() > 1 && action.equals("M")) {
							// Las unidades deben coincidir con las del ultimo item ingresado
							TableItem lastRow = this.itemsTable.getItem(this.itemsTable.getItemCount() - 1);
							// When modifying, the checked last row is the one being edited, so the
							// row before it is used instead.
							if (action.equals("M") && lastRow.getChecked())
								lastRow = this.itemsTable.getItem(this.itemsTable.getItemCount() - 2);
							String lastWeightUnit = lastRow.getText(7);
							String lastVolumeUnit = lastRow.getText(9);
							if (lastVolumeUnit.trim().equals("")) {
								// A blank volume unit on the reference row is replaced by
								// searching back from the second-to-last row; the assignment
								// inside the condition stops at the first non-blank unit or leaves
								// a blank one.
								for (int i = this.itemsTable.getItemCount() - 2; i >= 0
										&& (lastVolumeUnit = this.itemsTable.getItem(i).getText(9)).trim().equals(""); i--) {}
							}
							// && binds tighter than ||: a different weight unit fails alone, while
							// a different volume unit fails only when the new unit is not blank.
							// Example: last row KG, new row LB is rejected.
							if (!lastWeightUnit.trim().equals("") && !lastWeightUnit.equals(this.weightUnit.getSelectedText())
									|| !lastVolumeUnit.trim().equals("") && !lastVolumeUnit.equals(this.volumeUnit.getSelectedText())
									&& !this.volumeUnit.getSelectedText().trim().equals("")) {
								MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
								mb.setText("Items");
								mb.setMessage("Los items deben tener la misma Unidad de Medida para Peso y Volumen");
								mb.open();
								return false;
							}
							return true;
						}
						return true;
					}
					MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
					mb.setText("Items");
					mb.setMessage("El formato del Peso es inválido. Debe tener, a lo más, 12 dígitos en la parte entera y 3 decimales");
					mb.open();
					return false;
				}
				MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
				mb.setText("Items");
				mb.setMessage("Bultos, Peso y Volumen deben ser valores numéricos");
				mb.open();
				return false;
			}
			// Reached only when exactly one of volume and volume unit is blank, and each case
			// names what is missing.
			if (!this.volume.getTextValue().trim().equals("") && this.volumeUnit.getSelectedText().trim().equals("")) {
				MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
				mb.setText("Items");
				mb.setMessage(errors + "- Debe ingresar Unidad Volumen \n");
				mb.open();
				return false;
			}
			if (this.volume.getTextValue().trim().equals("") && !this.volumeUnit.getSelectedText().trim().equals("")) {
				MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
				mb.setText("Items");
				mb.setMessage(errors + "- Debe ingresar Volumen \n");
				mb.open();
				return false;
			}
			return true;
		}
		// Builds one message that lists every required field left blank, treating the description
		// placeholder as blank.
		MessageBox mb = new MessageBox(composite.getShell(), SWT.YES | SWT.ICON_WARNING);
		mb.setText("Items");
		if (this.itemNumber.getTextValue().trim().equals(""))
			errors = errors + "- Debe ingresar N° de Item \n";
		if (this.marks.getTextValue().trim().equals(""))
			errors = errors + "- Debe ingresar Marcas \n";
		if (this.dangerousCargo.getSelectedText().trim().equals(""))
			errors = errors + "- Debe ingresar Carga Peligrosa \n";
		if (this.packageCount.getTextValue().trim().equals(""))
			errors = errors + "- Debe ingresar N° de Bultos \n";
		if (this.packageType.getTextValue().trim().equals(""))
			errors = errors + "- Debe ingresar Tipo de Bulto \n";
		if (this.description.getTextValue().trim().equals("") || this.description.getTextValue().trim().equals("<Descripción>"))
			errors = errors + "- Debe ingresar Descripción \n";
		if (this.weight.getTextValue().trim().equals(""))
			errors = errors + "- Debe ingresar Peso \n";
		if (this.weightUnit.getSelectedText().trim().equals(""))
			errors = errors + "- Debe ingresar Unidad de Medida Peso \n";
		mb.setMessage(errors);
		mb.open();
		return false;
	}

	/**
	 * Appends a row from the dialog and then recomputes the totals, so the row count is at least
	 * one there. It also reveals the add-to-item links and totals and applies the width rule for
	 * more than five rows.
	 */
	final void addItemRow() {
		this.fillRow(new TableItem(this.itemsTable, SWT.NONE));
		this.updateTotals();
		this.containerGroup.setVisible(true);
		this.totalsGroup.setVisible(true);
		if (this.itemsTable.getItemCount() > 5)
			this.cargaCntColumn.setWidth(61);
		else
			this.cargaCntColumn.setWidth(79);
	}

	/**
	 * Overwrites only the first checked row with the dialog values and recomputes totals; any
	 * other checked rows are left as they are.
	 */
	final void updateCheckedItem() {
		for (int i = 0; i < this.itemsTable.getItemCount(); i++) {
			TableItem row = this.itemsTable.getItem(i);
			if (row.getChecked()) {
				this.fillRow(row);
				this.updateTotals();
				return;
			}
		}
	}
}
