/*
 * Shows a checkable table of IMO entries inside an SWT group, one row per entry, holding the
 * owning item number, the IMO class and the IMO number. Rows can be added, modified and deleted
 * through a small modal dialog. The constructor builds the widgets and, for the listed message
 * types, fills the table from the message document's "Items" container. saveEntry and
 * deleteSelected are static helpers that act on a panel passed to them, using its dialog fields,
 * its table and the row chosen for modification. buildItemImo turns the rows of one item back into
 * schema objects.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.DocumentoType.ItemsType.ItemType.ItemsIMOType;
import bl.schema.DocumentoType.ItemsType.ItemType.ItemsIMOType.ItemimoType;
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

/**
 * The Class ImoItemsPanel shows the IMO items of the document's items. The
 * panel is only shown for message types 2, 4, 5 and 7.
 */
public final class ImoItemsPanel {

    /** The container. */
    Composite container;

    private int selectedRowCount = 0;
    private int checkedCount = 0;
    private int imoCount = 0;
    private int lastIndex = 0;
    /**
     * Message type received by the constructor; it only decides whether the table is loaded and
     * the group shown.
     */
    private int type;
    /**
     * Message document that supplies the rows at construction; the code here only reads it.
     */
    private documentWrapper document;

    /** The group items. */
    Group group;

    /** The table. */
    Table table;

    /** The fields of the add / modify dialog. */
    EditableLabeledText itemNumberField, classField, numberField;
    /**
     * Row being modified. openDialog sets it in modify mode, and saveEntry rewrites it once the
     * change is confirmed.
     */
    TableItem selectedItem;

    /** The resources. */
    private Image icon;
    /**
     * Font and background applied to column 0 of each row, wherever rows are created.
     */
    Font font;
    Color background;

    /**
     * Kept as a field so that its width can be switched between 151 when the table has more than
     * two rows and 169 otherwise.
     */
    TableColumn numberColumn;

    /** The small font. */
    private Font smallFont;


    /**
     * Instantiates a new ImoItemsPanel.
     * 
     * @param parentComposite the parent panel of this
     *            <code>ImoItemsPanel</code>
     * @param messageType the type of message
     * @param messageDocument the <code>documentWrapper</code> of the message
     * @param imageIcon the image of the dialogs
     * @param selectedFont the Font to be applied to SWT widgets
     * @param selectedBackground the background color of the first cell of
     *            each row
     */
    public ImoItemsPanel(final Composite parentComposite,
            final int messageType, final documentWrapper messageDocument, Image imageIcon,
            Font selectedFont, Color selectedBackground) {
        this.container = parentComposite;
        this.type = messageType;
        this.document = messageDocument;
        this.icon = imageIcon;
        this.font = selectedFont;
        this.background = selectedBackground;
        // The panel creates this font itself, so the group's dispose listener below releases it.
        // The icon, font and colour passed in by the caller are not disposed here.
        this.smallFont = new Font(this.container.getDisplay(), "Tahoma", 8,
                SWT.NORMAL);

        this.group = new Group(this.container, SWT.NONE);
        // Zero bounds and hidden at first. setGroupBounds places the group, and the message type
        // check below decides visibility.
        this.group.setBounds(new Rectangle(0, 0, 0, 0));
        this.group.setText("Items IMO");
        this.group.setFont(this.font);
        this.group.setVisible(false);
        this.group.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                smallFont.dispose();
            }
        });

        Link editLink = new Link(group, SWT.NONE);
        editLink.setSize(50, 20);
        editLink.setLocation(10, 20);
        editLink.setText("<a>Modificar</a>");
        editLink.setFont(this.smallFont);
        // Both links act on whichever rows are checked at the moment of the click.
        editLink.addListener(SWT.Selection, new ImoModifyListener(this));

        Link deleteLink = new Link(group, SWT.NONE);
        deleteLink.setSize(50, 20);
        deleteLink.setLocation(60, 20);
        deleteLink.setText("<a>Eliminar</a>");
        deleteLink.setFont(this.smallFont);
        deleteLink.addListener(SWT.Selection, new ImoDeleteListener(this));

        // SWT.CHECK gives each row a check box. The checked rows, not the highlighted selection,
        // drive modify and delete.
        table = new Table(group, SWT.CHECK | SWT.BORDER);
        table.setBounds(10, 40, 370, 68);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.setFont(this.smallFont);

        // Column order is fixed: 0 is the item number, 1 the IMO class and 2 the IMO number. Every
        // reader and writer of rows in this class uses these indices.
        TableColumn columnItem = new TableColumn(table, SWT.LEFT);
        columnItem.setText("I");
        columnItem.setWidth(45);

        TableColumn columnClass = new TableColumn(table, SWT.LEFT);
        columnClass.setText("Clase");
        columnClass.setWidth(152);

        numberColumn = new TableColumn(table, SWT.LEFT);
        numberColumn.setText("Número");
        numberColumn.setWidth(169);

        // For any other message type the table stays empty and the group stays hidden.
        if (this.type == 2 || this.type == 4 || this.type == 5
                || this.type == 7) {
            this.loadFromDocument();
            this.group.setVisible(true);
        }
    }

    /**
     * Places the group of the <code>ImoItemsPanel</code>. The arguments are
     * ignored; the group always gets the same fixed bounds.
     */
    public final void setGroupBounds(int x, int y, int width, int height) {
        this.group.setBounds(new Rectangle(10, 640, 390, 120));
    }

    /**
     * Gets the <code>ImoItemsPanel</code> table object.
     * 
     * @return the table
     */
    public final Table getTable() {
        return this.table;
    }

    /**
     * Opens a <code>Shell</code> to add or modify Item IMO.
     * 
     * @param itemNumber the item number
     * @param action the action to perform on the items ("agr" to add,
     *            otherwise modify)
     */
    public final void openDialog(final String itemNumber, final String action) {
        // Each call creates a new modal shell. In modify mode it is disposed again, without being
        // opened, when the check on checked rows fails.
        final Shell itemImoDialog = new Shell(this.container.getDisplay(),
                SWT.APPLICATION_MODAL | SWT.CLOSE);
        itemImoDialog.setSize(320, 180);
        MaritimoUtil.centerShell(itemImoDialog);
        itemImoDialog.setImage(this.icon);
        itemImoDialog.setText("Ingrese datos del Item IMO");

        Button okButton = new Button(itemImoDialog, SWT.NONE);
        okButton.setSize(80, 25);
        okButton.setLocation(77, 115);
        okButton.setText("Aceptar");
        okButton.setFont(this.smallFont);
        // The action string is handed on so that the accept handling can tell an append from a
        // rewrite of selectedItem.
        okButton.addListener(SWT.Selection, new ImoAcceptListener(this, itemImoDialog, action));

        Button closeButton = new Button(itemImoDialog, SWT.NONE);
        closeButton.setSize(80, 25);
        closeButton.setLocation(163, 115);
        closeButton.setText("Cancelar");
        closeButton.setFont(this.smallFont);
        closeButton.addListener(SWT.Selection, new ImoDialogCloseListener(this, itemImoDialog));

        // Any action other than "agr" is treated as a modify, so the "mod" sent by
        // ImoModifyListener lands in the else branch.
        if (action.equals("agr")) {
            itemImoDialog.setText("Agregar Item IMO");
            buildFields(itemImoDialog, itemNumber);
            itemImoDialog.open();
        } else {
            itemImoDialog.setText("Modificar Item IMO");
            if (table.getItemCount() > 0) {
                // Checked rows are counted before any field is built, so that exactly one checked
                // row can be required.
                int counter = 0;
                for (int i = 0; i < table.getItemCount(); i++) {
                    TableItem row = table.getItem(i);
                    if (row.getChecked()) {
                        counter++;
                    }
                }
                if (counter == 1) {
                    // buildFields runs only for the matching row, so the fields are created once.
                    // Column 0 then overwrites the itemNumber passed in, which is "" when the call
                    // comes from the modify link.
                    for (int i = 0; i < table.getItemCount(); i++) {
                        // After the break, selectedItem is left on the checked row, which
                        // saveEntry later updates.
                        selectedItem = table.getItem(i);
                        if (selectedItem.getChecked()) {
                            buildFields(itemImoDialog, itemNumber);
                            itemNumberField.setTextValue(selectedItem.getText(0));
                            classField.setTextValue(selectedItem.getText(1));
                            numberField.setTextValue(selectedItem.getText(2));
                            break;
                        }
                    }
                    itemImoDialog.open();
                } else if (counter == 0) {
                    // The warning is parented to the dialog shell, which is disposed right after
                    // without ever being shown.
                    MessageBox mb = new MessageBox(itemImoDialog, SWT.YES
                            | SWT.ICON_WARNING);
                    mb.setText("Items IMO");
                    mb.setMessage("Debe seleccionar un Item IMO");
                    mb.open();
                    itemImoDialog.dispose();
                } else if (counter > 1) {
                    MessageBox mb = new MessageBox(itemImoDialog, SWT.YES
                            | SWT.ICON_WARNING);
                    mb.setText("Items IMO");
                    mb.setMessage("Debe seleccionar sólo un Item IMO");
                    mb.open();
                    itemImoDialog.dispose();
                }
            } else {
                MessageBox mb = new MessageBox(itemImoDialog, SWT.YES
                        | SWT.ICON_WARNING);
                mb.setText("Items IMO");
                mb.setMessage("Debe seleccionar un Item IMO");
                mb.open();
                itemImoDialog.dispose();
            }
        }
    }

    /**
     * Builds the labeled text fields of the Item IMO <code>Shell</code>.
     * 
     * @param parentComposite the parent panel of fields
     * @param itemNumber the item number
     */
    private void buildFields(final Composite parentComposite, 
                    final String itemNumber) {
        // Each call replaces the three field references, so they point at the fields of the most
        // recently built dialog.
        itemNumberField = new EditableLabeledText(parentComposite);
        itemNumberField.setPosition(10, 20, 80, 210);
        itemNumberField.setLabelText("N° Item");
        itemNumberField.setTextValue(itemNumber);
        // The item number cannot be edited; the user can change only the class and the number.
        itemNumberField.setEditable(false);
        // Length limits are 15 characters for the item number, 4 for the class and 8 for the
        // number.
        itemNumberField.getTextControl().setTextLimit(15);

        classField = new EditableLabeledText(parentComposite);
        classField.setPosition(10, 45, 80, 210);
        classField.setLabelText("Clase");
        classField.getTextControl().setTextLimit(4);

        numberField = new EditableLabeledText(parentComposite);
        numberField.setPosition(10, 70, 80, 210);
        numberField.setLabelText("Número");
        numberField.getTextControl().setTextLimit(8);
    }

    /**
     * Refills the table with the rows returned by
     * <code>MaritimoUtil.sortedTableRows</code> when there is more than one.
     */
    final void reloadRows() {
        // The result is a Vector of rows, and each row is a Vector of cell strings that are read
        // below by index.
        Vector tableRows = MaritimoUtil.sortedTableRows(this.table.getItems(), 11, 
                0, -1);
        // With zero or one row there is nothing to reorder, so the table is left untouched.
        if (tableRows.size() > 1) {
            // Every row is removed and rebuilt from the sorted copy, so the new rows start
            // unchecked.
            this.table.removeAll();
            for (int i = 0; i < tableRows.size(); i++) {
                TableItem newRow = new TableItem(this.table, SWT.NONE);
                Vector thisRow = (Vector) tableRows.get(i);
                for (int j = 0; j < thisRow.size(); j++) {
                    newRow.setText(j, (String) thisRow.get(j));
                    // Column 0 gets the same background and font as rows created elsewhere.
                    newRow.setBackground(0, background);
                    newRow.setFont(0, this.font);
                }
            }
        }
    }

    /**
     * Fills the table with the IMO entries of every item of the document.
     */
    private void loadFromDocument() {
        // Any failure while reading the document shows an error box, and rows added before the
        // failure remain.
        try {
            if (this.document.existContainer("Items")) {
                // Walks each item and then that item's ItemsIMO entries. Each IMO entry becomes
                // one row tagged with its item's numero-item.
                AttrContainer container = this.document.getContainer("Items");
                Enumeration items = container.getItems();
                while (items.hasMoreElements()) {
                    ContainerItem item = (ContainerItem) items.nextElement();
                    if (item.existContainer("ItemsIMO")) {
                        // The parent item's attributes provide column 0 for every IMO row beneath
                        // it.
                        Properties attrItem = item.getAttributes();
                        // The container variable is reused for the inner list. The outer
                        // Enumeration was already obtained, so the outer walk is not affected.
                        container = item.getContainer("ItemsIMO");
                        Enumeration itemsIMO = container.getItems();
                        while (itemsIMO.hasMoreElements()) {
                            ContainerItem itemImo = (ContainerItem) itemsIMO
                                    .nextElement();
                            Properties attrItemimo = itemImo.getAttributes();
                            TableItem row = new TableItem(this.table, SWT.NONE);
                            row.setText(0, (String) attrItem.get("numero-item"));
                            row.setText(1, (String) attrItemimo.get("clase-imo"));
                            row.setText(2, (String) attrItemimo.get("numero-imo"));
                            row.setBackground(0, this.background);
                            row.setFont(0, this.font);
                        }
                        // The width check runs after each item's entries. For example, 3 rows so
                        // far gives 151, and 2 rows gives 169.
                        if (this.table.getItemCount() > 2) {
                            this.numberColumn.setWidth(151);
                        } else {
                            this.numberColumn.setWidth(169);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MessageBox dialog = new MessageBox(this.container.getShell(),
                    SWT.YES | SWT.ICON_ERROR);
            dialog.setText("ItemsIMO");
            dialog.setMessage("Error al cargar los Items IMO: " + e.getMessage());
            dialog.open();
        }
    }

    /**
     * Builds the IMO list of the given item from the table rows.
     * 
     * @param itemNumber the item number
     * @return the IMO list, or null when the item has no IMO rows
     */
    public final ItemsIMOType buildItemImo(String itemNumber) {
        ObjectFactory factory = new ObjectFactory();
        ItemsIMOType itemImo;
        ItemimoType item;

        try {
            // Only rows whose column 0 equals itemNumber exactly are collected, and their cells
            // are trimmed. For rows of items "1", "2" and "1", buildItemImo("1") returns a list of
            // two entries.
            if (this.table.getItemCount() > 0) {
                // The list is created before filtering, so an item with no rows still gets an
                // empty list, which is dropped by returning null below.
                itemImo = factory.createDocumentoTypeItemsTypeItemTypeItemsIMOType();

                for (int i = 0; i < this.table.getItemCount(); i++) {
                    TableItem row = this.table.getItem(i);
                    // itemNumber is the receiver of equals, so a null itemNumber throws and ends
                    // in the error box with a null result.
                    if (itemNumber.equals(row.getText(0))) {
                        item = factory.createDocumentoTypeItemsTypeItemTypeItemsIMOTypeItemimoType();
                        item.setClaseImo(row.getText(1).trim());
                        item.setNumeroImo(row.getText(2).trim());
                        itemImo.getItemimo().add(item);
                    }
                }
                if (itemImo.getItemimo().size() > 0) {
                    return itemImo;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception gives a generic input error box and returns null, the same result as
            // an item without rows.
            MessageBox dialog = new MessageBox(this.container.getShell(),
                    SWT.YES | SWT.ICON_ERROR);
            dialog.setText("ItemsIMO");
            dialog.setMessage("Error en el ingreso de datos");
            dialog.open();
            return null;
        }
    }

    /**
     * Asks for confirmation of each checked row, one box per row, and disposes each row the user
     * confirms.
     */
    static void deleteSelected(ImoItemsPanel panel) {
        int counter = 0;
        if (panel.table.getItemCount() > 0) {
            // Walking from the last index down keeps the indices of rows not yet visited valid
            // while confirmed rows are disposed.
            for (int i = panel.table.getItemCount() - 1; i >= 0; i--) {
                TableItem existingItem = panel.table.getItem(i);
                if (existingItem.getChecked()) {
                    // counter counts checked rows whether or not they are confirmed, so answering
                    // No to every box still skips the warning below.
                    counter++;
                    MessageBox confirm = new MessageBox(panel.container.getShell(),
                            SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                    confirm.setText("Eliminar");
                    confirm.setMessage("¿Está seguro de Eliminar el Item IMO "
                            + "(Número: " + existingItem.getText(2) + ")?");
                    int choice = confirm.open();
                    if (choice == SWT.YES) {
                        existingItem.dispose();
                        // The width is recomputed after each removal, using the same two-row
                        // threshold as elsewhere.
                        if (panel.table.getItemCount() > 2) {
                            panel.numberColumn.setWidth(151);
                        } else {
                            panel.numberColumn.setWidth(169);
                        }
                    }
                }
            }
        }
        // This is also reached when the table is empty.
        if (counter == 0) {
            MessageBox errMessage = new MessageBox(panel.container.getShell(),
                    SWT.YES | SWT.ICON_WARNING);
            errMessage.setText("Eliminar");
            errMessage.setMessage("Debe seleccionar un Item IMO");
            errMessage.open();
            return;
        }
    }

    /**
     * Requires a non-blank class and number. It then appends a row for "agr" or, after
     * confirmation, rewrites selectedItem for "mod". Any other action leaves success false and
     * does nothing.
     */
    static void saveEntry(ImoItemsPanel panel, Shell parentShell, String actionType) {
        String message = new String();
        boolean success = false;
        // Blankness is tested after trimming, but the untrimmed text is stored; buildItemImo trims
        // it later.
        if (!panel.numberField.getTextValue().trim().equals("")
                && !panel.classField.getTextValue().trim().equals("")) {
            if (actionType.equals("agr")) {  
                // The new row goes at the end; reloadRows reorders it once success is set.
                TableItem newRow = new TableItem(panel.table, SWT.NONE);
                newRow.setText(0, panel.itemNumberField.getTextValue());
                newRow.setText(1, panel.classField.getTextValue());
                newRow.setText(2, panel.numberField.getTextValue());
                newRow.setBackground(0, panel.background);
                newRow.setFont(0, panel.font);
                success = true;
                
                if (panel.table.getItemCount() > 2) {
                    panel.numberColumn.setWidth(151);
                } else {
                    panel.numberColumn.setWidth(169);
                }
            } else if (actionType.equals("mod")) {  
                MessageBox confirm = new MessageBox(parentShell,
                        SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                confirm.setText("Modificar");
                confirm.setMessage("¿Está seguro de Modificar el Item IMO?");
                // Answering No leaves the dialog open with its values unchanged.
                boolean shouldModify = confirm.open() == SWT.YES;

                if (shouldModify) {
                    panel.selectedItem.setText(0, panel.itemNumberField.getTextValue());
                    panel.selectedItem.setText(1, panel.classField.getTextValue());
                    panel.selectedItem.setText(2, panel.numberField.getTextValue());
                    success = true;
                }
            }
            // On success the fields are cleared, the dialog is closed and the rows are re-sorted.
            if (success) {
                panel.itemNumberField.setTextValue("");
                panel.classField.setTextValue("");
                panel.numberField.setTextValue("");
                parentShell.close();
                panel.reloadRows();
            }
        } else {
            MessageBox dialog = new MessageBox(parentShell, SWT.YES
                    | SWT.ICON_WARNING);
            dialog.setText("Items IMO");
            // Each missing field adds its own line, so with both fields blank the box shows two
            // lines.
            if (panel.classField.getTextValue().trim().equals("")) {
                message += "- Debe ingresar Clase \n";
            }
            if (panel.numberField.getTextValue().trim().equals("")) {
                message += "- Debe ingresar Número \n";
            }
            dialog.setMessage(message);
            dialog.open();
        }
    }
}
