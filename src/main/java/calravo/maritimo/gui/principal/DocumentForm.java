/*
 * Builds a two-tab SWT form that edits one BL Documento: the first tab places header, participant,
 * date, location, transshipment, reference and observation panels plus a button group at fixed
 * pixel positions on a scrolled canvas, and the second tab holds the items panel. Every panel
 * receives the same Documento, documentWrapper, mode, icon and font. writeDocument and openPdf
 * call each panel's save method in a fixed order, stop unless every call returns 1, validate the
 * Documento against the bl.schema JAXB context, and then either marshal XML files or hand the
 * Documento to PdfGenerator. send writes the XML into the mensajes directory and passes it to
 * DocumentSender, while saveCopy only writes a backup. Both read or reset the sent flag, which
 * writeDocument sets only when it finishes writing.
 */
package calravo.maritimo.gui.principal;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Validator;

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
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import calravo.bl.gui.items.BlHeaderPanel;
import calravo.bl.gui.items.DatesPanel;
import calravo.bl.gui.items.ItemsPanel;
import calravo.bl.gui.items.LocacionesPanel;
import calravo.bl.gui.items.ObservacionesPanel;
import calravo.bl.gui.items.ParticipantesPanel;
import calravo.bl.gui.items.ReferenciasPanel;
import calravo.bl.gui.items.TransbordosPanel;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.ProgressPanel;
import calravo.maritimo.util.docs.PdfGenerator;
import calravo.sms.documents.DocumentSender;

/**
 * Representa al formulario de BL para ser enviado al SNA
 */
public final class DocumentForm {
	/**
	 * Package-private so SaveCopyListener can pass it to saveCopy; its shell owns the dialogs
	 * raised by writeDocument and openPdf.
	 */
	Composite parent;
	
	private Composite scrollContent;
	private Group buttonGroup;
	private ScrolledComposite mainScroll;
	
	private Composite itemsContent;
	private ScrolledComposite itemsScroll;

	/**
	 * Package-private, like the date, transshipment, participant and header panels, so
	 * ReferenceSearchListener can hand them to Init.
	 */
	ReferenciasPanel referenciasPanel;
	private ObservacionesPanel observacionesPanel;
	DatesPanel datesPanel;
	private LocacionesPanel locacionesPanel;
	TransbordosPanel transbordosPanel;
	ParticipantesPanel participantesPanel;
	BlHeaderPanel headerPanel;
	private ItemsPanel itemsPanel;

	/**
	 * Model shared by every panel; the save chain writes into it before validation, marshalling or
	 * PDF generation.
	 */
	Documento document;
	/**
	 * Mode 7 picks the reduced button set built from status; in writeDocument, modes 4 and 5 add
	 * the "-M" and "-A" suffixes to the backup file name.
	 */
	private int mode;
	/**
	 * Passed on to ReferenciasPanel, DocumentSender.initialize, PdfGenerator.generate and
	 * Init.main.
	 */
	String[] args;
	
	/**
	 * Besides the panels, openPdf reads the "Referencias" container and the reference, document id
	 * and version attributes from it.
	 */
	private documentWrapper wrapper;

	TabFolder tabFolder;
	TabItem formTab, itemsTab;

	/**
	 * Reset to false by send and saveCopy; set to true by writeDocument after its files are
	 * written and by openPdf after generation; send only contacts DocumentSender when it is true.
	 */
	boolean sent= false;
    /**
     * In mode 7, a trimmed prefix of "ACEPTADO" or "CONFORMADO" adds the PDF button, and an exact
     * "ACLARACION (P)" suppresses the resend button.
     */
    private String status;
	
	/**
	 * Stays empty until a send returns 1, then shows the reference number and action code.
	 */
	private Label statusLabel;
	
	private Button saveCopyButton;
	private Button sendButton;
	Button viewStatusButton;
	private Button viewPdfButton;
    private Button referenceButton;
	
	@SuppressWarnings("unused")
    private static boolean readOnly;
	/**
	 * Static; holds the path of the last PDF built by openPdf, across all instances.
	 */
	private static String pdfPath= "";
	
	/**
	 * Passed to every panel; the same font object is shared, while the buttons and label create
	 * their own fonts.
	 */
	private Image logoImage;
	private Font font;
	
	/**
	 * Any exception thrown while building widgets ends construction at that point and only shows
	 * an error dialog, so the fields set after the failing step stay null.
	 */
	public DocumentForm(Composite parent, Documento document, int mode, final String[] args, documentWrapper wrapper, String status, boolean readOnly) {
        this.parent= parent;
		this.document= document;
		this.mode= mode;
		this.args= args;
		this.wrapper= wrapper;
        this.status= status;
        // The image path is resolved against the process working directory.
        this.logoImage= new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif");
        this.font= new Font(parent.getDisplay(), "Tahoma", 7, SWT.BOLD);
		DocumentForm.readOnly= readOnly;
		
		try {
			// Main Tabbed area
			tabFolder= new TabFolder(this.parent, SWT.NORMAL);
			tabFolder.setBounds(new Rectangle(10, 5, 830, 800));
			// Relabels the two tabs whenever a mouse button is released over the folder.
			tabFolder.addMouseListener(new TabToggleListener(this));

			// -- Formulario BL
			// Panel con scroll principal. formTab>mainScroll>scrollContent
			this.mainScroll= new ScrolledComposite(this.tabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
			this.scrollContent= new Composite(this.mainScroll, SWT.NONE);
			// The canvas has no layout manager; its fixed 828x820 size is what mainScroll scrolls
			// over, and every child below is placed with absolute coordinates inside it.
			this.scrollContent.setSize(828, 820);

			Composite logoPanel= new Composite(this.scrollContent, SWT.NONE);
			logoPanel.setSize(900, 51);
            // The banner is 900 wide and starts at x = -38, so its background image runs past both
            // edges of the 828-wide canvas.
            logoPanel.setLocation(-38, 0);
            logoPanel.setBackgroundImage(new Image(this.scrollContent.getDisplay(), "src/img/logo_form_calravo.jpg"));

			this.formTab= new TabItem(this.tabFolder, SWT.NONE);
			this.formTab.setControl(this.mainScroll);

			this.headerPanel= new BlHeaderPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.logoImage, this.font);
			this.headerPanel.setBounds(9, 50, 810, 100);

			this.participantesPanel= new ParticipantesPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.logoImage, this.font);
			this.participantesPanel.setBounds(9, 155, 810, 141);

			this.datesPanel= new DatesPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.logoImage, this.font, this.status);
			// The left column stacks dates (y 301 to 386), transshipments from 391 and references
			// from 536; locations fill the right column from y 301.
			this.datesPanel.setBounds(9, 301, 400, 85);

			this.locacionesPanel= new LocacionesPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.logoImage, this.font);
			this.locacionesPanel.setGroupBounds(419, 301, 400, 197);

			this.transbordosPanel= new TransbordosPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.logoImage, this.font);
			this.transbordosPanel.layout(9, 391, 400, 140);

			this.referenciasPanel= new ReferenciasPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.args, this.logoImage, this.font);
			this.referenciasPanel.layoutGroup(9, 536, 810, 140);

			// Receives the header and location panels as well as the shared model.
			this.observacionesPanel= new ObservacionesPanel(this.scrollContent, this.document, this.mode, this.wrapper, this.logoImage, this.font,
			        this.headerPanel, this.locacionesPanel);
			this.observacionesPanel.setGroupBounds(419, 681, 400, 140);

            // Sits at y 517 to 537, on the boundary between the transshipment panel (ends at 531)
            // and the reference group (starts at 536).
            referenceButton= new Button(this.scrollContent, SWT.NONE);
            referenceButton.setBounds(543, 517, 150, 20);
            referenceButton.setFont(new Font((this.parent).getDisplay(), "Tahoma", 7, SWT.BOLD));
            referenceButton.setText("Buscar Referencia");
            referenceButton.addListener(SWT.Selection, new ReferenceSearchListener(this));
            
			//-- Grupo de botones
			int groupX= 9;
            int groupY= 679;
			int groupWidth= 400;
			int groupHeight= 142;

			this.buttonGroup= new Group(this.scrollContent, SWT.NONE);
            this.buttonGroup.setBounds(new Rectangle(groupX, groupY, groupWidth, groupHeight));
			
			statusLabel= new Label(this.buttonGroup, SWT.NONE);
			statusLabel.setBounds(10, 10, 350, 20);
            statusLabel.setFont(new Font((this.parent).getDisplay(), "Tahoma", 7, SWT.BOLD));
            statusLabel.setForeground(new Color((this.parent).getDisplay(), 0, 150, 0));
			
			this.saveCopyButton= new Button(this.buttonGroup, SWT.NONE);
			this.saveCopyButton.setSize(100, 20);
			this.saveCopyButton.setText("Guardar Copia");
			this.saveCopyButton.setFont(new Font((this.parent).getDisplay(), "Tahoma", 8, SWT.BOLD));
			this.saveCopyButton.addListener(SWT.Selection, new SaveCopyListener(this));

            // Trims status, then checks length before each substring so short values never raise
            // an index error. Example: "ACEPTADO OK" passes on the first 8 chars; "RECHAZADO" has
            // 9 chars, fails the 8-char test, and is too short for the 10-char test.
            if ( (mode == 7) 
                    && (!"".equals(status.trim()) && status.trim().length() >= 8 && ("ACEPTADO".equals(status.trim().substring(0, 8)) || (status.trim().length() >= 10 && "CONFORMADO".equals(status.trim().substring(0, 10))))) ) {
                viewPdfButton= new Button(this.buttonGroup, SWT.NONE);
                viewPdfButton.setSize(100, 20);
                viewPdfButton.setText("Ver PDF");
                viewPdfButton.setFont(new Font((this.parent).getDisplay(), "Tahoma", 8, SWT.BOLD));
                viewPdfButton.addListener(SWT.Selection, new PdfViewerListener(this));
            }
            
			// Outside mode 7 both the send and status buttons always exist; the status button
			// stays disabled until a send returns 1.
			if (this.mode != 7) {
				this.sendButton= new Button(this.buttonGroup, SWT.NONE);
				this.sendButton.setSize(100, 20);
				this.sendButton.setText("Enviar");
				this.sendButton.setFont(new Font((this.parent).getDisplay(), "Tahoma", 8, SWT.BOLD));
				this.sendButton.addListener(SWT.Selection, new SendListener(this));

				this.viewStatusButton= new Button(this.buttonGroup, SWT.NONE);
				this.viewStatusButton.setSize(100, 20);
				this.viewStatusButton.setText("Ver Estado");
				this.viewStatusButton.setEnabled(false);
				this.viewStatusButton.setFont(new Font((this.parent).getDisplay(), "Tahoma", 8, SWT.BOLD));
				this.viewStatusButton.addListener(SWT.Selection, new ViewStatusListener(this));
			}

			// Posición de los botones según el modo
			if (mode != 7) {
				saveCopyButton.setLocation(25, 65);
				sendButton.setLocation(150, 65);
				viewStatusButton.setLocation(275, 65);
			} else {
                if(viewPdfButton != null) {
                    saveCopyButton.setLocation(88, 63);
                    viewPdfButton.setLocation(213, 63);
                } else if (!status.equals("ACLARACION (P)")) {
                    saveCopyButton.setLocation(85, 63);
                    sendButton= new Button(this.buttonGroup, SWT.NONE);
                    sendButton.setSize(100, 20);
                    sendButton.setLocation(215, 63);
                    sendButton.setText("Reenviar");
                    sendButton.setFont(new Font((this.parent).getDisplay(), "Tahoma", 8, SWT.BOLD));
                    sendButton.addListener(SWT.Selection, new ResendListener(this));
                } else {
                    saveCopyButton.setLocation(150, 63);
                }
			}
			// Read-only disables sending, status lookup and reference search; save copy and PDF
			// viewing stay enabled.
			if (readOnly) {
				if (sendButton != null) sendButton.setEnabled(false);
				if (viewStatusButton != null) viewStatusButton.setEnabled(false);

                referenceButton.setEnabled(false);
			}

			// -- Tabla de Items
			this.itemsScroll= new ScrolledComposite(this.tabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
			this.itemsContent= new Composite(this.itemsScroll, SWT.NONE);
			this.itemsContent.setSize(828, 806);

			this.itemsTab= new TabItem(this.tabFolder, SWT.NONE);
			this.itemsTab.setControl(this.itemsScroll);
			this.itemsTab.setText("Items");

			this.itemsPanel= new ItemsPanel(this.itemsContent, this.document, this.mode, this.wrapper, this.logoImage, this.font);
			this.itemsPanel.setBounds(10, 5, 810, 780);
			
			// Content is attached only after both canvases and their children are sized.
			this.itemsScroll.setContent(this.itemsContent);
			this.mainScroll.setContent(this.scrollContent);
		}
		catch (Exception e) {
			MessageBox mb= new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			mb.setText("CALRAVO BOLIVIA");
			mb.setMessage("Error al construir el formulario del BL: " + e.getMessage());
			mb.open();
		}
	}
	
	public DocumentForm() {
		super();
	}
	
	/**
	 * Asks for confirmation, clears mensajes, resets sent and runs writeDocument with target 1;
	 * DocumentSender is only created when that write set sent.
	 */
	public final void send(final Composite p, final String tipoAccion) {
		MessageBox mb= new MessageBox(p.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		mb.setText("CALRAVO BOLIVIA");
		mb.setMessage("\u00bfEst\u00e1 seguro de Enviar el BL al Servicio Nacional de Aduanas de Chile?");
		int mbRsp= mb.open();
		if (mbRsp == SWT.YES) {
			// Clearing first means sendPending only finds the file this call writes.
			MaritimoUtil.deleteFilesIn("mensajes");
			sent= false;
			this.writeDocument(1, tipoAccion); 
			
			if (sent) {
				try {
					DocumentSender sender= new DocumentSender();
					sender.initialize(this.args);
					int result= sender.sendPending(p);
					// Result 1 is success, 2 gets the network message, and every other value gets
					// the user, password and configuration message.
					if (result == 1) {
						String doc= this.document.getNumeroReferencia();
						String accion= this.document.getTipoAccion();
						
						// Codes I, M and A get readable names; any other code is shown as it is.
						if (accion.equals("I")) {
							accion= "Ingreso (nuevo Documento)";
						}
						else if (accion.equals("M")) {
							accion= "Modificaci\u00f3n";
						}
						else if (accion.equals("A")) {
							accion= "Aclaraci\u00f3n";
						}
						
						mb= new MessageBox(p.getShell(), SWT.ICON_INFORMATION | SWT.YES);
						mb.setText("CALRAVO BOLIVIA");
						mb.setMessage("El BL " + doc + " de tipo " + accion + " fue enviado al Servicio Nacional de Aduanas");
						mb.open();
						
						this.statusLabel.setText("Documento Enviado:  " + this.document.getNumeroReferencia() + " (" + document.getTipoAccion() + ")");
						// Null-checked because mode 7 forms never create this button.
						if(viewStatusButton != null) viewStatusButton.setEnabled(true);
					}
					else if (result == 2) {
						mb= new MessageBox(p.getShell(), SWT.ICON_ERROR | SWT.YES);
						mb.setText("CALRAVO BOLIVIA");
						mb.setMessage("Error en el env\u00edo del BL. Posiblemente usted no tiene servicio de red en este momento. Int\u00e9ntelo m\u00e1s tarde");
						mb.open();
					} 
					else {
						mb= new MessageBox(p.getShell(), SWT.ICON_ERROR | SWT.YES);
						mb.setText("CALRAVO BOLIVIA");
						mb.setMessage("Error en el env\u00edo del BL. Usuario \u00f3 Clave inv\u00e1lida. " +
							"Archivo de configuraci\u00f3n corrupto. Cierre la aplicaci\u00f3n y vuelva a ingresar");
						mb.open();
					}
					// Reached after every result code; on an exception the catch below runs
					// instead, so this cleanup is skipped.
					MaritimoUtil.deleteFilesIn("mensajes");
				}
				catch (Exception e) {
					mb= new MessageBox(p.getShell(), SWT.ICON_ERROR | SWT.YES);
					mb.setText("CALRAVO BOLIVIA");
					mb.setMessage("Error inesperado en el env\u00edo del documento. Int\u00e9ntelo nuevamente");
					mb.open();
				}
			}
		}
	}
	
	/**
	 * Target 1 (send) also writes mensajes/SNA-BL-1.0-<ref>.xml and never prompts; any other
	 * target registers the file name under "bl", asks before replacing an existing backup and
	 * confirms with a dialog. A save call returning other than 1, or a failed validation, returns
	 * silently with sent unchanged; any exception shows one generic invalid-document dialog.
	 */
	private void writeDocument(int target, String tipoAccion) {
		try {
			File msgDir= new File(MaritimoUtil.getCurrentDir() +  "/mensajes");
			if (!msgDir.exists()) {
				msgDir.mkdirs();
			}
			File backupDir= new File(MaritimoUtil.getCurrentDir() + "/contenedor/backup");
			if (!backupDir.exists()) {
				backupDir.mkdirs();
			}
			
			// Type and version are set before the panels save.
			this.document.setTipo("BL");
			this.document.setVersion("1.0");
			
			// && short-circuits, so the first panel that does not return 1 stops every later panel
			// from saving into the Documento.
			if (this.headerPanel.saveDocument() == 1 &&
					this.datesPanel.save() == 1 &&
					this.locacionesPanel.saveToDocument() == 1 &&
					this.participantesPanel.saveParticipaciones() == 1 &&
					this.transbordosPanel.applyToDocument() == 1 &&
					this.itemsPanel.saveItems() == 1 &&
					this.referenciasPanel.saveReferences() == 1 &&
					this.observacionesPanel.saveObservaciones(tipoAccion) == 1) {
				
				JAXBContext jc= JAXBContext.newInstance("bl.schema");
				Validator validator= jc.createValidator();
				MessageBox mb;
				int mbRsp;
				
				// Validation uses the JAXB 1 Validator; a false result skips all writing.
				if (validator.validateRoot(this.document)) {
					Marshaller marshaller= jc.createMarshaller();
					marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
					marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
					
					String genericFilePath= null;
					String customFilePath;
					String escapedPath= MaritimoUtil.escapeFileName(this.document.getNumeroReferencia());
					if (target == 1) {
						genericFilePath= MaritimoUtil.getCurrentDir() + "/mensajes/SNA-BL-1.0-" + escapedPath + ".xml";
					}
					else {
						MaritimoUtil.registerValue("SNA-BL-" + "1.0" + "-" + escapedPath + ".xml", "bl");
					}
					
					// Takes the number of the first reference whose type is "REF"; stays empty if
					// there is none.
					String ref= "";
					List<DocumentoType.ReferenciasType.ReferenciaType> refs= this.document.getReferencias().getReferencia();
					Iterator<DocumentoType.ReferenciasType.ReferenciaType> it= refs.iterator();
					while (it.hasNext()) {
						DocumentoType.ReferenciasType.ReferenciaType reference= it.next();
						if (reference.getTipoReferencia().equals("REF")) {
							ref= reference.getNumero();
							break;
						}
					}
					
					// Example: escaped reference "ABC123" and REF number "R9" give
					// SNA-BL-1.0-ABC123-[R9-M].xml in mode 4, [R9-A] in mode 5 and [R9] otherwise;
					// with no REF the brackets are empty, as in [-M].
					if (this.mode == 4) {
						customFilePath= MaritimoUtil.getCurrentDir() + "/contenedor/backup/" +
							"SNA-BL-" + "1.0" + "-" + escapedPath + "-[" + ref + "-M].xml";
					} 
					else if (this.mode == 5) {
						customFilePath= MaritimoUtil.getCurrentDir() + "/contenedor/backup/" +
							"SNA-BL-" + "1.0" + "-" + escapedPath + "-[" + ref + "-A].xml";
					} 
					else {
						customFilePath= MaritimoUtil.getCurrentDir() + "/contenedor/backup/" +
							"SNA-BL-" + "1.0" + "-" + escapedPath + "-[" + ref + "].xml";
					}
					File customFile= new File(customFilePath);
					// When sending, an existing backup is overwritten without asking; answering No
					// returns before sent is set, so send sends nothing.
					if (customFile.exists() && target != 1) {
						mb= new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
						mb.setText("CALRAVO BOLIVIA");
						mb.setMessage(customFilePath + " ya existe. ¿Desea reemplazarlo?");
						mbRsp= mb.open();
						if (mbRsp == SWT.YES) {
							if (genericFilePath != null) {
								marshaller.marshal(this.document, new FileOutputStream(genericFilePath));
							}
							marshaller.marshal(this.document, new FileOutputStream(customFilePath));
						}
						else {
							return;
						}
					}
					else {
						if (genericFilePath != null) {
							marshaller.marshal(this.document, new FileOutputStream(genericFilePath));
						}
						marshaller.marshal(this.document, new FileOutputStream(customFilePath));
					}
					
					if (target != 1) {
						mb= new MessageBox(this.parent.getShell(), SWT.ICON_INFORMATION | SWT.YES);
						mb.setText("CALRAVO BOLIVIA");
						mb.setMessage("El BL " + this.document.getNumeroReferencia() + " ha sido creado en [contenedor/backup]");
						mb.open();
					}
					this.sent= true;
				}
			}
		}
		catch (Exception e) {
			MessageBox mb= new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			mb.setText("CALRAVO BOLIVIA");
			mb.setMessage("Documento Inv\u00e1lido. Verifique el ingreso de todos los datos necesarios del BL");
			mb.open();
		}
	}
	
	/**
	 * Runs the same save chain with action "VER_PDF", validates, then builds the PDF under
	 * contenedor/pdf. Returns the escaped reference plus "[number]" of the first REF in the
	 * wrapper's Referencias container, or "" when a save call or validation fails first.
	 */
	final String openPdf() {
		String refNumber= "";
    	
		MessageBox mb;
		Shell progressShell= null;
		
		try {
			File pdfDir= new File(MaritimoUtil.getCurrentDir() + "/contenedor/pdf");
			if (!pdfDir.exists()) pdfDir.mkdirs();
			this.document.setTipo("BL");
			this.document.setVersion("1.0");
			
			if (this.headerPanel.saveDocument() == 1 &&
				this.datesPanel.save() == 1 &&
				this.locacionesPanel.saveToDocument() == 1 &&
				this.participantesPanel.saveParticipaciones() == 1 &&
				this.transbordosPanel.applyToDocument() == 1 &&
				this.itemsPanel.saveItems() == 1 &&
				this.referenciasPanel.saveReferences() == 1 &&
				this.observacionesPanel.saveObservaciones("VER_PDF") == 1) {
				
				JAXBContext jc= JAXBContext.newInstance("bl.schema");
				Validator validator= jc.createValidator();
				if (validator.validateRoot(this.document)) {
					Marshaller marshaller= jc.createMarshaller();
					marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
					marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

					refNumber= MaritimoUtil.escapeFileName(this.document.getNumeroReferencia());
					if (this.wrapper.existContainer("Referencias")) {
						AttrContainer referencias= this.wrapper.getContainer("Referencias");
						ContainerItem item;
						Properties atributos;
						Enumeration items= referencias.getItems();
						// Equivalent to a while loop over the enumeration, stopping at the first
						// item whose tipo-referencia is "REF".
						do {
							if (!items.hasMoreElements())
								break;
							item= (ContainerItem)items.nextElement();
							atributos= item.getAttributes();
							if (atributos.get("tipo-referencia").equals("REF")) {
								refNumber= refNumber + "[" + atributos.get("numero") + "]";
								break;
							}
						} while (true);
					}
					// Example: reference "ABC123" with REF number "R9" yields
					// contenedor/pdf/BL_ABC123[R9].pdf, passed through uniqueFileName before being
					// stored.
					DocumentForm.pdfPath= MaritimoUtil.uniqueFileName(MaritimoUtil.getCurrentDir() + "/contenedor/pdf/BL_" + refNumber + ".pdf");
					
					// Each of the three values falls back to "0" when the wrapper lacks the
					// attribute or holds an empty string.
					String numRef= "0";
					if (this.wrapper.existAttribute("numero-referencia") && !this.wrapper.getAttribute("numero-referencia").equals("")) {
						numRef= this.wrapper.getAttribute("numero-referencia");
					}
					String docId= "0";
					if (this.wrapper.existAttribute("id-documento") && !this.wrapper.getAttribute("id-documento").equals("")) {
						docId= this.wrapper.getAttribute("id-documento");
					}
					String docVer= "0";
					if (this.wrapper.existAttribute("version-documento") && !this.wrapper.getAttribute("version-documento").equals("")) {
						docVer= this.wrapper.getAttribute("version-documento");
					}

					progressShell= new Shell(this.parent.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
					progressShell.setSize(340, 70);
					progressShell.setSize(340, 70);
					
					Monitor primary= progressShell.getDisplay().getPrimaryMonitor();
					Rectangle bounds = primary.getBounds();
					Rectangle rect = progressShell.getBounds();
					// Centres on the primary monitor: a 1920-wide monitor at x 0 and a 340-wide
					// shell give x = (1920 - 340) / 2 = 790.
					int x = bounds.x + (bounds.width - rect.width) / 2;
					int y = bounds.y + (bounds.height - rect.height) / 2;
					progressShell.setLocation(x, y);
					
					progressShell.getShell().setText("Cargando PDF...");
					progressShell.getShell().setImage(new Image(this.parent.getShell().getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
					ProgressPanel progressPanel= new ProgressPanel(progressShell, 100);
					progressPanel.getBar().setSelection(1400);
					// The progress shell is opened before generation and closed right after it, on
					// the success path.
					progressShell.open();
					
					PdfGenerator generator= new PdfGenerator();
					generator.generate(this.document, this.args, DocumentForm.pdfPath, numRef, docId, "1", docVer, "");

					this.sent= true;
					progressShell.close();
				}
			}
		}
		catch (Exception e) {
			// On failure the progress shell is closed if it was created and is still alive.
			if (progressShell != null && !progressShell.isDisposed()) progressShell.close();
			mb= new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			mb.setText("CALRAVO BOLIVIA");
			mb.setMessage("Documento Inv\u00e1lido. Verifique el ingreso de todos los datos necesarios del BL");
			mb.open();
		}
		
		return refNumber;
	}

	/** Guarda una copia del BL en contenedor/backup */
	void saveCopy(Composite p) {
		// Target 2 skips the mensajes file, registers the name and prompts before overwriting an
		// existing backup.
		this.sent= false;
		this.writeDocument(2, "GUARDAR");
	}

	/** Abre la consulta del estado del BL ya enviado */
	void showStatus(Composite p) {
		// A null or blank reference number shows the warning below instead of starting the lookup.
		if (this.document.getNumeroReferencia() != null && !this.document.getNumeroReferencia().trim().equals("")) {
			MessageBox mb= new MessageBox(p.getShell(), SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
			mb.setText("CALRAVO BOLIVIA");
			mb.setMessage("\u00bfDesea ver el estado del BL " + this.document.getNumeroReferencia() + "?");
			if (mb.open() == SWT.YES) {
				String ref= "";
				List<DocumentoType.ReferenciasType.ReferenciaType> refs= this.document.getReferencias().getReferencia();
				Iterator<DocumentoType.ReferenciasType.ReferenciaType> it= refs.iterator();
				while (it.hasNext()) {
					DocumentoType.ReferenciasType.ReferenciaType reference= it.next();
					if (reference.getTipoReferencia().equals("REF")) {
						ref= reference.getNumero();
						break;
					}
				}
				// Arguments for Principal.main: fixed first value "6", then reference number,
				// action code and first REF number ("" if none).
				String[] statusArgs= {"6", this.document.getNumeroReferencia(), this.document.getTipoAccion(), ref};
				Principal.setSilentClose(true);
				Principal.setDocumentType("bl");
				this.viewStatusButton.setEnabled(false);
				// The current shell closes only when more than one window is open, then
				// Principal.main runs with the status arguments.
				if (Principal.getOpenWindows() > 1) {
					p.getShell().close();
				}
				Principal.main(statusArgs);
			}
		}
		else {
			MessageBox mb= new MessageBox(p.getShell(), SWT.ICON_WARNING | SWT.YES);
			mb.setText("CALRAVO BOLIVIA");
			mb.setMessage("El Documento primero debe ser enviado");
			mb.open();
			// Disabled here too, so the button stays off until a later send returns 1.
			this.viewStatusButton.setEnabled(false);
		}
	}

}
