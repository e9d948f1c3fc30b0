/*
 * Builds and manages the "Equipos" group: a checkable four-column table (item number, type, sigla,
 * identificación) with Modificar and Eliminar links, plus a modal dialog for entering one
 * equipment. Rows come from the loaded document in some modes or from the dialog via
 * EquipmentAcceptListener, and they leave via EquipmentDeleteListener. The listeners reach into
 * the package-visible fields here, so showDialog must create the dialog's field widgets before an
 * accept press reads them. buildEquipos turns the rows for one item number back into schema
 * objects.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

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
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

public final class EquipmentPanel {

    /**
     * The group starts hidden with empty bounds and placeGroup gives it its real position. It is
     * shown at once only in modes 2, 4, 5 and 7, after the existing rows are loaded.
     */
    public EquipmentPanel(Composite parent, int mode, documentWrapper doc, Image shellImage, Font font, Color backgroundColor) {
        reservedNumber1 = 0;
        reservedNumber2 = 0;
        reservedNumber3 = 0;
        reservedNumber4 = 0;
        this.parent = parent;
        this.mode = mode;
        document = doc;
        this.shellImage = shellImage;
        this.font = font;
        this.backgroundColor = backgroundColor;
        // Created here and disposed by the group's dispose listener below, so the font is released
        // together with the group; the links, the table and the dialog buttons all use it.
        smallFont = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
        group = new Group(this.parent, SWT.NONE);
        group.setBounds(new Rectangle(0, 0, 0, 0));
        group.setText("Equipos");
        group.setFont(this.font);
        group.setVisible(false);
        group.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                smallFont.dispose();
            }
        });
        Link modifyLink = new Link(group, SWT.NONE);
        modifyLink.setSize(50, 20);
        modifyLink.setLocation(10, 20);
        modifyLink.setText("<a>Modificar</a>");
        modifyLink.setFont(smallFont);
        modifyLink.addListener(SWT.Selection, new EquipmentModifyListener(this));
        Link deleteLink = new Link(group, SWT.NONE);
        deleteLink.setSize(50, 20);
        deleteLink.setLocation(60, 20);
        deleteLink.setText("<a>Eliminar</a>");
        deleteLink.setFont(smallFont);
        deleteLink.addListener(SWT.Selection, new EquipmentDeleteListener(this));
        // SWT.CHECK gives each row the check box that the modify and delete actions use as their
        // selection, rather than the table's own highlight.
        equipmentTable = new Table(group, SWT.BORDER | SWT.CHECK);
        equipmentTable.setBounds(10, 40, 370, 68);
        equipmentTable.setHeaderVisible(true);
        equipmentTable.setLinesVisible(true);
        equipmentTable.setFont(smallFont);
        TableColumn numberColumn = new TableColumn(equipmentTable, SWT.LEFT);
        numberColumn.setText("I");
        numberColumn.setWidth(45);
        TableColumn tipoColumn = new TableColumn(equipmentTable, SWT.LEFT);
        tipoColumn.setText("Tipo");
        tipoColumn.setWidth(102);
        TableColumn siglaColumn = new TableColumn(equipmentTable, SWT.LEFT);
        siglaColumn.setText("Sigla");
        siglaColumn.setWidth(102);
        // Kept in a field because its width switches between 117 and 99 as rows are added, removed
        // or loaded.
        identificacionColumn = new TableColumn(equipmentTable, SWT.LEFT);
        identificacionColumn.setText("Identificación");
        identificacionColumn.setWidth(117);
        // In other modes the table starts empty and hidden; the group becomes visible on the first
        // accept press.
        if(this.mode == 2 || this.mode == 4 || this.mode == 5 || this.mode == 7) {
            loadFromDocument();
            group.setVisible(true);
        }
    }

    public final void placeGroup(int barWidth, int barHeight, int width, int height) {
        // The group's bounds are fixed; none of the four arguments change them.
        group.setBounds(new Rectangle(410, 640, 390, 120));
    }

    public final Table getTable() {
        return equipmentTable;
    }

    // operation is "agr" (add) or "mod" (modify the single checked row)
    public final void showDialog(String tipo, String operation) {
        // Application modal, so other windows of the application get no input while the dialog is
        // open; the dialog's own buttons keep this shell and close it.
        Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
        shell.setSize(320, 205);
        MaritimoUtil.centerShell(shell);
        shell.setImage(shellImage);
        shell.setText("Ingrese datos del Equipo");
        Button confirmButton = new Button(shell, SWT.NONE);
        confirmButton.setSize(80, 25);
        confirmButton.setLocation(77, 140);
        confirmButton.setText("Aceptar");
        confirmButton.setFont(smallFont);
        // The accept listener gets the operation string so it knows whether to append a row or
        // rewrite selectedItem.
        confirmButton.addListener(SWT.Selection, new EquipmentAcceptListener(this, shell, operation));
        Button cancelButton = new Button(shell, SWT.NONE);
        cancelButton.setSize(80, 25);
        cancelButton.setLocation(163, 140);
        cancelButton.setText("Cancelar");
        cancelButton.setFont(smallFont);
        cancelButton.addListener(SWT.Selection, new EquipmentDialogCloseListener(this, shell));
        // Any operation other than "agr" follows the modify path.
        if(operation.equals("agr")) {
            shell.setText("Agregar Equipo");
            // Here tipo becomes the read-only item number shown in the dialog.
            buildDialogFields(shell, tipo);
            shell.open();
        } else {
            shell.setText("Modificar Equipo");
            // Modify needs exactly one checked row. For example, two checked rows give the "sólo
            // un Equipo" warning, and the dialog shell is disposed without ever being opened.
            if(equipmentTable.getItemCount() > 0) {
                int checkedCount = 0;
                for(int i = 0; i < equipmentTable.getItemCount(); i++) {
                    TableItem checkItem = equipmentTable.getItem(i);
                    if(checkItem.getChecked())
                        checkedCount++;
                }

                if(checkedCount == 1) {
                    for(int j = 0; j < equipmentTable.getItemCount(); j++) {
                        // selectedItem is reassigned for each row visited, but the break leaves it
                        // on the first checked row, which is the only one because the count is 1.
                        selectedItem = equipmentTable.getItem(j);
                        if(!selectedItem.getChecked())
                            continue;
                        // The fields must exist before they are filled; buildDialogFields first
                        // writes tipo (empty here) into the item number, and the next line
                        // overwrites it.
                        buildDialogFields(shell, tipo);
                        itemNumberField.setTextValue(selectedItem.getText(0));
                        // The row's type text is mapped back to its position in the combo so the
                        // same type shows as selected.
                        tipoEquipoField.selectIndex(MaritimoUtil.indexOfProperty(selectedItem.getText(1), "tipo-equipo.properties"));
                        glosaField.setTextValue("(" + MaritimoUtil.lookupValue(tipoEquipoField.getSelectedText(), "tipo-equipo-glosa.properties", "#") + ")");
                        siglaField.setTextValue(selectedItem.getText(2));
                        identificacionField.setTextValue(selectedItem.getText(3));
                        break;
                    }

                    shell.open();
                } else
                if(checkedCount <= 0) {
                    MessageBox messageBox = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
                    messageBox.setText("Equipos");
                    messageBox.setMessage("Debe seleccionar un Equipo");
                    messageBox.open();
                    shell.dispose();
                } else
                if(checkedCount > 1) {
                    MessageBox messageBox = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
                    messageBox.setText("Equipos");
                    messageBox.setMessage("Debe seleccionar sólo un Equipo");
                    messageBox.open();
                    shell.dispose();
                }
            } else {
                MessageBox messageBox = new MessageBox(shell, SWT.YES | SWT.ICON_WARNING);
                messageBox.setText("Equipos");
                messageBox.setMessage("Debe seleccionar un Equipo");
                messageBox.open();
                shell.dispose();
            }
        }
    }

    private void buildDialogFields(Composite composite, String tipo) {
        itemNumberField = new EditableLabeledText(composite);
        itemNumberField.setPosition(10, 20, 80, 210);
        itemNumberField.setLabelText("N° Item");
        itemNumberField.setTextValue(tipo);
        itemNumberField.setEditable(false);
        itemNumberField.getTextControl().setTextLimit(15);
        tipoEquipoField = new LabeledCombo(composite, MaritimoUtil.loadPropertyTokens("tipo-equipo.properties"));
        tipoEquipoField.setPosition(10, 45, 80, 40);
        tipoEquipoField.setLabelText("Tipo Equipo");
        tipoEquipoField.getCombo().addListener(SWT.Selection, new TypeChangeListener(this));
        glosaField = new EditableLabeledText(composite, 0);
        glosaField.setPosition(135, 48, 0, 165);
        glosaField.setEditable(false);
        glosaField.setTextValue("(" + MaritimoUtil.lookupValue(tipoEquipoField.getSelectedText(), "tipo-equipo-glosa.properties", "#") + ")");
        siglaField = new EditableLabeledText(composite);
        siglaField.setPosition(10, 70, 80, 210);
        siglaField.setLabelText("Sigla");
        siglaField.getTextControl().setTextLimit(10);
        identificacionField = new EditableLabeledText(composite);
        identificacionField.setPosition(10, 95, 80, 210);
        identificacionField.setLabelText("Identificación");
        identificacionField.getTextControl().setTextLimit(10);
    }

    /**
     * Re-orders the rows by asking MaritimoUtil for sorted row contents and rebuilding the table
     * from them; nothing is rebuilt when there are zero or one rows. Rebuilt rows are new items,
     * so their check marks start cleared and any earlier TableItem reference, such as
     * selectedItem, points at a disposed item.
     */
    final void refreshTable() {
        Vector data = MaritimoUtil.sortedTableRows(equipmentTable.getItems(), 11, 0, -1);
        if(data.size() > 1) {
            equipmentTable.removeAll();
            for(int row = 0; row < data.size(); row++) {
                TableItem item = new TableItem(equipmentTable, SWT.NONE);
                Vector rowContent = (Vector)data.get(row);
                int column = 0;
                while(column < rowContent.size()) {
                    item.setText(column, (String)rowContent.get(column));
                    // The column-0 styling is applied again because the new items do not carry the
                    // colour and font set on the removed ones.
                    item.setBackground(0, backgroundColor);
                    item.setFont(0, font);
                    column++;
                }
            }

        }
    }

    /**
     * Adds one row per Equipo child of each Item in the document's Items container, taking column
     * 0 from the parent Item's numero-item attribute; an Item without an Equipos container adds
     * nothing. For example, an Item numbered 3 with two Equipo entries yields two rows that both
     * show 3. Any exception stops the walk, keeps the rows already added and shows its message in
     * an error box.
     */
    private void loadFromDocument() {
        try {
            if(document.existContainer("Items")) {
                AttrContainer itemsContainer = document.getContainer("Items");
                Enumeration itemEnum = itemsContainer.getItems();
                while(itemEnum.hasMoreElements()) {
                    ContainerItem itemContainer = (ContainerItem)itemEnum.nextElement();
                    if(itemContainer.existContainer("Equipos")) {
                        Properties itemAttributes = itemContainer.getAttributes();
                        AttrContainer equiposContainer = itemContainer.getContainer("Equipos");
                        Enumeration equipoEnum = equiposContainer.getItems();
                        while(equipoEnum.hasMoreElements()) {
                            ContainerItem equipo = (ContainerItem)equipoEnum.nextElement();
                            Properties attrs = equipo.getAttributes();
                            TableItem entry = new TableItem(equipmentTable, SWT.NONE);
                            entry.setText(0, (String)itemAttributes.get("numero-item"));
                            entry.setText(1, (String)attrs.get("tipo-equipo"));
                            entry.setText(2, (String)attrs.get("sigla"));
                            entry.setText(3, (String)attrs.get("identificacion"));
                            entry.setBackground(0, backgroundColor);
                            entry.setFont(0, font);
                        }
                        // The width is recomputed after each Item's equipments, so the final value
                        // reflects the total row count.
                        if(equipmentTable.getItemCount() > 2)
                            identificacionColumn.setWidth(99);
                        else
                            identificacionColumn.setWidth(117);
                    }
                }

            }
        }
        catch(Exception exception) {
            MessageBox messageBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
            messageBox.setText("Equipos");
            messageBox.setMessage("Error al cargar los Equipos: " + exception.getMessage());
            messageBox.open();
        }
    }

    /**
     * Collects every row whose item-number column equals numeroItem into a new EquiposType,
     * trimming the other three cells. It returns null when the table is empty, when no row
     * matches, or when an exception has been reported in an error box. For example, rows numbered
     * 1, 2, 1 with numeroItem "1" give two Equipo entries.
     */
    public final DocumentoType.ItemsType.ItemType.EquiposType buildEquipos(String numeroItem) {
        DocumentoType.ItemsType.ItemType.EquiposType equipos = null;
        ObjectFactory daf = new ObjectFactory();
        try {
            if(equipmentTable.getItemCount() > 0) {
                equipos = daf.createDocumentoTypeItemsTypeItemTypeEquiposType();
                for(int i = 0; i < equipmentTable.getItemCount(); i++) {
                    TableItem item = equipmentTable.getItem(i);
                    // The comparison is exact and uses the untrimmed cell text.
                    if(numeroItem.equals(item.getText(0))) {
                        DocumentoType.ItemsType.ItemType.EquiposType.EquipoType equipo = daf.createDocumentoTypeItemsTypeItemTypeEquiposTypeEquipoType();
                        equipo.setTipoEquipo(item.getText(1).trim());
                        equipo.setSigla(item.getText(2).trim());
                        equipo.setIdentificacion(item.getText(3).trim());
                        equipos.getEquipo().add(equipo);
                    }
                }

                // A container with no matches is discarded, so callers get null rather than an
                // empty list.
                if(equipos.getEquipo().size() > 0)
                    return equipos;
            }
        }
        catch(Exception exception) {
            MessageBox messageBox = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
            messageBox.setText("Equipos");
            messageBox.setMessage("Error en el ingreso de datos");
            messageBox.open();
        }
        return null;
    }

    /**
     * Package-visible so the delete listener can parent its message boxes on this composite's
     * shell.
     */
    Composite parent;
    private int reservedNumber1;
    private int reservedNumber2;
    private int reservedNumber3;
    private int reservedNumber4;
    /**
     * Set once in the constructor; it only decides whether existing rows are loaded and the group
     * shown at once.
     */
    private int mode;
    private documentWrapper document;
    Group group;
    Table equipmentTable;
    /**
     * This and the dialog fields below are recreated by each buildDialogFields call, so they refer
     * to the latest dialog; they are null until the first dialog is built.
     */
    EditableLabeledText itemNumberField;
    LabeledCombo tipoEquipoField;
    EditableLabeledText siglaField;
    EditableLabeledText identificacionField;
    /**
     * The row being edited; showDialog sets it in modify mode and EquipmentAcceptListener rewrites
     * its cells.
     */
    TableItem selectedItem;
    EditableLabeledText glosaField;
    private Image shellImage;
    Font font;
    Color backgroundColor;
    /**
     * Shared with the listeners so that all of them apply the same 99/117 width rule.
     */
    TableColumn identificacionColumn;
    private Font smallFont;
}
