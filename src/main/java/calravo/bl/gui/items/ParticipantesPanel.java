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
import calravo.maritimo.util.BusquedaParticipante;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

public final class ParticipantesPanel {
	Composite parent;
	
	private int pendingCount = 0;
	private int retryCount = 0;
	private int errorCount = 0;
	private int lastStatus = 0;

	private EditableLabeledText emisorValorId;

	private LabeledCombo emisorTipoId;

	private EditableLabeledText emisorNombre;

	EditableLabeledText emisorNacionId;
	
	Label emisorNacionLabel;

	EditableLabeledText almacenistaValorId;

	LabeledCombo almacenistaTipoId;
	
	EditableLabeledText almacenistaNombre;

	EditableLabeledText almacenistaNacionId;
	
	Label almacenistaNacionLabel;

	EditableLabeledText almacenCodigo;

	EditableLabeledText representanteValorId;

	LabeledCombo representanteTipoId;
	
	EditableLabeledText representanteNacionId;

	EditableLabeledText representanteNombre;

	Label representanteNacionLabel;

	EditableLabeledText emisorBlValorId;

	LabeledCombo emisorBlTipoId;
	
	EditableLabeledText emisorBlNacionId;

	EditableLabeledText emisorBlNombre;

	Label emisorBlNacionLabel;
	
	private EditableLabeledText embarcadorValorId;

	static LabeledCombo embarcadorTipoId;

	private EditableLabeledText embarcadorNombre;

	static EditableLabeledText embarcadorNacionId;

	static Label embarcadorNacionLabel;

	private EditableLabeledText embarcadorCorreo;

	private EditableLabeledText embarcadorDireccion;

	private EditableLabeledText embarcadorTelefono;

	EditableLabeledText embarcadorComuna;

	Label embarcadorComunaLabel;

	private boolean initialized = false;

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

	Composite currentTab;
	
	PaisSelector locationSearch;

	private Documento documento;
	private int operationMode;
	private documentWrapper docWrapper;
	private Group participantesGroup;
	private Button buscarButton;
	private static Button embarcadorBuscarButton;
	
	Image logo;
	
	private Font font;

	
	public ParticipantesPanel(Composite parent, Documento documento, int operationMode, documentWrapper docWrapper, Image logo, Font font) {
		this.parent = parent;
		this.documento=documento;
		this.operationMode=operationMode;
		this.docWrapper=docWrapper;
		this.logo=logo;
		this.font=font;	
		initParticipantesTab();
	}
	
	private void initParticipantesTab() {
		
		participantesGroup = new Group(this.parent, SWT.NONE);
		participantesGroup.setBounds(new Rectangle(0, 0, 0, 0));
		participantesGroup.setText("Participantes");
		participantesGroup.setFont(font);

		
		final TabFolder tabFolder = new TabFolder(participantesGroup, SWT.NONE);
		final TabFolder tabFolder_1 = tabFolder;
		tabFolder_1.setBounds(new Rectangle(10, 20, 792, 120));
		tabFolder_1.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItemParticipant = new TabItem(tabFolder, SWT.NONE);
		tabItemParticipant.setText("Emisor");
		tabItemParticipant.setControl(currentTab);

		emisorValorId = new EditableLabeledText(currentTab);
		emisorValorId.setBounds(40, 20, 55, 100);
		emisorValorId.setLabel("Valor Id");
		emisorValorId.getTextField().setTextLimit(255);
		emisorValorId.setEditable(false);

		emisorTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-bl.properties"));
		emisorTipoId.setBounds(195, 20, 0, 70);
		emisorTipoId.setEnabled(false);

		emisorNacionId = new EditableLabeledText(currentTab);
		emisorNacionId.setBounds(40, 45, 55, 40);
		emisorNacionId.setLabel("Nación Id");
		emisorNacionId.getTextField().setTextLimit(2);
		emisorNacionId.setValue("BO");
		emisorNacionId.setEditable(false);

		Button showCountrySearch = new Button(currentTab, SWT.NONE);
		showCountrySearch.setSize(40, 20);
		showCountrySearch.setLocation(138, 42);
		showCountrySearch.setText("Buscar");
		showCountrySearch.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		//disabled
		showCountrySearch.setEnabled(false);
		
		emisorNacionLabel = new Label(currentTab, SWT.NONE);
		emisorNacionLabel.setBounds(185, 45, 140, 15);
		emisorNacionLabel.setText("(Bolivia)");
		emisorNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		emisorNombre = new EditableLabeledText(currentTab);
		emisorNombre.setBounds(345, 20, 45, 250);
		emisorNombre.setLabel("Nombre");
		emisorNombre.getTextField().setTextLimit(255);
		emisorNombre.setEditable(false);

		if(operationMode==4 || 
				operationMode==5) {
			emisorValorId.setEditable(false);
			showCountrySearch.setEnabled(false);
			
		}
		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem2 = new TabItem(tabFolder, SWT.NONE);
		tabItem2.setText("Almacenista");
		tabItem2.setControl(currentTab);

		almacenistaValorId = new EditableLabeledText(currentTab);
		almacenistaValorId.setBounds(40, 20, 55, 100);
		almacenistaValorId.setLabel("Valor Id");
		almacenistaValorId.getTextField().setTextLimit(255);

		almacenistaTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-alm.properties"));
		almacenistaTipoId.setBounds(195, 20, 0, 70);

		almacenistaNacionId = new EditableLabeledText(currentTab);
		almacenistaNacionId.setBounds(40, 45, 55, 40);
		almacenistaNacionId.setLabel("Nación Id");
		almacenistaNacionId.getTextField().setTextLimit(2);

		this.buscarButton = new Button(currentTab, SWT.NONE);
		buscarButton.setSize(40, 20);
		buscarButton.setLocation(138, 42);
		buscarButton.setText("Buscar");
		buscarButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		buscarButton.addListener(SWT.Selection, new LoadCountryListener(this));
		
		almacenistaNacionLabel = new Label(currentTab, SWT.NONE);
		almacenistaNacionLabel.setBounds(185, 45, 100, 15);
		almacenistaNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		almacenistaNombre = new EditableLabeledText(currentTab);
		almacenistaNombre.setBounds(315, 20, 75, 250);
		almacenistaNombre.setLabel("Nombre");
		almacenistaNombre.getTextField().setTextLimit(255);
		almacenistaNombre.getTextField().addVerifyListener(new CodeFilterVerifyListener(this));

		almacenCodigo = new EditableLabeledText(currentTab);
		almacenCodigo.setBounds(315, 45, 75, 50);
		almacenCodigo.setLabel("Cod. Almacén");
		almacenCodigo.getTextField().setTextLimit(255);
		
		if(operationMode==1) {
			almacenistaTipoId.select(MaritimoUtil.getIndex("RUT", "tipo-id-alm.properties"));
			almacenistaNacionId.setValue("CL");
			almacenistaNacionLabel.setText("(Chile)");
		}
		
		final Link lnkBuscar = new Link(currentTab, SWT.NONE);
		lnkBuscar.setSize(100, 15);
		lnkBuscar.setLocation(680, 58);
		lnkBuscar.setText("<a>Buscar Almacenista</a>");
		lnkBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkBuscar.addListener(SWT.Selection, new AlmacenistaSelectListener(this));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem3 = new TabItem(tabFolder, SWT.NONE);
		tabItem3.setText("Representante");
		tabItem3.setControl(currentTab);

		representanteValorId = new EditableLabeledText(currentTab);
		representanteValorId.setBounds(40, 20, 55, 100);
		representanteValorId.setLabel("Valor Id");
		representanteValorId.getTextField().setTextLimit(255);

		representanteTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-rep.properties"));
		representanteTipoId.setBounds(195, 20, 0, 70);
		representanteTipoId.getCombo().addListener(SWT.Selection, new IdTypeCountryListener(this));

		representanteNacionId = new EditableLabeledText(currentTab);
		representanteNacionId.setBounds(40, 45, 55, 40);
		representanteNacionId.setLabel("Nación Id");
		representanteNacionId.getTextField().setTextLimit(2);

		final Button btnRepresentanteBuscar = new Button(currentTab, SWT.NONE);
		btnRepresentanteBuscar.setSize(40, 20);
		btnRepresentanteBuscar.setLocation(138, 42);
		btnRepresentanteBuscar.setText("Buscar");
		btnRepresentanteBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));		
		btnRepresentanteBuscar.addListener(SWT.Selection, new CountryListListener(this));

		representanteNacionLabel = new Label(currentTab, SWT.NONE);
		representanteNacionLabel.setBounds(185, 45, 250, 15);
		representanteNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		
		representanteNombre = new EditableLabeledText(currentTab);
		representanteNombre.setBounds(345, 20, 45, 250);
		representanteNombre.setLabel("Nombre");
		representanteNombre.getTextField().setTextLimit(255);
		representanteNombre.getTextField().addVerifyListener(new AlphanumericVerifyListener(this));

		final Link lnkRepresentanteBuscar = new Link(currentTab, SWT.NONE);
		lnkRepresentanteBuscar.setSize(120, 15);
		lnkRepresentanteBuscar.setLocation(665, 45);
		lnkRepresentanteBuscar.setText("<a>Buscar Representante</a>");
		lnkRepresentanteBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkRepresentanteBuscar.addListener(SWT.Selection, new RepresentativeListener(this));

		final Link lnkRepresentanteLimpiar = new Link(currentTab, SWT.NONE);
		lnkRepresentanteLimpiar.setSize(120, 15);
		lnkRepresentanteLimpiar.setLocation(665, 68);
		lnkRepresentanteLimpiar.setText("<a>Limpiar Representante</a>");
		lnkRepresentanteLimpiar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkRepresentanteLimpiar.addListener(SWT.Selection, new RepresentativeSelectListener(this));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem4 = new TabItem(tabFolder, SWT.NONE);
		tabItem4.setText("Emisor BL");
		tabItem4.setControl(currentTab);

		emisorBlValorId = new EditableLabeledText(currentTab);
		emisorBlValorId.setBounds(40, 20, 55, 100);
		emisorBlValorId.setLabel("Valor Id");
		emisorBlValorId.getTextField().setTextLimit(255);

		emisorBlTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-emido.properties"));
		emisorBlTipoId.setBounds(195, 20, 0, 70);
		emisorBlTipoId.getCombo().addListener(SWT.Selection, new IdTypeCountryAltListener(this));

		emisorBlNacionId = new EditableLabeledText(currentTab);
		emisorBlNacionId.setBounds(40, 45, 55, 40);
		emisorBlNacionId.setLabel("Nación Id");
		emisorBlNacionId.getTextField().setTextLimit(2);

		final Button btnEmisorBlBuscar = new Button(currentTab, SWT.NONE);
		btnEmisorBlBuscar.setSize(40, 20);
		btnEmisorBlBuscar.setLocation(138, 42);
		btnEmisorBlBuscar.setText("Buscar");
		btnEmisorBlBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnEmisorBlBuscar.addListener(SWT.Selection, new SelectedCountryListener(this));

		emisorBlNacionLabel = new Label(currentTab, SWT.NONE);
		emisorBlNacionLabel.setBounds(185, 45, 250, 15);
		emisorBlNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		
		emisorBlNombre = new EditableLabeledText(currentTab);
		emisorBlNombre.setBounds(345, 20, 45, 250);
		emisorBlNombre.setLabel("Nombre");
		emisorBlNombre.getTextField().setTextLimit(255);
		emisorBlNombre.getTextField().addVerifyListener(new NameFilterVerifyListener(this));

		final Link lnkEmisorBlBuscar = new Link(currentTab, SWT.NONE);
		lnkEmisorBlBuscar.setSize(100, 15);
		lnkEmisorBlBuscar.setLocation(690, 45);
		lnkEmisorBlBuscar.setText("<a>Buscar Emisor BL</a>");
		lnkEmisorBlBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkEmisorBlBuscar.addListener(SWT.Selection, new EmitterIdTypeListener(this));

		final Link lnkEmisorBlLimpiar = new Link(currentTab, SWT.NONE);
		lnkEmisorBlLimpiar.setSize(120, 15);
		lnkEmisorBlLimpiar.setLocation(690, 68);
		lnkEmisorBlLimpiar.setText("<a>Limpiar Emisor BL</a>");
		lnkEmisorBlLimpiar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		lnkEmisorBlLimpiar.addListener(SWT.Selection, new EmitterBlListener(this));

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem9 = new TabItem(tabFolder, SWT.NONE);
		tabItem9.setText("Embarcador");
		tabItem9.setControl(currentTab);

		embarcadorValorId = new EditableLabeledText(currentTab);
		embarcadorValorId.setBounds(20, 20, 55, 100);
		embarcadorValorId.setLabel("Valor Id");
		embarcadorValorId.getTextField().setTextLimit(255);

		embarcadorTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-emb.properties"));
		embarcadorTipoId.setBounds(175, 20, 0, 50);
		embarcadorTipoId.getCombo().addListener(SWT.Selection, new TaxIdTypeListener(this));

		embarcadorNombre = new EditableLabeledText(currentTab);
		embarcadorNombre.setBounds(250, 20, 45, 250);
		embarcadorNombre.setLabel("Nombre");
		embarcadorNombre.getTextField().setTextLimit(255);
		embarcadorNombre.getTextField().addVerifyListener(new IdFilterVerifyListener(this));

		embarcadorCorreo = new EditableLabeledText(currentTab);
		embarcadorCorreo.setBounds(565, 20, 45, 150);
		embarcadorCorreo.setLabel("Correo");
		embarcadorCorreo.getTextField().setTextLimit(255);

		embarcadorNacionId = new EditableLabeledText(currentTab);
		embarcadorNacionId.setBounds(20, 45, 55, 40);
		embarcadorNacionId.setLabel("Nación Id");
		embarcadorNacionId.getTextField().setTextLimit(2);
		
		embarcadorBuscarButton = new Button(currentTab, SWT.NONE);
		embarcadorBuscarButton.setSize(40, 20);
		embarcadorBuscarButton.setLocation(118, 42);
		embarcadorBuscarButton.setText("Buscar");
		embarcadorBuscarButton.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		embarcadorBuscarButton.addListener(SWT.Selection, new DetectedCountryListener(this));

		embarcadorNacionLabel = new Label(currentTab, SWT.NONE);
		embarcadorNacionLabel.setBounds(160, 45, 70, 15);
		embarcadorNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		embarcadorDireccion = new EditableLabeledText(currentTab);
		embarcadorDireccion.setBounds(250, 45, 45, 250);
		embarcadorDireccion.setLabel("Dirección");
		embarcadorDireccion.getTextField().setTextLimit(255);
		embarcadorDireccion.getTextField().addVerifyListener(new DollarFilterVerifyListener(this));

		embarcadorTelefono = new EditableLabeledText(currentTab);
		embarcadorTelefono.setBounds(565, 45, 45, 150);
		embarcadorTelefono.setLabel("Teléfono");
		embarcadorTelefono.getTextField().setTextLimit(255);

		final Button btnEmbarcadorComuna = new Button(currentTab, SWT.NONE);
		btnEmbarcadorComuna.setSize(45, 20);
		btnEmbarcadorComuna.setLocation(247, 67);
		btnEmbarcadorComuna.setText("Comuna");
		btnEmbarcadorComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnEmbarcadorComuna.addListener(SWT.Selection, new ReloadFirstListener(this));

		embarcadorComuna = new EditableLabeledText(currentTab);
		embarcadorComuna.setBounds(295, 70, 0, 50);
		embarcadorComuna.getTextField().setTextLimit(255);
		embarcadorComuna.getTextField().addVerifyListener(new DigitsOnlyVerifyListener(this));

		embarcadorComunaLabel = new Label(currentTab, SWT.NONE);
		embarcadorComunaLabel.setBounds(348, 70, 200, 15);

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem6 = new TabItem(tabFolder, SWT.NONE);
		tabItem6.setText("Consignatario");
		tabItem6.setControl(currentTab);

		consignatarioValorId = new EditableLabeledText(currentTab);
		consignatarioValorId.setBounds(20, 20, 55, 100);
		consignatarioValorId.setLabel("Valor Id");
		consignatarioValorId.getTextField().setTextLimit(255);

		consignatarioTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-cons.properties"));
		consignatarioTipoId.setBounds(175, 20, 0, 50);
		consignatarioTipoId.getCombo().addListener(SWT.Selection, new ConsignatarioIdTypeListener(this));

		consignatarioNombre = new EditableLabeledText(currentTab);
		consignatarioNombre.setBounds(250, 20, 45, 250);
		consignatarioNombre.setLabel("Nombre");
		consignatarioNombre.getTextField().setTextLimit(255);
		consignatarioNombre.getTextField().addVerifyListener(new TextFilterVerifyListener(this));

		consignatarioCorreo = new EditableLabeledText(currentTab);
		consignatarioCorreo.setBounds(565, 20, 45, 150);
		consignatarioCorreo.setLabel("Correo");
		consignatarioCorreo.getTextField().setTextLimit(255);

		consignatarioNacionId = new EditableLabeledText(currentTab);
		consignatarioNacionId.setBounds(20, 45, 55, 40);
		consignatarioNacionId.setLabel("Nación Id");
		consignatarioNacionId.getTextField().setTextLimit(2);

		final Button btnConsignatarioBuscar = new Button(currentTab, SWT.NONE);
		btnConsignatarioBuscar.setSize(40, 20);
		btnConsignatarioBuscar.setLocation(118, 42);
		btnConsignatarioBuscar.setText("Buscar");
		btnConsignatarioBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnConsignatarioBuscar.addListener(SWT.Selection, new CountryLookupListener(this));

		consignatarioNacionLabel = new Label(currentTab, SWT.NONE);
		consignatarioNacionLabel.setBounds(160, 45, 70, 15);
		consignatarioNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		consignatarioDireccion = new EditableLabeledText(currentTab);
		consignatarioDireccion.setBounds(250, 45, 45, 250);
		consignatarioDireccion.setLabel("Dirección");
		consignatarioDireccion.getTextField().setTextLimit(255);

		consignatarioTelefono = new EditableLabeledText(currentTab);
		consignatarioTelefono.setBounds(565, 45, 45, 150);
		consignatarioTelefono.setLabel("Teléfono");
		consignatarioTelefono.getTextField().setTextLimit(255);

		final Button btnConsignatarioComuna = new Button(currentTab, SWT.NONE);
		btnConsignatarioComuna.setSize(45, 20);
		btnConsignatarioComuna.setLocation(247, 67);
		btnConsignatarioComuna.setText("Comuna");
		btnConsignatarioComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnConsignatarioComuna.addListener(SWT.Selection, new ReloadSecondListener(this));

		consignatarioComuna = new EditableLabeledText(currentTab);
		consignatarioComuna.setBounds(295, 70, 0, 50);
		consignatarioComuna.getTextField().setTextLimit(255);
		consignatarioComuna.getTextField().addVerifyListener(new NumberFilterVerifyListener(this));

		consignatarioComunaLabel = new Label(currentTab, SWT.NONE);
		consignatarioComunaLabel.setBounds(348, 70, 200, 15);

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem7 = new TabItem(tabFolder, SWT.NONE);
		tabItem7.setText("Notify");
		tabItem7.setControl(currentTab);

		notifyValorId = new EditableLabeledText(currentTab);
		notifyValorId.setBounds(20, 20, 55, 100);
		notifyValorId.setLabel("Valor Id");
		notifyValorId.getTextField().setTextLimit(255);

		notifyTipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-noti.properties"));
		notifyTipoId.setBounds(175, 20, 0, 50);
		notifyTipoId.getCombo().addListener(SWT.Selection, new CountryChangeListener(this));

		notifyNombre = new EditableLabeledText(currentTab);
		notifyNombre.setBounds(250, 20, 45, 250);
		notifyNombre.setLabel("Nombre");
		notifyNombre.getTextField().setTextLimit(255);
		notifyNombre.getTextField().addVerifyListener(new NotifyNombreVerifyListener(this));

		notifyCorreo = new EditableLabeledText(currentTab);
		notifyCorreo.setBounds(565, 20, 45, 150);
		notifyCorreo.setLabel("Correo");
		notifyCorreo.getTextField().setTextLimit(255);

		notifyNacionId = new EditableLabeledText(currentTab);
		notifyNacionId.setBounds(20, 45, 55, 40);
		notifyNacionId.setLabel("Nación Id");
		notifyNacionId.getTextField().setTextLimit(2);

		final Button btnNotifyBuscar = new Button(currentTab, SWT.NONE);
		btnNotifyBuscar.setSize(40, 20);
		btnNotifyBuscar.setLocation(118, 42);
		btnNotifyBuscar.setText("Buscar");
		btnNotifyBuscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotifyBuscar.addListener(SWT.Selection, new CountryLookupListener2(this));

		notifyNacionLabel = new Label(currentTab, SWT.NONE);
		notifyNacionLabel.setBounds(160, 45, 70, 15);
		notifyNacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		notifyDireccion = new EditableLabeledText(currentTab);
		notifyDireccion.setBounds(250, 45, 45, 250);
		notifyDireccion.setLabel("Dirección");
		notifyDireccion.getTextField().setTextLimit(255);

		notifyTelefono = new EditableLabeledText(currentTab);
		notifyTelefono.setBounds(565, 45, 45, 150);
		notifyTelefono.setLabel("Teléfono");
		notifyTelefono.getTextField().setTextLimit(255);

		final Button btnNotifyComuna = new Button(currentTab, SWT.NONE);
		btnNotifyComuna.setSize(45, 20);
		btnNotifyComuna.setLocation(247, 67);
		btnNotifyComuna.setText("Comuna");
		btnNotifyComuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotifyComuna.addListener(SWT.Selection, new RefreshListener2(this));

		notifyComuna = new EditableLabeledText(currentTab);
		notifyComuna.setBounds(295, 70, 0, 50);
		notifyComuna.getTextField().setTextLimit(255);
		notifyComuna.getTextField().addVerifyListener(new DigitsVerifyListener(this));

		notifyComunaLabel = new Label(currentTab, SWT.NONE);
		notifyComunaLabel.setBounds(348, 70, 200, 15);

		currentTab = new Composite(tabFolder, SWT.NONE);
		final TabItem tabItem8 = new TabItem(tabFolder, SWT.NONE);
		tabItem8.setText("Notify2");
		tabItem8.setControl(currentTab);

		notify2ValorId = new EditableLabeledText(currentTab);
		notify2ValorId.setBounds(20, 20, 55, 100);
		notify2ValorId.setLabel("Valor Id");
		notify2ValorId.getTextField().setTextLimit(255);

		notify2TipoId = new LabeledCombo(currentTab,MaritimoUtil.loadProperties("tipo-id-noti.properties"));
		notify2TipoId.setBounds(175, 20, 0, 50);
		notify2TipoId.getCombo().addListener(SWT.Selection, new SecondCountryChangeListener(this));

		notify2Nombre = new EditableLabeledText(currentTab);
		notify2Nombre.setBounds(250, 20, 45, 250);
		notify2Nombre.setLabel("Nombre");
		notify2Nombre.getTextField().setTextLimit(255);
		notify2Nombre.getTextField().addVerifyListener(new SecondAlphanumericVerifyListener(this));

		notify2Correo = new EditableLabeledText(currentTab);
		notify2Correo.setBounds(565, 20, 45, 150);
		notify2Correo.setLabel("Correo");
		notify2Correo.getTextField().setTextLimit(255);

		notify2NacionId = new EditableLabeledText(currentTab);
		notify2NacionId.setBounds(20, 45, 55, 40);
		notify2NacionId.setLabel("Nación Id");
		notify2NacionId.getTextField().setTextLimit(2);

		final Button btnNotify2Buscar = new Button(currentTab, SWT.NONE);
		btnNotify2Buscar.setSize(40, 20);
		btnNotify2Buscar.setLocation(118, 42);
		btnNotify2Buscar.setText("Buscar");
		btnNotify2Buscar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotify2Buscar.addListener(SWT.Selection, new SecondCountryLookupListener(this));

		notify2NacionLabel = new Label(currentTab, SWT.NONE);
		notify2NacionLabel.setBounds(160, 45, 70, 15);
		notify2NacionLabel.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));

		notify2Direccion = new EditableLabeledText(currentTab);
		notify2Direccion.setBounds(250, 45, 45, 250);
		notify2Direccion.setLabel("Dirección");
		notify2Direccion.getTextField().setTextLimit(255);

		notify2Telefono = new EditableLabeledText(currentTab);
		notify2Telefono.setBounds(565, 45, 45, 150);
		notify2Telefono.setLabel("Teléfono");
		notify2Telefono.getTextField().setTextLimit(255);

		final Button btnNotify2Comuna = new Button(currentTab, SWT.NONE);
		btnNotify2Comuna.setSize(45, 20);
		btnNotify2Comuna.setLocation(247, 67);
		btnNotify2Comuna.setText("Comuna");
		btnNotify2Comuna.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnNotify2Comuna.addListener(SWT.Selection, new RefreshListener3(this));

		notify2Comuna = new EditableLabeledText(currentTab);
		notify2Comuna.setBounds(295, 70, 0, 50);
		notify2Comuna.getTextField().setTextLimit(255);
		notify2Comuna.getTextField().addVerifyListener(new DigitOnlyVerifyListener(this));

		notify2ComunaLabel = new Label(currentTab, SWT.NONE);
		notify2ComunaLabel.setBounds(348, 70, 200, 15);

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

	public final void setBounds(int vis, int x, int y, int h) {
		
		participantesGroup.setBounds(new Rectangle(9, 155, 810, 141));
		
	}
	
	private void loadEmisorXml() {
        
		try {        
			
			JAXBContext jaxbcontext = JAXBContext.newInstance("maritimo.emisor.schema");
	    	Unmarshaller unmarshaller = jaxbcontext.createUnmarshaller();
	    	
	    	if(new File(MaritimoUtil.getBasePath()+"/conf/emisor.xml").exists()==false) {
	    		File userFile = new File(MaritimoUtil.getBasePath()+"/conf/emisor.xml");
	    	}

	    	maritimo.emisor.schema.Documento documento = (maritimo.emisor.schema.Documento)unmarshaller.unmarshal(new FileInputStream(MaritimoUtil.getBasePath()+"/conf/emisor.xml"));
	    	
	    	if(documento.getObservacion()!=null) {
	    		return;
	    	}
	    	
	    	emisorTipoId.select(MaritimoUtil.getIndex(documento.getTipoId(), "tipo-id-bl.properties"));
	    	emisorNacionId.setValue(documento.getNacionalidad());
	    	
			if(!PaisSelector.getNombrePais(documento.getNacionalidad()).trim().equals("")) {
				emisorNacionLabel.setText("("+PaisSelector.getNombrePais(documento.getNacionalidad())+")");
        	}
        	else {
        		emisorNacionLabel.setText("(DESCONOCIDO)");        		
        	}
	    		
	    	emisorValorId.setValue(documento.getValorId());
	    	
	    	emisorNombre.setValue(documento.getNombre());
	    	
	    }
	    catch(java.lang.Exception excp) {	    	
	    	return;	    	
	    }	
	}

	
	private void loadParticipaciones() {
		try {
			if(docWrapper.existContainer("Participaciones")) {
				AttrContainer cont = docWrapper.getContainer("Participaciones");
				for (Enumeration parti_enum=cont.getItems();parti_enum.hasMoreElements();) {
					
					ContainerItem parti = (ContainerItem)parti_enum.nextElement();
					final Properties parti_props = parti.getAttributes();
					
					if (parti_props.get("nombre").equals("EMI")) {
						loadEmisorXml();
					}
					else if (parti_props.get("nombre").equals("ALM")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							almacenistaTipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-alm.properties"));
						}
						else {
							almacenistaTipoId.select(0);							
						}						
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							almacenistaValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							almacenistaNacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								almacenistaNacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								almacenistaNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						else {
							almacenistaNacionId.setValue("");
							almacenistaNacionLabel.setText("");
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							almacenistaNombre.setValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("codigo-almacen") && !parti_props.get("codigo-almacen").equals("")) {
							almacenCodigo.setValue((String)parti_props.get("codigo-almacen"));
						}
					}
					else if (parti_props.get("nombre").equals("REP")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							representanteTipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-rep.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							representanteValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							representanteNacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								representanteNacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								representanteNacionLabel.setText("(DESCONOCIDO)");								
							}
						}												
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							representanteNombre.setValue((String)parti_props.get("nombres"));
						}
					}
					else if (parti_props.get("nombre").equals("EMIDO")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							emisorBlTipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-emido.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							emisorBlValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							emisorBlNacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								emisorBlNacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								emisorBlNacionLabel.setText("(DESCONOCIDO)");								
							}
						}												
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							emisorBlNombre.setValue((String)parti_props.get("nombres"));
						}
					}
					else if (parti_props.get("nombre").equals("EMB")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							embarcadorTipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-emb.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							embarcadorValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							embarcadorNacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								embarcadorNacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								embarcadorNacionLabel.setText("(DESCONOCIDO)");								
							}
						}												
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							embarcadorNombre.setValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							embarcadorDireccion.setValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							embarcadorTelefono.setValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							embarcadorCorreo.setValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							embarcadorComuna.setValue((String)parti_props.get("comuna"));
							embarcadorComunaLabel.setText("("+Comunas.getNombreComuna((String)parti_props.get("comuna"))+")");
						}
					}	
					else if (parti_props.get("nombre").equals("CONS")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							consignatarioTipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-cons.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							consignatarioValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							consignatarioNacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								consignatarioNacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								consignatarioNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							consignatarioNombre.setValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							consignatarioDireccion.setValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							consignatarioTelefono.setValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							consignatarioCorreo.setValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							consignatarioComuna.setValue((String)parti_props.get("comuna"));
							consignatarioComunaLabel.setText("("+Comunas.getNombreComuna((String)parti_props.get("comuna"))+")");
						}
					}
					else if (parti_props.get("nombre").equals("NOTI")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							notifyTipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-noti.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							notifyValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							notifyNacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								notifyNacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								notifyNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							notifyNombre.setValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							notifyDireccion.setValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							notifyTelefono.setValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							notifyCorreo.setValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							notifyComuna.setValue((String)parti_props.get("comuna"));
							notifyComunaLabel.setText("("+Comunas.getNombreComuna((String)parti_props.get("comuna"))+")");
						}
					}
					else if (parti_props.get("nombre").equals("NOTI2")) {
						if(parti_props.containsKey("tipo-id") && !parti_props.get("tipo-id").equals("")) {
							notify2TipoId.select(MaritimoUtil.getIndex((String)parti_props.get("tipo-id"), "tipo-id-noti.properties"));
						}
						if(parti_props.containsKey("valor-id") && !parti_props.get("valor-id").equals("")) {
							notify2ValorId.setValue((String)parti_props.get("valor-id"));
						}
						if(parti_props.containsKey("nacion-id") && !parti_props.get("nacion-id").equals("")) {
							notify2NacionId.setValue((String)parti_props.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)parti_props.get("nacion-id")).trim().equals("")) {
								notify2NacionLabel.setText("("+PaisSelector.getNombrePais((String)parti_props.get("nacion-id"))+")");
							}
							else {
								notify2NacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						if(parti_props.containsKey("nombres") && !parti_props.get("nombres").equals("")) {
							notify2Nombre.setValue((String)parti_props.get("nombres"));
						}
						if(parti_props.containsKey("direccion") && !parti_props.get("direccion").equals("")) {
							notify2Direccion.setValue((String)parti_props.get("direccion"));
						}
						if(parti_props.containsKey("telefono") && !parti_props.get("telefono").equals("")) {
							notify2Telefono.setValue((String)parti_props.get("telefono"));
						}
						if(parti_props.containsKey("correo-electronico") && !parti_props.get("correo-electronico").equals("")) {
							notify2Correo.setValue((String)parti_props.get("correo-electronico"));
						}
						if(parti_props.containsKey("comuna") && !parti_props.get("comuna").equals("")) {
							notify2Comuna.setValue((String)parti_props.get("comuna"));
							notify2ComunaLabel.setText("("+Comunas.getNombreComuna((String)parti_props.get("comuna"))+")");
						}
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
	
	public final void loadAlmacenista(documentWrapper doc_wrapper) { 		
		
		try {			
			if(doc_wrapper.existContainer("Participaciones")) {
				AttrContainer partcont = doc_wrapper.getContainer("Participaciones");
				for(Enumeration parti_enum=partcont.getItems();parti_enum.hasMoreElements();) {

					ContainerItem parti = (ContainerItem)parti_enum.nextElement();
					final Properties part_attr = parti.getAttributes();
					
					if (part_attr.get("nombre").equals("ALM")) {
						
						if(part_attr.containsKey("tipo-id") && !part_attr.get("tipo-id").equals("")) {
							almacenistaTipoId.select(MaritimoUtil.getIndex((String)part_attr.get("tipo-id"), "tipo-id-alm.properties"));
						}
						else {
							almacenistaTipoId.select(0);
						}
						if(part_attr.containsKey("valor-id") && !part_attr.get("valor-id").equals("")) {
							almacenistaValorId.setValue((String)part_attr.get("valor-id"));
						}
						if(part_attr.containsKey("nacion-id") && !part_attr.get("nacion-id").equals("")) {
							almacenistaNacionId.setValue((String)part_attr.get("nacion-id"));
							if(!PaisSelector.getNombrePais((String)part_attr.get("nacion-id")).trim().equals("")) {
								almacenistaNacionLabel.setText("("+PaisSelector.getNombrePais((String)part_attr.get("nacion-id"))+")");
							}
							else {
								almacenistaNacionLabel.setText("(DESCONOCIDO)");								
							}
						}
						else {
							almacenistaNacionId.setValue("");
							almacenistaNacionLabel.setText("");
						}
						
						
						if(part_attr.containsKey("nombres") && !part_attr.get("nombres").equals("")) {
							almacenistaNombre.setValue((String)part_attr.get("nombres"));
						}
						if(part_attr.containsKey("codigo-almacen") && !part_attr.get("codigo-almacen").equals("")) {
							almacenCodigo.setValue((String)part_attr.get("codigo-almacen"));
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
			
	public final int saveParticipaciones() {
		
		ObjectFactory objectfactory = new ObjectFactory();
		
		Vector<String> error_list = new Vector<String>();
		
		try {
			
			final String sentido=documento.getOpTransporte().getOptransporte().getSentidoOperacion().trim();
			
			DocumentoType.ParticipacionesType docparti = objectfactory.createDocumentoTypeParticipacionesType();
			
			if(emisorNombre.getValue().trim().equals("") && emisorValorId.getValue().trim().equals("")) {
				
				MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				error_box.setText("Participantes");
				error_box.setMessage("Debe ingresar Valor Id y Nombre de Emisor");
				error_box.open();	
				
			}
			else {
				
				DocumentoType.ParticipacionesType.ParticipacionType emisor = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
				emisor.setNombre("EMI");
				
				if(!emisorValorId.getValue().trim().equals("")) {
					emisor.setValorId(emisorValorId.getValue().trim());
				}
				else {

					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar Valor Id de Emisor");
					error_box.open();	
					
					
					return 0;
					
				}				
				
				if(!emisorTipoId.getValue().trim().equals("")) {					
					emisor.setTipoId(emisorTipoId.getValue().trim());
				}				
				
				if(!emisorNacionId.getValue().trim().equals("")) {					
					emisor.setNacionId(emisorNacionId.getValue().trim());
				}
				
				if(!emisorNombre.getValue().trim().equals("")) {
					emisor.setNombres(emisorNombre.getValue().trim());
					emisor.setCodigoPais("BO");
					if(!emisorValorId.getValue().trim().equals("") && emisorTipoId.getValue().equals("RUT")) {
						emisorValorId.getTextField().setText(MaritimoUtil.formatRut(emisorValorId.getValue().trim()));
						if(MaritimoUtil.isValidRut(emisorValorId.getValue())==false) {
							error_list.add("Emisor");
						}
					}
					
					docparti.getParticipacion().add(emisor);
					
				}
				else {
					
					MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					error_box.setText("Participantes");
					error_box.setMessage("Debe ingresar Nombre de Emisor");
					error_box.open();		
					
					return 0;
				}				
				
				if(!almacenistaNombre.getValue().trim().equals("") || !almacenistaValorId.getValue().trim().equals("") || !almacenistaTipoId.getValue().trim().equals("") || !almacenistaNacionId.getValue().trim().equals("")) {
				
					DocumentoType.ParticipacionesType.ParticipacionType almacenista = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					almacenista.setNombre("ALM");					
					
					if(!almacenistaValorId.getValue().trim().equals("")) {
						almacenista.setValorId(almacenistaValorId.getValue().trim());
					}
					else {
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
						
					
					if(!almacenistaTipoId.getValue().trim().equals("")) {
						almacenista.setTipoId(almacenistaTipoId.getValue().trim());						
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
					
					
					if(!almacenistaNacionId.getValue().trim().equals("")) {
						almacenista.setNacionId(almacenistaNacionId.getValue().trim());			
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
									
					if(!almacenistaNombre.getValue().trim().equals("")) {
						almacenista.setNombres(almacenistaNombre.getValue().trim());
						if(!almacenistaValorId.getValue().trim().equals("") && almacenistaTipoId.getValue().equals("RUT")) {
							almacenistaValorId.getTextField().setText(MaritimoUtil.formatRut(almacenistaValorId.getValue().trim()));
							if(MaritimoUtil.isValidRut(almacenistaValorId.getValue())==false) {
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
					
					if(!almacenistaValorId.getValue().trim().equals("")) {
						if(almacenCodigo.getValue().trim().equals("")) {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Debe ingresar Cod. Almacén");
							error_box.open();	
							
							return 0;
						}
						else {
							almacenista.setCodigoAlmacen(almacenCodigo.getValue().trim());
						}
					}
					
					docparti.getParticipacion().add(almacenista);
					
				}
				else {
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
				
				if(!representanteNombre.getValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType representante = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					representante.setNombre("REP");					
					
					if(!representanteValorId.getValue().trim().equals("")) {
						representante.setValorId(representanteValorId.getValue().trim());			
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
					
					if(!representanteTipoId.getValue().trim().equals("")) {
						representante.setTipoId(representanteTipoId.getValue().trim());						
					}
					
					if(!representanteNacionId.getValue().trim().equals("")) {
						representante.setNacionId(representanteNacionId.getValue().trim());			
					}
					
					if(!representanteNombre.getValue().trim().equals("")) {
						representante.setNombres(representanteNombre.getValue().trim());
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
					
					if(!representanteValorId.getValue().trim().equals("") && representanteTipoId.getValue().equals("RUT")) {
						representanteValorId.getTextField().setText(MaritimoUtil.formatRut(representanteValorId.getValue().trim()));
						if(MaritimoUtil.isValidRut(representanteValorId.getValue())==false) {
							error_list.add("Representante");
						}		
					}
					
					docparti.getParticipacion().add(representante);
					
				}
				else {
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
					
				if(!emisorBlNombre.getValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType emisorbl = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					emisorbl.setNombre("EMIDO");
						
					if(!emisorBlValorId.getValue().trim().equals("")) {
						emisorbl.setValorId(emisorBlValorId.getValue().trim());
					}
					else {
						
						if(emisorBlTipoId.getValue().trim().equals("") || emisorBlNacionId.getValue().trim().equals("")) {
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
					
					if(!emisorBlTipoId.getValue().trim().equals("")) {
						emisorbl.setTipoId(emisorBlTipoId.getValue().trim());						
					}
					
					if(!emisorBlNacionId.getValue().trim().equals("")) {
						emisorbl.setNacionId(emisorBlNacionId.getValue().trim());			
					}
					
					emisorbl.setNombres(emisorBlNombre.getValue().trim());					
					if(!emisorBlValorId.getValue().trim().equals("") && emisorBlTipoId.getValue().equals("RUT")) {
						emisorBlValorId.getTextField().setText(MaritimoUtil.formatRut(emisorBlValorId.getValue().trim()));
						if(MaritimoUtil.isValidRut(emisorBlValorId.getValue())==false) {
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
				
				if(!embarcadorNombre.getValue().trim().equals("")) {
					DocumentoType.ParticipacionesType.ParticipacionType embarcador = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					embarcador.setNombre("EMB");					
					
					if(!embarcadorValorId.getValue().trim().equals("")) {
						embarcador.setValorId(embarcadorValorId.getValue().trim());			
					}
					
					if(!embarcadorTipoId.getValue().trim().equals("")) {
						embarcador.setTipoId(embarcadorTipoId.getValue().trim());						
					}				
					
					if(!embarcadorNacionId.getValue().trim().equals("")) {
						embarcador.setNacionId(embarcadorNacionId.getValue().trim());			
					}
					
					if(!embarcadorNombre.getValue().trim().equals("")) {
						embarcador.setNombres(embarcadorNombre.getValue().trim());						
						if(!embarcadorValorId.getValue().trim().equals("") && embarcadorTipoId.getValue().equals("RUT")) {
							embarcadorValorId.getTextField().setText(MaritimoUtil.formatRut(embarcadorValorId.getValue().trim()));
							if(MaritimoUtil.isValidRut(embarcadorValorId.getValue())==false) {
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
					
					if(!embarcadorDireccion.getValue().trim().equals("")) {
						embarcador.setDireccion(embarcadorDireccion.getValue().trim());			
					}				
					
					if(!embarcadorTelefono.getValue().trim().equals("")) {
						embarcador.setTelefono(embarcadorTelefono.getValue().trim());									
					}
					
					if(!embarcadorCorreo.getValue().trim().equals("")) {
						embarcador.setCorreoElectronico(embarcadorCorreo.getValue().trim());			
					}				
					
					if(!embarcadorComuna.getValue().trim().equals("")) {
						embarcador.setComuna(embarcadorComuna.getValue().trim());									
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
					
					
				if(!consignatarioNombre.getValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType consignatario = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					consignatario.setNombre("CONS");
					
					if(!consignatarioValorId.getValue().trim().equals("")) {
						consignatario.setValorId(consignatarioValorId.getValue().trim());
					}				
					if(!consignatarioTipoId.getValue().trim().equals("")) {
						if(consignatarioTipoId.getValue().trim().equals("RUT") && !sentido.equals("S") || sentido.equals("S")) {
							consignatario.setTipoId(consignatarioTipoId.getValue().trim());
						}
						else if(consignatarioTipoId.getValue().trim().equals("NIT") && !sentido.equals("S") || sentido.equals("S")) {
							consignatario.setTipoId(consignatarioTipoId.getValue().trim());
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Para Consignatario, si el documento es de Ingreso, Tipo de Id debe ser RUT, NIT ó vacío");
							error_box.open();
							
							return 0;
						}
					}
						
					if(!consignatarioNacionId.getValue().trim().equals("")) {
						if(consignatarioNacionId.getValue().trim().equals("CL") && !sentido.equals("S") || sentido.equals("S") || sentido.equals("TR")) {
							consignatario.setNacionId(consignatarioNacionId.getValue().trim());
						}
						else if(consignatarioNacionId.getValue().trim().equals("BO") && !sentido.equals("S") || sentido.equals("S") || sentido.equals("TR")) {
							consignatario.setNacionId(consignatarioNacionId.getValue().trim());
						}
						else {
							MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
							error_box.setText("Participantes");
							error_box.setMessage("Para Consignatario, si el documento es de Ingreso, Nación Id debe ser CL, BO ó vacía");
							error_box.open();							
							
							return  0;
						}
					}
					
					consignatario.setNombres(consignatarioNombre.getValue().trim());						
					if(!consignatarioValorId.getValue().trim().equals("") && consignatarioTipoId.getValue().equals("RUT")) {
						consignatarioValorId.getTextField().setText(MaritimoUtil.formatRut(consignatarioValorId.getValue().trim()));
						if(MaritimoUtil.isValidRut(consignatarioValorId.getValue())==false) {
							error_list.add("Consignatario");
						}
					}
					
					if(!consignatarioDireccion.getValue().trim().equals("")) {
						consignatario.setDireccion(consignatarioDireccion.getValue().trim());			
					}
					
					if(!consignatarioTelefono.getValue().trim().equals("")) {
						consignatario.setTelefono(consignatarioTelefono.getValue().trim());									
					}
					
					if(!consignatarioCorreo.getValue().trim().equals("")) {
						consignatario.setCorreoElectronico(consignatarioCorreo.getValue().trim());			
					}
					
					if(!consignatarioComuna.getValue().trim().equals("")) {
						consignatario.setComuna(consignatarioComuna.getValue().trim());			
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
				
				
				if(!notifyValorId.getValue().trim().equals("") || !notifyTipoId.getValue().trim().equals("") || !notifyNacionId.getValue().trim().equals("") || !notifyNombre.getValue().trim().equals("")) {
					
					DocumentoType.ParticipacionesType.ParticipacionType notify = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					notify.setNombre("NOTI");
					
					if(!notifyValorId.getValue().trim().equals("")) {
						notify.setValorId(notifyValorId.getValue().trim());			
					}		
					
					if(!notifyTipoId.getValue().trim().equals("")) {
						notify.setTipoId(notifyTipoId.getValue().trim());						
					}				
					
					if(!notifyNacionId.getValue().trim().equals("")) {
						notify.setNacionId(notifyNacionId.getValue().trim());			
					}
					
					if(!notifyNombre.getValue().trim().equals("")) {
						notify.setNombres(notifyNombre.getValue().trim());
						if(!notifyValorId.getValue().trim().equals("") && notifyTipoId.getValue().equals("RUT")) {
							notifyValorId.getTextField().setText(MaritimoUtil.formatRut(notifyValorId.getValue().trim()));
							if(MaritimoUtil.isValidRut(notifyValorId.getValue())==false) {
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
					
					if(!notifyDireccion.getValue().trim().equals("")) {
						notify.setDireccion(notifyDireccion.getValue().trim());			
					}
					
					if(!notifyTelefono.getValue().trim().equals("")) {
						notify.setTelefono(notifyTelefono.getValue().trim());									
					}
					
					if(!notifyCorreo.getValue().trim().equals("")) {
						notify.setCorreoElectronico(notifyCorreo.getValue().trim());			
					}
					
					if(!notifyComuna.getValue().trim().equals("")) {
						notify.setComuna(notifyComuna.getValue().trim());			
					}		
					
					docparti.getParticipacion().add(notify);
					
				}
				
				
				if(!notify2ValorId.getValue().trim().equals("") || !notify2TipoId.getValue().trim().equals("") || !notify2NacionId.getValue().trim().equals("") || !notify2Nombre.getValue().trim().equals("")) {
				
					DocumentoType.ParticipacionesType.ParticipacionType notify2 = objectfactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					notify2.setNombre("NOTI2");
					
					if(!notify2ValorId.getValue().trim().equals("")) {
						notify2.setValorId(notify2ValorId.getValue().trim());			
					}		
					
					if(!notify2TipoId.getValue().trim().equals("")) {
						notify2.setTipoId(notify2TipoId.getValue().trim());						
					}				
					
					if(!notify2NacionId.getValue().trim().equals("")) {
						notify2.setNacionId(notify2NacionId.getValue().trim());			
					}
					
					if(!notify2Nombre.getValue().trim().equals("")) {
						notify2.setNombres(notify2Nombre.getValue().trim());
						if(!notify2ValorId.getValue().trim().equals("") && notify2TipoId.getValue().equals("RUT")) {
							notify2ValorId.getTextField().setText(MaritimoUtil.formatRut(notify2ValorId.getValue().trim()));
							if(MaritimoUtil.isValidRut(notify2ValorId.getValue())==false) {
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
					
					if(!notify2Direccion.getValue().trim().equals("")) {
						notify2.setDireccion(notify2Direccion.getValue().trim());			
					}
					
					if(!notify2Telefono.getValue().trim().equals("")) {
						notify2.setTelefono(notify2Telefono.getValue().trim());									
					}
					
					if(!notify2Correo.getValue().trim().equals("")) {
						notify2.setCorreoElectronico(notify2Correo.getValue().trim());			
					}
					
					if(!notify2Comuna.getValue().trim().equals("")) {
						notify2.setComuna(notify2Comuna.getValue().trim());			
					}		
					
					docparti.getParticipacion().add(notify2);
					
				}
				
				if(!error_list.isEmpty()) {
					
					for(int l=0;l<error_list.size();l++) {
						
						MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						error_box.setText("Participantes");
						error_box.setMessage("El Rut de "+error_list.get(l)+" es Inválido");
						error_box.open();	
						
					}
					
					return 0;	
				}
				
				documento.setParticipaciones(docparti);
				return 1;
			}
			
		}
		catch (java.lang.Exception excp) {
			
			MessageBox error_box = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			error_box.setText("Participantes");
			error_box.setMessage("Error en el ingreso de datos");
			error_box.open();
			
		}		
		return 0;
	}

	// Opens the country search dialog; the chosen code is applied by applyNacionSelection
	void showNacionSearch(int participante, int modo, int seleccion) {
		int tipoBusqueda = 1;
		Display display = currentTab.getDisplay();
		Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300, 155);
		if(tipoBusqueda == 1) {
			shell.setText("Búsqueda de Nación");
		}
		else {
			shell.setText("Búsqueda de País");
		}
		MaritimoUtil.centerShell(shell);
		shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));
		locationSearch = new PaisSelector(shell, "del Participante");
		locationSearch.setSelection(seleccion);

		final Button btnAceptar = new Button(shell, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(67, 90);
		btnAceptar.setText("Aceptar");
		btnAceptar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnAceptar.addListener(SWT.Selection, new NacionAceptarListener(this, participante, tipoBusqueda, shell));

		final Button btnCerrar = new Button(shell, SWT.NONE);
		btnCerrar.setSize(80, 25);
		btnCerrar.setLocation(153, 90);
		btnCerrar.setText("Cerrar");
		btnCerrar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnCerrar.addListener(SWT.Selection, new NacionCerrarListener(this, shell));
		shell.open();
	}

	void showParticipanteSearch(EditableLabeledText valorIdText, LabeledCombo tipoIdCombo, EditableLabeledText nombreText,
			EditableLabeledText nacionIdText, Label nacionLabel, EditableLabeledText codigoText, String titulo, String criterio, String tipoIdProperties) {
		Shell shell = new Shell(this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(400, 155);
		MaritimoUtil.centerShell(shell);
		shell.setText("Búsqueda de "+titulo);
		shell.setImage(logo);
		BusquedaParticipante busqueda = new BusquedaParticipante(shell, criterio);

		final Button btnAceptar = new Button(shell, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(117, 90);
		btnAceptar.setText("Aceptar");
		btnAceptar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnAceptar.addListener(SWT.Selection, new ParticipanteAceptarListener(this, valorIdText, busqueda, tipoIdCombo, tipoIdProperties, nombreText, nacionIdText, nacionLabel, criterio, codigoText, shell));

		final Button btnCerrar = new Button(shell, SWT.NONE);
		btnCerrar.setSize(80, 25);
		btnCerrar.setLocation(203, 90);
		btnCerrar.setText("Cerrar");
		btnCerrar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnCerrar.addListener(SWT.Selection, new ParticipanteCerrarListener(this, shell));
		shell.open();
	}

	void clearParticipante(EditableLabeledText valorIdText, LabeledCombo tipoIdCombo, EditableLabeledText nacionIdText,
			Label nacionLabel, EditableLabeledText nombreText) {
		valorIdText.setValue("");
		valorIdText.setEditable(true);
		tipoIdCombo.select(0);
		tipoIdCombo.setEnabled(true);
		nacionIdText.setValue("");
		nacionIdText.setEditable(true);
		nacionLabel.setText("");
		nombreText.setValue("");
		nombreText.setEditable(true);
	}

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
		LabeledCombo comboComunas = comunas.getSelector();
		comboComunas.setBounds(10, 40, 0, 275);

		final Button btnAceptar = new Button(shell, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(67, 90);
		btnAceptar.setText("Aceptar");
		btnAceptar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnAceptar.addListener(SWT.Selection, new ComunaAceptarListener(this, comunaText, comunas, comunaLabel, shell));

		final Button btnCerrar = new Button(shell, SWT.NONE);
		btnCerrar.setSize(80, 25);
		btnCerrar.setLocation(153, 90);
		btnCerrar.setText("Cerrar");
		btnCerrar.setFont(new Font(this.parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		btnCerrar.addListener(SWT.Selection, new ComunaCerrarListener(this, shell));
		shell.open();
	}

	// Copies the country chosen in the search dialog to the tab given by participante
	void applyNacionSelection(int participante, int modo) {
		switch(participante) {
		case 1:
			if(modo == 1) {
				emisorNacionId.setValue(locationSearch.getCodigo());
				emisorNacionLabel.setText("("+locationSearch.getNombre()+")");
				return;
			}
			break;
		case 2:
			if(modo == 1) {
				if(locationSearch.getCodigo().trim().equals("CL")) {
					almacenistaNacionId.setValue(locationSearch.getCodigo());
					almacenistaNacionLabel.setText("("+locationSearch.getNombre()+")");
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
				if(!locationSearch.getCodigo().trim().equals("CL") && !locationSearch.getCodigo().trim().equals("BO")) {
					MessageBox warning_box = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					warning_box.setText("Participantes");
					warning_box.setMessage("Para Representante, la Nación Id debe ser CL, BO ó vacía");
					warning_box.open();
					return;
				}
				representanteNacionId.setValue(locationSearch.getCodigo());
				representanteNacionLabel.setText("("+locationSearch.getNombre()+")");
				return;
			}
			break;
		case 4:
			if(modo == 1) {
				emisorBlNacionId.setValue(locationSearch.getCodigo());
				emisorBlNacionLabel.setText("("+locationSearch.getNombre()+")");
				return;
			}
			break;
		case 5:
			if(modo == 1) {
				embarcadorNacionId.setValue(locationSearch.getCodigo());
				embarcadorNacionLabel.setText("("+locationSearch.getNombre()+")");
				return;
			}
			break;
		case 6:
			if(modo == 1) {
				consignatarioNacionId.setValue(locationSearch.getCodigo());
				consignatarioNacionLabel.setText("("+locationSearch.getNombre()+")");
				return;
			}
			break;
		case 7:
			if(modo == 1) {
				notifyNacionId.setValue(locationSearch.getCodigo());
				notifyNacionLabel.setText("("+locationSearch.getNombre()+")");
				return;
			}
			break;
		case 8:
			if(modo == 1) {
				notify2NacionId.setValue(locationSearch.getCodigo());
				notify2NacionLabel.setText("("+locationSearch.getNombre()+")");
			}
			break;
		default:
			break;
		}
	}
	
		
}
