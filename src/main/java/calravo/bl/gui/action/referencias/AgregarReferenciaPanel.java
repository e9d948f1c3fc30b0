/*
 * Builds, inside a given composite, a panel for finding documents and adding one of them as a
 * reference, along with the modal windows it opens. The constructor lays out a scrollable results
 * table and the Buscar, Agregar Ref and Cerrar buttons. The static methods take the panel as owner
 * and read and write its package-private fields, which it shares with the listener classes
 * registered on its widgets. openSearchShell creates searchShell, tipoDocCombo, desdeField and
 * hastaField, so it must run before anything that uses them. fillTable fills the table from search
 * results. addSelectedReferences fetches the chosen row's XML by its Id column and passes it to
 * the references panel; on success it also passes it to the header, dates, transshipment and
 * participants panels.
 */
package calravo.bl.gui.action.referencias;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.bl.gui.items.BlHeaderPanel;
import calravo.bl.gui.items.DatesPanel;
import calravo.bl.gui.items.ParticipantesPanel;
import calravo.bl.gui.items.ReferenciasPanel;
import calravo.bl.gui.items.TransbordosPanel;
import calravo.locacion.inicio.DesembarquePaisSelector;
import calravo.locacion.inicio.LocacionSelector;
import calravo.maritimo.util.CalendarDialog;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.ProgressPanel;
import calravo.sms.documents.DocumentSender;

public final class AgregarReferenciaPanel
{
    /**
     * Composite the panel is built in. Its display creates the modal windows, its shell parents
     * every message box, and that shell is closed once a reference is added with result 1.
     */
    Composite parent;
    /**
     * Holds every widget of the panel at a fixed 980x550 size, which the scroller scrolls when the
     * parent is smaller.
     */
    Composite content;
    private ScrolledComposite scroller;
    // Atributo que almacenará las busquedas.
    Table docTable;
    /**
     * Handed to DocumentSender.initialize before each fetch of a document's XML.
     */
    String[] documentIds;
    // Ventana de búsqueda de documentos.
    Shell searchShell;
    // Campo donde reside la fecha desde la cual el filtro de documentos buscará.
    EditableLabeledText desdeField;
    // Campo donde reside la fecha hasta la cual buscará el filtro de documentos buscará.
    EditableLabeledText hastaField;
    // Botón Agregar Referencia.
    Button addRefButton;
    
    /**
     * Created with MFTO preselected, and only by openSearchShell. SpecificRadioListener and
     * TipoDocComboListener read it, so it stays null until the search window has been opened once.
     */
    LabeledCombo tipoDocCombo;
    String tipoDocumento;
    /**
     * Last table column, holding the server id of each row. addSelectedReferences finds it as
     * getColumnCount() - 1, and fillTable narrows it for long result lists.
     */
    TableColumn idColumn;
    Label docLabel;
    /**
     * Receives each fetched document through addReference; a return value of 1 is the only one
     * treated as success.
     */
    ReferenciasPanel referenciasPanel;
    /**
     * Refilled from the fetched document when an MFTO is added as REF or a BL is added as MADRE.
     */
    BlHeaderPanel headerPanel;
    Image logo;
    Font buttonFont;
    /**
     * Like datesPanel and transbordosPanel, loaded from the fetched document only when a BL is
     * added as MADRE.
     */
    ParticipantesPanel participantesPanel;
    TransbordosPanel transbordosPanel;
    DatesPanel datesPanel;
    /**
     * Zero-width column that fillTable still fills with each record's docRef, so the value travels
     * with the row without being shown.
     */
    TableColumn mftoColumn;
    TableColumn emisorColumn;
    static String version = "1.0";
    TableColumn aceptacionColumn;
    /**
     * Tahoma 8 normal font shared by the table, the close button and the labels and buttons of the
     * search window.
     */
    Font tahomaFont;
    
    public AgregarReferenciaPanel(
        // Composite padre que contiene el compoenete de referencias.
        Composite parent,
        String[] documentIds,
        final BlHeaderPanel headerPanel,
        ReferenciasPanel referenciasPanel,
        // Logo de la aplicacion.
        Image logo,
        Font buttonFont,
        DatesPanel datesPanel, 
        TransbordosPanel transbordosPanel,
        ParticipantesPanel participantesPanel     
    )
    {
        super();
        this.parent = parent;
        this.documentIds = documentIds;
        this.headerPanel = headerPanel;
        this.referenciasPanel = referenciasPanel;
        this.logo = logo;
        this.buttonFont = buttonFont;
        this.datesPanel = datesPanel;
        this.transbordosPanel = transbordosPanel;
        this.participantesPanel = participantesPanel;
        
        tahomaFont = new Font(parent.getDisplay(),"Tahoma",8,SWT.NORMAL);
        
        DocumentSender sender = new DocumentSender();
        sender.initialize(documentIds);
        
        // The scroller has both scroll bars. Content gets a fixed size instead of a layout, so
        // scrolling depends on that size.
        scroller = new ScrolledComposite(this.parent,SWT.V_SCROLL | SWT.H_SCROLL);
        content = new Composite(scroller,SWT.NONE);
        content.setSize(980,550);
        
        docLabel = new Label(content,SWT.NONE);
        docLabel.setSize(320,15);
        docLabel.setLocation(20,20);
        docLabel.setFont(new Font(content.getDisplay(),"Tahoma",7,SWT.BOLD));
        docLabel.setText("Documento(s):");
        
        // Tabla para la busqueda de referencias.
        docTable = new Table(content,SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
        // The table fills most of the 980x550 content area, below the label at y 20 and the
        // buttons at y 7.
        docTable.setBounds(20,40,950,472);
        docTable.setHeaderVisible(true);
        docTable.setLinesVisible(false);
        // Plain widget background while empty; fillTable switches it to light yellow with grid
        // lines once results arrive.
        docTable.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        docTable.setFont(tahomaFont);
        // A selection in the table enables the add button only if the table has rows; see
        // EnableAddListener.
        docTable.addListener(SWT.Selection,new EnableAddListener(this));
        // Column order is relied on by index. fillTable writes columns 0 to 9, and
        // addSelectedReferences reads 1 (acceptance number), 2 (type), 4 (date) and the last one
        // (Id), so inserting a column here shifts those reads.
        TableColumn column = new TableColumn(docTable,SWT.CENTER);
        column.setText("N°");
        column.setWidth(30);
        aceptacionColumn = new TableColumn(docTable,SWT.CENTER);
        aceptacionColumn.setText("N° Aceptación");
        aceptacionColumn.setWidth(140);
        column = new TableColumn(docTable,SWT.CENTER);
        column.setText("Tipo");
        column.setWidth(60);
        column = new TableColumn(docTable,SWT.CENTER);
        column.setText("Estado");
        column.setWidth(110);
        column = new TableColumn(docTable,SWT.CENTER);
        column.setText("Fecha");
        column.setWidth(100);
        column = new TableColumn(docTable,SWT.CENTER);
        column.setText("Nave");
        column.setWidth(110);
        column = new TableColumn(docTable,SWT.CENTER);
        column.setText("Pto. Desembarque");
        column.setWidth(110);
        emisorColumn = new TableColumn(docTable,SWT.CENTER);
        emisorColumn.setText("Emisor");
        emisorColumn.setWidth(180);
        // Hidden by width 0 but still filled; see mftoColumn.
        mftoColumn = new TableColumn(docTable,SWT.CENTER);
        mftoColumn.setText("MFTO");
        mftoColumn.setWidth(0);       
        // Must stay the last column, since its index is taken from the column count: with ten
        // columns, getColumnCount() - 1 is 9.
        idColumn = new TableColumn(docTable,SWT.CENTER);
        idColumn.setText("Id");
        idColumn.setWidth(106);
        
        /*******************************************************************************
            SEARCH BUTTON
        *******************************************************************************/
        
            Button buscarButton = new Button(content,SWT.PUSH | SWT.CENTER);
            buscarButton.setText("Buscar");
            buscarButton.setFont(new Font(content.getDisplay(),"Tahoma",7,SWT.BOLD));
            buscarButton.setSize(80,25);
            buscarButton.setLocation(740,7);
            buscarButton.addListener(SWT.Selection,new OpenSearchListener(this));
        
        /*******************************************************************************
            ADD REFERENCE BUTTON
        *******************************************************************************/
            addRefButton = new Button(content,SWT.PUSH | SWT.CENTER);
            addRefButton.setText("Agregar Ref");
            addRefButton.setFont(new Font(content.getDisplay(),"Tahoma",7,SWT.BOLD));
            addRefButton.setSize(80,25);
            addRefButton.setLocation(830,7);
            // Stays disabled until a row is selected in a non-empty table, so adding cannot start
            // before a search has filled it.
            addRefButton.setEnabled(false);
            addRefButton.addListener(SWT.Selection,new AddReferenceListener(this));
        /*******************************************************************************
            CLOSE BUTTON
        *******************************************************************************/
            Button closeWindowButton = new Button(content,SWT.PUSH | SWT.CENTER);
            closeWindowButton.setText("Cerrar");
            closeWindowButton.setFont(tahomaFont);
            closeWindowButton.setSize(50,25);
            closeWindowButton.setLocation(920,7);
            closeWindowButton.addListener(SWT.Selection,new CloseWindowListener(this));
        
        
        // Set after all children exist, so the scroller shows content at its fixed size.
        scroller.setContent(content);
    }
    
    /**
     * Sizes the wait window to 340x70 and centres it on the primary monitor. On a 1920x1080
     * monitor at 0,0 it goes to x = (1920 - 340) / 2 = 790 and y = (1080 - 70) / 2 = 505. The
     * caller opens and closes the window.
     */
    final void configureWaitShell(Shell shell) {

        shell.setSize(340,70);
        Monitor primary = shell.getDisplay().getPrimaryMonitor();
         Rectangle bounds = primary.getBounds ();
         Rectangle rect = shell.getBounds ();
         int x = bounds.x + (bounds.width - rect.width) / 2;
         int y = bounds.y + (bounds.height - rect.height) / 2;
         shell.setLocation (x, y);
         shell.setText("Buscando...");
         // The icon is read from a file path relative to the working directory, so the program
         // must be started from the directory that holds src/img.
         shell.setImage(new Image(parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
    	
        ProgressPanel progressPanel = new ProgressPanel(shell,100);
    	progressPanel.getBar().setSelection(1400);
    	
    }
    
    // Abre la ventana de búsqueda de documentos (específica o global).
    static void openSearchShell(AgregarReferenciaPanel owner) {
        // Each call builds a new modal window and replaces searchShell, tipoDocCombo, desdeField
        // and hastaField on the owner, so these fields refer to the latest window.
        owner.searchShell = new Shell(owner.parent.getDisplay(),SWT.APPLICATION_MODAL | SWT.CLOSE);
        owner.searchShell.setSize(265,565);
        MaritimoUtil.centerShell(owner.searchShell);
        owner.searchShell.setText("Buscar");
        owner.searchShell.setImage(new Image(owner.parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
        
        Label docTypeLabel = new Label(owner.searchShell,SWT.NONE);
        docTypeLabel.setSize(200,20);
        docTypeLabel.setLocation(10,10);
        docTypeLabel.setFont(new Font(owner.content.getDisplay(),"Tahoma",7,SWT.BOLD));
        docTypeLabel.setText("Documento:");
        // The type list comes from tipo-doc.properties, and MFTO is preselected by looking up its
        // index in the same file.
        owner.tipoDocCombo = new LabeledCombo(owner.searchShell,MaritimoUtil.loadPropertyTokens("tipo-doc.properties"));
        owner.tipoDocCombo.selectIndex(MaritimoUtil.indexOfProperty("MFTO","tipo-doc.properties"));
        owner.tipoDocCombo.setPosition(20,35,50,163);
        owner.tipoDocCombo.setLabelText("Tipo:");
        owner.tipoDocCombo.getCombo().setBackground(new Color(owner.searchShell.getDisplay(),255,255,215));
        
        Button specificRadio = new Button(owner.searchShell,SWT.RADIO);
        specificRadio.setSize(120,20);
        specificRadio.setLocation(10,70);
        specificRadio.setFont(new Font(owner.searchShell.getDisplay(),"Tahoma",7,SWT.BOLD));
        specificRadio.setText("Búsqueda específica");
        Group specificGroup = new Group(owner.searchShell,SWT.NONE);
        specificGroup.setSize(240,100);
        specificGroup.setLocation(10,95);
        Label referenceLabel = new Label(specificGroup,SWT.NONE);
        referenceLabel.setSize(200,15);
        referenceLabel.setLocation(10,10);
        referenceLabel.setText("Ingrese N° Referencia / Aceptación:");
        referenceLabel.setFont(owner.tahomaFont);
        // Read-only at first, like the MFTO field below. SpecificRadioListener makes this field
        // editable, and makes the MFTO field editable only while the type is BL.
        EditableLabeledText referenceField = new EditableLabeledText(specificGroup);
        referenceField.setPosition(10,30,0,220);
        referenceField.setEditable(false);
        Label mftoLabel = new Label(specificGroup,SWT.NONE);
        mftoLabel.setSize(200,15);
        mftoLabel.setLocation(10,55);
        mftoLabel.setText("Ingrese N° MFTO del BL (Opcional):");
        mftoLabel.setFont(owner.tahomaFont);
        EditableLabeledText mftoField = new EditableLabeledText(specificGroup);
        mftoField.setPosition(10,75,0,220);
        mftoField.setEditable(false);
        
        Button globalRadio = new Button(owner.searchShell,SWT.RADIO);
        globalRadio.setSize(180,20);
        globalRadio.setLocation(10,210);
        globalRadio.setFont(new Font(owner.searchShell.getDisplay(),"Tahoma",7,SWT.BOLD));
        globalRadio.setText("Búsqueda global (máx. 7 días)");
        Group globalGroup = new Group(owner.searchShell,SWT.NONE);
        globalGroup.setSize(240,245);
        globalGroup.setLocation(10,235);
        owner.desdeField = new EditableLabeledText(globalGroup);
        owner.desdeField.setPosition(20,20,45,137);
        owner.desdeField.setLabelText("Desde:");
        // Both dates start as today's date. The 10-character limit matches the 10 characters
        // pickDate copies from the calendar.
        owner.desdeField.setTextValue(MaritimoUtil.formatDate(3,Calendar.getInstance()));
        owner.desdeField.getTextControl().setTextLimit(10);
        owner.desdeField.setEditable(false);
        Button fromCalendarButton = new Button(globalGroup,SWT.NONE);
        fromCalendarButton.setSize(20,20);
        fromCalendarButton.setLocation(205,17);
        fromCalendarButton.setImage(new Image(owner.parent.getDisplay(),"src/img/calendar3.jpg"));
        // Both calendar buttons start disabled, as do the status, ship and port controls below, so
        // nothing in the global group can be used when the window opens.
        fromCalendarButton.setEnabled(false);
        fromCalendarButton.addListener(SWT.Selection,new PickDesdeDateListener(owner));
        owner.hastaField = new EditableLabeledText(globalGroup);
        owner.hastaField.setPosition(20,45,45,137);
        owner.hastaField.setLabelText("Hasta:");
        owner.hastaField.setTextValue(MaritimoUtil.formatDate(3,Calendar.getInstance()));
        owner.hastaField.getTextControl().setTextLimit(10);
        owner.hastaField.setEditable(false);
        Button toCalendarButton = new Button(globalGroup,SWT.NONE);
        toCalendarButton.setSize(20,20);
        toCalendarButton.setLocation(205,42);
        toCalendarButton.setImage(new Image(owner.parent.getDisplay(),"src/img/calendar3.jpg"));
        toCalendarButton.setEnabled(false);
        toCalendarButton.addListener(SWT.Selection,new PickHastaDateListener(owner));
        
        // These three radios share globalGroup as parent, so SWT makes them exclusive among
        // themselves. They are independent of the specific and global radios, which sit directly
        // on the search window.
        Button statusRadio = new Button(globalGroup,SWT.RADIO);
        statusRadio.setBounds(10,80,200,20);
        statusRadio.setFont(owner.buttonFont);
        statusRadio.setText("Estado:");
        statusRadio.setEnabled(false);
        String[] estados = {"Todos","ACEPTADO","CONFORMADO"};
        LabeledCombo statusCombo = new LabeledCombo(globalGroup,estados);
        statusCombo.setPosition(20,105,0,205);
        statusCombo.setEnabled(false);
        
        Button shipRadio = new Button(globalGroup,SWT.RADIO);
        shipRadio.setBounds(10,135,200,20);
        shipRadio.setFont(owner.buttonFont);
        shipRadio.setText("Nombre de la Nave:");
        shipRadio.setEnabled(false);
        EditableLabeledText shipField = new EditableLabeledText(globalGroup);
        shipField.setPosition(20,160,0,205);
        shipField.setEditable(false);
        
        Button portRadio = new Button(globalGroup,SWT.RADIO);
        portRadio.setBounds(10,190,220,20);
        portRadio.setFont(owner.buttonFont);
        portRadio.setText("Puerto de Desembarque (cod. ONU):");
        portRadio.setEnabled(false);
        EditableLabeledText portField = new EditableLabeledText(globalGroup);
        portField.setPosition(20,215,0,162);
        // Port codes are limited to 5 characters.
        portField.getTextControl().setTextLimit(5);
        portField.setEditable(false);
        portField.getTextControl().addFocusListener(new UppercaseOnFocusLostAdapter(owner,portField));
        Button portSearchButton = new Button(globalGroup,SWT.NONE);
        portSearchButton.setSize(40,20);
        portSearchButton.setLocation(185,212);
        portSearchButton.setText("Buscar");
        portSearchButton.setFont(owner.tahomaFont);
        portSearchButton.setEnabled(false);
        portSearchButton.addListener(SWT.Selection,new LookupPortListener(owner,portField));
        
        Button acceptButton = new Button(owner.searchShell,SWT.NONE);
        acceptButton.setSize(80,25);
        // Accept and cancel sit 65 pixels above the bottom of the 565-pixel window, at y 500.
        acceptButton.setLocation(49,owner.searchShell.getBounds().height - 65);
        acceptButton.setText("Aceptar");
        acceptButton.setFont(owner.tahomaFont);
        // Accept stays disabled until a search mode is chosen; SpecificRadioListener enables it.
        acceptButton.setEnabled(false);
        // The search controls are local variables, so SearchListener receives them all as
        // arguments.
        acceptButton.addListener(SWT.Selection,new SearchListener(owner,specificRadio,referenceField,mftoField,globalRadio,statusRadio,shipRadio,shipField,portRadio,portField,statusCombo));
        Button cancelButton = new Button(owner.searchShell,SWT.NONE);
        cancelButton.setSize(80,25);
        cancelButton.setLocation(135,owner.searchShell.getBounds().height - 65);
        cancelButton.setText("Cancelar");
        cancelButton.setFont(owner.tahomaFont);
        cancelButton.addListener(SWT.Selection,new CloseSearchListener(owner));
        
        // Listeners are attached only after every widget exists, since each one is built with
        // references to controls created further down.
        owner.tipoDocCombo.getCombo().addListener(SWT.Selection,new TipoDocComboListener(owner,specificRadio,mftoField));
        specificRadio.addListener(SWT.Selection,
                new SpecificRadioListener(owner,acceptButton,referenceField,mftoField,fromCalendarButton,toCalendarButton,statusCombo,shipField,statusRadio,shipRadio,portRadio,portField,portSearchButton));
        globalRadio.addListener(SWT.Selection,new GlobalRadioListener(owner,acceptButton,referenceField,mftoField,fromCalendarButton,toCalendarButton,statusRadio,shipRadio,portRadio));
        shipRadio.addListener(SWT.Selection,new ShipRadioListener(owner,statusCombo,shipField,portField,portSearchButton));
        statusRadio.addListener(SWT.Selection,new StatusRadioListener(owner,statusCombo,shipField,portField,portSearchButton));
        portRadio.addListener(SWT.Selection,new PortRadioListener(owner,statusCombo,shipField,portField,portSearchButton));
        // open() shows the window and returns at once; the caller's event loop then drives it.
        owner.searchShell.open();
    }
    
    // Agrega como referencia cada documento seleccionado en la tabla.
    static void addSelectedReferences(AgregarReferenciaPanel owner,String referenceType,String indicador) {
        // Declared outside the try so the catch can close a wait window left open by a failing
        // fetch.
        Shell waitShell = null;
        try {
            TableItem[] selection = owner.docTable.getSelection();
            // The table is SWT.SINGLE, so the selection holds at most one item and the loop runs
            // at most once.
            if (selection.length > 0) {
                for (int index = 0; index < selection.length; index++) {
                    // A fresh wait window is shown around each fetch and closed before any message
                    // box appears.
                    waitShell = new Shell(owner.parent.getDisplay(),SWT.APPLICATION_MODAL | SWT.CLOSE);
                    owner.configureWaitShell(waitShell);
                    waitShell.open();
                    DocumentSender sender = new DocumentSender();
                    sender.initialize(owner.documentIds);
                    // Fetches by the last column, the Id; with ten columns that is column 9.
                    String response = sender.fetchApprovedXml(selection[index].getText(owner.docTable.getColumnCount() - 1));
                    waitShell.close();
                    // There are three outcomes. The literal "error" means a server failure, null
                    // or blank means the document has no record, and anything else is parsed as
                    // XML. For example, null enters this branch but fails the next test, so it
                    // shows the no-record warning.
                    if (response == null || !response.equals("error")) {
                        if (response != null && !response.trim().equals("")) {
                            documentWrapper wrapper = new documentWrapper(response);
                            // The acceptance number shown in column 1 is copied into the document
                            // before it is handed on.
                            wrapper.setAttribute("nro-aceptacion",selection[index].getText(1));
                            // Passes the row's type (column 2) and date (column 4) along with the
                            // caller's reference type and indicator.
                            int result = owner.referenciasPanel.addReference(referenceType,wrapper,selection[index].getText(2),selection[index].getText(4),indicador);
                            // Only a successful add loads other panels. MFTO as REF refreshes the
                            // header; BL as MADRE also refreshes the dates, the transshipments and
                            // the participants' almacenista.
                            if (result == 1 && selection[index].getText(2).equals("MFTO") && referenceType.equals("REF")) {
                                owner.headerPanel.loadFromBlWrapper(wrapper);
                            } else if (result == 1 && selection[index].getText(2).equals("BL") && referenceType.equals("MADRE")) {
                                owner.headerPanel.loadFromBlWrapper(wrapper);
                                owner.datesPanel.loadFromWrapper(wrapper);
                                owner.transbordosPanel.loadFromWrapper(wrapper);
                                owner.participantesPanel.loadAlmacenista(wrapper);
                            }
                            // Success closes the window holding this panel; on any other result it
                            // stays open for another choice.
                            if (result == 1) {
                                owner.parent.getShell().close();
                            }
                        } else {
                            MessageBox box = new MessageBox(owner.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
                            box.setText("Agregar Referencia");
                            box.setMessage("No existe registro para el Documento seleccionado");
                            box.open();
                        }
                    } else {
                        MessageBox box = new MessageBox(owner.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
                        box.setText("Agregar Referencia");
                        box.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
                        box.open();
                    }
                }
                return;
            }
            // Reached only when no row is selected.
            MessageBox box = new MessageBox(owner.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
            box.setText("Agregar Referencia");
            box.setMessage("Debe seleccionar un item");
            box.open();
            return;
        } catch (Exception ex) {
            // The wait window is closed first so it does not stay over the error box; isDisposed
            // guards against closing one that is already closed.
            if (waitShell != null && !waitShell.isDisposed()) {
                waitShell.close();
            }
            MessageBox box = new MessageBox(owner.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
            box.setText("Agregar Referencia");
            box.setMessage("Error al agregar la Referencia: " + ex.getMessage());
            box.open();
            return;
        }
    }
    
    // Selecciona una fecha con el calendario: 1 = desde, 2 = hasta.
    static void pickDate(AgregarReferenciaPanel owner,int target) {
        // The calendar is built on the search window. A null selection after show() counts as no
        // choice and leaves both fields unchanged.
        CalendarDialog picker = new CalendarDialog(owner.searchShell);
        picker.show();
        if (picker.getSelectedDateTime() != null) {
            if (target == 1) {
                // Only the first 10 characters of the chosen date-time are kept, fitting the
                // fields' 10-character limit. A target other than 1 or 2 writes nothing.
                owner.desdeField.setTextValue(picker.getSelectedDateTime().substring(0,10));
                return;
            }
            if (target == 2) {
                owner.hastaField.setTextValue(picker.getSelectedDateTime().substring(0,10));
            }
        }
    }
    
    /**
     * Opens a modal country chooser preselected at countryIndex. Aceptar hands the country combo,
     * portField and this window to ShowCountryPortsListener, and Cerrar goes to
     * PortSearchCloseListener.
     */
    static void openPortSearch(AgregarReferenciaPanel owner,int countryIndex,EditableLabeledText portField) {
        Shell portShell = new Shell(owner.parent.getDisplay(),SWT.APPLICATION_MODAL | SWT.CLOSE);
        portShell.setSize(300,155);
        portShell.setText("Búsqueda de Puerto de Desembarque");
        MaritimoUtil.centerShell(portShell);
        portShell.setImage(owner.logo);
        DesembarquePaisSelector countryCombo = new DesembarquePaisSelector(portShell,"del Puerto");
        countryCombo.select(countryIndex);
        Button acceptButton = new Button(portShell,SWT.NONE);
        acceptButton.setSize(80,25);
        acceptButton.setLocation(67,90);
        acceptButton.setText("Aceptar");
        acceptButton.addListener(SWT.Selection,new ShowCountryPortsListener(owner,portField,countryCombo,portShell));
        Button closeButton = new Button(portShell,SWT.NONE);
        closeButton.setSize(80,25);
        closeButton.setLocation(153,90);
        closeButton.setText("Cerrar");
        closeButton.addListener(SWT.Selection,new PortSearchCloseListener(owner,portShell));
        portShell.open();
    }
    
    // Carga en la tabla los resultados de la búsqueda; el primer elemento es la cabecera de la respuesta.
    static void fillTable(AgregarReferenciaPanel owner,Vector results) {
        try {
            // Old rows are removed before any check, so an error or empty result also leaves the
            // table empty.
            MaritimoUtil.clearTable(owner.docTable);
            // The Id column narrows from 106 to 88 pixels when the vector has more than 32
            // elements, that is, more than 31 data rows.
            if (results.size() > 32) {
                owner.idColumn.setWidth(88);
            } else {
                owner.idColumn.setWidth(106);
            }
            // A size of 0 or 1 means no data rows and ends in the no-records warning. A first
            // element equal to "error" means a server failure.
            if (results.size() > 1) {
                if (!results.get(0).toString().equals("error")) {
                    MaritimoUtil.clearTable(owner.docTable);
                    owner.docTable.setLinesVisible(true);
                    owner.docTable.setBackground(new Color(owner.content.getDisplay(),255,255,215));
                    // Data starts at index 1, so the row number in column 0 equals the vector
                    // index: the first record is numbered 1.
                    for (int row = 1; row < results.size(); row++) {
                        Hashtable record = (Hashtable) results.get(row);
                        TableItem item = new TableItem(owner.docTable,SWT.CENTER);
                        String estado = (String) record.get("codEstado");
                        item.setText(0,String.valueOf(row));
                        item.setText(1,(String) record.get("nroRef"));
                        item.setText(2,(String) record.get("tpDoc"));
                        // Status codes are compared in lower case. acp or mod shows blue ACEPTADO
                        // with the action type, rec shows orange REC with it, cmp, acl or cmpfp
                        // show green CONFORMADO, and anu shows magenta ANU. Anything else,
                        // including a missing code, shows ---.
                        if (estado != null && (estado.toLowerCase().equals("acp") || estado.toLowerCase().equals("mod"))) {
                            item.setForeground(new Color(owner.parent.getDisplay(),0,0,180));
                            item.setText(3,
                                    "ACEPTADO (" + (String) record.get("tipoAccion") + ")");
                        } else if (estado != null && estado.toLowerCase().equals("rec")) {
                            item.setForeground(new Color(owner.parent.getDisplay(),250,120,0));
                            item.setText(3,
                                    estado.toUpperCase() + " (" + (String) record.get("tipoAccion") + ")");
                        } else if (estado != null && (estado.toLowerCase().equals("cmp") || estado.toLowerCase().equals("acl")
                                || estado.toLowerCase().equals("cmpfp"))) {
                            item.setForeground(new Color(owner.parent.getDisplay(),0,130,0));
                            // Here the code is cmp, acl or cmpfp, so the first test always passes.
                            // The label is therefore CONFORMADO (A) exactly when tipoAccion is
                            // "A", and plain CONFORMADO otherwise.
                            if (!estado.toLowerCase().equals("aclarado") && !record.get("tipoAccion").equals("A")) {
                                item.setText(3,"CONFORMADO");
                            } else {
                                item.setText(3,"CONFORMADO (A)");
                            }
                        } else if (estado != null && estado.toLowerCase().equals("anu")) {
                            item.setForeground(new Color(owner.parent.getDisplay(),200,0,200));
                            item.setText(3,estado.toUpperCase());
                        } else {
                            item.setText(3,"---");
                        }
                        item.setText(4,(String) record.get("fecha"));
                        item.setText(5,(String) record.get("nave"));
                        item.setText(6,(String) record.get("ptoDesembarque"));
                        item.setText(7,(String) record.get("usuario"));
                        item.setText(8,(String) record.get("docRef"));
                        String idServ = (String) record.get("idServ");
                        // An idServ of "0" is shown as ---.
                        if (!idServ.equals("0")) {
                            item.setText(9,idServ);
                        } else {
                            item.setText(9,"---");
                        }
                    }
                    return;
                }
                MessageBox box = new MessageBox(owner.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
                box.setText("Buscar");
                box.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento");
                box.open();
                return;
            }
            MessageBox box = new MessageBox(owner.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
            box.setText("Buscar");
            box.setMessage("No existen registros para los parámetros ingresados");
            box.open();
            return;
        } catch (Exception ex) {
            return;
        }
    }
    
    /**
     * Opens a modal port chooser for countryCode, preselected at portIndex. Aceptar passes the
     * port combo, portField, this window and the earlier country window to
     * PortSelectionAcceptListener.
     */
    static void openPortSelection(AgregarReferenciaPanel owner,String countryCode,int portIndex,Shell searchPortShell,EditableLabeledText portField) {
        Shell selectionShell = new Shell(owner.parent.getDisplay(),SWT.APPLICATION_MODAL | SWT.CLOSE);
        selectionShell.setSize(250,155);
        selectionShell.setText("Puerto de Desembarque");
        MaritimoUtil.centerShell(selectionShell);
        selectionShell.setImage(owner.logo);
        LocacionSelector portCombo = new LocacionSelector(selectionShell,countryCode,"el Puerto");
        portCombo.select(portIndex);
        Button acceptButton = new Button(selectionShell,SWT.NONE);
        acceptButton.setSize(80,25);
        acceptButton.setLocation(42,90);
        acceptButton.setText("Aceptar");
        acceptButton.addListener(SWT.Selection,new PortSelectionAcceptListener(owner,portField,portCombo,selectionShell,searchPortShell));
        Button closeButton = new Button(selectionShell,SWT.NONE);
        closeButton.setSize(80,25);
        closeButton.setLocation(128,90);
        closeButton.setText("Cerrar");
        closeButton.addListener(SWT.Selection,new PortSelectionCloseListener(owner,selectionShell));
        selectionShell.open();
    }
}
