/*
 * Builds the Participantes section of a document form: an SWT group holding a tab folder with
 * eight tabs (Emisor, Almacenista, Representante, Emisor BL, Embarcador, Consignatario, Notify,
 * Notify2), each with identifier, country and name widgets. The constructor builds every tab and
 * then fills it, either from the Participaciones container of the documentWrapper or, in other
 * operation modes, only the Emisor tab from conf/emisor.xml. saveParticipaciones reads the widgets
 * back and applies per-role rules that depend on the document's sentido de operación. On success
 * it replaces the Documento's participaciones. The package-private methods open modal search
 * dialogs, clear a tab, or copy a chosen country into a tab. applyNacionSelection reads the
 * locationSearch selector that showNacionSearch creates, so it only works after that dialog has
 * been opened.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import calravo.locacion.inicio.Comunas;
import calravo.locacion.inicio.PaisSelector;
import calravo.maritimo.util.OperatorSelector;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

/**
 * Not a widget itself: it owns the participantesGroup created inside parent and keeps a reference
 * to every input widget, so the load and save methods can reach them long after construction.
 * Fields without private are visible to other classes of this package, such as the listener
 * classes constructed with this panel.
 */
public final class ParticipantesPanel {
	/**
	 * Container the group is created in; its shell owns every MessageBox shown here, and its
	 * display creates the Tahoma fonts and dialog shells.
	 */
	Composite parent;
	
	private int pendingCount = 0;
	private int retryCount = 0;
	private int errorCount = 0;
	private int lastStatus = 0;

	/**
	 * Emisor tab widgets. The tab is built read-only with Nación Id preset to BO, and within this
	 * class its values are written by loadEmisorXml.
	 */
	private EditableLabeledText emisorValorId;

	private LabeledCombo emisorTipoId;

	private EditableLabeledText emisorNombre;

	EditableLabeledText emisorNacionId;
	
	Label emisorNacionLabel;

	/**
	 * Almacenista tab widgets, including almacenCodigo, which saveParticipaciones requires
	 * whenever the almacenista Valor Id is filled.
	 */
	EditableLabeledText almacenistaValorId;

	LabeledCombo almacenistaTipoId;
	
	EditableLabeledText almacenistaNombre;

	EditableLabeledText almacenistaNacionId;
	
	Label almacenistaNacionLabel;

	EditableLabeledText almacenCodigo;

	/**
	 * Representante tab widgets; on save a representante participación is written only when its
	 * Nombre is filled.
	 */
	EditableLabeledText representanteValorId;

	LabeledCombo representanteTipoId;
	
	EditableLabeledText representanteNacionId;

	EditableLabeledText representanteNombre;

	Label representanteNacionLabel;

	/**
	 * Emisor BL tab widgets, stored as participación EMIDO; its Nombre is mandatory on save for
	 * every sentido.
	 */
	EditableLabeledText emisorBlValorId;

	LabeledCombo emisorBlTipoId;
	
	EditableLabeledText emisorBlNacionId;

	EditableLabeledText emisorBlNombre;

	Label emisorBlNacionLabel;
	
	/**
	 * Embarcador tab widgets; besides identity fields the tab has Correo, Dirección, Teléfono and
	 * a Comuna code whose name appears in embarcadorComunaLabel.
	 */
	private EditableLabeledText embarcadorValorId;

	LabeledCombo embarcadorTipoId;

	private EditableLabeledText embarcadorNombre;

	EditableLabeledText embarcadorNacionId;

	Label embarcadorNacionLabel;

	private EditableLabeledText embarcadorCorreo;

	private EditableLabeledText embarcadorDireccion;

	private EditableLabeledText embarcadorTelefono;

	EditableLabeledText embarcadorComuna;

	Label embarcadorComunaLabel;

	private boolean initialized = false;

	/**
	 * Consignatario tab widgets; on save Nombre is mandatory, and Tipo Id and Nación Id are
	 * limited by sentido.
	 */
	private EditableLabeledText consignatarioValorId;

	LabeledCombo consignatarioTipoId;

	private EditableLabeledText consignatarioNombre;

	EditableLabeledText consignatarioNacionId;

	Label consignatarioNacionLabel;

	private EditableLabeledText consignatarioCorreo;

	private EditableLabeledText consignatarioDireccion;

	private EditableLabeledText consignatarioTelefono;

	EditableLabeledText consignatarioComuna;

	Label consignatarioComunaLabel;

	/**
	 * Notify tab widgets; the whole role is optional, but once any identity field is filled its
	 * Nombre becomes mandatory.
	 */
	private EditableLabeledText notifyValorId;

	LabeledCombo notifyTipoId;

	private EditableLabeledText notifyNombre;

	EditableLabeledText notifyNacionId;

	Label notifyNacionLabel;

	private EditableLabeledText notifyCorreo;

	private EditableLabeledText notifyDireccion;

	private EditableLabeledText notifyTelefono;

	EditableLabeledText notifyComuna;

	Label notifyComunaLabel;

	/**
	 * Notify2 tab widgets, laid out and validated like Notify and sharing its
	 * tipo-id-noti.properties list.
	 */
	private EditableLabeledText notify2ValorId;

	LabeledCombo notify2TipoId;

	private EditableLabeledText notify2Nombre;

	EditableLabeledText notify2NacionId;

	Label notify2NacionLabel;

	private EditableLabeledText notify2Correo;

	private EditableLabeledText notify2Direccion;

	private EditableLabeledText notify2Telefono;

	EditableLabeledText notify2Comuna;

	Label notify2ComunaLabel;

	/**
	 * Reassigned to each new tab's Composite while initParticipantesTab builds it, so afterwards
	 * it refers to the Notify2 tab; the dialog methods use it only to get the Display.
	 */
	Composite currentTab;
	
	/**
	 * Set by showNacionSearch and read by applyNacionSelection; it holds the selector of the most
	 * recently opened country dialog.
	 */
	PaisSelector locationSearch;

	/**
	 * Target of saveParticipaciones; its OpTransporte sentido decides which participants may be
	 * left empty.
	 */
	private Documento documento;
	/**
	 * Chooses the load path at construction (2, 4, 5 and 7 read docWrapper) and, for mode 1,
	 * presets the almacenista to RUT and CL.
	 */
	private int operationMode;
	/**
	 * Source of the Participaciones container read by loadParticipaciones during construction.
	 */
	private documentWrapper docWrapper;
	private Group participantesGroup;
	private Button buscarButton;
	private Button embarcadorBuscarButton;
	
	/**
	 * Window icon for the participant search dialog; the country and comuna dialogs load their
	 * icon from a file instead.
	 */
	Image logo;
	
	/**
	 * Title font of the Participantes group; the inner widgets get their own 8-point Tahoma fonts.
	 */
	private Font font;

	
	/**
	 * Stores the collaborators and builds the whole panel at once, so every widget exists and is
	 * filled when the constructor returns; the group still has zero bounds until setBounds is
	 * called.
	 */
	public ParticipantesPanel(Composite parent, Documento documento, int operationMode, documentWrapper docWrapper, Image logo, Font font) {
		this.parent = parent;
		this.documento=documento;
		this.operationMode=operationMode;
		this.docWrapper=docWrapper;
		this.logo=logo;
		this.font=font;	
		initParticipantesTab();
	}
	
	/**
	 * Builds the eight tabs in a fixed order and then loads data. The loaders write into the
	 * widget fields, so they must run after every field is assigned; a field still null would
	 * throw, and the catch in the loader would end loading silently.
	 */
	private void initParticipantesTab() {
		
		participantesGroup = new Group(this.parent, SWT.NONE);
		// Zero-size bounds keep the group hidden until setBounds gives it its fixed rectangle.
		participantesGroup.setBounds(new Rectangle(0, 0, 0, 0));
		participantesGroup.setText("Participantes");
		participantesGroup.setFont(font);

		
		// No layout is set on any composite here; the folder and every child are placed with
		// absolute pixel coordinates.
		final TabFolder tabFolder = new TabFolder(participantesGroup, SWT.NONE);
		tabFolder.setBounds(new Rectangle(10, 20, 792, 120));
		tabFolder.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		// Each tab follows the same pattern: a new Composite becomes currentTab, a TabItem shows
		// it, and that tab's widgets are created with currentTab as parent.
		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemEmisor = new TabItem(tabFolder, SWT.NONE);
		tabItemEmisor.setText("Emisor");
		tabItemEmisor.setControl(currentTab);

		emisorValorId = new EditableLabeledText(currentTab);
		emisorValorId.setPosition(40, 20, 55, 100);
		emisorValorId.setLabelText("Valor Id");
		emisorValorId.getTextControl().setTextLimit(255);
		// Emisor Valor Id, Tipo Id, Nación Id and Nombre are all locked; only code such as
		// loadEmisorXml or clearParticipante changes them.
		emisorValorId.setEditable(false);

		// The combo is built from the tokens of tipo-id-bl.properties; loadEmisorXml maps a
		// tipo-id string back to an index through the same file.
		emisorTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-bl.properties"));
		emisorTipoId.setPosition(195, 20, 0, 70);
		emisorTipoId.setEnabled(false);

		emisorNacionId = new EditableLabeledText(currentTab);
		emisorNacionId.setPosition(40, 45, 55, 40);
		emisorNacionId.setLabelText("Nación Id");
		emisorNacionId.getTextControl().setTextLimit(2);
		// Default nation before loading; loadEmisorXml overwrites it, and when emisor.xml cannot
		// be read or carries an Observacion the BO code and the (Bolivia) label remain.
		emisorNacionId.setTextValue("BO");
		emisorNacionId.setEditable(false);

		Button showCountrySearch = new Button(currentTab, SWT.NONE);
		showCountrySearch.setSize(40, 20);
		showCountrySearch.setLocation(138, 42);
		showCountrySearch.setText("Buscar");
		showCountrySearch.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		//disabled
		showCountrySearch.setEnabled(false);
		
		// Country names are shown in parentheses next to the code; every tab uses this (name)
		// format, written by the loaders and by applyNacionSelection.
		emisorNacionLabel = new Label(currentTab, SWT.NONE);
		emisorNacionLabel.setBounds(185, 45, 140, 15);
		emisorNacionLabel.setText("(Bolivia)");
		emisorNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		emisorNombre = new EditableLabeledText(currentTab);
		emisorNombre.setPosition(345, 20, 45, 250);
		emisorNombre.setLabelText("Nombre");
		emisorNombre.getTextControl().setTextLimit(255);
		emisorNombre.setEditable(false);

		if(operationMode==4 || 
				operationMode==5) {
			emisorValorId.setEditable(false);
			showCountrySearch.setEnabled(false);
			
		}
		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemAlmacenista = new TabItem(tabFolder, SWT.NONE);
		tabItemAlmacenista.setText("Almacenista");
		tabItemAlmacenista.setControl(currentTab);

		// From this tab on, the identity fields are editable from the start.
		almacenistaValorId = new EditableLabeledText(currentTab);
		almacenistaValorId.setPosition(40, 20, 55, 100);
		almacenistaValorId.setLabelText("Valor Id");
		almacenistaValorId.getTextControl().setTextLimit(255);

		// Tipo Id list for the almacenista; mode 1 preselects the entry whose token is RUT via
		// indexOfProperty on this same file.
		almacenistaTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-alm.properties"));
		almacenistaTipoId.setPosition(195, 20, 0, 70);

		almacenistaNacionId = new EditableLabeledText(currentTab);
		almacenistaNacionId.setPosition(40, 45, 55, 40);
		almacenistaNacionId.setLabelText("Nación Id");
		almacenistaNacionId.getTextControl().setTextLimit(2);

		// Each tab's Buscar button sits at the same offset next to its Nación Id field.
		this.buscarButton = new Button(currentTab, SWT.NONE);
		buscarButton.setSize(40, 20);
		buscarButton.setLocation(138, 42);
		buscarButton.setText("Buscar");
		buscarButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		buscarButton.addListener(SWT.Selection, new AlmacenistaNacionSearchListener(this));
		
		almacenistaNacionLabel = new Label(currentTab, SWT.NONE);
		almacenistaNacionLabel.setBounds(185, 45, 100, 15);
		almacenistaNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		almacenistaNombre = new EditableLabeledText(currentTab);
		almacenistaNombre.setPosition(315, 20, 75, 250);
		almacenistaNombre.setLabelText("Nombre");
		almacenistaNombre.getTextControl().setTextLimit(255);
		// A VerifyListener sees each text change before it reaches the control and may veto or
		// alter it; the Nombre fields of most tabs get one.
		almacenistaNombre.getTextControl().addVerifyListener(new AlmacenistaNombreVerifyListener(this));

		// Cod. Almacén exists only on this tab and is written on save only together with a
		// non-blank almacenista Valor Id.
		almacenCodigo = new EditableLabeledText(currentTab);
		almacenCodigo.setPosition(315, 45, 75, 50);
		almacenCodigo.setLabelText("Cod. Almacén");
		almacenCodigo.getTextControl().setTextLimit(255);
		
		// Mode 1 starts with a Chilean almacenista: tipo RUT and nation CL. applyNacionSelection
		// likewise accepts only CL for this tab.
		if(operationMode==1) {
			almacenistaTipoId.selectIndex(MaritimoUtil.indexOfProperty("RUT", "tipo-id-alm.properties"));
			almacenistaNacionId.setTextValue("CL");
			almacenistaNacionLabel.setText("(Chile)");
		}
		
		// The Buscar Almacenista link opens a participant search; Representante and Emisor BL have
		// the same kind of link.
		final Link lnkBuscar = new Link(currentTab, SWT.NONE);
		lnkBuscar.setSize(100, 15);
		lnkBuscar.setLocation(680, 58);
		lnkBuscar.setText("<a>Buscar Almacenista</a>");
		lnkBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkBuscar.addListener(SWT.Selection, new AlmacenistaSearchListener(this));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemRepresentante = new TabItem(tabFolder, SWT.NONE);
		tabItemRepresentante.setText("Representante");
		tabItemRepresentante.setControl(currentTab);

		representanteValorId = new EditableLabeledText(currentTab);
		representanteValorId.setPosition(40, 20, 55, 100);
		representanteValorId.setLabelText("Valor Id");
		representanteValorId.getTextControl().setTextLimit(255);

		representanteTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-rep.properties"));
		representanteTipoId.setPosition(195, 20, 0, 70);
		// From Representante onward each Tipo Id combo has a per-tab selection listener; the
		// Emisor and Almacenista combos have none.
		representanteTipoId.getCombo().addListener(SWT.Selection, new RepresentanteTipoIdListener(this));

		representanteNacionId = new EditableLabeledText(currentTab);
		representanteNacionId.setPosition(40, 45, 55, 40);
		representanteNacionId.setLabelText("Nación Id");
		representanteNacionId.getTextControl().setTextLimit(2);

		final Button btnRepresentanteBuscar = new Button(currentTab, SWT.NONE);
		btnRepresentanteBuscar.setSize(40, 20);
		btnRepresentanteBuscar.setLocation(138, 42);
		btnRepresentanteBuscar.setText("Buscar");
		btnRepresentanteBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));		
		btnRepresentanteBuscar.addListener(SWT.Selection, new RepresentanteNacionSearchListener(this));

		representanteNacionLabel = new Label(currentTab, SWT.NONE);
		representanteNacionLabel.setBounds(185, 45, 250, 15);
		representanteNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		
		representanteNombre = new EditableLabeledText(currentTab);
		representanteNombre.setPosition(345, 20, 45, 250);
		representanteNombre.setLabelText("Nombre");
		representanteNombre.getTextControl().setTextLimit(255);
		representanteNombre.getTextControl().addVerifyListener(new AlphanumericVerifyListener(this));

		final Link lnkRepresentanteBuscar = new Link(currentTab, SWT.NONE);
		lnkRepresentanteBuscar.setSize(120, 15);
		lnkRepresentanteBuscar.setLocation(665, 45);
		lnkRepresentanteBuscar.setText("<a>Buscar Representante</a>");
		lnkRepresentanteBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkRepresentanteBuscar.addListener(SWT.Selection, new RepresentanteSearchListener(this));

		// Limpiar links appear only on the Representante and Emisor BL tabs.
		final Link lnkRepresentanteLimpiar = new Link(currentTab, SWT.NONE);
		lnkRepresentanteLimpiar.setSize(120, 15);
		lnkRepresentanteLimpiar.setLocation(665, 68);
		lnkRepresentanteLimpiar.setText("<a>Limpiar Representante</a>");
		lnkRepresentanteLimpiar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkRepresentanteLimpiar.addListener(SWT.Selection, new RepresentanteClearListener(this));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemEmisorBl = new TabItem(tabFolder, SWT.NONE);
		tabItemEmisorBl.setText("Emisor BL");
		tabItemEmisorBl.setControl(currentTab);

		emisorBlValorId = new EditableLabeledText(currentTab);
		emisorBlValorId.setPosition(40, 20, 55, 100);
		emisorBlValorId.setLabelText("Valor Id");
		emisorBlValorId.getTextControl().setTextLimit(255);

		// Emisor BL options come from tipo-id-emido.properties, the file loadParticipaciones uses
		// for EMIDO items.
		emisorBlTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-emido.properties"));
		emisorBlTipoId.setPosition(195, 20, 0, 70);
		emisorBlTipoId.getCombo().addListener(SWT.Selection, new EmisorBlTipoIdListener(this));

		emisorBlNacionId = new EditableLabeledText(currentTab);
		emisorBlNacionId.setPosition(40, 45, 55, 40);
		emisorBlNacionId.setLabelText("Nación Id");
		emisorBlNacionId.getTextControl().setTextLimit(2);

		final Button btnEmisorBlBuscar = new Button(currentTab, SWT.NONE);
		btnEmisorBlBuscar.setSize(40, 20);
		btnEmisorBlBuscar.setLocation(138, 42);
		btnEmisorBlBuscar.setText("Buscar");
		btnEmisorBlBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnEmisorBlBuscar.addListener(SWT.Selection, new EmisorBlNacionSearchListener(this));

		emisorBlNacionLabel = new Label(currentTab, SWT.NONE);
		emisorBlNacionLabel.setBounds(185, 45, 250, 15);
		emisorBlNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		
		emisorBlNombre = new EditableLabeledText(currentTab);
		emisorBlNombre.setPosition(345, 20, 45, 250);
		emisorBlNombre.setLabelText("Nombre");
		emisorBlNombre.getTextControl().setTextLimit(255);
		emisorBlNombre.getTextControl().addVerifyListener(new EmisorBlNombreVerifyListener(this));

		final Link lnkEmisorBlBuscar = new Link(currentTab, SWT.NONE);
		lnkEmisorBlBuscar.setSize(100, 15);
		lnkEmisorBlBuscar.setLocation(690, 45);
		lnkEmisorBlBuscar.setText("<a>Buscar Emisor BL</a>");
		lnkEmisorBlBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkEmisorBlBuscar.addListener(SWT.Selection, new EmisorBlSearchListener(this));

		final Link lnkEmisorBlLimpiar = new Link(currentTab, SWT.NONE);
		lnkEmisorBlLimpiar.setSize(120, 15);
		lnkEmisorBlLimpiar.setLocation(690, 68);
		lnkEmisorBlLimpiar.setText("<a>Limpiar Emisor BL</a>");
		lnkEmisorBlLimpiar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkEmisorBlLimpiar.addListener(SWT.Selection, new EmisorBlClearListener(this));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemEmbarcador = new TabItem(tabFolder, SWT.NONE);
		tabItemEmbarcador.setText("Embarcador");
		tabItemEmbarcador.setControl(currentTab);

		// The last four tabs shift the identity fields left (x 20 instead of 40) to make room for
		// Correo, Dirección and Teléfono.
		embarcadorValorId = new EditableLabeledText(currentTab);
		embarcadorValorId.setPosition(20, 20, 55, 100);
		embarcadorValorId.setLabelText("Valor Id");
		embarcadorValorId.getTextControl().setTextLimit(255);

		embarcadorTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-emb.properties"));
		embarcadorTipoId.setPosition(175, 20, 0, 50);
		embarcadorTipoId.getCombo().addListener(SWT.Selection, new EmbarcadorTipoIdListener(this));

		embarcadorNombre = new EditableLabeledText(currentTab);
		embarcadorNombre.setPosition(250, 20, 45, 250);
		embarcadorNombre.setLabelText("Nombre");
		embarcadorNombre.getTextControl().setTextLimit(255);
		embarcadorNombre.getTextControl().addVerifyListener(new EmbarcadorNombreVerifyListener(this));

		embarcadorCorreo = new EditableLabeledText(currentTab);
		embarcadorCorreo.setPosition(565, 20, 45, 150);
		embarcadorCorreo.setLabelText("Correo");
		embarcadorCorreo.getTextControl().setTextLimit(255);

		embarcadorNacionId = new EditableLabeledText(currentTab);
		embarcadorNacionId.setPosition(20, 45, 55, 40);
		embarcadorNacionId.setLabelText("Nación Id");
		embarcadorNacionId.getTextControl().setTextLimit(2);
		
		embarcadorBuscarButton = new Button(currentTab, SWT.NONE);
		embarcadorBuscarButton.setSize(40, 20);
		embarcadorBuscarButton.setLocation(118, 42);
		embarcadorBuscarButton.setText("Buscar");
		embarcadorBuscarButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		embarcadorBuscarButton.addListener(SWT.Selection, new EmbarcadorNacionSearchListener(this));

		embarcadorNacionLabel = new Label(currentTab, SWT.NONE);
		embarcadorNacionLabel.setBounds(160, 45, 70, 15);
		embarcadorNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		embarcadorDireccion = new EditableLabeledText(currentTab);
		embarcadorDireccion.setPosition(250, 45, 45, 250);
		embarcadorDireccion.setLabelText("Dirección");
		embarcadorDireccion.getTextControl().setTextLimit(255);
		// Only the embarcador Dirección has DollarFilterVerifyListener; the other tabs' Dirección
		// fields have no verify listener.
		embarcadorDireccion.getTextControl().addVerifyListener(new DollarFilterVerifyListener(this));

		embarcadorTelefono = new EditableLabeledText(currentTab);
		embarcadorTelefono.setPosition(565, 45, 45, 150);
		embarcadorTelefono.setLabelText("Teléfono");
		embarcadorTelefono.getTextControl().setTextLimit(255);

		// The Comuna button opens the comuna picker for this tab; the code goes into the field
		// beside it.
		final Button btnEmbarcadorComuna = new Button(currentTab, SWT.NONE);
		btnEmbarcadorComuna.setSize(45, 20);
		btnEmbarcadorComuna.setLocation(247, 67);
		btnEmbarcadorComuna.setText("Comuna");
		btnEmbarcadorComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnEmbarcadorComuna.addListener(SWT.Selection, new EmbarcadorComunaSearchListener(this));

		// The Comuna code field has no label text; the name found for the code is shown to its
		// right in embarcadorComunaLabel at x 348.
		embarcadorComuna = new EditableLabeledText(currentTab);
		embarcadorComuna.setPosition(295, 70, 0, 50);
		embarcadorComuna.getTextControl().setTextLimit(255);
		embarcadorComuna.getTextControl().addVerifyListener(new EmbarcadorComunaVerifyListener(this));

		embarcadorComunaLabel = new Label(currentTab, SWT.NONE);
		embarcadorComunaLabel.setBounds(348, 70, 200, 15);

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemConsignatario = new TabItem(tabFolder, SWT.NONE);
		tabItemConsignatario.setText("Consignatario");
		tabItemConsignatario.setControl(currentTab);

		consignatarioValorId = new EditableLabeledText(currentTab);
		consignatarioValorId.setPosition(20, 20, 55, 100);
		consignatarioValorId.setLabelText("Valor Id");
		consignatarioValorId.getTextControl().setTextLimit(255);

		// Consignatario options come from tipo-id-cons.properties, though on save only RUT or NIT
		// pass unless sentido is S.
		consignatarioTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-cons.properties"));
		consignatarioTipoId.setPosition(175, 20, 0, 50);
		consignatarioTipoId.getCombo().addListener(SWT.Selection, new ConsignatarioTipoIdListener(this));

		consignatarioNombre = new EditableLabeledText(currentTab);
		consignatarioNombre.setPosition(250, 20, 45, 250);
		consignatarioNombre.setLabelText("Nombre");
		consignatarioNombre.getTextControl().setTextLimit(255);
		consignatarioNombre.getTextControl().addVerifyListener(new ConsignatarioNombreVerifyListener(this));

		consignatarioCorreo = new EditableLabeledText(currentTab);
		consignatarioCorreo.setPosition(565, 20, 45, 150);
		consignatarioCorreo.setLabelText("Correo");
		consignatarioCorreo.getTextControl().setTextLimit(255);

		consignatarioNacionId = new EditableLabeledText(currentTab);
		consignatarioNacionId.setPosition(20, 45, 55, 40);
		consignatarioNacionId.setLabelText("Nación Id");
		consignatarioNacionId.getTextControl().setTextLimit(2);

		final Button btnConsignatarioBuscar = new Button(currentTab, SWT.NONE);
		btnConsignatarioBuscar.setSize(40, 20);
		btnConsignatarioBuscar.setLocation(118, 42);
		btnConsignatarioBuscar.setText("Buscar");
		btnConsignatarioBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnConsignatarioBuscar.addListener(SWT.Selection, new ConsignatarioNacionSearchListener(this));

		consignatarioNacionLabel = new Label(currentTab, SWT.NONE);
		consignatarioNacionLabel.setBounds(160, 45, 70, 15);
		consignatarioNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		consignatarioDireccion = new EditableLabeledText(currentTab);
		consignatarioDireccion.setPosition(250, 45, 45, 250);
		consignatarioDireccion.setLabelText("Dirección");
		consignatarioDireccion.getTextControl().setTextLimit(255);

		consignatarioTelefono = new EditableLabeledText(currentTab);
		consignatarioTelefono.setPosition(565, 45, 45, 150);
		consignatarioTelefono.setLabelText("Teléfono");
		consignatarioTelefono.getTextControl().setTextLimit(255);

		final Button btnConsignatarioComuna = new Button(currentTab, SWT.NONE);
		btnConsignatarioComuna.setSize(45, 20);
		btnConsignatarioComuna.setLocation(247, 67);
		btnConsignatarioComuna.setText("Comuna");
		btnConsignatarioComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnConsignatarioComuna.addListener(SWT.Selection, new ConsignatarioComunaSearchListener(this));

		consignatarioComuna = new EditableLabeledText(currentTab);
		consignatarioComuna.setPosition(295, 70, 0, 50);
		consignatarioComuna.getTextControl().setTextLimit(255);
		consignatarioComuna.getTextControl().addVerifyListener(new ConsignatarioComunaVerifyListener(this));

		consignatarioComunaLabel = new Label(currentTab, SWT.NONE);
		consignatarioComunaLabel.setBounds(348, 70, 200, 15);

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemNotify = new TabItem(tabFolder, SWT.NONE);
		tabItemNotify.setText("Notify");
		tabItemNotify.setControl(currentTab);

		notifyValorId = new EditableLabeledText(currentTab);
		notifyValorId.setPosition(20, 20, 55, 100);
		notifyValorId.setLabelText("Valor Id");
		notifyValorId.getTextControl().setTextLimit(255);

		notifyTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-noti.properties"));
		notifyTipoId.setPosition(175, 20, 0, 50);
		notifyTipoId.getCombo().addListener(SWT.Selection, new NotifyTipoIdListener(this));

		notifyNombre = new EditableLabeledText(currentTab);
		notifyNombre.setPosition(250, 20, 45, 250);
		notifyNombre.setLabelText("Nombre");
		notifyNombre.getTextControl().setTextLimit(255);
		notifyNombre.getTextControl().addVerifyListener(new AlphanumericVerifyListener(this));

		notifyCorreo = new EditableLabeledText(currentTab);
		notifyCorreo.setPosition(565, 20, 45, 150);
		notifyCorreo.setLabelText("Correo");
		notifyCorreo.getTextControl().setTextLimit(255);

		notifyNacionId = new EditableLabeledText(currentTab);
		notifyNacionId.setPosition(20, 45, 55, 40);
		notifyNacionId.setLabelText("Nación Id");
		notifyNacionId.getTextControl().setTextLimit(2);

		final Button btnNotifyBuscar = new Button(currentTab, SWT.NONE);
		btnNotifyBuscar.setSize(40, 20);
		btnNotifyBuscar.setLocation(118, 42);
		btnNotifyBuscar.setText("Buscar");
		btnNotifyBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotifyBuscar.addListener(SWT.Selection, new NotifyNacionSearchListener(this));

		notifyNacionLabel = new Label(currentTab, SWT.NONE);
		notifyNacionLabel.setBounds(160, 45, 70, 15);
		notifyNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		notifyDireccion = new EditableLabeledText(currentTab);
		notifyDireccion.setPosition(250, 45, 45, 250);
		notifyDireccion.setLabelText("Dirección");
		notifyDireccion.getTextControl().setTextLimit(255);

		notifyTelefono = new EditableLabeledText(currentTab);
		notifyTelefono.setPosition(565, 45, 45, 150);
		notifyTelefono.setLabelText("Teléfono");
		notifyTelefono.getTextControl().setTextLimit(255);

		final Button btnNotifyComuna = new Button(currentTab, SWT.NONE);
		btnNotifyComuna.setSize(45, 20);
		btnNotifyComuna.setLocation(247, 67);
		btnNotifyComuna.setText("Comuna");
		btnNotifyComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotifyComuna.addListener(SWT.Selection, new NotifyComunaSearchListener(this));

		notifyComuna = new EditableLabeledText(currentTab);
		notifyComuna.setPosition(295, 70, 0, 50);
		notifyComuna.getTextControl().setTextLimit(255);
		notifyComuna.getTextControl().addVerifyListener(new NotifyComunaVerifyListener(this));

		notifyComunaLabel = new Label(currentTab, SWT.NONE);
		notifyComunaLabel.setBounds(348, 70, 200, 15);

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemNotify2 = new TabItem(tabFolder, SWT.NONE);
		tabItemNotify2.setText("Notify2");
		tabItemNotify2.setControl(currentTab);

		notify2ValorId = new EditableLabeledText(currentTab);
		notify2ValorId.setPosition(20, 20, 55, 100);
		notify2ValorId.setLabelText("Valor Id");
		notify2ValorId.getTextControl().setTextLimit(255);

		// Notify2 reuses tipo-id-noti.properties, so both notify tabs offer the same list and
		// loadParticipaciones maps both through that file.
		notify2TipoId = new LabeledCombo(currentTab,MaritimoUtil.loadPropertyTokens("tipo-id-noti.properties"));
		notify2TipoId.setPosition(175, 20, 0, 50);
		notify2TipoId.getCombo().addListener(SWT.Selection, new Notify2TipoIdListener(this));

		notify2Nombre = new EditableLabeledText(currentTab);
		notify2Nombre.setPosition(250, 20, 45, 250);
		notify2Nombre.setLabelText("Nombre");
		notify2Nombre.getTextControl().setTextLimit(255);
		notify2Nombre.getTextControl().addVerifyListener(new Notify2NombreVerifyListener(this));

		notify2Correo = new EditableLabeledText(currentTab);
		notify2Correo.setPosition(565, 20, 45, 150);
		notify2Correo.setLabelText("Correo");
		notify2Correo.getTextControl().setTextLimit(255);

		notify2NacionId = new EditableLabeledText(currentTab);
		notify2NacionId.setPosition(20, 45, 55, 40);
		notify2NacionId.setLabelText("Nación Id");
		notify2NacionId.getTextControl().setTextLimit(2);

		final Button btnNotify2Buscar = new Button(currentTab, SWT.NONE);
		btnNotify2Buscar.setSize(40, 20);
		btnNotify2Buscar.setLocation(118, 42);
		btnNotify2Buscar.setText("Buscar");
		btnNotify2Buscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotify2Buscar.addListener(SWT.Selection, new Notify2NacionSearchListener(this));

		notify2NacionLabel = new Label(currentTab, SWT.NONE);
		notify2NacionLabel.setBounds(160, 45, 70, 15);
		notify2NacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		notify2Direccion = new EditableLabeledText(currentTab);
		notify2Direccion.setPosition(250, 45, 45, 250);
		notify2Direccion.setLabelText("Dirección");
		notify2Direccion.getTextControl().setTextLimit(255);

		notify2Telefono = new EditableLabeledText(currentTab);
		notify2Telefono.setPosition(565, 45, 45, 150);
		notify2Telefono.setLabelText("Teléfono");
		notify2Telefono.getTextControl().setTextLimit(255);

		final Button btnNotify2Comuna = new Button(currentTab, SWT.NONE);
		btnNotify2Comuna.setSize(45, 20);
		btnNotify2Comuna.setLocation(247, 67);
		btnNotify2Comuna.setText("Comuna");
		btnNotify2Comuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotify2Comuna.addListener(SWT.Selection, new Notify2ComunaSearchListener(this));

		notify2Comuna = new EditableLabeledText(currentTab);
		notify2Comuna.setPosition(295, 70, 0, 50);
		notify2Comuna.getTextControl().setTextLimit(255);
		notify2Comuna.getTextControl().addVerifyListener(new Notify2ComunaVerifyListener(this));

		notify2ComunaLabel = new Label(currentTab, SWT.NONE);
		notify2ComunaLabel.setBounds(348, 70, 200, 15);

		// Modes 2, 4, 5 and 7 fill the tabs from the document's Participaciones container; every
		// other mode, mode 1 included, only loads the emisor from emisor.xml and leaves the
		// remaining tabs empty apart from the mode 1 almacenista preset.
		switch(operationMode) {
		case 2:
		case 4:
		case 5:
		case 7:	
			loadParticipaciones();
			break;
			
		default:
			loadEmisorXml();
			break;
			
		}	
	}

	/**
	 * Gives the group its fixed place: x 9, y 155, size 810 x 141, enough to hold the 792 x 120
	 * tab folder at offset (10, 20). Before this call the group has zero size.
	 */
	public final void setBounds(int vis, int x, int y, int h) {
		
		participantesGroup.setBounds(new Rectangle(9, 155, 810, 141));
		
	}
	
	/**
	 * Fills the Emisor tab from conf/emisor.xml under MaritimoUtil.getCurrentDir(), unmarshalled
	 * with the JAXB context of package maritimo.emisor.schema. Any exception, a missing file
	 * included, ends the method with no message and keeps whatever fields were set so far; the
	 * finally block closes the stream in every case.
	 */
	private void loadEmisorXml() {
		FileInputStream emisorStream = null;
		try {        
			
			JAXBContext jaxbcontext = JAXBContext.newInstance("maritimo.emisor.schema");
	    	Unmarshaller unmarshaller = jaxbcontext.createUnmarshaller();
	    	
	    	if(new File(MaritimoUtil.getCurrentDir()+"/conf/emisor.xml").exists()==false) {
	    		File userFile = new File(MaritimoUtil.getCurrentDir()+"/conf/emisor.xml");
	    	}

	    	// The stream is opened outside the resource-less try so the finally block below can
	    	// close it whether unmarshalling succeeds or throws.
	    	emisorStream = new FileInputStream(MaritimoUtil.getCurrentDir()+"/conf/emisor.xml");
	    	// This local Documento is the emisor schema type and shadows the bl.schema documento
	    	// field, which this method does not touch.
	    	maritimo.emisor.schema.Documento documento = (maritimo.emisor.schema.Documento)unmarshaller.unmarshal(emisorStream);
	    	
	    	// A non-null Observacion makes the file count as unusable: the tab keeps its BO
	    	// default and empty id and name.
	    	if(documento.getObservacion()!=null) {
	    		return;
	    	}
	    	
	    	// Maps the stored tipo-id string to a combo index by looking it up in
	    	// tipo-id-bl.properties, the file the combo was built from.
	    	emisorTipoId.selectIndex(MaritimoUtil.indexOfProperty(documento.getTipoId(), "tipo-id-bl.properties"));
	    	emisorNacionId.setTextValue(documento.getNacionalidad());
	    	
			// A blank country name gives (DESCONOCIDO); a name N gives (N). The lookup runs twice,
			// once to test and once to display.
			if(!PaisSelector.getNombrePorCodigo(documento.getNacionalidad()).trim().equals("")) {
				emisorNacionLabel.setText("("+PaisSelector.getNombrePorCodigo(documento.getNacionalidad())+")");
        	}
        	else {
        		emisorNacionLabel.setText("(DESCONOCIDO)");        		
        	}
	    		
	    	emisorValorId.setTextValue(documento.getValorId());
	    	
	    	emisorNombre.setTextValue(documento.getNombre());
	    	
	    }
	    catch(java.lang.Exception excp) {	    	
	    	return;	    	
	    }	
	    finally {
	    	try {
	    		if(emisorStream!=null)
	    			emisorStream.close();
	    	}
	    	catch(java.io.IOException ioe) {
	    	}
	    }
	}

	
	/**
	 * Walks every item of the Participaciones container and dispatches on its nombre attribute to
	 * the matching tab; other nombres are ignored. An attribute that is missing or empty leaves
	 * the widget as it was, except for ALM. If several items share a nombre, each later one
	 * overwrites the fields it carries. Any exception ends loading silently, keeping the tabs
	 * already filled.
	 */
	private void loadParticipaciones() {
		try {
			if(docWrapper.existContainer("Participaciones")) {
				AttrContainer cont = docWrapper.getContainer("Participaciones");
				// Items are handled in the container's enumeration order, which decides which
				// duplicate wins.
				for (Enumeration parti_enum=cont.getItems();parti_enum.hasMoreElements();) {
					
					ContainerItem parti = (ContainerItem)parti_enum.nextElement();
					// Attribute map of one participación; an item whose nombre is absent makes the
					// first comparison throw, and the catch below ends the loop for all later
					// items.
					final Properties parti_props = parti.getAttributes();
					
					if (parti_props.get("nombre").equals("EMI")) {
						// An EMI item reloads the emisor from emisor.xml; its own attributes are
						// not read.
						loadEmisorXml();
					}
					else if (parti_props.get("nombre").equals("ALM")) {
						// Same attribute-to-widget mapping as loadAlmacenista. Unlike the other
						// roles, a missing tipo-id selects index 0 and a missing nacion-id blanks
						// both code and label, so the mode 1 RUT and CL preset does not survive an
						// ALM item without them.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							almacenistaTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-alm.properties"));
						}
						else {
							almacenistaTipoId.selectIndex(0);							
						}						
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							almacenistaValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							almacenistaNacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								almacenistaNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								almacenistaNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						else {
							almacenistaNacionId.setTextValue("");
							almacenistaNacionLabel.setText("");
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							almacenistaNombre.setTextValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("codigo-almacen") && !parti_props.get("codigo-almacen").equals("")) {
							almacenCodigo.setTextValue((String)parti_props.get("codigo-almacen"));
						}
					}
					else if (parti_props.get("nombre").equals("REP")) {
						// Representante mapping: tipo-id is resolved against
						// tipo-id-rep.properties, and missing attributes keep the current widget
						// values.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							representanteTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-rep.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							representanteValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							representanteNacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								representanteNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								representanteNacionLabel.setText("(DESCONOCIDO)");								
							}
						}												
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							representanteNombre.setTextValue((String)parti_props.get("nombres"));
						}
					}
					else if (parti_props.get("nombre").equals("EMIDO")) {
						// EMIDO items fill the Emisor BL tab, with tipo-id resolved through
						// tipo-id-emido.properties.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							emisorBlTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-emido.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							emisorBlValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							emisorBlNacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								emisorBlNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								emisorBlNacionLabel.setText("(DESCONOCIDO)");								
							}
						}												
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							emisorBlNombre.setTextValue((String)parti_props.get("nombres"));
						}
					}
					else if (parti_props.get("nombre").equals("EMB")) {
						// Embarcador also carries direccion, telefono, correo-electronico and
						// comuna; each is copied only when present and non-empty.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							embarcadorTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-emb.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							embarcadorValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							embarcadorNacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								embarcadorNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								embarcadorNacionLabel.setText("(DESCONOCIDO)");								
							}
						}												
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							embarcadorNombre.setTextValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							embarcadorDireccion.setTextValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							embarcadorTelefono.setTextValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							embarcadorCorreo.setTextValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							embarcadorComuna.setTextValue((String)parti_props.get("comuna"));
							// The comuna code goes into the text field and its name, from
							// Comunas.getNombre, into the label in parentheses.
							embarcadorComunaLabel.setText("("+Comunas.getNombre((String)parti_props.get("comuna"))+")");
						}
					}	
					else if (parti_props.get("nombre").equals("CONS")) {
						// Consignatario mapping, same attribute names as Embarcador, with tipo-id
						// resolved through tipo-id-cons.properties.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							consignatarioTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-cons.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							consignatarioValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							consignatarioNacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								consignatarioNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								consignatarioNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							consignatarioNombre.setTextValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							consignatarioDireccion.setTextValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							consignatarioTelefono.setTextValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							consignatarioCorreo.setTextValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							consignatarioComuna.setTextValue((String)parti_props.get("comuna"));
							consignatarioComunaLabel.setText("("+Comunas.getNombre((String)parti_props.get("comuna"))+")");
						}
					}
					else if (parti_props.get("nombre").equals("NOTI")) {
						// NOTI fills the Notify tab from tipo-id-noti.properties and the same
						// attribute names as Embarcador.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							notifyTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-noti.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							notifyValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							notifyNacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								notifyNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								notifyNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							notifyNombre.setTextValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							notifyDireccion.setTextValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							notifyTelefono.setTextValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							notifyCorreo.setTextValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							notifyComuna.setTextValue((String)parti_props.get("comuna"));
							notifyComunaLabel.setText("("+Comunas.getNombre((String)parti_props.get("comuna"))+")");
						}
					}
					else if (parti_props.get("nombre").equals("NOTI2")) {
						// NOTI2 uses the same properties file and attribute names as NOTI but
						// writes into the Notify2 widgets.
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							notify2TipoId.selectIndex(MaritimoUtil.indexOfProperty((String)parti_props.get("tipo-id"), "tipo-id-noti.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							notify2ValorId.setTextValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							notify2NacionId.setTextValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id")).trim().equals("")) {
								notify2NacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)parti_props.get("nacion-id"))+")");
							}
							else {
								notify2NacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							notify2Nombre.setTextValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							notify2Direccion.setTextValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							notify2Telefono.setTextValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							notify2Correo.setTextValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							notify2Comuna.setTextValue((String)parti_props.get("comuna"));
							notify2ComunaLabel.setText("("+Comunas.getNombre((String)parti_props.get("comuna"))+")");
						}
					}
				}
			}
			else {
				// No Participaciones container: every tab keeps what initParticipantesTab built,
				// so in these modes the Emisor tab stays at its BO default without reading
				// emisor.xml.
				return;
			}		
		}
		catch(java.lang.Exception excp) {
			return;
		}	
	}		
	
	/**
	 * Public entry that refreshes only the Almacenista tab from another documentWrapper. It scans
	 * the Participaciones items in order and applies the first whose nombre is ALM; a missing
	 * container, no ALM item or any exception ends the method with no message, leaving the tab
	 * unchanged or partly filled.
	 */
	public final void loadAlmacenista(documentWrapper doc_wrapper) { 		
		
		try {			
			if(doc_wrapper.existContainer("Participaciones")) {
				AttrContainer partcont = doc_wrapper.getContainer("Participaciones");
				for(Enumeration parti_enum=partcont.getItems();parti_enum.hasMoreElements();) {

					ContainerItem parti = (ContainerItem)parti_enum.nextElement();
					final Properties part_attr = parti.getAttributes();
					
					if (part_attr.get("nombre").equals("ALM")) {
						
						if(part_attr.containsKey("tipo-id") && !part_attr.get("tipo-id").equals("")) {
							almacenistaTipoId.selectIndex(MaritimoUtil.indexOfProperty((String)part_attr.get("tipo-id"), "tipo-id-alm.properties"));
						}
						else {
							// A missing or empty tipo-id selects the first combo entry, so a
							// previous selection is not kept.
							almacenistaTipoId.selectIndex(0);
						}
						if(part_attr.containsKey("valor-id") && !part_attr.get("valor-id").equals("")) {
							almacenistaValorId.setTextValue((String)part_attr.get("valor-id"));
						}
						if(part_attr.containsKey("nacion-id") && !part_attr.get("nacion-id").equals("")) {
							almacenistaNacionId.setTextValue((String)part_attr.get("nacion-id"));
							if(!PaisSelector.getNombrePorCodigo((String)part_attr.get("nacion-id")).trim().equals("")) {
								almacenistaNacionLabel.setText("("+PaisSelector.getNombrePorCodigo((String)part_attr.get("nacion-id"))+")");
							}
							else {
								almacenistaNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						else {
							almacenistaNacionId.setTextValue("");
							almacenistaNacionLabel.setText("");
						}
						
						
						if(part_attr.containsKey("nombres") && !part_attr.get("nombres").equals("")) {
							almacenistaNombre.setTextValue((String)part_attr.get("nombres"));
						}
						if(part_attr.containsKey("codigo-almacen") && !part_attr.get("codigo-almacen").equals("")) {
							almacenCodigo.setTextValue((String)part_attr.get("codigo-almacen"));
						}
							
						return;  //only the first almacenista is loaded
					}					
				}
			}
			else {
				return;
			}		
		}
		catch(java.lang.Exception excp) {
			return;
		}	
	}			
			
	/**
	 * Validates the tabs in fixed order (Emisor, Almacenista, Representante, Emisor BL,
	 * Embarcador, Consignatario, Notify, Notify2) and builds one ParticipacionType per entered
	 * role. A missing required value shows one error box and returns 0 at once; invalid RUTs are
	 * gathered and reported together after all roles are built. Only when both checks pass is the
	 * new list set on documento and 1 returned, so 0 leaves the document's participaciones as they
	 * were.
	 */
	public final int saveParticipaciones() {
		
		ObjectFactory objectfactory = new ObjectFactory();
		
		// Names of the roles whose RUT failed isValidRut; each role adds at most once, so no name
		// repeats.
		Vector<String> error_list = new Vector<String>();
		
		try {
			
			// sentido relaxes the rules below: S or TR lets the almacenista fields be empty, TR
			// alone lets the representante be omitted, S lifts the consignatario Tipo Id limit,
			// and S or TR lift its Nación Id limit. A null anywhere in this chain lands in the
			// generic catch.
			final String sentido=documento.getOpTransporte().getOptransporte().getSentidoOperacion().trim();
			
			// Built fresh on each call; it reaches documento only at the end, after every check
			// has passed.
			DocumentoType.ParticipacionesType docparti = objectfactory.createDocumentoTypeParticipacionesType();
			
			// Both emisor fields blank: the box is shown but no return follows here, so control
			// skips the else branch and ends at the final return 0.
			if(emisorNombre.getTextValue().trim().equals("") && emisorValorId.getTextValue().trim().equals("")) {
				
				MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				error_box.setText("Participantes");
				error_box.setMessage("Debe ingresar Valor Id y Nombre de Emisor");
				error_box.open();	
				
			}
			else {
				
				DocumentoType.ParticipacionesType.ParticipacionType emisor = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
				emisor.setNombre("EMI");
				
				// Valor Id blank with a Nombre given gets its own message, distinct from the
				// both-blank case above.
				if(!emisorValorId.getTextValue().trim().equals("")) {
					emisor.setValorId(emisorValorId.getTextValue().trim());
				}
				else {

					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar Valor Id de Emisor");
					error_box.open();	
					
					
					// Returning here skips all later roles; documento has not been changed yet.
					return 0;
					
				}				
				
				if(!emisorTipoId.getSelectedText().trim().equals("")) {					
					emisor.setTipoId(emisorTipoId.getSelectedText().trim());
				}				
				
				if(!emisorNacionId.getTextValue().trim().equals("")) {					
					emisor.setNacionId(emisorNacionId.getTextValue().trim());
				}
				
				if(!emisorNombre.getTextValue().trim().equals("")) {
					emisor.setNombres(emisorNombre.getTextValue().trim());
					// The emisor's codigo pais is set to BO independently of what the Nación Id
					// field holds.
					emisor.setCodigoPais("BO");
					// RUT handling, repeated for each role: when Valor Id is filled and the
					// selected tipo is exactly RUT (untrimmed compare), the text control is
					// rewritten with MaritimoUtil.formatRut and the formatted text is then checked
					// with isValidRut. A failure records the role name instead of stopping, so the
					// user sees every bad RUT in one pass.
					if(!emisorValorId.getTextValue().trim().equals("") && emisorTipoId.getSelectedText().equals("RUT")) {
						emisorValorId.getTextControl().setText(MaritimoUtil.formatRut(emisorValorId.getTextValue().trim()));
						if(MaritimoUtil.isValidRut(emisorValorId.getTextValue())==false) {
							error_list.add("Emisor");
						}
					}
					
					// Roles are appended in check order, so a saved list starts with EMI.
					docparti.getParticipacion().add(emisor);
					
				}
				else {
					
					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar Nombre de Emisor");
					error_box.open();		
					
					return 0;
				}				
				
				// The almacenista counts as entered if any of Nombre, Valor Id, Tipo Id or Nación
				// Id is non-blank; a Cod. Almacén alone does not count.
				if(!almacenistaNombre.getTextValue().trim().equals("") || !almacenistaValorId.getTextValue().trim().equals("") || !almacenistaTipoId.getSelectedText().trim().equals("") || !almacenistaNacionId.getTextValue().trim().equals("")) {
				
					DocumentoType.ParticipacionesType.ParticipacionType almacenista = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					almacenista.setNombre("ALM");					
					
					if(!almacenistaValorId.getTextValue().trim().equals("")) {
						almacenista.setValorId(almacenistaValorId.getTextValue().trim());
					}
					else {
						// Example: sentido S with Valor Id blank writes the participación without
						// valor-id; any other sentido stops the save here.
						if(sentido.equals("S") || sentido.equals("TR")) {
							//allow null value
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Valor Id de Almacenista");
							error_box.open();	
							
							return 0;
						}
					}
						
					
					if(!almacenistaTipoId.getSelectedText().trim().equals("")) {
						almacenista.setTipoId(almacenistaTipoId.getSelectedText().trim());						
					}
					else {
						if(sentido.equals("S") || sentido.equals("TR")) {
							//allow null value
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Tipo de Id de Almacenista");
							error_box.open();	
							
							return 0;
						}
					}						
					
					
					if(!almacenistaNacionId.getTextValue().trim().equals("")) {
						almacenista.setNacionId(almacenistaNacionId.getTextValue().trim());			
					}
					else {
						if(sentido.equals("S") || sentido.equals("TR")) {
							//allow null value
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Nación Id de Almacenista");
							error_box.open();	
							
							return 0;
						}
					}
									
					// Nombre is required whenever the almacenista is entered, for every sentido.
					if(!almacenistaNombre.getTextValue().trim().equals("")) {
						almacenista.setNombres(almacenistaNombre.getTextValue().trim());
						if(!almacenistaValorId.getTextValue().trim().equals("") && almacenistaTipoId.getSelectedText().equals("RUT")) {
							almacenistaValorId.getTextControl().setText(MaritimoUtil.formatRut(almacenistaValorId.getTextValue().trim()));
							if(MaritimoUtil.isValidRut(almacenistaValorId.getTextValue())==false) {
								error_list.add("Almacenista");
							}
						}
						
					}
					else {
						
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("Debe ingresar, al menos, Nombre de Almacenista");
						error_box.open();	
						
						return 0;
					}
					
					// Cod. Almacén is required only when Valor Id is present; with a blank Valor
					// Id under S or TR any code typed is not written.
					if(!almacenistaValorId.getTextValue().trim().equals("")) {
						if(almacenCodigo.getTextValue().trim().equals("")) {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Cod. Almacén");
							error_box.open();	
							
							return 0;
						}
						else {
							almacenista.setCodigoAlmacen(almacenCodigo.getTextValue().trim());
						}
					}
					
					docparti.getParticipacion().add(almacenista);
					
				}
				else {
					// When nothing is entered, S and TR write no ALM participación at all; for
					// other sentidos the empty tab stops the save.
					if(sentido.equals("S") || sentido.equals("TR")) {
						//almacenista may be omitted
					}
					else {
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("Debe ingresar datos de Almacenista");
						error_box.open();
						
						return 0;
					}
				}
				
				// The representante is written only when its Nombre is filled; Valor Id may then
				// be blank only when sentido is TR, while Tipo Id and Nación Id are optional and
				// copied when present.
				if(!representanteNombre.getTextValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType representante = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					representante.setNombre("REP");					
					
					if(!representanteValorId.getTextValue().trim().equals("")) {
						representante.setValorId(representanteValorId.getTextValue().trim());			
					}
					else {
						if(sentido.equals("TR")) {
							//allow null value
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Valor Id de Representante");
							error_box.open();	
							
							return 0;
						}
					}
					
					if(!representanteTipoId.getSelectedText().trim().equals("")) {
						representante.setTipoId(representanteTipoId.getSelectedText().trim());						
					}
					
					if(!representanteNacionId.getTextValue().trim().equals("")) {
						representante.setNacionId(representanteNacionId.getTextValue().trim());			
					}
					
					if(!representanteNombre.getTextValue().trim().equals("")) {
						representante.setNombres(representanteNombre.getTextValue().trim());
					}
					else {
						if(sentido.equals("TR")) {
							//allow null value
						}
						else {
							
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Nombre de Representante");
							error_box.open();	
							
							return 0;
						}
					}
					
					// Same RUT rule as for the emisor, applied here after Nombre rather than
					// inside its branch.
					if(!representanteValorId.getTextValue().trim().equals("") && representanteTipoId.getSelectedText().equals("RUT")) {
						representanteValorId.getTextControl().setText(MaritimoUtil.formatRut(representanteValorId.getTextValue().trim()));
						if(MaritimoUtil.isValidRut(representanteValorId.getTextValue())==false) {
							error_list.add("Representante");
						}		
					}
					
					docparti.getParticipacion().add(representante);
					
				}
				else {
					// With Nombre blank the whole representante is dropped for TR; for any other
					// sentido the save stops, even if Valor Id was typed.
					if(sentido.equals("TR")) {
						//allow null value
					}
					else {
					
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("Debe ingresar Valor Id y Nombre de Representante");
						error_box.open();	
						
						return 0;
					}
				}
					
				// Emisor BL Nombre is required for every sentido; without it the save stops.
				if(!emisorBlNombre.getTextValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType emisorbl = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					emisorbl.setNombre("EMIDO");
						
					if(!emisorBlValorId.getTextValue().trim().equals("")) {
						emisorbl.setValorId(emisorBlValorId.getTextValue().trim());
					}
					else {
						
						// A blank Valor Id is accepted unless both Tipo Id and Nación Id are
						// filled. Example: Tipo RUT and Nación CL with no Valor Id stops the save;
						// Tipo RUT with a blank Nación passes and writes no valor-id.
						if(emisorBlTipoId.getSelectedText().trim().equals("") || emisorBlNacionId.getTextValue().trim().equals("")) {
							//allow null value
						}
						else {
										
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Valor Id de Emisor BL");
							error_box.open();	
							
							return 0;
						}
					}					
					
					if(!emisorBlTipoId.getSelectedText().trim().equals("")) {
						emisorbl.setTipoId(emisorBlTipoId.getSelectedText().trim());						
					}
					
					if(!emisorBlNacionId.getTextValue().trim().equals("")) {
						emisorbl.setNacionId(emisorBlNacionId.getTextValue().trim());			
					}
					
					// Nombre is known to be non-blank here, so it is set without a further test.
					emisorbl.setNombres(emisorBlNombre.getTextValue().trim());					
					if(!emisorBlValorId.getTextValue().trim().equals("") && emisorBlTipoId.getSelectedText().equals("RUT")) {
						emisorBlValorId.getTextControl().setText(MaritimoUtil.formatRut(emisorBlValorId.getTextValue().trim()));
						if(MaritimoUtil.isValidRut(emisorBlValorId.getTextValue())==false) {
							error_list.add("Emisor BL");
						}
					}
						
					docparti.getParticipacion().add(emisorbl);	
					
				}
				else {
					
					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar, al menos, Nombre de Emisor BL");
					error_box.open();
					
					return 0;
				}
				
				// Only Nombre is required; every other embarcador field, including the typed
				// Comuna code, is copied only when non-blank.
				if(!embarcadorNombre.getTextValue().trim().equals("")) {
					DocumentoType.ParticipacionesType.ParticipacionType embarcador = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					embarcador.setNombre("EMB");					
					
					if(!embarcadorValorId.getTextValue().trim().equals("")) {
						embarcador.setValorId(embarcadorValorId.getTextValue().trim());			
					}
					
					if(!embarcadorTipoId.getSelectedText().trim().equals("")) {
						embarcador.setTipoId(embarcadorTipoId.getSelectedText().trim());						
					}				
					
					if(!embarcadorNacionId.getTextValue().trim().equals("")) {
						embarcador.setNacionId(embarcadorNacionId.getTextValue().trim());			
					}
					
					if(!embarcadorNombre.getTextValue().trim().equals("")) {
						embarcador.setNombres(embarcadorNombre.getTextValue().trim());						
						if(!embarcadorValorId.getTextValue().trim().equals("") && embarcadorTipoId.getSelectedText().equals("RUT")) {
							embarcadorValorId.getTextControl().setText(MaritimoUtil.formatRut(embarcadorValorId.getTextValue().trim()));
							if(MaritimoUtil.isValidRut(embarcadorValorId.getTextValue())==false) {
								error_list.add("Embarcador");
							}
						}
					}
					else {
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("Debe ingresar Nombre de Embarcador");
						error_box.open();						
						
						return 0;
					}					
					
					if(!embarcadorDireccion.getTextValue().trim().equals("")) {
						embarcador.setDireccion(embarcadorDireccion.getTextValue().trim());			
					}				
					
					if(!embarcadorTelefono.getTextValue().trim().equals("")) {
						embarcador.setTelefono(embarcadorTelefono.getTextValue().trim());									
					}
					
					if(!embarcadorCorreo.getTextValue().trim().equals("")) {
						embarcador.setCorreoElectronico(embarcadorCorreo.getTextValue().trim());			
					}				
					
					if(!embarcadorComuna.getTextValue().trim().equals("")) {
						embarcador.setComuna(embarcadorComuna.getTextValue().trim());									
					}					
						
					docparti.getParticipacion().add(embarcador);	
					
				}
				else {
					
					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar, al menos, Nombre de Embarcador");
					error_box.open();						
					
					return 0;
				}
					
					
				// Consignatario Nombre is required for every sentido; the identity fields are
				// optional but checked against sentido when filled.
				if(!consignatarioNombre.getTextValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType consignatario = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					consignatario.setNombre("CONS");
					
					if(!consignatarioValorId.getTextValue().trim().equals("")) {
						consignatario.setValorId(consignatarioValorId.getTextValue().trim());
					}				
					if(!consignatarioTipoId.getSelectedText().trim().equals("")) {
						// Java binds && before ||, so this reads (tipo is RUT and sentido is not
						// S) or sentido is S: under S any tipo is accepted, otherwise only RUT or,
						// in the next branch, NIT. Example: tipo NIT with sentido TR fails here,
						// passes the NIT test and is written.
						if(consignatarioTipoId.getSelectedText().trim().equals("RUT") && !sentido.equals("S") || sentido.equals("S")) {
							consignatario.setTipoId(consignatarioTipoId.getSelectedText().trim());
						}
						else if(consignatarioTipoId.getSelectedText().trim().equals("NIT") && !sentido.equals("S") || sentido.equals("S")) {
							consignatario.setTipoId(consignatarioTipoId.getSelectedText().trim());
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Para Consignatario, si el documento es de Ingreso, Tipo de Id debe ser RUT, NIT ó vacío");
							error_box.open();
							
							return 0;
						}
					}
						
					// A blank Nación Id skips the check and writes no nacion-id.
					if(!consignatarioNacionId.getTextValue().trim().equals("")) {
						// Read as (code is CL and sentido not S) or S or TR, so under S or TR any
						// nation passes, while other sentidos accept only CL or, in the next
						// branch, BO. Example: BO with a sentido other than S or TR fails this
						// test and passes the next.
						if(consignatarioNacionId.getTextValue().trim().equals("CL") && !sentido.equals("S") || sentido.equals("S") || sentido.equals("TR")) {
							consignatario.setNacionId(consignatarioNacionId.getTextValue().trim());
						}
						else if(consignatarioNacionId.getTextValue().trim().equals("BO") && !sentido.equals("S") || sentido.equals("S") || sentido.equals("TR")) {
							consignatario.setNacionId(consignatarioNacionId.getTextValue().trim());
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Para Consignatario, si el documento es de Ingreso, Nación Id debe ser CL, BO ó vacía");
							error_box.open();							
							
							return  0;
						}
					}
					
					consignatario.setNombres(consignatarioNombre.getTextValue().trim());						
					if(!consignatarioValorId.getTextValue().trim().equals("") && consignatarioTipoId.getSelectedText().equals("RUT")) {
						consignatarioValorId.getTextControl().setText(MaritimoUtil.formatRut(consignatarioValorId.getTextValue().trim()));
						if(MaritimoUtil.isValidRut(consignatarioValorId.getTextValue())==false) {
							error_list.add("Consignatario");
						}
					}
					
					if(!consignatarioDireccion.getTextValue().trim().equals("")) {
						consignatario.setDireccion(consignatarioDireccion.getTextValue().trim());			
					}
					
					if(!consignatarioTelefono.getTextValue().trim().equals("")) {
						consignatario.setTelefono(consignatarioTelefono.getTextValue().trim());									
					}
					
					if(!consignatarioCorreo.getTextValue().trim().equals("")) {
						consignatario.setCorreoElectronico(consignatarioCorreo.getTextValue().trim());			
					}
					
					if(!consignatarioComuna.getTextValue().trim().equals("")) {
						consignatario.setComuna(consignatarioComuna.getTextValue().trim());			
					}
						
					docparti.getParticipacion().add(consignatario);
					
				}
				else {
					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar Nombre de Consignatario");
					error_box.open();	
					
					return  0;
				}
				
				
				// Notify is optional and counts as entered when any of Valor Id, Tipo Id, Nación
				// Id or Nombre is filled; Dirección, Teléfono, Correo or Comuna alone are not
				// written. Once entered, Nombre becomes mandatory.
				if(!notifyValorId.getTextValue().trim().equals("") || !notifyTipoId.getSelectedText().trim().equals("") || !notifyNacionId.getTextValue().trim().equals("") || !notifyNombre.getTextValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType notify = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					notify.setNombre("NOTI");
					
					if(!notifyValorId.getTextValue().trim().equals("")) {
						notify.setValorId(notifyValorId.getTextValue().trim());			
					}		
					
					if(!notifyTipoId.getSelectedText().trim().equals("")) {
						notify.setTipoId(notifyTipoId.getSelectedText().trim());						
					}				
					
					if(!notifyNacionId.getTextValue().trim().equals("")) {
						notify.setNacionId(notifyNacionId.getTextValue().trim());			
					}
					
					if(!notifyNombre.getTextValue().trim().equals("")) {
						notify.setNombres(notifyNombre.getTextValue().trim());
						if(!notifyValorId.getTextValue().trim().equals("") && notifyTipoId.getSelectedText().equals("RUT")) {
							notifyValorId.getTextControl().setText(MaritimoUtil.formatRut(notifyValorId.getTextValue().trim()));
							if(MaritimoUtil.isValidRut(notifyValorId.getTextValue())==false) {
								error_list.add("Notify");
							}		
						}
					}
					else {
						
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("Debe ingresar Nombre de Notify");
						error_box.open();	
						
						return 0;
					}
					
					if(!notifyDireccion.getTextValue().trim().equals("")) {
						notify.setDireccion(notifyDireccion.getTextValue().trim());			
					}
					
					if(!notifyTelefono.getTextValue().trim().equals("")) {
						notify.setTelefono(notifyTelefono.getTextValue().trim());									
					}
					
					if(!notifyCorreo.getTextValue().trim().equals("")) {
						notify.setCorreoElectronico(notifyCorreo.getTextValue().trim());			
					}
					
					if(!notifyComuna.getTextValue().trim().equals("")) {
						notify.setComuna(notifyComuna.getTextValue().trim());			
					}		
					
					docparti.getParticipacion().add(notify);
					
				}
				
				
				// Notify2 is judged on its own fields by the same rules as Notify, so it can be
				// entered while Notify is left empty.
				if(!notify2ValorId.getTextValue().trim().equals("") || !notify2TipoId.getSelectedText().trim().equals("") || !notify2NacionId.getTextValue().trim().equals("") || !notify2Nombre.getTextValue().trim().equals("")) {
				
					DocumentoType.ParticipacionesType.ParticipacionType notify2 = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					notify2.setNombre("NOTI2");
					
					if(!notify2ValorId.getTextValue().trim().equals("")) {
						notify2.setValorId(notify2ValorId.getTextValue().trim());			
					}		
					
					if(!notify2TipoId.getSelectedText().trim().equals("")) {
						notify2.setTipoId(notify2TipoId.getSelectedText().trim());						
					}				
					
					if(!notify2NacionId.getTextValue().trim().equals("")) {
						notify2.setNacionId(notify2NacionId.getTextValue().trim());			
					}
					
					if(!notify2Nombre.getTextValue().trim().equals("")) {
						notify2.setNombres(notify2Nombre.getTextValue().trim());
						if(!notify2ValorId.getTextValue().trim().equals("") && notify2TipoId.getSelectedText().equals("RUT")) {
							notify2ValorId.getTextControl().setText(MaritimoUtil.formatRut(notify2ValorId.getTextValue().trim()));
							if(MaritimoUtil.isValidRut(notify2ValorId.getTextValue())==false) {
								error_list.add("Notify2");
							}		
						}
					}
					else {
						
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("Debe ingresar Nombre de Notify2");
						error_box.open();	
						
						return 0;
					}
					
					if(!notify2Direccion.getTextValue().trim().equals("")) {
						notify2.setDireccion(notify2Direccion.getTextValue().trim());			
					}
					
					if(!notify2Telefono.getTextValue().trim().equals("")) {
						notify2.setTelefono(notify2Telefono.getTextValue().trim());									
					}
					
					if(!notify2Correo.getTextValue().trim().equals("")) {
						notify2.setCorreoElectronico(notify2Correo.getTextValue().trim());			
					}
					
					if(!notify2Comuna.getTextValue().trim().equals("")) {
						notify2.setComuna(notify2Comuna.getTextValue().trim());			
					}		
					
					docparti.getParticipacion().add(notify2);
					
				}
				
				// One error box per recorded role; for example Emisor and Notify give two boxes in
				// that order. The save then fails with documento unchanged, while the RUT text
				// fields keep their reformatted values.
				if(!error_list.isEmpty()) {
					
					for(int l=0;l<error_list.size();l++) {
						
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("El Rut de "+error_list.get(l)+" es Inválido");
						error_box.open();	
						
					}
					
					return 0;	
				}
				
				// Replaces the whole participaciones element, so roles left out in this pass, such
				// as an empty Notify, are no longer in the document.
				documento.setParticipaciones(docparti);
				return 1;
			}
			
		}
		catch (java.lang.Exception excp) {
			
			// Any runtime failure, such as a null in the sentido chain or a widget call throwing,
			// ends with this generic message and the return 0 below.
			MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			error_box.setText("Participantes");
			error_box.setMessage("Error en el ingreso de datos");
			error_box.open();
			
		}		
		// Reached after the exception box, and after the both-blank emisor case, which has no
		// return of its own.
		return 0;
	}

	// Opens the country search dialog; the chosen code is applied by applyNacionSelection
	void showNacionSearch(int participante, int modo, int seleccion) {
		int tipoBusqueda = 1;
		Display display = currentTab.getDisplay();
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// open, but shell.open() returns at once, so this method ends before any choice is made.
		Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300, 155);
		if(tipoBusqueda == 1) {
			shell.setText("Búsqueda de Nación");
		}
		else {
			shell.setText("Búsqueda de País");
		}
		MaritimoUtil.centerShell(shell);
		// The icon file is read from a path relative to the process working directory.
		shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));
		// Kept in the locationSearch field so applyNacionSelection can read the chosen code and
		// name; each call replaces the previous selector.
		locationSearch = new PaisSelector(shell, "del Participante");
		// seleccion is handed to PaisSelector.select to preset the dialog before it opens.
		locationSearch.select(seleccion);

		final Button btnAceptar = new Button(shell, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(67, 90);
		btnAceptar.setText("Aceptar");
		btnAceptar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		// The accept listener receives the participante number together with the shell, so it
		// knows the target tab and the window to act on.
		btnAceptar.addListener(SWT.Selection, new NacionSearchAcceptListener(this, participante, tipoBusqueda, shell));

		final Button btnCerrar = new Button(shell, SWT.NONE);
		btnCerrar.setSize(80, 25);
		btnCerrar.setLocation(153, 90);
		btnCerrar.setText("Cerrar");
		btnCerrar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnCerrar.addListener(SWT.Selection, new NacionSearchCloseListener(this, shell));
		shell.open();
	}

	/**
	 * Generic participant search dialog: the caller passes one tab's target widgets, the dialog
	 * title, the OperatorSelector criterio and the tipo-id properties file, and all of them go to
	 * ParticipanteSearchAcceptListener, codigoText included. Like the other dialogs it returns as
	 * soon as the shell is open.
	 */
	void showParticipanteSearch(EditableLabeledText valorIdText, LabeledCombo tipoIdCombo, EditableLabeledText nombreText,
			EditableLabeledText nacionIdText, Label nacionLabel, EditableLabeledText codigoText, String titulo, String criterio, String tipoIdProperties) {
		Shell shell = new Shell(this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(400, 155);
		MaritimoUtil.centerShell(shell);
		shell.setText("Búsqueda de "+titulo);
		// Uses the logo passed to the constructor rather than loading an image file.
		shell.setImage(logo);
		OperatorSelector busqueda = new OperatorSelector(shell, criterio);

		final Button btnAceptar = new Button(shell, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(117, 90);
		btnAceptar.setText("Aceptar");
		btnAceptar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnAceptar.addListener(SWT.Selection, new ParticipanteSearchAcceptListener(this, valorIdText, busqueda, tipoIdCombo, tipoIdProperties, nombreText, nacionIdText, nacionLabel, criterio, codigoText, shell));

		final Button btnCerrar = new Button(shell, SWT.NONE);
		btnCerrar.setSize(80, 25);
		btnCerrar.setLocation(203, 90);
		btnCerrar.setText("Cerrar");
		btnCerrar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnCerrar.addListener(SWT.Selection, new ParticipanteSearchCloseListener(this, shell));
		shell.open();
	}

	/**
	 * Resets one tab's identity widgets: blank values, tipo at index 0, empty country label, and
	 * editing re-enabled on each field and the combo. Dirección, Teléfono, Correo, Comuna and Cod.
	 * Almacén are not parameters and so keep their values.
	 */
	void clearParticipante(EditableLabeledText valorIdText, LabeledCombo tipoIdCombo, EditableLabeledText nacionIdText,
			Label nacionLabel, EditableLabeledText nombreText) {
		valorIdText.setTextValue("");
		valorIdText.setEditable(true);
		tipoIdCombo.selectIndex(0);
		tipoIdCombo.setEnabled(true);
		nacionIdText.setTextValue("");
		nacionIdText.setEditable(true);
		nacionLabel.setText("");
		nombreText.setTextValue("");
		nombreText.setEditable(true);
	}

	/**
	 * Modal comuna picker: the Comunas instance supplies the combo, moved here to (10, 40) with
	 * width 275, and is passed with the target text and label to ComunaSearchAcceptListener. The
	 * method returns once the shell is open.
	 */
	void showComunaSearch(EditableLabeledText comunaText, Label comunaLabel) {
		Display display = currentTab.getDisplay();
		Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300, 155);
		shell.setText("Búsqueda de Comuna");
		MaritimoUtil.centerShell(shell);
		shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));

		Label lblComuna = new Label(shell, SWT.NONE);
		lblComuna.setBounds(10, 10, 150, 15);
		lblComuna.setText("Seleccione la Comuna:");
		lblComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		Comunas comunas = new Comunas(shell);
		LabeledCombo comboComunas = comunas.getLista();
		comboComunas.setPosition(10, 40, 0, 275);

		final Button btnAceptar = new Button(shell, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(67, 90);
		btnAceptar.setText("Aceptar");
		btnAceptar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnAceptar.addListener(SWT.Selection, new ComunaSearchAcceptListener(this, comunaText, comunas, comunaLabel, shell));

		final Button btnCerrar = new Button(shell, SWT.NONE);
		btnCerrar.setSize(80, 25);
		btnCerrar.setLocation(153, 90);
		btnCerrar.setText("Cerrar");
		btnCerrar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnCerrar.addListener(SWT.Selection, new ComunaSearchCloseListener(this, shell));
		shell.open();
	}

	// Copies the country chosen in the search dialog to the tab given by participante
	void applyNacionSelection(int participante, int modo) {
		// participante numbers follow the tab order of initParticipantesTab: 1 Emisor, 2
		// Almacenista, 3 Representante, 4 Emisor BL, 5 Embarcador, 6 Consignatario, 7 Notify, 8
		// Notify2. A modo other than 1, or a number outside 1 to 8, changes nothing.
		switch(participante) {
		case 1:
			if(modo == 1) {
				// Writes the selector's code as is and wraps its country name in parentheses, the
				// same label format the loaders use.
				emisorNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				emisorNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
				return;
			}
			break;
		case 2:
			if(modo == 1) {
				// Almacenista accepts only CL; any other choice shows a warning and keeps the
				// previous code and label.
				if(locationSearch.getSelectedCodigoPais().trim().equals("CL")) {
					almacenistaNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
					almacenistaNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
					return;
				}
				MessageBox warning_box = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
				warning_box.setText("Participantes");
				warning_box.setMessage("Para Almacenista, la Nación Id debe ser CL");
				warning_box.open();
				return;
			}
			break;
		case 3:
			if(modo == 1) {
				// Representante accepts CL or BO; for example choosing BO skips the warning and is
				// written, while any third code leaves the fields unchanged.
				if(!locationSearch.getSelectedCodigoPais().trim().equals("CL") && !locationSearch.getSelectedCodigoPais().trim().equals("BO")) {
					MessageBox warning_box = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					warning_box.setText("Participantes");
					warning_box.setMessage("Para Representante, la Nación Id debe ser CL, BO ó vacía");
					warning_box.open();
					return;
				}
				representanteNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				representanteNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
				return;
			}
			break;
		case 4:
			if(modo == 1) {
				emisorBlNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				emisorBlNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
				return;
			}
			break;
		case 5:
			if(modo == 1) {
				embarcadorNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				embarcadorNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
				return;
			}
			break;
		case 6:
			if(modo == 1) {
				consignatarioNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				consignatarioNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
				return;
			}
			break;
		case 7:
			if(modo == 1) {
				notifyNacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				notifyNacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
				return;
			}
			break;
		case 8:
			if(modo == 1) {
				notify2NacionId.setTextValue(locationSearch.getSelectedCodigoPais());
				notify2NacionLabel.setText("("+locationSearch.getSelectedNombrePais()+")");
			}
			break;
		default:
			break;
		}
	}
	
		
}
