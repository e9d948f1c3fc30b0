/*
 * Builds an SWT panel that lists documents of type BL fetched from a remote server, colours each
 * row by its status, and lets the user view, modify, clarify or annul the selected row or read its
 * rejection errors. The mode given to the constructor decides which server query queryDocuments
 * runs and which messages showResults shows; mode 6 runs its query at once. showResults fills the
 * table and several hashtables keyed by row number or service id, and the static action methods
 * later read them back through the selected row's cell text, so the column order is shared by both
 * sides. Each static method takes the panel as an argument and is reached through listener objects
 * built with that panel. Every server call opens a modal wait shell first and closes it once the
 * response arrives.
 */
package calravo.maritimo.gui.principal;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import calravo.maritimo.util.CalendarDialog;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.ProgressPanel;
import calravo.maritimo.util.docs.PDFInit;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

/**
 * The class is final and has no subclasses; its package-private fields and static helpers are the
 * surface the listener objects in the same package work through.
 */
public final class DocumentListPanel {
	
    /**
     * Shell-owning composite the panel is built into; dialogs, message boxes and colours take
     * their display and shell from it.
     */
    Composite parent;
 	Composite content;
 	private ScrolledComposite scroller;	
    /**
     * Passed unchanged to every DocumentSender.initialize call and to the PDF and annul dialogs,
     * so each server round trip uses the same connection settings.
     */
    String[] connectionParams;	
    Table documentTable;
    /**
     * Reference and service id of the row last picked for annulment or error display; these are
     * set only by annulDocument and showErrorsAndWarnings.
     */
    String selectedRef = "";
    String selectedId = "";
    Button modifyButton;
	Button clarifyButton;
	Button annulButton;
	private Button searchButton;
	Button errorsButton;
	private Button statusButton;
	Button viewButton;	
	private Button pdfButton;
	/**
	 * Search mode fixed at construction: 6 creates a status button instead of a search button and
	 * queries at once. 3, 8, 9 and 10 pick the query branch in queryDocuments and the "no results"
	 * text in showResults. 10 also shows the MFTO group.
	 */
	int mode;
	String searchValue;
	String errorRef = "";
    /**
     * Service id (column 7 text) to acceptance date, stored only for rows whose id is not "0";
     * modify and clarify send this value as the third argument to Principal.main.
     */
    Hashtable acceptanceDates = new Hashtable();
    /**
     * Fixed pixel height of the table inside the 830x800 scrolled content.
     */
    private int tableHeight = 720;
    
    /**
     * Document type and schema version sent to every server query and shown in the error dialog
     * title; being static, they are shared by all panel instances.
     */
    static String docType = "BL";
    static String schemaVersion = "1.0"; 
    private TableColumn naveColumn;    
    /**
     * Row number as text (the same string written to column 0) to the effective flag, "S" or the
     * default "N"; updateButtons enables Aclarar for a CONFORMADO row only when the flag is "S".
     */
    Hashtable effectiveFlags = new Hashtable();    
    private EditableLabeledText acceptanceDateField;
	private EditableLabeledText operationTypeField;
	private Group mftoGroup;
	private Label acceptanceNumberLabel;
	private Label acceptanceDateLabel;
	private Label operationTypeLabel;
	/**
	 * Holds "mfto", "idServMF" and "estadoMF" from the last row seen in mode 10; openMftoPdf
	 * treats an empty table as having nothing to show.
	 */
	Hashtable mftoData = new Hashtable();
	private EditableLabeledText acceptanceNumberField;
	String mftoNumber;
	/**
	 * Default width of the Nave column; showResults subtracts 18 from it for large result sets and
	 * restores it otherwise.
	 */
	private int naveColumnWidth = 114;
	/**
	 * Service id to document version, filled for every row including id "0"; viewDocument looks it
	 * up by column 7 text and falls back to "0" when the key is missing.
	 */
	Hashtable versions = new Hashtable();	
    Font tahomaFont;
    
	/**
	 * Builds the whole widget tree: a scrolled composite with a fixed-size content area, the
	 * hidden MFTO group, the eight-column result table, and a column of action buttons at x 720 or
	 * 730 depending on mode. Any exception during construction is swallowed, so a partly built
	 * panel can result.
	 */
	public DocumentListPanel(Composite parent,
			                 String[] connectionParams,
			                 int mode,
			                 String searchValue,
			                 String mftoNumber){			                 	
		
		this.parent = parent;	
		this.connectionParams = connectionParams;
		this.mode = mode;
		this.searchValue = searchValue;
		this.mftoNumber = mftoNumber;
        // Shared 8pt Tahoma font, reused by the table and by several controls in the search and
        // error dialogs.
        tahomaFont = new Font(this.parent.getDisplay(),"Tahoma",8,SWT.NORMAL);
		
		try{
			
			// Tells Principal not to close silently while this panel is open; the effect of the
			// flag lies outside this method.
			Principal.setSilentClose(false);
			
			scroller = new ScrolledComposite(this.parent,SWT.H_SCROLL | SWT.V_SCROLL); 			
		 	content = new Composite(scroller, SWT.NONE);		
			// The content needs an explicit size because a ScrolledComposite only scrolls over the
			// size its content reports.
			content.setSize(830,800);	
			
			// The MFTO group and every control inside it start hidden; only showResults in mode 10
			// makes them visible, and every other result path hides them again.
			mftoGroup = new Group(content,SWT.NONE);
            mftoGroup.setBounds(new Rectangle(719,230,120,180));            
            mftoGroup.setFont(new Font(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
            mftoGroup.setText("MFTO");
            mftoGroup.setVisible(false);
            
            acceptanceNumberLabel = new Label(mftoGroup,SWT.NONE);
            acceptanceNumberLabel.setBounds(10,25,100,15);
            acceptanceNumberLabel.setText("N° Aceptación:");
            acceptanceNumberLabel.setVisible(false);
            
			acceptanceNumberField = new EditableLabeledText(mftoGroup, SWT.NONE);
			acceptanceNumberField.setPosition(10,45,0,100);
			acceptanceNumberField.setEditable(false);			
			acceptanceNumberField.getTextControl().setFont(new Font
					(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));	
			acceptanceNumberField.setVisible(false);
					
		    acceptanceDateLabel = new Label(mftoGroup,SWT.NONE);
		    acceptanceDateLabel.setBounds(10,65,100,15);
		    acceptanceDateLabel.setText("Fecha Aceptación:");
		    acceptanceDateLabel.setVisible(false);
		    
			acceptanceDateField = new EditableLabeledText(mftoGroup, SWT.NONE);
			acceptanceDateField.setPosition(10, 85, 0, 100);
			acceptanceDateField.getLabel().setFont(new Font
					(this.parent.getDisplay(),"Tahoma",7, SWT.BOLD));	
			acceptanceDateField.setEditable(false);			
			acceptanceDateField.getTextControl().setFont(new Font
					(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
			acceptanceDateField.setVisible(false);			
							
		    operationTypeLabel = new Label(mftoGroup,SWT.NONE);
		    operationTypeLabel.setBounds(10,105,100,15);
		    operationTypeLabel.setText("Tipo Operación:");
		    operationTypeLabel.setVisible(false);
		    
		    operationTypeField = new EditableLabeledText(mftoGroup, SWT.NONE);
		    operationTypeField.setPosition(10, 125, 0, 100);
		    operationTypeField.getLabel().setFont(new Font
		    		(this.parent.getDisplay(),"Tahoma", 7, SWT.BOLD));	
		    operationTypeField.setEditable(false);			
		    operationTypeField.getTextControl().setFont(new Font
		    		(this.parent.getDisplay(),"Tahoma", 7, SWT.BOLD));
		    operationTypeField.setVisible(false);			
		    
			pdfButton = new Button(mftoGroup, SWT.NONE);		
			pdfButton.setSize(100, 25);
			pdfButton.setLocation(10, 145);
			pdfButton.setText("PDF");
			pdfButton.setFont(new Font
					(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
			// The PDF button passes the panel to its listener; pressing it leads to openMftoPdf,
			// which reads mftoData.
			pdfButton.addListener(SWT.Selection, new MftoPdfListener
					(this));	
		    
		    // SWT.SINGLE limits the selection to one row, so the action methods read only
		    // selection[0].
		    documentTable = new Table(content,
		    	    SWT.SINGLE|SWT.BORDER|SWT.FULL_SELECTION);
	        documentTable.setBounds(20,30,694,tableHeight);
		    documentTable.setHeaderVisible(true);
		    documentTable.setLinesVisible(true);
		    documentTable.setBackground(new Color(this.parent.getDisplay(),255,255,215)); 
            documentTable.setFont(tahomaFont);
		    // Every row selection recomputes which action buttons are enabled, through
		    // updateButtons.
		    documentTable.addListener(SWT.Selection,new UpdateButtonsListener(this));
		    
		    // Column indexes 0 to 7 (number, reference, status, date, MFTO, vessel, exchange date,
		    // service id) are read back by index in the static methods; reordering them breaks
		    // those lookups.
		    TableColumn idCol = new TableColumn(documentTable, SWT.CENTER);
		    idCol.setText("N°");
		    idCol.setWidth(30);
		    
		    TableColumn refCol = new TableColumn(documentTable, SWT.CENTER);
		    refCol.setText("N° Referencia");
		    refCol.setWidth(144);                
		    
		    TableColumn stateCol = new TableColumn(documentTable, SWT.CENTER);
		    stateCol.setText("Estado");
		    stateCol.setWidth(94);
		    
		    TableColumn dateCol = new TableColumn(documentTable, SWT.CENTER);
		    dateCol.setText("Fecha");
		    dateCol.setWidth(82);
		    
		    TableColumn mftoCol = new TableColumn(documentTable, SWT.CENTER);
		    mftoCol.setText("MFTO");
		    mftoCol.setWidth(60);
		    
		    naveColumn = new TableColumn(documentTable, SWT.CENTER);
		    naveColumn.setText("Nave");
		    naveColumn.setWidth(naveColumnWidth);
		    
		    TableColumn relAccCol = new TableColumn(documentTable, SWT.CENTER);
		    relAccCol.setText("Canje");
		    relAccCol.setWidth(82);
		    
		    TableColumn serviceIdCol = new TableColumn(documentTable, SWT.CENTER);
		    serviceIdCol.setText("Id");
		    serviceIdCol.setWidth(84);
		    
		    // Exactly one of statusButton and searchButton is created, so code that touches
		    // statusButton must first check for mode 6, as showResults does.
		    if(mode==6){	
				statusButton = new Button(content, SWT.NONE);		
			    statusButton.setSize(100, 25);				
			    statusButton.setText("Ver Estado");
            	statusButton.setFont(new Font
            			(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));            	
				statusButton.addListener(SWT.Selection, new SearchDefaultListener(this));											
		    }
						
		    else{		    	
				searchButton = new Button(content, SWT.NONE);		
			    searchButton.setSize(100, 25);
			    searchButton.setText("Buscar");
            	searchButton.setFont(new Font
            			(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));			    
				searchButton.addListener(SWT.Selection, new OpenSearchListener(this));
				
		    }
		    
			// The action buttons start disabled and stay so until updateButtons sees a selected
			// row whose status text enables them.
			viewButton = new Button(content, SWT.NONE);		
		    viewButton.setSize(100, 25);
		    viewButton.setText("Ver");
            viewButton.setFont(new Font
            		(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));		    
		    viewButton.setEnabled(false);
		    viewButton.addListener(SWT.Selection, new ViewDocumentListener(this));
		    				
			modifyButton = new Button(content, SWT.NONE);		
		    modifyButton.setSize(100, 25);
		    modifyButton.setText("Modificar");
		    modifyButton.setFont(new Font
		    		(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
		    modifyButton.setEnabled(false);				    		    		    				
			modifyButton.addListener(SWT.Selection, new ModifyDocumentListener(this));			
			
			clarifyButton = new Button(content, SWT.NONE);		
		    clarifyButton.setSize(100, 25);
		    clarifyButton.setText("Aclarar");
		    clarifyButton.setFont(new Font
		    		(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
		    clarifyButton.setEnabled(false);		    		    		    
		    clarifyButton.addListener(SWT.Selection,new ClarifyDocumentListener(this));
		    
		    annulButton = new Button(content, SWT.NONE);		
		    annulButton.setSize(100, 25);
		    annulButton.setText("Anular");
		    annulButton.setFont(new Font
		    		(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
		    annulButton.setEnabled(false);		    		    		    		    
			annulButton.addListener(SWT.Selection, new AnnulDocumentListener(this));			    
			
	        errorsButton = new Button(content,SWT.NONE);
	        errorsButton.setSize(100, 25);	    
	        errorsButton.setText("Errores/Warnings");
	        errorsButton.setFont(new Font
	        		(this.parent.getDisplay(),"Tahoma",7,SWT.BOLD));
	        errorsButton.setEnabled(false);
		    errorsButton.addListener(SWT.Selection, new ErrorsWarningsListener(this));
		                            
		    // The buttons stack 30 pixels apart; mode 6 puts the status button at the top and
		    // shifts the column 10 pixels left.
		    if(this.mode==6){
				    			
			    viewButton.setLocation(720,60);
			    modifyButton.setLocation(720,90);
			    clarifyButton.setLocation(720,120);
			    annulButton.setLocation(720,150);
			    errorsButton.setLocation(720,180);					    							
				statusButton.setLocation(720,30);
							
			}
			
			else{												
					
				searchButton.setLocation(730,30);
				viewButton.setLocation(730,60);
				modifyButton.setLocation(730,90);				    
				clarifyButton.setLocation(730,120);				    
				annulButton.setLocation(730,150);
                errorsButton.setLocation(730,180);			                              
			}				
			
		    // The content must be attached to the scroller after it is laid out, or nothing is
		    // displayed.
		    scroller.setContent(content);
		    
			// Only mode 6 loads data here; the other modes wait for the user to run a search from
			// the dialog.
			switch(this.mode){	
			
		        case 6:
		        	// searchValue is passed as the document reference, with no date range or
		        	// status filter.
		        	showResults(queryDocuments(null, null, this.searchValue, null, this.mftoNumber));
		        	break;
			}																														
									    	
        }
		
		catch(Exception e){			
						
		}
		
	}
	
	/**
	 * Renders a query result in which element 0 is a status marker and elements 1 onward are
	 * Hashtables of server fields. "error" in slot 0 shows a network error box. A vector of size 1
	 * counts as "no records" and shows a mode-specific warning. Anything larger rebuilds the table
	 * and the side maps. An empty vector makes get(0) throw, which the outer catch turns into an
	 * error box.
	 */
	private void showResults(Vector coll){
		
		try{
			
            // The "error" marker comes from queryDocuments' catch block.
            if(!coll.get(0).toString().equals("error")){
            	
            	// In mode 6 queryDocuments returns a one-element vector holding "doc_no_procesado"
            	// when the document is not approved, and that falls into the else branch below to
            	// show the not-yet-processed message.
            	if(coll.size()>1){            		
            		
            			// Every action button is disabled before refilling, because the old
            			// selection disappears with the old rows.
            			if(this.mode==6)            			                    	        			                    	        			
            				statusButton.setEnabled(false);              		
            			
            			viewButton.setEnabled(false);
        			    modifyButton.setEnabled(false);
        			    clarifyButton.setEnabled(false);
        			    annulButton.setEnabled(false);
	                    errorsButton.setEnabled(false);        			    
	                    	                			                    	       				                    	    
						// The old rows are removed first; the side maps are not cleared, so
						// entries from earlier searches stay unless overwritten by the same key.
						MaritimoUtil.clearTable(documentTable);						
	                    								        		    
	                        TableItem item;	                               		                          		                			                    	          
            			documentTable.setLinesVisible(true);
            			documentTable.setBackground(new Color(this.parent.getShell().getDisplay(),255,255,215));            			            			
            			
            			// size() counts the status slot, so 50 elements means 49 rows; from that
            			// point the Nave column drops from 114 to 96 pixels.
            			if(coll.size()>49) naveColumn.setWidth(this.naveColumnWidth-18);
            			else naveColumn.setWidth(this.naveColumnWidth);
            			
            			// Starts at 1 to skip the status marker, so the displayed row number i is
            			// also the key used for effectiveFlags.
            			for(int i=1;i<coll.size();i++){           			       				
			    		
			    		Hashtable subItem = (Hashtable)coll.get(i);		
			    		
			                item = new TableItem(documentTable, SWT.CENTER);
			                                
			                // Column 0 holds the 1-based position, which updateButtons later uses
			                // to look up effectiveFlags.
			                item.setText(0,String.valueOf(i)); 	
			                
			                item.setText(1,(String)subItem.get("nroRef"));                           
			                
			                String state = (String)subItem.get("codEstado");
			                
			                String tpAction = new String();
			                
			                // Mode 6 treats every row as situation "N", so status codes are always
			                // decoded; other modes use the server's "situacion" field.
			                if(this.mode==6)
			                	tpAction = "N";
			                else 
			                	tpAction = (String)subItem.get("situacion");							    									
							    								
							// Situation "N" decodes the status code; "S" shows PENDIENTE, and any
							// other situation shows "---". A null situation outside mode 6 throws
							// on trim and goes to the outer catch.
							if(tpAction.trim().equals("N")){
								
								// Codes are compared in lower case. acp or mod becomes blue
								// "ACEPTADO (x)" and rec becomes orange "RECHAZADO (x)", where x
								// is tipoAccion; updateButtons and showErrorsAndWarnings parse
								// these prefixes and the letter in parentheses.
								if(state!=null&&(state.toLowerCase().equals("acp")||
										         state.toLowerCase().equals("mod"))){
									
									item.setForeground(new Color(this.parent.getShell().getDisplay(),0,0,180));
									item.setText(2,"ACEPTADO (" + (String)subItem.get("tipoAccion")+")");
									
								}
								
								else if(state!=null&&(state.toLowerCase().equals("rec"))){
									
									item.setForeground(new Color(this.parent.getShell().getDisplay(),250,120,0));
									item.setText(2,"RECHAZADO (" + (String)subItem.get("tipoAccion")+")");
									
								}
								
								else if(state!=null&&(state.toLowerCase().equals("cmp")||
										         state.toLowerCase().equals("acl")||state.toLowerCase().equals("cmpfp"))){
									
									item.setForeground(new Color(this.parent.getShell().getDisplay(),0,130,0));
									
									// An "acl" code or tipoAccion "A" gives "CONFORMADO (A)"; both
									// forms start with "CON", which is what the button logic
									// checks.
									if(state.toLowerCase().equals("acl")||(subItem.get("tipoAccion").equals("A")))
										item.setText(2,"CONFORMADO (A)");
									else
										item.setText(2,"CONFORMADO");
									
								}
								
								else if(state!=null&&(state.toLowerCase().equals("anu"))){
									
									item.setForeground(new Color(this.parent.getShell().getDisplay(),200,0,200));
									item.setText(2,"ANULADO");								
									
								}

								else if(state!=null&&(state.toLowerCase().equals("h"))){
									
									item.setForeground(new Color(this.parent.getShell().getDisplay(),71,163,255));
									item.setText(2,"BL SIN MADRE");								
									
								}
								
								else if(state!=null&&(state.toLowerCase().equals("aclp"))){
									
									// Pending clarification and annulment keep the default
									// foreground colour; "ACLARACION (P)" is matched exactly by
									// updateButtons and viewDocument, while "ANULACION (P)" falls
									// under the "ANU" prefix.
									item.setText(2,"ACLARACION (P)");
									
								}
								
								else if(state!=null&&(state.toLowerCase().equals("anup"))){
									
									item.setText(2,"ANULACION (P)");									
									
								}

								// Si el estado es null o no reconocido muestra un mensaje generico
								else item.setText(2,"SIN INFORMACION");
								
							}
							
							else{
								
								if(tpAction.trim().equals("S"))
									item.setText(2,"PENDIENTE");
																
								else
									item.setText(2,"---");								
								
							}

							// Expects the year in characters 0 to 3, the month in 5 to 6 and the
							// day in 8 to 9, as in a yyyy-MM-dd prefix, and rewrites it as
							// dd-MM-yyyy; a shorter or null string throws and aborts the whole
							// refresh.
							String totalDate = (String)subItem.get("fecha");
								
							item.setText(3,totalDate.substring(8,10)+"-"+
							           totalDate.substring(5,7)+"-"
							           +totalDate.substring(0,4));
							
							// A null MFTO number shows "---"; showErrorsAndWarnings and
							// viewDocument pass this column text straight to the server as the
							// MFTO argument.
							if(subItem.get("nroEnc")!=null)
			                	item.setText(4,(String)subItem.get("nroEnc"));
			                else
			                	item.setText(4,"---");
			                
			                item.setText(5,(String)subItem.get("nmNave"));
			                
			                item.setText(6,(String)subItem.get("fcCanje"));
			                
			                // The service id is the key that ties a row to versions and
			                // acceptanceDates; id "0" means no server id.
			                String serviceId = (String)subItem.get("idServ");
			                
			                // Stored before the "0" check, so the version for id "0" is kept under
			                // key "0", but the row's column 7 then shows "---".
			                versions.put(serviceId,subItem.get("version"));
			                			                			                
			                // Only real ids get column 7 and an acceptance date; the later lookups
			                // by column 7 text therefore miss for "---" rows.
			                if(!serviceId.equals("0")){
			                	
			                	item.setText(7,serviceId);
			                	
			                	acceptanceDates.put(serviceId,(String)subItem.get("fcAceptacion"));
			                	
			                }
			                
			                else
			                	item.setText(7,"---");
			                
			                // A null or empty effective date stores "N", so every row has a flag
			                // and the string comparison in updateButtons always finds a value.
			                if(subItem.get("fcEfectiva")!=null&&
			                		!subItem.get("fcEfectiva").equals(""))
			                	effectiveFlags.put(String.valueOf(i),(String)subItem.get("fcEfectiva"));
			                else
			                	effectiveFlags.put(String.valueOf(i),"N");
			                
			                // Inside the row loop, so in mode 10 each row overwrites the MFTO
			                // fields and mftoData, and the last row's values are the ones shown
			                // and used for the PDF.
			                if(this.mode==10){
			                	
			                	mftoGroup.setVisible(true);
			                    
			                	acceptanceNumberLabel.setVisible(true);
			                	acceptanceNumberField.setTextValue((String)subItem.get("nroEnc"));
			                	acceptanceNumberField.setVisible(true);
			                	
			                	acceptanceDateLabel.setVisible(true);
			                	acceptanceDateField.setTextValue((String)subItem.get("fcAceptacionMF"));
			                	acceptanceDateField.setVisible(true);
			                	
			                	operationTypeLabel.setVisible(true);			                	
			                	operationTypeField.setTextValue((String)subItem.get("tpOperacion"));			                	
			                	operationTypeField.setVisible(true);			                	
			                			                	
			                	mftoData.put("mfto",(String)subItem.get("nroEnc"));
			                	mftoData.put("idServMF",(String)subItem.get("idServMF"));
			                	mftoData.put("estadoMF",(String)subItem.get("estadoMF"));
			                	             			                	
			                }
			                
			                else{
			                	
			                	// In every mode other than 10 the MFTO group is hidden again on
			                	// each row, which clears any earlier mode 10 display.
			                	mftoGroup.setVisible(false);
			                	acceptanceNumberLabel.setVisible(false);
			                	acceptanceNumberField.setVisible(false);
			                	acceptanceDateLabel.setVisible(false);
			                	acceptanceDateField.setVisible(false);
			                	operationTypeLabel.setVisible(false);			                	
			                	operationTypeField.setVisible(false);
			                	
			                }
			               			            			            		             			            			            			            			           			            		
            			}
		                                           
            	}
		    		
		    	else{

		    		// Restores the default Nave width, since an earlier large result may have
		    		// narrowed it.
		    		naveColumn.setWidth(naveColumnWidth);
		    		
		    		MessageBox msg = new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			        msg.setText("Buscar");		    		
		    		
		    		// Mode 6 names selectedRef in its message; modes with no matching branch leave
		    		// the message empty.
		    		if(this.mode==6)			    		
		    			msg.setMessage("El Documento "+this.selectedRef+" aún no ha sido procesado");
		    		else if(this.mode==3)
		    			msg.setMessage("No existen registros para el rango de Fecha y Estado ingresados");
		    		else if(this.mode==8)
		    			msg.setMessage("No existen registros para el N° Referencia ingresado");
		    		else if(this.mode==9)
		    			msg.setMessage("No existen registros para el rango de Fecha y Nave ingresados");
		    		else if(this.mode==10)
		    			msg.setMessage("No existen registros para el MFTO ingresado");
		    		
		    		viewButton.setEnabled(false);
        			modifyButton.setEnabled(false);
        			clarifyButton.setEnabled(false);
        			annulButton.setEnabled(false);
                    errorsButton.setEnabled(false);                	                			    				    				    		
				    MaritimoUtil.clearTable(documentTable);			
				    mftoGroup.setVisible(false);
                	acceptanceNumberLabel.setVisible(false);
                	acceptanceNumberField.setVisible(false);
                	acceptanceDateLabel.setVisible(false);
                	acceptanceDateField.setVisible(false);
                	operationTypeLabel.setVisible(false);			                	
                	operationTypeField.setVisible(false);
                	// The box opens only after the table and MFTO group are reset, so the panel
                	// shows no stale rows behind the warning.
                	msg.open();
		    	  			    	
		    	}
		    	   		    			    		 		    		
            }
            
            else{
		    	
				// Server failure leaves the existing rows and button states as they were and only
				// restores the column width.
				naveColumn.setWidth(naveColumnWidth);
	    		
	    		MessageBox msg = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
		        msg.setText("Buscar");
		        
		        msg.setMessage("Error en respuesta del Servidor. " +
		        		"Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");	        
		        msg.open();
		        
			}
            	
		}
        
		catch(Exception e){
			// Catches casts of non-Hashtable elements, missing fields and bad dates during
			// rendering; rows added before the failure stay in the table.
			MessageBox msg = new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
			msg.setText("Buscar");
			msg.setMessage("Error al mostrar los documentos: " + e.getMessage());
			msg.open();
    	}
		
	}
	
    /**
     * Runs the server query for the current mode and returns a vector whose element 0 is a status
     * marker, or a single "error" element on any exception. Mode 3 requires a non-null stateTag:
     * "T" lists by date and other codes by status. Mode 8 asks for the reference's history, mode 9
     * lists by vessel, with reference as the vessel name, and mode 10 lists by MFTO. Modes with no
     * branch return an empty vector.
     */
    final Vector queryDocuments(String start, String end, String reference, String stateTag, String mftoNumber){
    	
    	Vector coll = new Vector();
    	Shell shell = null;
    		
    	try{
    		
    		// The modal wait shell is opened before the blocking call and must be closed on both
    		// the success and the failure path.
    		shell = new Shell(this.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
    		showWaitDialog(shell);
    		shell.open();
    		
    		DocumentSender ds = new DocumentSender();
            ds.initialize(connectionParams);            
                   
            // The mode 6 branch holds a complete inner if/else (approved leads to fetching the
            // document, otherwise "doc_no_procesado" is added), so the else-if chain that follows
            // still belongs to the outer mode tests. Because the first branch is mode 3 with a
            // non-"T" tag, a null stateTag in mode 3 throws here and yields the error vector.
            if(this.mode==3&&!stateTag.equals("T"))
            	coll = ds.engine.listDocumentsByStatus(ServerConfig.getLogin(), 
    					               ServerConfig.getPassword(), 
							           start,
							           end, 							            					
							           DocumentListPanel.docType,
							           DocumentListPanel.schemaVersion,
							           stateTag);
            else if(this.mode==8)
            	coll = ds.engine.getDocumentHistory(ServerConfig.getLogin(), 
		                               ServerConfig.getPassword(), 
						               reference,
						               DocumentListPanel.docType, 
						               DocumentListPanel.schemaVersion, 
						               mftoNumber);
            
            else if(this.mode==6)
            	if(ds.engine.isDocumentApproved(ServerConfig.getLogin(), 
            			          ServerConfig.getPassword(),
            			          reference, 
            			          mftoNumber)){            	
            		
            		coll = ds.engine.getDocumentByNumber(ServerConfig.getLogin(), 
    	                                   ServerConfig.getPassword(), 
    	                                   reference,
    	                                   DocumentListPanel.docType, 
    	                                   DocumentListPanel.schemaVersion, 
    	                                   "1",
    	                                   "I",
    	                                   mftoNumber);
            	}            	
            		
            	else coll.add("doc_no_procesado");
            
            else if(this.mode==3&&stateTag.equals("T"))		         
		         coll = ds.engine.listDocumentsByDate(ServerConfig.getLogin(), 
							            ServerConfig.getPassword(), 
							            start,
							            end,
							            DocumentListPanel.docType,
							            DocumentListPanel.schemaVersion);            		   
    		    
            else if(this.mode==9)
            	
            	coll = ds.engine.listDocumentsByVessel(ServerConfig.getLogin(), 
                        			   ServerConfig.getPassword(), 
            						   DocumentListPanel.docType, 
            						   DocumentListPanel.schemaVersion, 
            						   reference,            						            						   
            						   start, 
            						   end);
            
            else if(this.mode==10)
            	
            	coll = ds.engine.listDocumentsByMF(ServerConfig.getLogin(), 
        			                   ServerConfig.getPassword(),
        			                   DocumentListPanel.schemaVersion, 
        			                   DocumentListPanel.docType, 
            				           reference,
            				           "MFTO");          
            
		    // Not reached if a server call throws; the catch block closes the shell instead.
		    shell.close();
		    
    	}	 
    	
		catch(Exception e){
			e.printStackTrace();
			if(shell!=null&&!shell.isDisposed()) shell.close();
			// A fresh vector is used so no partial result can pass for data; showResults
			// recognises this marker.
			coll = new Vector();
			coll.add("error");
		 }		     	
		
		return coll;
		    			    	
    }
	
    /**
     * Fetches the log lines for a rejected document and builds a numbered text of those of one
     * severity: "e" keeps lines starting with "E" and "w" keeps lines starting with "W". Returns
     * "error" on a server failure or exception and an empty string when no line matches or the log
     * has no entries after the marker.
     */
    final String fetchErrorMessages(String reference, 
    		                        String severity, 
    		                        String mftoNumber, 
    		                        String change,
    		                        String state){
    	
    	String subResponse = new String();
    	
    	String response = new String();
    	
    	// The numbering restarts at 1 on each call, so the error and warning lists are numbered
    	// independently.
    	int count = 1;
    	Shell shell = null;
    	
    	try{
    		
    		// Same modal wait-shell pattern as queryDocuments; it is closed before the response is
    		// inspected.
    		shell = new Shell(this.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
    		showWaitDialog(shell);
    		shell.open();
    		
    		DocumentSender ds = new DocumentSender();
            ds.initialize(connectionParams);                    		    
            
    		Vector coll = ds.engine.getDocumentLogDetail(ServerConfig.getLogin(), 
    		                           ServerConfig.getPassword(), 
     						           reference, 
     						           DocumentListPanel.docType, 
    								   DocumentListPanel.schemaVersion,     								 
    								   mftoNumber, 
    								   change,
    								   state);    		            
    		
    		shell.close();
    		
    		// Element 0 is the status marker, just as in the document lists.
    		if(coll.get(0).toString().equals("error"))
    		   return "error";
		    
    		if(coll.size()>1){
    	    	
   	    		// Index 0 is skipped because it holds the marker, not a log line.
   	    		for(int i=1;i<coll.size();i++){    	    			
    	    			    	    		
    	    		subResponse = (String)coll.get(i);    	    		 	    			    	    		
     	    			
    	    		// The first two characters (the severity letter and the character after it)
    	    		// are removed. For example, with severity "e", entries "E?first" and
    	    		// "W?second" give "1) first" followed by a blank line, and the W entry is
    	    		// skipped. Lines shorter than two characters would throw and return "error".
    	    		if(subResponse.startsWith("E")&&severity.equals("e")) 			
     	    			response+=count++ +") "+subResponse.substring(2,subResponse.length())+"\n\n";
     	    			
    	    		else if(subResponse.startsWith("W")&&severity.equals("w")) 			
     	    			response+=count++ +") "+subResponse.substring(2,subResponse.length())+"\n\n";    	    			
    	    			
     	    	 }			
	   		     	
    			return response;
           
    		 }
    	    	
		 }		    
    	
    	catch(Exception e){
			e.printStackTrace();
			if(shell!=null&&!shell.isDisposed()) shell.close();
			return "error";
		}		
		    	
		// Reached only when the log holds just the marker, and then returns the empty string.
		return response;
		
    } 

	/**
	 * Turns the given composite, always a new Shell from its callers, into a 340x70 progress
	 * window centred on the primary monitor and titled "Recuperando...".
	 */
	private void showWaitDialog(Composite parent){
		
		parent.setSize(340, 70);
		
		// The primary monitor bounds are used, not the parent window, so the wait box centres on
		// the screen even when the main window is elsewhere.
		Rectangle rect = parent.getDisplay().getPrimaryMonitor().getBounds();
		
		Rectangle frameRect = parent.getBounds();
		
		// For example, a 1920x1080 monitor at origin 0,0 gives x = (1920-340)/2 = 790 and y =
		// (1080-70)/2 = 505.
		parent.setLocation(rect.x + (rect.width - frameRect.width) / 2,
						   rect.y + (rect.height - frameRect.height) / 2);
		   
		parent.getShell().setText("Recuperando...");
		
		parent.getShell().setImage(new Image(this.parent.getShell().getDisplay(),
                "src/img/logo_ventana_smdt_16px.gif"));
		
		// The bar is created inside the wait shell and set to a fixed selection; nothing updates
		// it while the query runs.
		ProgressPanel progressPanel = new ProgressPanel(parent, 100);
		progressPanel.getBar().setSelection(1400);
		
	}
	
	/**
	 * Opens the PDF view of the MFTO recorded by the last mode 10 result, passing its service id
	 * and number together with the connection settings; if no MFTO has been recorded it shows a
	 * warning instead. Exceptions are swallowed.
	 */
	static void openMftoPdf(DocumentListPanel panel){
		
		try{
			
			// mftoData is filled only in mode 10, so in every other mode this ends in the warning
			// unless a mode 10 search ran earlier in the same panel.
			if(!panel.mftoData.isEmpty()){
				
				new PDFInit(panel.content, (String)panel.mftoData.get("idServMF"), "MFTO", "1",
						(String)panel.mftoData.get("mfto"), "MFTO", "1.0",
						panel.connectionParams, "1.0", "BL");
				return;
				
			}
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Ver PDF");
			msg.setMessage("No existen registros para visualizar");
			msg.open();
			
		}
		
		catch(Exception e){
			
		}
		
	}
	
	// Habilita los botones segun el estado de los items seleccionados
	static void updateButtons(DocumentListPanel panel){
		
		// The enable rules hang on the first three letters of the status text built by
		// showResults, plus exact matches for "RECHAZADO (N)" and "ACLARACION (P)". Status texts
		// that match no branch ("---", "BL SIN MADRE", "SIN INFORMACION", "ANULACION (P)" aside)
		// leave the buttons as they were.
		TableItem[] selection = panel.documentTable.getSelection();
		
		// An empty selection changes nothing, so the buttons keep their last state.
		if(selection.length>0){
			
			// The table is single-select, so this loop runs at most once.
			for(int i=0;i<selection.length;i++){
				
				String state = selection[i].getText(2);
				
				// Accepted rows allow view, modify and annul, but not clarify or the errors view.
				if(state.substring(0,3).equals("ACE")){
					panel.viewButton.setEnabled(true);
					panel.modifyButton.setEnabled(true);
					panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(true);
					panel.errorsButton.setEnabled(false);
				}
				
				else if(state.substring(0,3).equals("CON")){
					// Clarify depends on the row's effective flag. Column 0 text, such as "3", is
					// the key showResults stored; a key missing after a table rebuild elsewhere
					// would throw here.
					panel.viewButton.setEnabled(true);
					panel.modifyButton.setEnabled(false);
					if(((String)panel.effectiveFlags.get(selection[i].getText(0))).equals("S"))
						panel.clarifyButton.setEnabled(true);
					else
						panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(true);
					panel.errorsButton.setEnabled(false);
				}
				
				else if(state.substring(0,3).equals("REC")&&!state.equals("RECHAZADO (N)")){
					// Rejected rows other than type N can be viewed and their errors read;
					// "RECHAZADO (N)" is excluded here and handled below.
					panel.viewButton.setEnabled(true);
					panel.modifyButton.setEnabled(false);
					panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(false);
					panel.errorsButton.setEnabled(true);
				}
				
				else if(state.substring(0,3).equals("ANU")){
					// The "ANU" prefix covers both "ANULADO" and "ANULACION (P)", so both disable
					// every action.
					panel.viewButton.setEnabled(false);
					panel.modifyButton.setEnabled(false);
					panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(false);
					panel.errorsButton.setEnabled(false);
				}
				
				else if(state.substring(0,3).equals("PEN")){
					panel.viewButton.setEnabled(false);
					panel.modifyButton.setEnabled(false);
					panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(false);
					panel.errorsButton.setEnabled(false);
				}
				
				else if(state.equals("RECHAZADO (N)")){
					// A rejected row of type N allows only the errors view; viewing is disabled
					// for it.
					panel.viewButton.setEnabled(false);
					panel.modifyButton.setEnabled(false);
					panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(false);
					panel.errorsButton.setEnabled(true);
				}
				
				else if(state.equals("ACLARACION (P)")){
					// A pending clarification may only be viewed; it does not match the "ACE"
					// prefix because its first three letters are "ACL".
					panel.viewButton.setEnabled(true);
					panel.modifyButton.setEnabled(false);
					panel.clarifyButton.setEnabled(false);
					panel.annulButton.setEnabled(false);
					panel.errorsButton.setEnabled(false);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Static entry point so that objects holding only the panel reference can render a result
	 * vector through the private showResults.
	 */
	static void displayResults(DocumentListPanel panel, Vector coll){
		panel.showResults(coll);
	}
	
	/**
	 * Builds and opens the non-blocking search dialog with three radio-selected sections: a
	 * specific reference with an optional MFTO, a global date range filtered by status or vessel,
	 * and an MFTO acceptance number. All input controls and Aceptar start disabled, and the radio
	 * listeners receive these controls so they can switch them on. Aceptar hands every control to
	 * SearchListener.
	 */
	static void openSearchDialog(DocumentListPanel panel){
		
		// The shell is modal to the application, so the main window is blocked until the dialog
		// closes.
		Shell shell = new Shell(panel.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(265, 520);
		MaritimoUtil.centerShell(shell);
		shell.setText("Buscar");
		shell.setImage(new Image(panel.parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
		
		Button specificRadio = new Button(shell, SWT.RADIO);
		specificRadio.setSize(120, 20);
		specificRadio.setLocation(10, 10);
		specificRadio.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
		specificRadio.setText("Búsqueda Específica");
		
		Group specificGroup = new Group(shell, SWT.NONE);
		specificGroup.setSize(240, 100);
		specificGroup.setLocation(10, 25);
		
		Label referenceLabel = new Label(specificGroup, SWT.NONE);
		referenceLabel.setSize(200, 15);
		referenceLabel.setLocation(10, 10);
		referenceLabel.setText("Ingrese N° Referencia del BL:");
		referenceLabel.setFont(panel.tahomaFont);
		
		// The reference and MFTO fields start read-only; the specific radio listener is handed
		// them.
		EditableLabeledText referenceField = new EditableLabeledText(specificGroup);
		referenceField.setPosition(10, 30, 0, 220);
		referenceField.setEditable(false);
		
		Label mftoLabel = new Label(specificGroup, SWT.NONE);
		mftoLabel.setSize(200, 15);
		mftoLabel.setLocation(10, 55);
		mftoLabel.setText("Ingrese N° MFTO del BL (Opcional):");
		mftoLabel.setFont(panel.tahomaFont);
		
		EditableLabeledText mftoField = new EditableLabeledText(specificGroup);
		mftoField.setPosition(10, 75, 0, 220);
		mftoField.setEditable(false);
		
		Button globalRadio = new Button(shell, SWT.RADIO);
		globalRadio.setSize(170, 20);
		globalRadio.setLocation(10, 140);
		globalRadio.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
		globalRadio.setText("Búsqueda Global (máx. 7 días)");
		
		Group globalGroup = new Group(shell, SWT.NONE);
		globalGroup.setSize(240, 190);
		globalGroup.setLocation(10, 155);
		
		// The from and to fields are set to the current date in the format MaritimoUtil.formatDate
		// produces for code 3, and are limited to 16 characters.
		EditableLabeledText fromField = new EditableLabeledText(globalGroup);
		fromField.setPosition(20, 20, 40, 137);
		fromField.setLabelText("Desde:");
		fromField.setTextValue(MaritimoUtil.formatDate(3, Calendar.getInstance()));
		fromField.getTextControl().setTextLimit(16);
		fromField.setEditable(false);
		
		Button fromCalendarButton = new Button(globalGroup, SWT.NONE);
		fromCalendarButton.setSize(20, 20);
		fromCalendarButton.setLocation(200, 17);
		fromCalendarButton.setImage(new Image(panel.parent.getDisplay(), "src/img/calendar3.jpg"));
		fromCalendarButton.setEnabled(false);
		fromCalendarButton.addListener(SWT.Selection, new FromCalendarListener(panel, shell, fromField));
		
		EditableLabeledText toField = new EditableLabeledText(globalGroup);
		toField.setPosition(20, 45, 40, 137);
		toField.setLabelText("Hasta:");
		toField.setTextValue(MaritimoUtil.formatDate(3, Calendar.getInstance()));
		toField.getTextControl().setTextLimit(16);
		toField.setEditable(false);
		
		Button toCalendarButton = new Button(globalGroup, SWT.NONE);
		toCalendarButton.setSize(20, 20);
		toCalendarButton.setLocation(200, 42);
		toCalendarButton.setImage(new Image(panel.parent.getDisplay(), "src/img/calendar3.jpg"));
		toCalendarButton.setEnabled(false);
		toCalendarButton.addListener(SWT.Selection, new ToCalendarListener(panel, shell, toField));
		
		Button stateRadio = new Button(globalGroup, SWT.RADIO);
		stateRadio.setSize(120, 20);
		stateRadio.setLocation(10, 75);
		stateRadio.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
		stateRadio.setEnabled(false);
		stateRadio.setText("Estado");
		
		// Status names come from the tipo-estado.properties file; toStateCode maps the chosen name
		// to the code sent to the server.
		LabeledCombo stateCombo = new LabeledCombo(globalGroup, MaritimoUtil.loadPropertyTokens("tipo-estado.properties"));
		stateCombo.setPosition(20, 100, 0, 200);
		stateCombo.setEnabled(false);
		
		Button vesselRadio = new Button(globalGroup, SWT.RADIO);
		vesselRadio.setSize(120, 20);
		vesselRadio.setLocation(10, 135);
		vesselRadio.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
		vesselRadio.setEnabled(false);
		vesselRadio.setText("Nombre de la Nave");
		
		EditableLabeledText vesselField = new EditableLabeledText(globalGroup);
		vesselField.setPosition(20, 160, 0, 200);
		vesselField.setEditable(false);
		
		Button mftoRadio = new Button(shell, SWT.RADIO);
		mftoRadio.setSize(120, 20);
		mftoRadio.setLocation(10, 360);
		mftoRadio.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
		mftoRadio.setText("Búsqueda por MFTO");
		
		Group mftoSearchGroup = new Group(shell, SWT.NONE);
		mftoSearchGroup.setSize(240, 65);
		mftoSearchGroup.setLocation(10, 375);
		
		Label mftoNumberLabel = new Label(mftoSearchGroup, SWT.NONE);
		mftoNumberLabel.setSize(200, 20);
		mftoNumberLabel.setLocation(10, 10);
		mftoNumberLabel.setText("Ingrese N° de Aceptación del MFTO:");
		mftoNumberLabel.setFont(panel.tahomaFont);
		
		EditableLabeledText mftoNumberField = new EditableLabeledText(mftoSearchGroup);
		mftoNumberField.setPosition(10, 35, 0, 220);
		mftoNumberField.setEditable(false);
		
		// Aceptar is disabled until a radio listener enables it, so a search cannot start without
		// a section chosen.
		Button acceptButton = new Button(shell, SWT.NONE);
		acceptButton.setSize(80, 25);
		// With the shell height of 520, the button row sits at y = 455, near the bottom edge.
		acceptButton.setLocation(49, shell.getBounds().height - 65);
		acceptButton.setText("Aceptar");
		acceptButton.setFont(panel.tahomaFont);
		acceptButton.setEnabled(false);
		// SearchListener gets every radio and field, so it can read whichever section is active.
		acceptButton.addListener(SWT.Selection,
				new SearchListener(panel, specificRadio, referenceField, mftoField, shell, globalRadio,
						fromField, toField, stateRadio, stateCombo, vesselRadio, vesselField, mftoRadio, mftoNumberField));
		
		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.setSize(80, 25);
		cancelButton.setLocation(135, shell.getBounds().height - 65);
		cancelButton.setText("Cancelar");
		cancelButton.setFont(panel.tahomaFont);
		cancelButton.addListener(SWT.Selection, new CloseShellListener(panel, shell));
		
		// The specific, global and MFTO radios share one listener argument list, so each can
		// enable its own section and disable the others.
		specificRadio.addListener(SWT.Selection,
				new SpecificRadioListener(panel, acceptButton, referenceField, mftoField, fromField, fromCalendarButton,
						toField, toCalendarButton, stateCombo, vesselField, vesselRadio, stateRadio, mftoNumberField));
		globalRadio.addListener(SWT.Selection,
				new GlobalRadioListener(panel, acceptButton, referenceField, mftoField, fromField, fromCalendarButton,
						toField, toCalendarButton, stateCombo, vesselField, vesselRadio, stateRadio, mftoNumberField));
		// The status and vessel radios inside the global section only switch between the combo and
		// the vessel field.
		stateRadio.addListener(SWT.Selection, new StateRadioListener(panel, stateCombo, vesselField));
		vesselRadio.addListener(SWT.Selection, new VesselRadioListener(panel, stateCombo, vesselField));
		mftoRadio.addListener(SWT.Selection,
				new MftoRadioListener(panel, acceptButton, referenceField, mftoField, fromField, fromCalendarButton,
						toField, toCalendarButton, stateCombo, vesselField, vesselRadio, stateRadio, mftoNumberField));
		
		// open() does not block, so the method returns while the dialog is still shown.
		shell.open();
		
	}
	
	/**
	 * Opens the selected row read-only in Principal with mode argument "7". Accepted, conformed
	 * and pending-clarification rows fetch the approved XML by service id and stamp id and version
	 * attributes on it. Rejected rows fetch the rejected XML, trying "q" first and then "h". Other
	 * statuses get a warning. All exceptions are swallowed.
	 */
	static void viewDocument(DocumentListPanel panel){
		
		try{
			
			// Only selection[0] is used, since the table allows one row.
			TableItem[] selection = panel.documentTable.getSelection();
			
			if(selection.length>0){
				
				// The text checked is the status column, so the prefixes and exact strings here
				// must match what showResults writes.
				if(!selection[0].getText(2).substring(0,3).equals("ACE")
						&&!selection[0].getText(2).substring(0,3).equals("CON")
						&&!selection[0].getText(2).equals("ACLARACION (P)")){
					
					// Rejected rows are fetched by reference (column 1) and MFTO (column 4) rather
					// than by service id.
					if(selection[0].getText(2).substring(0,3).equals("REC")){
						
						// Each server call gets its own wait shell, opened before and closed after
						// the blocking request.
						Shell shell = new Shell(panel.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						panel.showWaitDialog(shell);
						shell.open();
						
						DocumentSender ds = new DocumentSender();
						ds.initialize(panel.connectionParams);
						
						// "error" is the sentinel for a server failure; an empty or "---" answer
						// means no XML under this lookup.
						String xml = ds.fetchRejectedXml(selection[0].getText(1), docType, schemaVersion,
								"q", selection[0].getText(4));
						shell.close();
						
						if(!xml.equals("error")){
							
							// A usable XML launches the viewer and returns, so the "h" lookup
							// below runs only when the "q" answer was empty or "---".
							if(xml!=null&&!xml.trim().equals("")&&!xml.trim().equals("---")){
								String[] args = {"7", xml, selection[0].getText(1), selection[0].getText(2)};
								Principal.setDocumentType("bl");
								Principal.main(args);
								return;
							}
							
							// A second wait shell is needed because the first one was already
							// closed.
							Shell retryShell = new Shell(panel.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
							panel.showWaitDialog(retryShell);
							retryShell.open();
							
							String historyXml = ds.fetchRejectedXml(selection[0].getText(1), docType, schemaVersion,
									"h", selection[0].getText(4));
							retryShell.close();
							
							// The "h" result is not checked for "error"; any answer that is not
							// empty or "---" is sent to the viewer.
							if(historyXml!=null&&!historyXml.trim().equals("")&&!historyXml.trim().equals("---")){
								String[] args = {"7", historyXml, selection[0].getText(1), selection[0].getText(2)};
								Principal.setDocumentType("bl");
								Principal.main(args);
								return;
							}
							
							MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
							msg.setText("Ver Documento");
							msg.setMessage("No existe registro para el BL seleccionado");
							msg.open();
							return;
							
						}
						
						MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
						msg.setText("Ver Documento");
						msg.setMessage("Error en respuesta del Servidor. " +
								"Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
						msg.open();
						return;
						
					}
					
					// Reached for PENDIENTE, ANULADO and other statuses that cannot be viewed.
					MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					msg.setText("Ver Documento");
					msg.setMessage("El Documento debe estar ACEPTADO, CONFORMADO ó RECHAZADO");
					msg.open();
					return;
					
				}
				
				// Accepted, conformed and pending-clarification rows are fetched by the service id
				// in column 7.
				Shell shell = new Shell(panel.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
				panel.showWaitDialog(shell);
				shell.open();
				
				DocumentSender ds = new DocumentSender();
				ds.initialize(panel.connectionParams);
				
				// For rows with no server id, column 7 holds "---" and that text is what is sent
				// as the id.
				String xml = ds.fetchApprovedXml(selection[0].getText(7));
				shell.close();
				
				// The sentinel check comes before the null and empty check; only a non-empty
				// non-error answer opens the viewer.
				if(!xml.equals("error")){
					
					if(xml!=null&&!xml.trim().equals("")){
						
						try{
							
							// The XML is reparsed so id and version can be written into it; if
							// parsing fails, the catch leaves xml as fetched and the viewer still
							// opens.
							documentWrapper wrapper = new documentWrapper(xml);
							
							// "---" in column 7 is written back as id "0", mirroring how
							// showResults turned id "0" into "---".
							if(!selection[0].getText(7).equals("---"))
								wrapper.setAttribute("id-documento", selection[0].getText(7));
							else
								wrapper.setAttribute("id-documento", "0");
							
							// A "---" row misses this lookup and gets version "0", even though
							// showResults stored a version under key "0".
							if(panel.versions.containsKey(selection[0].getText(7)))
								wrapper.setAttribute("version-documento",
										(String)panel.versions.get(selection[0].getText(7)));
							else
								wrapper.setAttribute("version-documento", "0");
							
							xml = wrapper.toXML();
							
						}
						
						catch(Exception e){
							
						}
						
						// The arguments are the mode "7", the XML, the reference and the status
						// text; setDocumentType is called before main so Principal opens as a BL
						// document.
						String[] args = {"7", xml, selection[0].getText(1), selection[0].getText(2)};
						Principal.setDocumentType("bl");
						Principal.main(args);
						return;
						
					}
					
					MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					msg.setText("Ver Documento");
					msg.setMessage("No existe registro para el BL seleccionado");
					msg.open();
					return;
					
				}
				
				MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
				msg.setText("Ver Documento");
				msg.setMessage("Error en respuesta del Servidor. " +
						"Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msg.open();
				return;
				
			}
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Ver Documento");
			msg.setMessage("Debe seleccionar un item");
			msg.open();
			
		}
		
		catch(Exception e){
			
		}
		
	}
	
	/**
	 * Starts editing an accepted document: it fetches the approved XML by service id and calls
	 * Principal.main in mode "4" with the XML and the stored acceptance date. Any other status, or
	 * no selection, only shows a warning.
	 */
	static void modifyDocument(DocumentListPanel panel){
		
		TableItem[] selection = panel.documentTable.getSelection();
		
		if(selection.length>0){
			
			// Only texts starting with "ACE" pass, which matches the rule that enables the
			// Modificar button.
			if(selection[0].getText(2).substring(0,3).equals("ACE")){
				
				Shell shell = new Shell(panel.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
				panel.showWaitDialog(shell);
				shell.open();
				
				DocumentSender ds = new DocumentSender();
				ds.initialize(panel.connectionParams);
				
				// The XML is fetched by the service id in column 7; the same text is the key into
				// acceptanceDates.
				String xml = ds.fetchApprovedXml(selection[0].getText(7));
				shell.close();
				
				if(!xml.equals("error")){
					
					if(xml!=null&&!xml.trim().equals("")){
						// Null when the row showed "---" in column 7, because showResults stores
						// acceptance dates only for real ids.
						String acceptanceDate = (String)panel.acceptanceDates.get(selection[0].getText(7));
						String[] args = {"4", xml, acceptanceDate};
						Principal.setDocumentType("bl");
						Principal.main(args);
						return;
					}
					
					MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					msg.setText("Modificar");
					msg.setMessage("No existe registro para el BL seleccionado");
					msg.open();
					return;
					
				}
				
				MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
				msg.setText("Modificar");
				msg.setMessage("Error en respuesta del Servidor. " +
						"Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msg.open();
				return;
				
			}
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Modificar");
			msg.setMessage("El Documento debe estar ACEPTADO");
			msg.open();
			
		}
		
		else{
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Modificar");
			msg.setMessage("Debe seleccionar un Documento");
			msg.open();
			
		}
		
	}
	
	/**
	 * Starts a clarification: it fetches the approved XML by service id and calls Principal.main
	 * in mode "5" with the XML and the stored acceptance date. Rows not starting with "CON" or
	 * "ACE" get a warning.
	 */
	static void clarifyDocument(DocumentListPanel panel){
		
		TableItem[] selection = panel.documentTable.getSelection();
		
		if(selection.length>0){
			
			// Accepted rows pass this check too, although updateButtons never enables Aclarar for
			// them; the method itself checks only these two prefixes.
			if(!selection[0].getText(2).substring(0,3).equals("CON")
					&&!selection[0].getText(2).substring(0,3).equals("ACE")){
				
				MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
				msg.setText("Aclarar");
				msg.setMessage("El Documento debe estar CONFORMADO");
				msg.open();
				return;
				
			}
			
			Shell shell = new Shell(panel.parent.getShell().getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			panel.showWaitDialog(shell);
			shell.open();
			
			DocumentSender ds = new DocumentSender();
			ds.initialize(panel.connectionParams);
			
			// Same fetch and sentinel handling as modifyDocument; only the mode argument and the
			// messages differ.
			String xml = ds.fetchApprovedXml(selection[0].getText(7));
			shell.close();
			
			if(!xml.equals("error")){
				
				if(xml!=null&&!xml.trim().equals("")){
					// The acceptance date is looked up by the same column 7 text used for the
					// fetch.
					String acceptanceDate = (String)panel.acceptanceDates.get(selection[0].getText(7));
					String[] args = {"5", xml, acceptanceDate};
					Principal.setDocumentType("bl");
					Principal.main(args);
					return;
				}
				
				MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
				msg.setText("Aclarar");
				msg.setMessage("No existe registro para el Manifiesto seleccionado");
				msg.open();
				return;
				
			}
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
			msg.setText("Aclarar");
			msg.setMessage("Error en respuesta del Servidor. " +
					"Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
			msg.open();
			
		}
		
		else{
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Aclarar");
			msg.setMessage("Debe seleccionar un Item");
			msg.open();
			
		}
		
	}
	
	/**
	 * Checks that the selected row is accepted or conformed, records its reference and service id
	 * on the panel, and opens AnularDocumentoDialog with them and the connection settings.
	 */
	static void annulDocument(DocumentListPanel panel){
		
		TableItem[] selection = panel.documentTable.getSelection();
		
		if(selection.length>0){
			
			// The "ACE" and "CON" prefixes match the statuses that updateButtons allows for
			// Anular.
			if(!selection[0].getText(2).substring(0,3).equals("ACE")
					&&!selection[0].getText(2).substring(0,3).equals("CON")){
				
				MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
				msg.setText("Anular");
				msg.setMessage("El Documento debe estar ACEPTADO ó CONFORMADO");
				msg.open();
				return;
				
			}
			
			// The values are kept in panel fields as well as being passed to the dialog.
			panel.selectedRef = selection[0].getText(1);
			panel.selectedId = selection[0].getText(7);
			// The dialog is created with the panel's parent composite; this method returns right
			// after constructing it.
			new AnularDocumentoDialog(panel.parent, panel.selectedRef, panel.selectedId, panel.connectionParams,
					"BL", docType, schemaVersion);
			
		}
		
		else{
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Anular");
			msg.setMessage("Debe seleccionar un Documento");
			msg.open();
			
		}
		
	}
	
	/**
	 * Shows a dialog listing the server's errors and warnings for a rejected row. The action
	 * letter in the status text chooses between the ING and MOD logs, and fetchErrorMessages is
	 * called once per severity. The dialog opens only when at least one error line exists;
	 * otherwise a warning or a server-error box appears.
	 */
	static void showErrorsAndWarnings(DocumentListPanel panel){
		
		TableItem[] selection = panel.documentTable.getSelection();
		
		if(selection.length>0){
			
			// Only rejected rows, those starting with "REC", have an error log to show.
			if(selection[0].getText(2).substring(0,3).equals("REC")){
				
				// errorRef always takes the row's reference and is used in the dialog title.
				panel.errorRef = selection[0].getText(1);
				
				String mfto = new String();
				
				// For a "---" reference, selectedRef keeps its earlier value and mfto stays empty,
				// and those are the values sent to the server.
				if(!selection[0].getText(1).equals("---")){
					panel.selectedRef = selection[0].getText(1);
					mfto = selection[0].getText(4);
				}
				
				// The shell is built but opened only after both fetches succeed and at least one
				// error exists.
				Shell shell = new Shell(panel.parent.getDisplay(), 65601);
				shell.setSize(417, 430);
				MaritimoUtil.centerShell(shell);
				// The title joins docType, schemaVersion and the reference into a file-style name,
				// for example "SNA-BL-1.0-<reference>.xml".
				shell.setText("Errores/Warnings :: SNA-" + docType + "-" + schemaVersion
						+ "-" + panel.errorRef + ".xml");
				shell.setImage(new Image(panel.parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
				
				Label errorsLabel = new Label(shell, SWT.NONE);
				errorsLabel.setSize(100, 20);
				errorsLabel.setLocation(5, 10);
				errorsLabel.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
				errorsLabel.setText("Errores:");
				
				Text errorsText = new Text(shell, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
				errorsText.setEditable(false);
				errorsText.setSize(400, 150);
				errorsText.setLocation(5, 30);
				errorsText.setBackground(new Color(shell.getDisplay(),255,255,230));
				errorsText.setFont(panel.tahomaFont);
				errorsText.setForeground(new Color(shell.getDisplay(),240,0,0));
				
				Label warningsLabel = new Label(shell, SWT.NONE);
				warningsLabel.setSize(100, 20);
				warningsLabel.setLocation(5, 190);
				warningsLabel.setFont(new Font(shell.getDisplay(),"Tahoma",7,SWT.BOLD));
				warningsLabel.setText("Warnings:");
				
				Text warningsText = new Text(shell, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
				warningsText.setEditable(false);
				warningsText.setSize(400, 150);
				warningsText.setLocation(5, 210);
				warningsText.setBackground(new Color(shell.getDisplay(),255,255,230));
				warningsText.setFont(panel.tahomaFont);
				warningsText.setForeground(new Color(shell.getDisplay(),0,0,240));
				
				Button closeButton = new Button(shell, SWT.NONE);
				closeButton.setSize(80, 25);
				closeButton.setLocation(168, shell.getBounds().height - 65);
				closeButton.setText("Cerrar");
				closeButton.setFont(panel.tahomaFont);
				closeButton.addListener(SWT.Selection, new CloseDialogListener(panel, shell));
				
				// El tipo de accion entre parentesis indica si fue ingreso o modificacion
				String change = "ING";
				// Takes the single character after the first "(" in the status text; for example
				// "RECHAZADO (I)" gives "I" and keeps "ING", while "RECHAZADO (M)" gives "M" and
				// switches to "MOD".
				String actionType = selection[0].getText(2).substring(selection[0].getText(2).indexOf("(")+1,
						selection[0].getText(2).indexOf("(")+2);
				// Any letter other than "I", including "N", selects "MOD".
				if(!actionType.equals("I"))
					change = "MOD";
				
				// Two separate server calls, each with its own wait shell; the error list and the
				// warning list are numbered independently.
				String errors = panel.fetchErrorMessages(panel.selectedRef, "e", mfto, change, "REC");
				String warnings = panel.fetchErrorMessages(panel.selectedRef, "w", mfto, change, "REC");
				
				// Only the errors result is checked for the "error" sentinel; a failed warnings
				// fetch would put the text "error" in the warnings box.
				if(!errors.equals("error")){
					
					// With no error lines the dialog is never opened, even if warnings exist.
					if(errors!=null&&!errors.trim().equals("")){
						errorsText.setText(errors);
						if(warnings!=null&&!warnings.trim().equals(""))
							warningsText.setText(warnings);
						shell.open();
						return;
					}
					
					MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					msg.setText("Errores");
					msg.setMessage("No existen registros para el documento seleccionado");
					msg.open();
					return;
					
				}
				
				MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
				msg.setText("Errores");
				msg.setMessage("Error en respuesta del Servidor. " +
						"Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msg.open();
				return;
				
			}
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Detalle Rechazo");
			msg.setMessage("El Documento debe estar RECHAZADO");
			msg.open();
			
		}
		
		else{
			
			MessageBox msg = new MessageBox(panel.parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msg.setText("Detalle Rechazo");
			msg.setMessage("Debe seleccionar un item");
			msg.open();
			
		}
		
	}
	
	/**
	 * Opens a CalendarDialog over the given composite and, if a date was chosen, writes its first
	 * 10 characters into the field; a cancelled pick leaves the field unchanged.
	 */
	static void pickDate(DocumentListPanel panel, Composite parent, EditableLabeledText field){
		
		CalendarDialog picker = new CalendarDialog(parent);
		picker.show();
		
		// Called twice so the value is read once for the null check and again to cut.
		if(picker.getSelectedDateTime()!=null)
			field.setTextValue(picker.getSelectedDateTime().substring(0,10));
		
	}
	
	/**
	 * Static wrapper so objects outside the class can turn a shell into the standard wait window
	 * through the private method.
	 */
	static void prepareWaitShell(DocumentListPanel panel, Composite parent){
		panel.showWaitDialog(parent);
	}
	
	// Convierte el nombre del estado elegido en el combo al codigo que espera el servidor
	static String toStateCode(DocumentListPanel panel, String state){
		
		// Starts from the input so an unmatched name passes through unchanged.
		String code = state;
		
		if(state.toUpperCase().equals("ACEPTADOS"))
			code = "ACP";
		else if(code.toUpperCase().equals("RECHAZADOS"))
			code = "REC";
		else if(code.toUpperCase().equals("CONFORMADOS"))
			code = "CMP";
		else if(code.toUpperCase().equals("ANULADOS"))
			code = "ANU";
		else if(code.toUpperCase().equals("TODOS"))
			code = "T";
		
		// Returns the mapped code or the original text; a null input throws on toUpperCase.
		return code;
		
	}

}
