/*
 * Builds and opens a modal SWT window for annulling one document. It shows the reference and
 * document id read-only, inputs for the emitter's identification and id type, an observation type
 * combo with a gloss label, a motive text, and Aceptar and Cancelar buttons wired to their
 * listeners. The constructor stores its arguments before initComponents runs, because the layout
 * reads tipo, nombreDocumento, parent and configuracion. Before the window opens,
 * loadParticipantes tries to prefill and lock the emitter fields from the document's approved XML.
 * Fields without private are read by the listener classes in the same package.
 */
package calravo.maritimo.gui.principal;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.LabeledText;
import calravo.maritimo.util.MaritimoUtil;
import calravo.sms.documents.DocumentSender;

public final class AnularDocumentoDialog {

	private Composite parent;
	/**
	 * Both values are shown read-only in the dialog and copied into the annulment document;
	 * numeroReferencia may later be replaced by its escaped form.
	 */
	String numeroReferencia = "", idDocumento = "";

	private EditableLabeledText referenciaField;
	private EditableLabeledText idDocumentoField;
	EditableLabeledText identificacionField;
	LabeledCombo tipoIdField;
	LabeledCombo tipoObservacionField;
	Label glosaLabel;
	LabeledText motivoField;

	Shell shell;

	/**
	 * Passed unchanged to DocumentSender.initialize, both when prefilling the emitter and when
	 * sending.
	 */
	String[] configuracion;

	private String nombreDocumento;
	/**
	 * tipo chooses the reference label and, with version, goes into the annulment document and its
	 * output file name.
	 */
	String tipo, version;

	public AnularDocumentoDialog(Composite parent, String numeroReferencia,
			String idDocumento, String[] configuracion, String nombreDocumento,
			String tipo, String version) {
		this.parent = parent;
		this.numeroReferencia = numeroReferencia;
		this.idDocumento = idDocumento;
		this.configuracion = configuracion;
		this.nombreDocumento = nombreDocumento;
		this.tipo = tipo;
		this.version = version;
		initComponents();
	}

	public AnularDocumentoDialog() {
		initComponents();
	}

	private void initComponents() {
		Display display = parent.getDisplay();
		// APPLICATION_MODAL blocks input to the application's other windows while the annulment
		// dialog is open.
		shell = new Shell(display, SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize(345, 445);
		MaritimoUtil.centerShell(shell);
		shell.setText("Anular " + nombreDocumento);
		shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));

        Group generalGroup;
        (generalGroup = new Group(shell, SWT.NONE)).setBounds(new Rectangle(20, 20, 300, 90));
        generalGroup.setFont(new Font(display, "Tahoma", 7, SWT.BOLD));
        generalGroup.setText("Datos Generales");
        (referenciaField = new EditableLabeledText(generalGroup)).setPosition(20, 30, 90, 170);
        referenciaField.setEditable(false);

		// Only the exact value "MFTO" gets the acceptance number label; any other tipo shows the
		// reference number label.
		if(tipo.equals("MFTO"))
			referenciaField.setLabelText("Nro. Aceptación:");
		else
			referenciaField.setLabelText("Nro. Referencia:");
		referenciaField.setTextValue(numeroReferencia);

        (idDocumentoField = new EditableLabeledText(generalGroup)).setPosition(20, 60, 90, 170);
        idDocumentoField.setEditable(false);
        idDocumentoField.setLabelText("Id. Documento:");
        idDocumentoField.setTextValue(idDocumento);

        Group emisorGroup;
        (emisorGroup = new Group(shell, SWT.NONE)).setBounds(new Rectangle(20, 120, 300, 60));
        emisorGroup.setFont(new Font(display, "Tahoma", 7, SWT.BOLD));
        emisorGroup.setText("Emisor");
        (identificacionField = new EditableLabeledText(emisorGroup)).setPosition(20, 30, 90, 100);
        identificacionField.setLabelText("Identificación:");
        // Both free-text inputs are limited to 255 characters.
        identificacionField.getTextControl().setTextLimit(255);
        (tipoIdField = new LabeledCombo(emisorGroup, MaritimoUtil.loadPropertyTokens("tipo-id.properties"))).setPosition(210, 30, 0, 70);

        Group observacionGroup;
        (observacionGroup = new Group(shell, SWT.NONE)).setBounds(new Rectangle(20, 190, 300, 170));
        observacionGroup.setFont(new Font(display, "Tahoma", 7, SWT.BOLD));
        observacionGroup.setText("Observación");
        (tipoObservacionField = new LabeledCombo(observacionGroup, MaritimoUtil.loadPropertyTokens("tipo-obs-anu.properties"))).setPosition(20, 30, 50, 45);
        tipoObservacionField.setLabelText("Tipo:");
        // The listener keeps the gloss label in step with later selections; the lines below set
        // its first text from the initial selection.
        tipoObservacionField.getCombo().addListener(SWT.Selection, new ObservacionTypeListener(this));
        (glosaLabel = new Label(observacionGroup, SWT.NONE)).setBounds(118, 30, 175, 15);
        glosaLabel.setText("("
                + MaritimoUtil.lookupValue(tipoObservacionField.getSelectedText(),
                        "glosa-obs-bl.properties", "#") + ")");
        glosaLabel.setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
        (motivoField = new LabeledText(observacionGroup)).setPosition(20, 60, 50, 210, 100);
        motivoField.setLabelText("Motivo:");
        motivoField.getTextControl().setTextLimit(255);
        Button aceptarButton;
        (aceptarButton = new Button(shell, SWT.NONE)).setSize(80, 25);
        // With the 445 pixel height set above, both buttons sit at y = 380, side by side at x = 89
        // and x = 175.
        aceptarButton.setLocation(89, shell.getBounds().height - 65);
        aceptarButton.setText("Aceptar");
        aceptarButton.setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
        aceptarButton.addListener(SWT.Selection, new AcceptButtonListener(this));
        Button cancelarButton;
        (cancelarButton = new Button(shell, SWT.NONE)).setSize(80, 25);
        cancelarButton.setLocation(175, shell.getBounds().height - 65);
        cancelarButton.setText("Cancelar");
        cancelarButton.setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
        cancelarButton.addListener(SWT.Selection, new CancelButtonListener(this));
        // Prefilling runs before shell.open so any loaded emitter values and locked fields are
        // already in place when the window appears.
        loadParticipantes();
		shell.open();
	}

	private void loadParticipantes() {
		try {
			DocumentSender docSender = new DocumentSender();
			docSender.initialize(configuracion);
			String xml = docSender.fetchApprovedXml(idDocumento);
			// The literal "error", a blank string or an exception all leave the emitter fields
			// empty and editable.
			if(!xml.equals("error") && xml!=null && !xml.trim().equals("")) {
				documentWrapper doc = new documentWrapper(xml);
	            if(doc.existContainer("Participaciones")) {
	            	AttrContainer participaciones = doc.getContainer("Participaciones");
	            	Enumeration items = participaciones.getItems();
	            	while(items.hasMoreElements()) {
	            		ContainerItem item = (ContainerItem) items.nextElement();
	            		Properties props = item.getAttributes();
	            		// Only participations named "EMI" are used; if several match, each
	            		// overwrites the fields, so the last one's values remain.
	            		if(props.get("nombre").equals("EMI")) {
	            			// set the value for tipoId
	            			if(!props.containsKey("tipo-id") ||
	            			   props.get("tipo-id").equals("")) {
	            			} else {
		                       	// The id type is matched by its position in tipo-id.properties,
		                       	// the same file that fills the combo, and the combo is then locked
		                       	// against changes.
		                       	tipoIdField.selectIndex(MaritimoUtil.indexOfProperty((String) props.get("tipo-id"),"tipo-id.properties"));
		                       	tipoIdField.setEnabled(false);
	            			}
	            			// set the value for Id field
	            			if(!props.containsKey("valor-id") ||
		            		   props.get("valor-id").equals("")) {

	            			} else {
		            			// A loaded identification is locked as well, so the user can edit
		            			// only emitter values the approved XML did not supply.
		            			identificacionField.setTextValue((String)props.get("valor-id"));
		            			identificacionField.setEditable(false);
	            			}
	            		}
	            	}
	            }
			}
		} catch (Exception e) {
		}
	}
}
