/*
 * Shows an SWT group with a three-column table of IMO entries (container number, class, number),
 * adds, edits and deletes those rows, and converts them from and to the BL XML. loadContainer
 * fills rows from the "CntIMO" children of a container item. openEditDialog opens a modal form and
 * passes its shell and mode to a CntImoAcceptListener. acceptEdit, given that shell and mode,
 * sends the input to addItem or saveEdit and then re-sorts the table with reloadRows.
 * deleteSelected removes checked rows. toXmlType reads the table back into a schema object for one
 * container. The input fields and selectedItem are shared between the dialog and the save paths,
 * so createInputFields must run before acceptEdit reads them.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;

import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Hashtable;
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
import calravo.sms.documents.DocumentSender;

/**
 * <p>Panel mantenedor del tag CntImo del BL
 * <p>Permite agregar, modificar o eliminar números de CntIMO de un Contenedor BL
 * mediante una lista de elementos
 * @see #CntImoPanel(Composite,Image,Font,Color,Color)
 * @see #layoutGroup(int,int,int,int)
 * @see #getTable()
 * @see #openEditDialog(String, String)
 * @see #loadContainer(ContainerItem, String)
 * @see #toXmlType(String)
 * @see #buildLookup(String, String[])
 */
public class CntImoPanel {  
    // -----------------------------
    // Private fields
    // -----------------------------
    private Image image;
    /**
     * Set only by the modify branch of openEditDialog to the single checked row, and overwritten
     * by saveEdit when the user confirms.
     */
    private TableItem selectedItem;
    /**
     * Owned by this panel and created from the parent's display, so it must be released; the
     * dispose listener on containerGroup frees it together with the group.
     */
    private Font labelFont;  
    
    // -----------------------------
    // Package fields
    // -----------------------------
    Composite parent;
    Font font;
    Color backgroundColor;   
    Table itemTable;  
    TableColumn numberColumn;
    /**
     * Replaced by createInputFields each time a dialog is built, so these always refer to the
     * controls of the most recent dialog, which acceptEdit, addItem and saveEdit read.
     */
    EditableLabeledText contNumberField;
    EditableLabeledText classField;
    EditableLabeledText numberField;
    Group containerGroup;
    
    // -----------------------------
    // Layout fields
    // -----------------------------  
    private int leftOffset = 0;
    /**
     * Like leftOffset, these stay zero, so the group starts with an empty rectangle until
     * layoutGroup gives it real bounds.
     */
    private int topOffset = 0;
    private int rightOffset = 0;
    private int bottomOffset = 0;      
    
    /**
     * Constructor explícito
     * <p>Genera un GrupoCntIMO para Contenedor con enlaces para
     * modificar y eliminar CntIMO y una lista con los CntIMO cargados.
     * @param parent Compositor padre
     * @param image Icono principal para ventanas
     * @param font Fuente personalizada para etiquetas
     * @param labelColor No se utiliza
     * @param backgroundColor Color personalizado para fondo de listas
     */
    public CntImoPanel(Composite parent, Image image, Font font, Color labelColor, Color backgroundColor) {
        this.parent = parent;
        this.image = image;
        this.font = font;
        this.backgroundColor = backgroundColor;

        labelFont = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);

        // ---------------------------------
        // Contenedor principal
        /// ---------------------------------
        containerGroup = new Group(parent, SWT.NONE);
        containerGroup.setBounds(new Rectangle(leftOffset, topOffset, rightOffset, bottomOffset));
        containerGroup.setText("CntIMO");
        containerGroup.setFont(font);
        // Stays hidden until loadContainer makes it visible.
        containerGroup.setVisible(false);
        containerGroup.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                labelFont.dispose();
            }
        });

        // ---------------------------------
        // Modificar item
        /// ---------------------------------
        Link btnModify = new Link(containerGroup, SWT.NONE);
        btnModify.setSize(50, 20);
        btnModify.setLocation(10, 20);
        btnModify.setText("<a>Modificar</a>");
        btnModify.setFont(labelFont);
        btnModify.addListener(SWT.Selection, new CntImoModifyListener(this));

        // ---------------------------------
        // Eliminar item
        /// ---------------------------------
        Link btnDelete = new Link(containerGroup, SWT.NONE);
        btnDelete.setSize(50, 20);
        btnDelete.setLocation(60, 20);
        btnDelete.setText("<a>Eliminar</a>");
        btnDelete.setFont(labelFont);
        btnDelete.addListener(SWT.Selection, new CntImoDeleteListener(this));
        
        // ---------------------------------
        // Lista de CntIMO
        /// ---------------------------------
        itemTable = new Table(containerGroup, SWT.BORDER | SWT.CHECK);
        itemTable.setBounds(10, 40, 360, 68);
        itemTable.setHeaderVisible(true);
        itemTable.setLinesVisible(true);
        itemTable.setFont(labelFont);

        TableColumn containerColumn = new TableColumn(itemTable, SWT.LEFT);
        containerColumn.setText("C");
        containerColumn.setWidth(45);

        TableColumn classColumn = new TableColumn(itemTable, SWT.LEFT);
        classColumn.setText("Clase");
        classColumn.setWidth(145);

        // Kept as a field because several methods switch its width between 166 and 148 by row
        // count; 45 + 145 + 166 = 356 fits inside the 360-pixel table.
        numberColumn = new TableColumn(itemTable, SWT.LEFT);
        numberColumn.setText("Número");
        numberColumn.setWidth(166);

    }

    /**
     * <p>Ubica el contenedor en una posición fija
     * <p>Los parámetros no se utilizan.
     */
    public final void layoutGroup(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        // The arguments are ignored; the group always gets x 10, y 160, width 380, height 120.
        containerGroup.setBounds(new Rectangle(10, 160, 380, 120));
    }

    /**
     * <p>Devuelve la lista de CntIMOs de este Contenedor
     * @return Lista de elementos CntIMO
     */
    public final Table getTable() {
        return itemTable;
    }

    /**
     * <p>Presenta una ventana para agregar o modificar un item de CntIMO
     * @param containerNumber Número del contenedor al que pertenece el CntIMO
     * @param mode Si es "agr" es AGREGAR, cualquier otro valor es MODIFICAR
     */
    public final void openEditDialog(String containerNumber, String mode) {
        // ---------------------------------
        // Formulario principal
        // ---------------------------------
        final Shell frmPopup = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
        frmPopup.setSize(320, 180);
        MaritimoUtil.centerShell(frmPopup);
        frmPopup.setImage(image);
        frmPopup.setText("Ingrese datos del CntIMO");

        Button btnAccept = new Button(frmPopup, SWT.NONE);
        btnAccept.setSize(80, 25);
        btnAccept.setLocation(77, 115);
        btnAccept.setText("Aceptar");
        btnAccept.setFont(labelFont);
        // The mode travels with the listener; in acceptEdit only "agr" (add) and "mod" (modify)
        // lead to a save.
        btnAccept.addListener(SWT.Selection, new CntImoAcceptListener(this, frmPopup, mode));

        Button btnCancel = new Button(frmPopup, SWT.NONE);
        btnCancel.setSize(80, 25);
        btnCancel.setLocation(163, 115);
        btnCancel.setText("Cancelar");
        btnCancel.setFont(labelFont);
        btnCancel.addListener(SWT.Selection, new CntImoDialogCloseListener(this, frmPopup));

        // Add mode opens the form with empty class and number fields, and the container number
        // prefilled.
        if (mode.equals("agr")) {
            frmPopup.setText("Agregar CntIMO");
            createInputFields(frmPopup, containerNumber);
            frmPopup.open();
            return;
        }
        else {
            frmPopup.setText("Modificar CntIMO");

            // The modify branch needs exactly one checked row; for example, with rows 0 and 2
            // checked, totalSelected is 2, a warning appears and the shell is disposed without
            // ever opening.
            if (itemTable.getItemCount() > 0) {
                int totalSelected = 0;

                for (int index = 0; index < itemTable.getItemCount(); index++) {
                    TableItem itemRow = itemTable.getItem(index);
                    if (itemRow.getChecked()) {
                        totalSelected++;
                    }
                }

                if (totalSelected == 1) {
                    // selectedItem is assigned on every pass until the checked row is reached, so
                    // after the break it refers to that single checked row.
                    for (int index = 0; index < itemTable.getItemCount(); index++) {
                        selectedItem = itemTable.getItem(index);
                        if (!selectedItem.getChecked()) continue;
                        createInputFields(frmPopup, containerNumber);

                        contNumberField.setTextValue(selectedItem.getText(0));
                        classField.setTextValue(selectedItem.getText(1));
                        numberField.setTextValue(selectedItem.getText(2));
                        break;
                    }
                    
                    frmPopup.open();
                    return;
                }
                else if (totalSelected <= 0) {
                    // The warning boxes use the unopened popup as their parent, and the popup is
                    // disposed right after.
                    MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.ICON_WARNING);
                    mb.setText("CntIMO");
                    mb.setMessage("Debe seleccionar un CntIMO");
                    mb.open();
                    frmPopup.dispose();
                    return;
                }
                else if (totalSelected > 1) {
                    MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.ICON_WARNING);
                    mb.setText("CntIMO");
                    mb.setMessage("Debe seleccionar sólo un CntIMO");
                    mb.open();
                    frmPopup.dispose();
                    return;
                }
            }
            else {
                MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.ICON_WARNING);
                mb.setText("CntIMO");
                mb.setMessage("Debe seleccionar un CntIMO");
                mb.open();
                frmPopup.dispose();
                return;
            }
        }
    }

    // ---------------------------------
    // Crea los campos de la ventana
    /// ---------------------------------
    private void createInputFields(Composite curForm, String containerNumber) {
        // Contenedor al que se asigna este CntIMO
        contNumberField = new EditableLabeledText(curForm);
        contNumberField.setPosition(10, 20, 80, 210);
        contNumberField.setLabelText("N° Cont.");
        contNumberField.setTextValue(containerNumber);
        // The container number cannot be edited, so a row added or edited through this form keeps
        // the number passed to openEditDialog.
        contNumberField.setEditable(false);
        // These text limits (15, 4 and 8 characters) cap what the user can type into each field.
        contNumberField.getTextControl().setTextLimit(15);

        // Clase
        classField = new EditableLabeledText(curForm);
        classField.setPosition(10, 45, 80, 210);
        classField.setLabelText("Clase");
        classField.getTextControl().setTextLimit(4);

        // Número
        numberField = new EditableLabeledText(curForm);
        numberField.setPosition(10, 70, 80, 210);
        numberField.setLabelText("Número");
        numberField.getTextControl().setTextLimit(8);
    }

    // ---------------------------------
    // Es llamada cuando se acepta la modificación
    // Guarda el resultado en la lista; devuelve 1 si se modificó
    /// ---------------------------------
    private int saveEdit(Shell frmPopup) {
        // Checked rows are skipped in the duplicate test, so the row being edited, which is the
        // only checked one, does not count as a copy of itself. A match in all three columns with
        // any unchecked row blocks the change.
        int dupCount = 0;
        for (int index = 0; index < itemTable.getItemCount(); index++) {
            TableItem item = itemTable.getItem(index);
            if (!item.getChecked() && item.getText(0).equals(contNumberField.getTextValue()))
                if (item.getText(1).equals(classField.getTextValue()))
                    if (item.getText(2).equals(numberField.getTextValue())) {
                        dupCount++;
                        break;
                    }
        }

        if (dupCount == 0) {
            MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.NO | SWT.ICON_QUESTION);
            mb.setText("Modificar");
            mb.setMessage("¿Está seguro de Modificar el CntIMO?");

            // Answering NO returns 0, so acceptEdit keeps the dialog open with the typed values.
            if (mb.open() == SWT.YES){
                selectedItem.setText(0, contNumberField.getTextValue());
                selectedItem.setText(1, classField.getTextValue());
                selectedItem.setText(2, numberField.getTextValue());
                return 1;
            }
        }
        else {
            MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.ICON_WARNING);
            mb.setText("CntIMO");
            mb.setMessage("Asignación duplicada. El Contenedor " + contNumberField.getTextValue() + " ya contiene el CntIMO " + numberField.getTextValue());
            mb.open();
        }

        return 0;
    }

    // ---------------------------------
    // Agrega a la lista el CntIMO ingresado si no está repetido
    // Devuelve 1 si se agregó
    /// ---------------------------------
    private int addItem(Shell frmPopup) {
        // Every row is compared, including checked ones, with exact, case-sensitive String.equals.
        // For example, input "ABCU1234567"/"3"/"1234" against an existing identical row gives
        // dupCount 1, a warning and a return of 0.
        int dupCount = 0;
        for (int index = 0; index < itemTable.getItemCount(); index++) {
            TableItem item = itemTable.getItem(index);
            if (item.getText(0).equals(contNumberField.getTextValue()))
                if (item.getText(1).equals(classField.getTextValue()))
                    if (item.getText(2).equals(numberField.getTextValue())) {
                        dupCount++;
                        break;
                    }
        }

        if (dupCount == 0) {
            // The new row is appended at the end; acceptEdit then calls reloadRows to sort it into
            // place.
            TableItem itemRow = new TableItem(itemTable, SWT.NONE);
            itemRow.setText(0, contNumberField.getTextValue());
            itemRow.setText(1, classField.getTextValue());
            itemRow.setText(2, numberField.getTextValue());
            itemRow.setBackground(0, backgroundColor);
            itemRow.setFont(0, font);
            return 1;
        }
        else {
            MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.ICON_WARNING);
            mb.setText("CntIMO");
            mb.setMessage("Asignación duplicada. El Contenedor " + contNumberField.getTextValue() + " ya contiene el CntIMO " + numberField.getTextValue());
            mb.open();
            return 0;
        }
    }

    // ---------------------------------
    // Es llamada cuando se acepta la ventana de ingreso
    // Agrega o modifica según el modo y cierra la ventana si hubo cambios
    /// ---------------------------------
    void acceptEdit(Shell frmPopup, String mode) {
        // Trimming is used only to test for blank input; the stored text keeps its spaces, and
        // toXmlType trims when it exports.
        if (!classField.getTextValue().trim().equals("") && !numberField.getTextValue().trim().equals("")) {
            int saved = 0;

            if (mode.equals("agr")) {
                saved = addItem(frmPopup);
                if (saved != 0) {
                    // For example, adding the third row makes the count 3, which is more than 2,
                    // so the number column narrows to 148; with one or two rows it stays 166.
                    if (itemTable.getItemCount() > 2) numberColumn.setWidth(148);
                    else numberColumn.setWidth(166);
                }
            }
            else if (mode.equals("mod")) {
                saved = saveEdit(frmPopup);
            }

            // On success the fields are cleared, the dialog closes and the rows are re-sorted. On
            // a duplicate or a refusal nothing changes and the dialog stays open for correction.
            if (saved != 0) {
                contNumberField.setTextValue("");
                classField.setTextValue("");
                numberField.setTextValue("");
                frmPopup.close();
                reloadRows();
            }
        }
        else {
            MessageBox mb = new MessageBox(frmPopup,SWT.YES | SWT.ICON_WARNING);
            mb.setText("CntIMO");
            mb.setMessage("Debe ingresar todos los datos del CntIMO");
            mb.open();
        }
    }

    // ---------------------------------
    // Elimina de la lista los CntIMO marcados, previa confirmación
    /// ---------------------------------
    void deleteSelected() {
        int totalSelected = 0;

        if (itemTable.getItemCount() > 0) {
            // Walks from the last row down, so disposing a row does not shift the indexes of rows
            // still to be visited. Each checked row gets its own confirmation.
            for (int index = itemTable.getItemCount() - 1; index >= 0; index--) {
                TableItem itemRow = itemTable.getItem(index);
                if (itemRow.getChecked()) {
                    // A row counts as selected even if the user then answers NO, so the "must
                    // select" warning appears only when no row is checked at all.
                    totalSelected++;

                    MessageBox mb = new MessageBox(parent.getShell(),SWT.YES | SWT.NO | SWT.ICON_QUESTION);
                    mb.setText("CntIMO");
                    mb.setMessage("¿Está seguro de Eliminar el CntIMO (Número: " + itemRow.getText(2) + ")?");

                    if (mb.open() == SWT.YES) {
                        itemRow.dispose();
                        // The width is recomputed after each disposal, so it matches the final row
                        // count.
                        if (itemTable.getItemCount() < 3) numberColumn.setWidth(166);
                        else numberColumn.setWidth(148);
                    }
                }
            }
        }

        if (totalSelected == 0) {
            MessageBox mb = new MessageBox(parent.getShell(),SWT.YES | SWT.ICON_WARNING);
            mb.setText("CntIMO");
            mb.setMessage("Debe seleccionar un CntIMO");
            mb.open();
        }
    }

    /**
     * <p>Refresca la lista con los elementos ordenados
     */
    final void reloadRows() {
        // The result is a Vector of rows, each a Vector of column strings, as the casts below rely
        // on.
        Vector sortedItems = MaritimoUtil.sortedTableRows(itemTable.getItems(), 11, 0, -1);

        // With zero or one row the table is left untouched. Otherwise it is cleared and rebuilt in
        // sorted order, and the new rows come back unchecked.
        if (sortedItems.size() > 1) {
            itemTable.removeAll();
            for (int rowIndex = 0; rowIndex < sortedItems.size(); rowIndex++) {
                // --------------------------------------
                // Agrega contenido
                // --------------------------------------
                TableItem itemRow = new TableItem(itemTable, SWT.NONE);
                itemRow.setBackground(0, backgroundColor);
                itemRow.setFont(0, font);

                Vector columns = (Vector)sortedItems.get(rowIndex);

                for (int subCol = 0; subCol < columns.size(); subCol++) {
                    itemRow.setText(subCol, (String)columns.get(subCol));
                }
            }
        }

    }

    /**
     * <p>Carga la lista con elementos contenidos en el objeto XML
     * @param item Elemento del programa que contiene el item XML de CntIMO
     * @param containerNumber Identificador del contenedor al que pertenece este CntIMO
     */
    public final void loadContainer(ContainerItem item, String containerNumber) {
        // The group is shown even when the item has no CntIMO container or loading fails.
        containerGroup.setVisible(true);
        try {
            // --------------------------------------
            // Carga los CntIMO del contenedor en la lista
            // --------------------------------------
            if (item.existContainer("CntIMO")) {
                AttrContainer itemCnt = item.getContainer("CntIMO");
                Enumeration enumItems = itemCnt.getItems();

                while (enumItems.hasMoreElements()) {
                    ContainerItem itemData = (ContainerItem)enumItems.nextElement();
                    Properties props = itemData.getAttributes();

                    TableItem itemRow = new TableItem(itemTable, SWT.NONE);
                    itemRow.setText(0, containerNumber);
                    itemRow.setText(1, (String)props.get("clase-imo"));
                    itemRow.setText(2, (String)props.get("numero-imo"));
                    itemRow.setBackground(0, backgroundColor);
                    itemRow.setFont(0, font);
                    
                    // This is the same width rule as in acceptEdit: 166 for fewer than three rows,
                    // otherwise 148.
                    if (itemTable.getItemCount() < 3) numberColumn.setWidth(166);
                    else numberColumn.setWidth(148);
                }
            }
        }
        catch (Exception e) {
            MessageBox mb = new MessageBox(parent.getShell(),SWT.YES | SWT.ICON_ERROR);
            mb.setText("CntIMO");
            mb.setMessage("Error al cargar los CntIMO: " + e.getMessage());
            mb.open();
        }
    }

    /**
     * <p>Devuelve el objeto XML con los CntIMO de un contenedor
     * @param containerNumber Identificador del contenedor al que pertenece este CntIMO
     * @return Objeto XML con elementos de la lista de CntIMO, o null si no hay ninguno
     */
    public final bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.CntIMOType toXmlType(String containerNumber) {
        ObjectFactory factory = new ObjectFactory();

        try {

            // An empty table returns null without building anything.
            if (itemTable.getItemCount() > 0) {
                bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.CntIMOType xmlCntImo =
                    factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeCntIMOType();

                for (int index=0; index < itemTable.getItemCount(); index++) {
                    TableItem item = itemTable.getItem(index);

                    // Only rows whose first column equals containerNumber are exported, with class
                    // and number trimmed. For example, with rows for containers "A" and "B",
                    // toXmlType("A") yields one entry. If no row matches, null is returned.
                    if (containerNumber.equals(item.getText(0))){
                        bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.CntIMOType.CntimoType xmlCntImoType = 
                            factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeCntIMOTypeCntimoType();
                        xmlCntImoType.setClaseImo(item.getText(1).trim());
                        xmlCntImoType.setNumeroImo(item.getText(2).trim());
                        xmlCntImo.getCntimo().add(xmlCntImoType);
                    }
                }

                if (xmlCntImo.getCntimo().size() > 0) {
                    return xmlCntImo;
                }

                return null;
            }

            return null;
        }
        catch (Exception ex) {
            // Any exception, including a null containerNumber reaching equals, shows this message
            // and yields null.
            MessageBox mb = new MessageBox(parent.getShell(),SWT.YES | SWT.ICON_ERROR);
            mb.setText("CntIMO");
            mb.setMessage("Error en el ingreso de datos");
            mb.open();
            return null;
        }

    }

    /**
     * <p>Obtiene el valor asociado a una clave
     * <p>Si no hay valor se guarda una cadena vacía
     * @param claseImo clave a consultar
     * @param moduleInfo Parámetros de configuración del sistema
     * @return Tabla con el valor obtenido bajo la clave 1
     */
    public static java.util.Hashtable buildLookup(String claseImo, String[] moduleInfo) {
        // On success the map holds a single entry under the key Long 1: the fetched value, or ""
        // when the fetch returns null or an empty string. If initialize or the fetch throws, the
        // map comes back with no entry.
        Hashtable valueMap = new Hashtable();
        try {
            DocumentSender sender = new DocumentSender();
            sender.initialize(moduleInfo);
        
            // --------------------------------------
            // Obtiene el valor de la clave
            // --------------------------------------
            String currentValue = sender.fetchApprovedXml(claseImo);
            if (currentValue != null && !currentValue.equals("")) {
                // The key is a boxed Long, so callers must look it up with a Long equal to 1; an
                // Integer key would not match.
                valueMap.put(new Long(1), currentValue);
            }
            else {
                valueMap.put(new Long(1), "");
            }
        }
        catch (Exception e) {
        }

        return valueMap;
    }
}
