/*
 * Edits the container rows of a document inside an SWT group. The group holds a checkbox table
 * with one row per item/container pairing, plus CntIMO and seal panels whose rows are tied to a
 * container by its number in column 1. In modes 2, 4, 5 and 7 the rows are loaded from the
 * document's Items/Contenedores containers. Rows are added or changed through a modal dialog whose
 * widgets are kept in this object's fields, and deleting a row with confirmation also drops its
 * panel rows and renumbers the containers. Rows for the same physical container share one number:
 * it is identified either by sigla+numero+digito or, for a shipper-owner container, by
 * cnt-so+peso+operator name. buildContenedoresType turns the rows of one item back into the schema
 * object, checking weight and operator id and recording the result in two static flags.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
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

/**
 * This instance is passed to every listener object it creates, so those listeners can reach the
 * package-visible fields. The dialog widget fields stay null until showContainerDialog has run at
 * least once.
 */
public final class ContainerEditor {
  Composite parent;
  private int mode;
  private documentWrapper document;
  Group containerGroup;
  private Image icon;
  Font font;
  /**
   * These colours are not for alternating rows: column 0 of each row gets rowColor and column 1
   * gets altRowColor.
   */
  Color rowColor;
  Color altRowColor;
  Table table;
  private Group buttonGroup;
  /**
   * The dialog widgets from itemField through statusField are replaced on every
   * showContainerDialog call. populateRow, fillDialogFromRow, validateDialog, addRowsFromDialog
   * and modifyRowsFromDialog always read the most recently built dialog.
   */
  EditableLabeledText itemField;
  EditableLabeledText containerField;
  EditableLabeledText siglaField;
  EditableLabeledText numeroField;
  EditableLabeledText digitoField;
  EditableLabeledText tipoField;
  EditableLabeledText cntSoField;
  EditableLabeledText pesoField;
  EditableLabeledText operadorIdField;
  EditableLabeledText operadorNameField;
  LabeledCombo statusField;
  /**
   * Set to true only while fillDialogFromRow copies a row into the dialog fields. It is
   * package-visible, so code outside this class can read it.
   */
  boolean loading = false;
  TableColumn statusColumn;
  Button shipperOwnerButton;
  public CntImoPanel cntImoPanel;
  public SealPanel sellosPanel;
  /**
   * Both flags are static, so they are shared by every ContainerEditor. They keep the result of
   * the last row checked by buildContenedoresType and start out true.
   */
  private static boolean pesoValid = true;
  private static boolean operadorIdValid = true;
  private Font buttonFont;

  /**
   * Widgets are placed with absolute coordinates inside containerGroup. The group stays hidden
   * unless mode is 2, 4, 5 or 7, in which case the document's containers are loaded first.
   */
  public ContainerEditor(Composite parent, final int mode,
                         final documentWrapper document, Image icon,
                         Font font, Color rowColor, Color altRowColor) {
    this.parent = parent;
    this.mode = mode;
    this.document = document;
    this.icon = icon;
    this.font = font;
    this.rowColor = rowColor;
    this.altRowColor = altRowColor;
    // The editor creates this font, so it owns it; SWT fonts are native resources, and this one is
    // released when containerGroup is disposed.
    buttonFont = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
    // Contenedores
    containerGroup = new Group(this.parent, SWT.NONE);
    containerGroup.setText("Contenedores");
    containerGroup.setFont(this.font);
    containerGroup.setVisible(false);
    // Without this listener the font created above would never be released, because SWT does not
    // dispose fonts on its own.
    containerGroup.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        buttonFont.dispose();
      }
    });
    // Botón: Modificar
    Link modifyLink = new Link(containerGroup, SWT.NONE);
    modifyLink.setSize(50, 20);
    modifyLink.setLocation(10, 20);
    modifyLink.setText("<a>Modificar</a>");
    modifyLink.setFont(buttonFont);
    modifyLink.addListener(SWT.Selection,
                           new ModifyAllContainersListener(this));
    // Botón: Eliminar
    Link deleteLink = new Link(containerGroup, SWT.NONE);
    deleteLink.setSize(50, 20);
    deleteLink.setLocation(60, 20);
    deleteLink.setText("<a>Eliminar</a>");
    deleteLink.setFont(buttonFont);
    deleteLink.addListener(SWT.Selection,
                           new ContainerDeleteListener(this));
    // Grupo para los botones 'Agregar CNT'
    buttonGroup = new Group(containerGroup, SWT.NONE);
    // The two "Agregar" links below use coordinates relative to this inner group, not to
    // containerGroup.
    buttonGroup.setBounds(585, 10, 195, 30);
    // Paneles CntIMO y Sellos
    cntImoPanel = new CntImoPanel(containerGroup, this.icon, this.font, this.rowColor, this.altRowColor);
    cntImoPanel.layoutGroup(10, 160, 380, 120);
    // Botón: Agregar CntIMO
    Link addCntImoLink = new Link(buttonGroup, SWT.NONE);
    addCntImoLink.setSize(90, 15);
    addCntImoLink.setLocation(5, 10);
    addCntImoLink.setText("<a>+ Agregar CntIMO</a>");
    addCntImoLink.setFont(buttonFont);
    addCntImoLink.addListener(SWT.Selection, new ContainerAddImoListener(this));
    sellosPanel = new SealPanel(containerGroup, this.icon, this.font, this.rowColor, this.altRowColor);
    sellosPanel.placeGroup(400, 160, 380, 120);
    // Botón: Agregar Sello
    Link addSealLink = new Link(buttonGroup, SWT.NONE);
    addSealLink.setSize(75, 15);
    addSealLink.setLocation(115, 10);
    addSealLink.setText("<a>+ Agregar Sello</a>");
    addSealLink.setFont(buttonFont);
    addSealLink.addListener(SWT.Selection, new ContainerAddSealListener(this));
    // Tabla de Contenedores
    table = new Table(containerGroup, SWT.BORDER | SWT.CHECK);
    table.setBounds(10, 40, 770, 113);
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    table.setFont(this.buttonFont);
    // Column index order used throughout the class: 0 item, 1 container number, 2 sigla, 3 numero,
    // 4 digito, 5 tipo, 6 cnt-so, 7 peso, 8 operator id, 9 operator name, 10 status.
    TableColumn itemColumn = new TableColumn(table, SWT.LEFT);
    itemColumn.setText("I");
    itemColumn.setWidth(45);
    TableColumn containerColumn = new TableColumn(table, SWT.LEFT);
    containerColumn.setText("C");
    containerColumn.setWidth(35);
    TableColumn siglaColumn = new TableColumn(table, SWT.LEFT);
    siglaColumn.setText("Sigla");
    siglaColumn.setWidth(74);
    TableColumn numeroColumn = new TableColumn(table, SWT.LEFT);
    numeroColumn.setText("N\u00famero");
    numeroColumn.setWidth(74);
    TableColumn digitoColumn = new TableColumn(table, SWT.LEFT);
    digitoColumn.setText("D\u00edgito");
    digitoColumn.setWidth(74);
    TableColumn tipoColumn = new TableColumn(table, SWT.LEFT);
    tipoColumn.setText("Tipo Cont.");
    tipoColumn.setWidth(74);
    TableColumn cntSoColumn = new TableColumn(table, SWT.LEFT);
    cntSoColumn.setText("Cont. S.O.");
    cntSoColumn.setWidth(74);
    TableColumn pesoColumn = new TableColumn(table, SWT.LEFT);
    pesoColumn.setText("Peso");
    pesoColumn.setWidth(74);
    TableColumn operadorIdColumn = new TableColumn(table, SWT.LEFT);
    operadorIdColumn.setText("Id. Oper.");
    operadorIdColumn.setWidth(76);
    TableColumn operadorNameColumn = new TableColumn(table, SWT.LEFT);
    operadorNameColumn.setText("Nm. Oper.");
    operadorNameColumn.setWidth(76);
    statusColumn = new TableColumn(table, SWT.LEFT);
    statusColumn.setText("Status");
    statusColumn.setWidth(90);
    // En estos modos se cargan los contenedores del documento
    if (this.mode == 2 || this.mode == 4 || this.mode == 5 ||
        this.mode == 7) {
      loadContainers();
      containerGroup.setVisible(true);
    }
  }

  public final void setBounds(int x, int y, int width, int height) {
    containerGroup.setBounds(new Rectangle(x, y, width, height));
  }

  public final Table getTable() {
    return this.table;
  }

  /**
   * Passes null for the container numbers; showContainerDialog reads that vector only when action
   * is not "A".
   */
  public final void openAddDialog(Vector vItemNumber) {
    showContainerDialog(vItemNumber, null, "A");
  }

  /**
   * Copies dialog fields into columns 2 to 10 only. The caller must set column 0 (item) and column
   * 1 (container number) itself.
   */
  private void populateRow(TableItem selectedRow) {
    selectedRow.setText(2, siglaField.getTextValue());
    selectedRow.setText(3, numeroField.getTextValue());
    selectedRow.setText(4, digitoField.getTextValue());
    selectedRow.setText(5, tipoField.getTextValue());
    selectedRow.setText(6, cntSoField.getTextValue());
    selectedRow.setText(7, pesoField.getTextValue());
    selectedRow.setText(8, operadorIdField.getTextValue());
    selectedRow.setText(9, operadorNameField.getTextValue());
    selectedRow.setText(10, statusField.getSelectedText());
  }

  /**
   * Builds a new modal dialog each time and rebinds every dialog field of this object to its
   * widgets. Action "A" means add; any other string gives the modify labels and shows the
   * container-number field.
   */
  final void showContainerDialog(Vector vItemNumber,
                                  Vector vContNumber,
                                  String action) {
    Shell dialog = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
    dialog.setSize(320, 380);
    MaritimoUtil.centerShell(dialog);
    dialog.setImage(icon);
    if (action.equals("A")) {
      dialog.setText("Agregar Contenedor");
    } else {
      dialog.setText("Modificar Contenedor");
    }
    // N° Item
    itemField = new EditableLabeledText(dialog);
    itemField.setPosition(10, 20, 80, 210);
    itemField.setLabelText("N\u00b0 Item");
    // With several items the numbers are joined with a trailing separator, for example [1, 3]
    // becomes "1;3;". A single item is shown without ";", and an empty vector leaves the text
    // empty. addRowsFromDialog later splits this text on ";".
    String sItemText = new String();
    if (vItemNumber.size() > 1) {
      for (int s = 0; s < vItemNumber.size(); s++) {
        sItemText += vItemNumber.get(s) + ";";
      }
    } else if (vItemNumber.size() == 1) {
      sItemText = (String) vItemNumber.get(0);
    }
    itemField.setTextValue(sItemText);
    itemField.setEditable(false);
    itemField.getTextControl().setTextLimit(15);
    // N° Contenedor
    containerField = new EditableLabeledText(dialog);
    containerField.setPosition(10, 45, 80, 210);
    containerField.setLabelText("N\u00b0 Cont.");
    // Only in modify mode is vContNumber read; it is joined the same way, so [2, 5] becomes
    // "2;5;". modifyRowsFromDialog uses the part before the first ";".
    if (action.equals("A")) {
      containerField.setVisible(false);
    } else {
      containerField.setVisible(true);
      String sContainerText = new String();
      if (vContNumber.size() > 1) {
        for (int s = 0; s < vContNumber.size(); s++) {
          sContainerText += vContNumber.get(s) + ";";
        }
      } else if (vContNumber.size() == 1) {
        sContainerText = (String) vContNumber.get(0);
      }
      containerField.setTextValue(sContainerText);
    }
    // Item and container numbers are shown for reference and cannot be edited in either mode.
    containerField.setEditable(false);
    containerField.getTextControl().setTextLimit(15);
    // Shipper Owner
    shipperOwnerButton = new Button(dialog, SWT.CHECK);
    shipperOwnerButton.setText("SHIPPER OWNER");
    shipperOwnerButton.setFont(buttonFont);
    shipperOwnerButton.setBounds(10, 70, 100, 20);
    shipperOwnerButton.addListener(SWT.Selection,
                                   new OwnerToggleListener(this));
    // Sigla Contenedor
    siglaField = new EditableLabeledText(dialog);
    siglaField.setPosition(10, 95, 80, 210);
    siglaField.setLabelText("Sigla");
    // Limits: sigla 4 characters, numero 6, digito 1. These are the three parts of the key that
    // identifies a non-shipper-owner container.
    siglaField.getTextControl().setTextLimit(4);
    // Numero Contenedor
    numeroField = new EditableLabeledText(dialog);
    numeroField.setPosition(10, 120, 80, 160);
    numeroField.setLabelText("N\u00famero");
    numeroField.getTextControl().setTextLimit(6);
    // Digito Contenedor
    digitoField = new EditableLabeledText(dialog);
    digitoField.setPosition(250, 120, 20, 30);
    digitoField.setLabelText("   -");
    digitoField.getTextControl().setTextLimit(1);
    // Tipo Contenedor
    tipoField = new EditableLabeledText(dialog);
    tipoField.setPosition(10, 145, 80, 210);
    tipoField.setLabelText("Tipo Cont.");
    tipoField.getTextControl().setTextLimit(4);
    // Cont. S.O.
    cntSoField = new EditableLabeledText(dialog);
    cntSoField.setPosition(10, 170, 80, 210);
    cntSoField.setLabelText("Cont. S.O.");
    cntSoField.getTextControl().setTextLimit(255);
    // The dialog starts with cnt-so read-only, which favours the sigla/numero/digito entry.
    // fillDialogFromRow switches editability when it loads a shipper-owner row.
    cntSoField.setEditable(false);
    // Peso Contenedor
    pesoField = new EditableLabeledText(dialog);
    pesoField.setPosition(10, 195, 80, 210);
    pesoField.setLabelText("Peso");
    pesoField.getTextControl().setTextLimit(16);
    // Peso is up to 16 characters, which covers 12 integer digits, a separator and 3 decimals, the
    // format checked later by fitsPrecision(…, 12, 3).
    pesoField.getTextControl().addVerifyListener(new NumericVerifyListener(this));
    // ID Operador
    operadorIdField = new EditableLabeledText(dialog);
    operadorIdField.setPosition(10, 220, 80, 210);
    operadorIdField.setLabelText("Id. Operador");
    operadorIdField.getTextControl().setTextLimit(15);
    operadorIdField.getTextControl().addFocusListener(new OperadorIdFocusListener(this));
    // Nombre Operador
    operadorNameField = new EditableLabeledText(dialog);
    operadorNameField.setPosition(10, 245, 80, 210);
    operadorNameField.setLabelText("Nm. Operador");
    operadorNameField.getTextControl().setTextLimit(255);
    operadorNameField.getTextControl().addListener(SWT.Selection,
                                                   new ClearOwnerListener(this));
    // Status
    statusField =
        new LabeledCombo(dialog, MaritimoUtil.loadPropertyTokens("status.properties"));
    statusField.setPosition(10, 270, 80, 210);
    statusField.setLabelText("Status");
    // Botón: Aceptar
    Button acceptButton = new Button(dialog, SWT.NONE);
    acceptButton.setSize(80, 25);
    acceptButton.setLocation(77, 315);
    if (action.equals("A")) {
      acceptButton.setText("Aceptar");
    } else {
      acceptButton.setText("Modificar");
    }
    acceptButton.setFont(buttonFont);
    // The accept listener receives the dialog, the action and the item numbers, matching the
    // parameters that validateDialog takes.
    acceptButton.addListener(SWT.Selection,
                        new ContainerAcceptListener(this, dialog, action, vItemNumber));
    // Botón: Cancelar
    Button cancelButton = new Button(dialog, SWT.NONE);
    cancelButton.setSize(80, 25);
    cancelButton.setLocation(163, 315);
    cancelButton.setText("Cancelar");
    cancelButton.setFont(buttonFont);
    cancelButton.addListener(SWT.Selection,
                        new ContainerDialogCloseListener(this, dialog));
    // Shell.open shows the dialog and returns at once. The result is handled only by the accept
    // and cancel listeners.
    dialog.open();
  }

  public final TableColumn getStatusColumn() {
    return statusColumn;
  }

  /**
   * Removes every CntIMO and seal row whose column 0 holds the container number from column 1 of
   * the given row, keeping the panels consistent with the table.
   */
  private void removeMatchingItems(TableItem selectedRow) {
    String sSelectedContainer = selectedRow.getText(1);
    // Search for CntIMO items match
    Table cntImoTable = cntImoPanel.getTable();
    TableItem childItem;
    if (cntImoTable.getItemCount() > 0) {
      // The loop runs from the last index down, because disposing an item shifts the indexes of
      // the items after it; a forward loop would skip rows.
      for (int c = cntImoTable.getItemCount() - 1; c >= 0; --c) {
        childItem = cntImoTable.getItem(c);
        if (childItem.getText(0).equals(sSelectedContainer)) {
          childItem.dispose();
        }
      }
    }
    // Search for Seals match
    Table sellosTable = sellosPanel.getTable();
    TableItem sealItem;
    if (sellosTable.getItemCount() > 0) {
      for (int s = sellosTable.getItemCount() - 1; s >= 0; --s) {
        sealItem = sellosTable.getItem(s);
        if (sealItem.getText(0).equals(sSelectedContainer)) {
          sealItem.dispose();
        }
      }
    }
  }

  /**
   * Renumbering happens only when no row still uses the removed number. For example, with numbers
   * 1,2,3,4, removing the last row numbered 2 turns 3 into 2 and 4 into 3. Column 1 must hold
   * integers, or parseInt throws.
   */
  private void shiftNumbersAbove(String sCurrentItem) {
    // Si ya no queda ninguna fila con el número de Contenedor eliminado,
    // los números mayores deben desplazarse hacia arriba (número - 1)
    String sTableItem, sShiftItem;
    int nShiftItem;
    TableItem item;
    int nMatch = 0;
    // Cuenta las filas que aún usan el número
    for (int k = 0; k < table.getItemCount(); k++) {
      item = table.getItem(k);
      sTableItem = item.getText(1);
      if (sTableItem.equals(sCurrentItem)) {
        nMatch++;
      }
    }
    if (nMatch == 0) {
      for (int k = 0; k < table.getItemCount(); k++) {
        item = table.getItem(k);
        sTableItem = item.getText(1);
        nShiftItem = Integer.parseInt(sTableItem);
        // NO mover los números que anteceden al eliminado
        // ni toquetear el número 1
        if (nShiftItem > Integer.parseInt(sCurrentItem) && nShiftItem != 1) {
          sShiftItem = String.valueOf(nShiftItem - 1);
          item.setText(1, sShiftItem);
        }
      }
    }
  }

  /**
   * Every exception raised while loading ends the whole load and is shown in a single error
   * dialog; rows added before the failure stay in the table.
   */
  private void loadContainers() {
    try {
      // If the document has no Items container, the table stays empty and no error is shown.
      if (document.existContainer("Items")) {
        ContainerItem item;
        AttrContainer cnt;
        boolean bFound;
        Properties pItem;
        String sContItem, sContCnt;
        int nItemCount;
        ContainerItem container;
        // Contenedores por ítem
        AttrContainer itemsContainer = document.getContainer("Items");
        Enumeration itemsEnum = itemsContainer.getItems();
        while (itemsEnum.hasMoreElements()) {
          item = (ContainerItem) itemsEnum.nextElement();
          // Contenedores
          if (item.existContainer("Contenedores")) {
            pItem = item.getAttributes();
            // numero-item from the item's attributes becomes column 0 of each of that item's
            // container rows.
            sContItem = (String) pItem.get("numero-item");
            // The number resets to "1" for each item, but it is kept only while the table is still
            // empty; otherwise it is recomputed below.
            sContCnt = "1";
            cnt = item.getContainer("Contenedores");
            Enumeration contEnum = cnt.getItems();
            while (contEnum.hasMoreElements()) {
              container = (ContainerItem) contEnum.nextElement();
              pItem = container.getAttributes();
              // Solo si hay Items en la tabla averiguar coincidencias
              if (this.table.getItemCount() > 0) {
                bFound = false;
                // 1) Por Sigla + Numero + Digito
                if (pItem.containsKey("sigla") && pItem.containsKey("numero") &&
                    pItem.containsKey("digito")) {
                  for (int d = 0; d < this.table.getItemCount(); d++) {
                    TableItem tableItem = this.table.getItem(d);
                    if (!tableItem.getText(2).equals("") &&
                        !tableItem.getText(3).equals("") &&
                        !tableItem.getText(4).equals("")) {
                      String sTableKey =
                        tableItem.getText(2) + tableItem.getText(3) + tableItem.getText(4);
                      String sAddKey =
                        (String) pItem.get("sigla") + (String) pItem.get("numero") +
                        (String) pItem.get("digito");
                      if (sTableKey.equals(sAddKey)) {
                        sContCnt = tableItem.getText(1);
                        bFound = true;
                        break;
                      }
                    }
                  }
                }
                // 2) Según Cnt S.O. + Peso + Nombre Operador
                else if (pItem.containsKey("cnt-so") && pItem.containsKey("peso") &&
                         pItem.containsKey("nombre-operador")) {
                  for (int d = 0; d < table.getItemCount(); d++) {
                    TableItem tableItem = table.getItem(d);
                    if (!tableItem.getText(6).equals("") &&
                        !tableItem.getText(7).equals("") &&
                        !tableItem.getText(9).equals("")) {
                      String sTableKey =
                        tableItem.getText(6) + tableItem.getText(7) + tableItem.getText(9);
                      String sAddKey =
                        (String) pItem.get("cnt-so") + (String) pItem.get("peso") +
                        (String) pItem.get("nombre-operador");
                      if (sTableKey.equals(sAddKey)) {
                        sContCnt = tableItem.getText(1);
                        bFound = true;
                        break;
                      }
                    }
                  }
                }
                // La tabla tiene Items pero no hay match (Nuevo container)
                if (!bFound) {
                  // Mayor número de Contenedor en la Tabla
                  nItemCount = MaritimoUtil.maxColumnValue(table.getItems(), 1);
                  nItemCount += 1;
                  sContCnt = String.valueOf(nItemCount);
                }
              }
              // Añadir fila
              TableItem tableItem = new TableItem(this.table, SWT.NONE);
              tableItem.setText(0, sContItem);
              tableItem.setText(1, sContCnt);
              if (pItem.containsKey("sigla")) {
                tableItem.setText(2, (String) pItem.get("sigla"));
              }
              if (pItem.containsKey("numero")) {
                tableItem.setText(3, (String) pItem.get("numero"));
              }
              if (pItem.containsKey("digito")) {
                tableItem.setText(4, (String) pItem.get("digito"));
              }
              if (pItem.containsKey("tipo-cnt")) {
                tableItem.setText(5, (String) pItem.get("tipo-cnt"));
              }
              if (pItem.containsKey("cnt-so")) {
                tableItem.setText(6, (String) pItem.get("cnt-so"));
              }
              // Peso is written without a containsKey check, unlike the other columns, so every
              // loaded container is expected to carry it.
              tableItem.setText(7, (String) pItem.get("peso"));
              if (pItem.containsKey("valor-id-op")) {
                tableItem.setText(8, (String) pItem.get("valor-id-op"));
              }
              if (pItem.containsKey("nombre-operador")) {
                tableItem.setText(9, (String) pItem.get("nombre-operador"));
              }
              if (pItem.containsKey("status")) {
                tableItem.setText(10, (String) pItem.get("status"));
              }
              // Carga CntIMO y Sellos
              // Los nombres de Items y Contenedores de cada atributo Especiales debe
              // coincidir con la Tabla de Contenedores
              cntImoPanel.loadContainer(container, sContCnt);
              sellosPanel.loadSeals(container, sContCnt);
              tableItem.setBackground(0, rowColor);
              tableItem.setBackground(1, altRowColor);
              tableItem.setFont(0, font);
              tableItem.setFont(1, font);
            }
            // Ancho de Status según la cantidad de filas
            if (this.table.getItemCount() < 6) {
              this.statusColumn.setWidth(90);
            } else {
              this.statusColumn.setWidth(72);
            }
          }
        }
      }
    } catch (Exception e) {
      MessageBox message = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
      message.setText("Contenedores");
      message.setMessage("Error al cargar los Contenedores: " + e.getMessage());
      message.open();
    }
  }

  /**
   * Reports whether the last buildContenedoresType run found no invalid weight. It is true before
   * any run.
   */
  public static boolean isPesoValid() {
    return pesoValid;
  }

  public static boolean isOperadorIdValid() {
    return operadorIdValid;
  }

  /**
   * Collects the rows whose column 0 equals nItem into a ContenedoresType. It returns null when
   * the table is empty, no row belongs to the item, a weight or operator id fails, or an exception
   * occurs; each failure is also shown in a message box.
   */
  public final DocumentoType.ItemsType.ItemType.ContenedoresType buildContenedoresType(String nItem) {
    DocumentoType.ItemsType.ItemType.ContenedoresType contenedoresType;
    DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType contenedorType;
    ObjectFactory objectFactory = new ObjectFactory();
    int nError = 0;
    try {
      if (this.table.getItemCount() > 0) {
        contenedoresType = objectFactory.createDocumentoTypeItemsTypeItemTypeContenedoresType();
        for (int nIter = 0; nIter < this.table.getItemCount(); nIter++) {
          TableItem tableItem = this.table.getItem(nIter);
          // Both flags are reset for every row, so after a full run with no failure they are true.
          // A failure breaks the loop before the next reset, so the flag stays false.
          pesoValid = true;
          operadorIdValid = true;
          // Rows for other items are skipped, but they still reset the two flags above.
          if (nItem.equals(tableItem.getText(0))) {
            contenedorType =
                objectFactory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorType();
            // Blank columns after trimming are left unset on the schema object, not written as
            // empty strings.
            if (!tableItem.getText(2).trim().equals("")) {
              contenedorType.setSigla(tableItem.getText(2).trim());
            }
            if (!tableItem.getText(3).trim().equals("")) {
              contenedorType.setNumero(tableItem.getText(3).trim());
            }
            if (!tableItem.getText(4).trim().equals("")) {
              contenedorType.setDigito(tableItem.getText(4).trim());
            }
            if (!tableItem.getText(5).trim().equals("")) {
              contenedorType.setTipoCnt(tableItem.getText(5).trim());
            }
            if (!tableItem.getText(6).trim().equals("")) {
              contenedorType.setCntSo(tableItem.getText(6).trim());
            }
            // The weight must fit 12 integer digits and 3 decimals, the rule stated in
            // validateDialog's message. Only the first bad row is reported, because the loop
            // breaks.
            boolean bPesoValid =
              MaritimoUtil.fitsPrecision(tableItem.getText(7), 12, 3);
            if (!bPesoValid) {
              MessageBox mPeso = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
              mPeso.setText("Contenedores");
              mPeso.setMessage("El formato del Peso del Contenedor [" +
                               tableItem.getText(1) + "] - Item [" +
                               tableItem.getText(0) + "] es inv\u00e1lido");
              mPeso.open();
              pesoValid = false;
              nError++;
              break;
            }
            contenedorType.setPeso(tableItem.getText(7).trim());
            // The operator id is optional; when present it must pass MaritimoUtil.isValidRut.
            if (!tableItem.getText(8).trim().equals("")) {
              // Validate Id Operador
              boolean bOperadorValid =
                MaritimoUtil.isValidRut(tableItem.getText(8));
              if (!bOperadorValid) {
                MessageBox mOp = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
                mOp.setText("Contenedores");
                mOp.setMessage("El Id. del Operador del Contenedor [" +
                               tableItem.getText(1) + "] - Item [" +
                               tableItem.getText(0) + "] es inv\u00e1lido");
                mOp.open();
                operadorIdValid = false;
                nError++;
                break;
              }
              contenedorType.setValorIdOp(tableItem.getText(8).trim());
            }
            if (!tableItem.getText(9).trim().equals("")) {
              contenedorType.setNombreOperador(tableItem.getText(9).trim());
            }
            if (!tableItem.getText(10).trim().equals("")) {
              contenedorType.setStatus(tableItem.getText(10).trim());
            }
            // <CntIMO>
            if (cntImoPanel.toXmlType(tableItem.getText(1)) != null) {
              contenedorType.setCntIMO(cntImoPanel.toXmlType(tableItem.getText(1).trim()));
            }
            // <Sellos>
            if (sellosPanel.buildSellosType(tableItem.getText(1)) != null) {
              contenedorType.setSellos(sellosPanel.buildSellosType(tableItem.getText(1).trim()));
            }
            contenedoresType.getContenedor().add(contenedorType);
          }
        }
        // Even a partly built result is discarded when nError is non-zero, so the caller receives
        // either a complete object or null.
        if (contenedoresType.getContenedor().size() > 0 && nError == 0) {
          return contenedoresType;
        }
      }
    } catch (Exception e) {
      MessageBox message = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_ERROR);
      message.setText("Contenedores");
      message.setMessage("Error en el ingreso de datos");
      message.open();
    }
    return null;
  }

  // Carga los datos de una fila en el diálogo
  void fillDialogFromRow(TableItem row) {
    // The dialog fields must already exist, so this must run after showContainerDialog. A row with
    // sigla, numero and digito all empty is treated as shipper-owner: those three are locked,
    // cnt-so is unlocked and the checkbox is ticked. The name set here is replaced by column 9 a
    // few lines below.
    if (row.getText(2).equals("") && row.getText(3).equals("") && row.getText(4).equals("")) {
      siglaField.setEditable(false);
      numeroField.setEditable(false);
      digitoField.setEditable(false);
      cntSoField.setEditable(true);
      operadorNameField.setTextValue("SHIPPER OWNER");
      shipperOwnerButton.setSelection(true);
    } else {
      siglaField.setEditable(true);
      numeroField.setEditable(true);
      digitoField.setEditable(true);
      cntSoField.setEditable(false);
      operadorNameField.setTextValue("");
    }
    // loading brackets only the field assignments below, so anything reacting to these text
    // changes can tell a programmatic fill from typing.
    loading = true;
    siglaField.setTextValue(row.getText(2));
    numeroField.setTextValue(row.getText(3));
    digitoField.setTextValue(row.getText(4));
    tipoField.setTextValue(row.getText(5));
    cntSoField.setTextValue(row.getText(6));
    pesoField.setTextValue(row.getText(7));
    operadorIdField.setTextValue(row.getText(8));
    operadorNameField.setTextValue(row.getText(9));
    // Maps the row's status text to its position in status.properties to select the matching combo
    // entry.
    statusField.selectIndex(MaritimoUtil.indexOfProperty(row.getText(10), "status.properties"));
    loading = false;
  }

  // Elimina las filas marcadas, previa confirmación
  void deleteCheckedRows() {
    // Walks the rows from last to first so that disposing a row does not shift the rows still to
    // be visited. Each checked row is confirmed on its own, and refusing keeps that row.
    int nChecked = 0;
    Vector vRemoved = new Vector();
    if (table.getItemCount() > 0) {
      for (int r = table.getItemCount() - 1; r >= 0; r--) {
        TableItem row = table.getItem(r);
        if (row.getChecked()) {
          nChecked++;
          // The counter is increased before the question, so a checked row that the user declines
          // to delete still prevents the "select a container" warning.
          MessageBox confirm = new MessageBox(parent.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
          confirm.setText("Contenedores");
          confirm.setMessage("\u00bfEst\u00e1 seguro de Eliminar la relaci\u00f3n [Item:" +
                             row.getText(0) + " / Contenedor:" + row.getText(1) + "]?");
          if (confirm.open() == SWT.YES) {
            removeMatchingItems(row);
            // The number is read before dispose, because a disposed TableItem can no longer be
            // read.
            vRemoved.add(row.getText(1));
            row.dispose();
            if (table.getItemCount() < 6) {
              statusColumn.setWidth(90);
            } else {
              statusColumn.setWidth(72);
            }
          }
        }
      }
    }
    // Renumbering waits until all deletions are done, so that shiftNumbersAbove counts only the
    // rows that remain.
    for (int r = 0; r < vRemoved.size(); r++) {
      shiftNumbersAbove((String) vRemoved.get(r));
    }
    if (nChecked == 0) {
      MessageBox message = new MessageBox(parent.getShell(), SWT.YES | SWT.ICON_WARNING);
      message.setText("Contenedores");
      message.setMessage("Debe seleccionar un Contenedor");
      message.open();
    }
  }

  // Valida los datos ingresados en el diálogo
  boolean validateDialog(Composite dialog, String action, Vector vItemNumber) {
    // Contenedor Shipper Owner
    if (siglaField.getTextValue().trim().equals("") && numeroField.getTextValue().trim().equals("") &&
        digitoField.getTextValue().trim().equals("") && !cntSoField.getTextValue().trim().equals("") &&
        !pesoField.getTextValue().trim().equals("") && !operadorNameField.getTextValue().trim().equals("")) {
      // Reaches this branch only for the shipper-owner shape: sigla, numero and digito blank, with
      // cnt-so, peso and name filled. The second branch covers the other accepted shape, and any
      // other mix falls through to the messages at the end. An empty operator id is accepted; a
      // non-empty one must pass isValidRut.
      if (!MaritimoUtil.isValidRut(operadorIdField.getTextValue()) && !operadorIdField.getTextValue().equals("")) {
        MessageBox mOp = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
        mOp.setText("Contenedores");
        mOp.setMessage("El Id. del Operador es inv\u00e1lido");
        mOp.open();
        return false;
      }
      // Weight check: at most 12 integer digits and 3 decimals, as the failure message below says.
      if (MaritimoUtil.fitsPrecision(pesoField.getTextValue(), 12, 3)) {
        if (action.equals("A")) {
          // Duplicates are checked only when adding. For example, with items "1;3" and an existing
          // row for item 3 having the same cnt-so, peso and name, item+key matches and the add is
          // refused. In modify mode this check is skipped.
          int nMatch = 0;
          for (int r = 0; r < table.getItemCount(); r++) {
            TableItem row = table.getItem(r);
            if (!row.getText(6).equals("") && !row.getText(7).equals("") &&
                !row.getText(9).equals("")) {
              for (int n = 0; n < vItemNumber.size(); n++) {
                String sItem = (String) vItemNumber.get(n);
                String sTableKey = row.getText(0) + row.getText(6) + row.getText(7) + row.getText(9);
                String sAddKey = sItem + cntSoField.getTextValue() + pesoField.getTextValue() +
                                 operadorNameField.getTextValue();
                if (sTableKey.equals(sAddKey)) {
                  nMatch++;
                  break;
                }
              }
            }
          }
          if (nMatch == 0) {
            return true;
          }
          MessageBox mDup = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
          mDup.setText("Contenedores");
          mDup.setMessage("Contenedor duplicado. Debe ingresar relaci\u00f3n Item/Contenedor s\u00f3lo una vez");
          mDup.open();
          return false;
        }
        return true;
      }
      MessageBox mPeso = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
      mPeso.setText("Contenedores");
      mPeso.setMessage("El formato del Peso es inv\u00e1lido. Debe tener, a lo m\u00e1s, 12 d\u00edgitos en la parte entera y 3 decimales");
      mPeso.open();
      return false;
    }
    // Contenedor con Sigla, Número y Dígito
    if (!siglaField.getTextValue().trim().equals("") && !numeroField.getTextValue().trim().equals("") &&
        !digitoField.getTextValue().trim().equals("") && cntSoField.getTextValue().trim().equals("") &&
        !pesoField.getTextValue().trim().equals("") && !operadorNameField.getTextValue().trim().equals("")) {
      // Standard shape: sigla, numero and digito filled, cnt-so blank, and peso and name filled.
      // It uses the same operator-id and weight rules as the shipper-owner branch.
      if (!MaritimoUtil.isValidRut(operadorIdField.getTextValue()) && !operadorIdField.getTextValue().equals("")) {
        MessageBox mOp = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
        mOp.setText("Contenedores");
        mOp.setMessage("El Id. del Operador es inv\u00e1lido");
        mOp.open();
        return false;
      }
      if (MaritimoUtil.fitsPrecision(pesoField.getTextValue(), 12, 3)) {
        // The duplicate key here is item + sigla + numero + digito, compared against rows that
        // have all three filled.
        if (action.equals("A")) {
          int nMatch = 0;
          for (int r = 0; r < table.getItemCount(); r++) {
            TableItem row = table.getItem(r);
            if (!row.getText(2).equals("") && !row.getText(3).equals("") &&
                !row.getText(4).equals("")) {
              for (int n = 0; n < vItemNumber.size(); n++) {
                String sItem = (String) vItemNumber.get(n);
                String sTableKey = row.getText(0) + row.getText(2) + row.getText(3) + row.getText(4);
                String sAddKey = sItem + siglaField.getTextValue() + numeroField.getTextValue() +
                                 digitoField.getTextValue();
                if (sTableKey.equals(sAddKey)) {
                  nMatch++;
                  break;
                }
              }
            }
          }
          if (nMatch == 0) {
            return true;
          }
          MessageBox mDup = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
          mDup.setText("Contenedores");
          mDup.setMessage("Contenedor duplicado. Debe ingresar relaci\u00f3n Item/Contenedor s\u00f3lo una vez");
          mDup.open();
          return false;
        }
        return true;
      }
      MessageBox mPeso = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
      mPeso.setText("Contenedores");
      mPeso.setMessage("El formato del Peso es inv\u00e1lido. Debe tener, a lo m\u00e1s, 12 d\u00edgitos en la parte entera y 3 decimales");
      mPeso.open();
      return false;
    }
    // Neither shape matched. The user is told about the first missing required value, or, when
    // both peso and name are present, that cnt-so and sigla/numero/digito were mixed or left
    // incomplete.
    if (pesoField.getTextValue().trim().equals("")) {
      MessageBox message = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
      message.setText("Contenedores");
      message.setMessage("Debe ingresar Peso");
      message.open();
      return false;
    }
    if (operadorNameField.getTextValue().trim().equals("")) {
      MessageBox message = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
      message.setText("Contenedores");
      message.setMessage("Debe ingresar Nombre del Operador");
      message.open();
      return false;
    }
    MessageBox message = new MessageBox(dialog.getShell(), SWT.YES | SWT.ICON_WARNING);
    message.setText("Contenedores");
    message.setMessage("Si el Contenedor es Shipper Owner, debe ingresar su nombre (Cont. S.O.). De lo contrario, debe ingresar Sigla, N\u00famero y D\u00edgito");
    message.open();
    return false;
  }

  // Agrega una fila por cada Item del diálogo y reordena la tabla
  void addRowsFromDialog() {
    // The items come from itemField. StringTokenizer ignores the trailing ";", so "1;3;" yields
    // the rows 1 and 3, and an empty field adds no rows.
    StringTokenizer tokens = new StringTokenizer(itemField.getTextValue(), ";");
    int nContainer = 1;
    int nMatch = 0;
    // When the dialog has sigla, numero and digito, only that key is compared, even if it is not
    // found; the cnt-so+peso+name key is used only when one of those three is empty. The first
    // matching row's number is reused.
    for (int r = 0; r < table.getItemCount(); r++) {
      TableItem row = table.getItem(r);
      if (!siglaField.getTextValue().equals("") && !numeroField.getTextValue().equals("") &&
          !digitoField.getTextValue().equals("")) {
        if (!row.getText(2).equals("") && !row.getText(3).equals("") && !row.getText(4).equals("") &&
            (row.getText(2) + row.getText(3) + row.getText(4)).equals(
                siglaField.getTextValue() + numeroField.getTextValue() + digitoField.getTextValue())) {
          nContainer = Integer.parseInt(row.getText(1));
          nMatch++;
          break;
        }
      } else if (!cntSoField.getTextValue().equals("") && !pesoField.getTextValue().equals("") &&
                 !operadorNameField.getTextValue().equals("") &&
                 !row.getText(6).equals("") && !row.getText(7).equals("") && !row.getText(9).equals("") &&
                 (row.getText(6) + row.getText(7) + row.getText(9)).equals(
                     cntSoField.getTextValue() + pesoField.getTextValue() + operadorNameField.getTextValue())) {
        nContainer = Integer.parseInt(row.getText(1));
        nMatch++;
        break;
      }
    }
    // An unmatched container gets maxColumnValue+1, or 1 in an empty table; for example, numbers 1
    // and 2 in the table give 3.
    if (nMatch == 0) {
      if (table.getItemCount() > 0) {
        nContainer = MaritimoUtil.maxColumnValue(table.getItems(), 1) + 1;
      } else {
        nContainer = 1;
      }
    }
    // Every item gets its own row with the same container number; columns 2 to 10 are copied from
    // the dialog.
    while (tokens.hasMoreTokens()) {
      String sItem = tokens.nextToken();
      TableItem row = new TableItem(table, SWT.NONE);
      row.setText(0, sItem);
      row.setText(1, String.valueOf(nContainer));
      populateRow(row);
    }
    // The table is rebuilt from the sorted cell vectors: clearTable empties it and each row is
    // created again. New SWT items start unchecked, so any check marks are lost, and the column
    // 0/1 colours and fonts are reapplied here.
    Vector vRows = MaritimoUtil.sortedTableRows(table.getItems(), 11, 0, 1);
    MaritimoUtil.clearTable(table);
    for (int r = 0; r < vRows.size(); r++) {
      TableItem row = new TableItem(table, SWT.NONE);
      row.setBackground(0, rowColor);
      row.setBackground(1, altRowColor);
      row.setFont(0, font);
      row.setFont(1, font);
      Vector vCells = (Vector) vRows.get(r);
      for (int c = 0; c < vCells.size(); c++) {
        row.setText(c, (String) vCells.get(c));
      }
    }
    containerGroup.setVisible(true);
    // Same width rule as elsewhere: more than 5 rows gives 72, otherwise 90.
    if (table.getItemCount() > 5) {
      statusColumn.setWidth(72);
      return;
    }
    statusColumn.setWidth(90);
  }

  // Actualiza las filas marcadas o la del Contenedor indicado
  void modifyRowsFromDialog() {
    // Every checked row, plus every row numbered like the first entry of the container field, gets
    // the dialog values in columns 2 to 10. For example, "2;5;" selects the rows numbered 2; rows
    // numbered 5 change only if they are checked. Columns 0 and 1 are never changed.
    for (int r = 0; r < table.getItemCount(); r++) {
      TableItem row = table.getItem(r);
      String sContainer;
      if (containerField.getTextValue().indexOf(";") != -1) {
        sContainer = containerField.getTextValue().substring(0, containerField.getTextValue().indexOf(";"));
      } else {
        sContainer = containerField.getTextValue();
      }
      if (row.getChecked() || row.getText(1).equals(sContainer)) {
        populateRow(row);
      }
    }
  }
}
