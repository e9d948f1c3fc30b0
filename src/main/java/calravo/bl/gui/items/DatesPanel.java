/*
 * Builds an SWT group holding the message's dates: a presentation label plus emission, shipment
 * and departure text fields, each field with a calendar button whose listener reads and writes
 * this panel's package-private fields. For message types 2, 4, 5 and 7 the constructor makes the
 * fields editable and prefills them from the wrapper's "Fechas" container. loadFromWrapper can
 * later overwrite shipment and departure from another wrapper and lock their buttons. save()
 * checks the fields in a fixed order and stores them as a FechasType in the Documento, returning 1
 * on success and 0 after showing an error box.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType.FechasType;
import bl.schema.DocumentoType.FechasType.FechaType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.util.CalendarDialog;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;

public final class DatesPanel {

	/**
	 * Owning composite; its Display backs the fonts and images, and its Shell parents every
	 * message box.
	 */
	Composite parent;
	/**
	 * Container for all widgets; the pick listeners also open their CalendarDialog on it.
	 */
	Group group;
	private int state;
	private int mode;
	private int count;
	private int marker;
	/**
	 * Emission date only, in dd-MM-yyyy form, so at most 10 characters.
	 */
	EditableLabeledText emisionField;
	/**
	 * Shows the presentation date-time; save() requires it non-empty and in dd-MM-yyyy HH:mm form.
	 */
	Label presentationLabel;
	EditableLabeledText embarqueField;
	EditableLabeledText zarpeField;
	/**
	 * Receives the built Fechas in save(), and only when every check passes.
	 */
	private Documento document;
	/**
	 * Types 2, 4, 5 and 7 make the fields editable and trigger preloading; type 7 also governs
	 * whether FPRES replaces the presentation label.
	 */
	private int messageType;
	private documentWrapper wrapper;
	private Font font;
	/**
	 * Only its first three characters after trim are compared with "REC".
	 */
	private String documentCode;
	private Button embarqueButton;
	private Button zarpeButton;
	
	
	public DatesPanel(Composite parent, Documento document,int messageType, documentWrapper wrapper, Image image,Font font,String documentCode) {
		super();
		this.state=0;
		this.mode=0;
		this.count=0;
		this.marker=0;
		this.parent=parent;
		this.document=document;
		this.messageType=messageType;
		this.wrapper=wrapper;
		this.font=font;
		this.documentCode = documentCode;
		
		// Zero-sized until setBounds is called.
		this.group = new Group(this.parent,SWT.NONE);
		this.group.setBounds(new Rectangle(0,0,0,0));
		this.group.setText("Fechas");
		this.group.setFont(font);
		/*
		 * PRESENTACION
		 */
		Label presentationTitle = new Label(this.group,SWT.NONE);
		presentationTitle.setBounds(10,25,40,15);
		presentationTitle.setText("Presen.:");
		presentationTitle.setFont(new Font(this.parent.getDisplay(),"Tahoma",8,SWT.NORMAL));
		this.presentationLabel = new Label(this.group,SWT.NONE);
		this.presentationLabel.setBounds(55,25,110,15);
		// Starts as the current date-time and stays so unless loadContainerDates finds a usable
		// FPRES item.
		this.presentationLabel.setText(CalendarDialog.getCurrentDateTime());
		this.presentationLabel.setForeground(new Color(this.group.getDisplay(),0,0,250));
		this.presentationLabel.setFont(new Font(this.parent.getDisplay(),"Tahoma",8,SWT.NORMAL));
		
		/*
		 * EMISION
		 */
		this.emisionField = new EditableLabeledText(this.group);
		this.emisionField.setPosition(10,50,40,110);
		this.emisionField.setLabelText("Emisi\u00f3n");
		// Outside the four editable types the text cannot be typed, but a date picked through the
		// calendar button still makes the field editable.
		if (!(messageType==2||messageType==4||messageType==5||messageType==7)){this.emisionField.setEditable(false);}		
		// 10 is the length of dd-MM-yyyy.
		this.emisionField.getTextControl().setTextLimit(10);
		Button emisionPicker = new Button(this.group,SWT.NONE);
		emisionPicker.setSize(20,20);
		emisionPicker.setLocation(163,47);
		emisionPicker.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		emisionPicker.addListener(SWT.Selection, new EmisionPickListener(this));
		/*
		 * EMBARQUE
		 */
		this.embarqueField = new EditableLabeledText(this.group);
		this.embarqueField.setPosition(210,25,40,110);
		this.embarqueField.setLabelText("Emb.");
		// 16 is the length of dd-MM-yyyy HH:mm, the format save() demands for shipment.
		this.embarqueField.getTextControl().setTextLimit(16);
		if (!(messageType==2||messageType==4||messageType==5||messageType==7)){this.embarqueField.setEditable(false);}
		this.embarqueButton = new Button(this.group,SWT.NONE);
		this.embarqueButton.setSize(20,20);
		this.embarqueButton.setLocation(363,22);
		this.embarqueButton.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		this.embarqueButton.addListener(SWT.Selection, new EmbarquePickListener(this));
		/*
		 * ZARPE
		 */
		this.zarpeField = new EditableLabeledText(this.group);
		this.zarpeField.setPosition(210,50,40,110);
		this.zarpeField.setLabelText("Zarpe");
		this.zarpeField.getTextControl().setTextLimit(16);
		if (!(messageType==2||messageType==4||messageType==5||messageType==7)){this.zarpeField.setEditable(false);}
		this.zarpeButton = new Button(this.group,SWT.NONE);
		this.zarpeButton.setSize(20,20);
		this.zarpeButton.setLocation(363,47);
		this.zarpeButton.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		this.zarpeButton.addListener(SWT.Selection, new ZarpePickListener(this));
		
		
		// Preloading runs only for the same types that allow editing; the other types keep empty
		// fields and the current-time presentation.
		if (messageType==2||messageType==4||messageType==5||messageType==7){
			this.loadContainerDates();
		}
	}
	
	public final void setBounds(int x,int y, int width, int height){
		// Places the group at a fixed rectangle; the arguments do not change the position or size.
		this.group.setBounds(new Rectangle(9,301,400,85));
	}
	
	/*
     * Carga las fechas del contenedor "Fechas"
	 */
	private final void loadContainerDates(){
		// Matches each item's "nombre" against FEM, FZARPE, FEMB and FPRES and copies its "valor"
		// into the matching widget. A value longer than 16 characters keeps only its first 16, so
		// one with seconds, 19 characters, loses ":ss". Any exception, for example an item without
		// "nombre" or a document code shorter than three characters, ends the loop, and later
		// items stay unloaded.
		try{
			if (this.wrapper.existContainer("Fechas")){
        		AttrContainer container = this.wrapper.getContainer("Fechas");
        		Enumeration e = container.getItems();
    			while (e.hasMoreElements()) {
    				ContainerItem containerItem=(ContainerItem)e.nextElement();
    				Properties attrs=containerItem.getAttributes();
    				if (attrs.get("nombre").equals("FEM")){ // Fecha Emision
    					if (attrs.get("valor").toString().length()>16)
    						this.emisionField.setTextValue(attrs.get("valor").toString().substring(0,16));
    					else
    						this.emisionField.setTextValue((String)attrs.get("valor"));
    				}
    				if (attrs.get("nombre").equals("FZARPE")){ // Fecha Zarpe
    					if (attrs.get("valor").toString().length()>16)
    						this.zarpeField.setTextValue(attrs.get("valor").toString().substring(0,16));
    					else
    						this.zarpeField.setTextValue((String)attrs.get("valor"));
    				}
    				if (attrs.get("nombre").equals("FEMB")){ // Fecha Embarque
    					if (attrs.get("valor").toString().length()>16)
    						this.embarqueField.setTextValue(attrs.get("valor").toString().substring(0,16));
    					else
    						this.embarqueField.setTextValue((String)attrs.get("valor"));
    				}
    				if (attrs.get("nombre").equals("FPRES")){ // Fecha Presentacion
    					// FPRES replaces the label only for type 7 when the code does not start
    					// with "REC"; otherwise the label keeps the current time.
    					if (this.messageType==7 && !this.documentCode.trim().substring(0,3).equals("REC")){
    						if (attrs.get("valor").toString().length()>16)
    							this.presentationLabel.setText(attrs.get("valor").toString().substring(0,16));
    						else
    							this.presentationLabel.setText((String)attrs.get("valor"));
    					}
    				}
    			}
        	}
		}catch(Exception e){
			// los errores de lectura se ignoran
		}
	}
	
	
	
	/**
	 * Reads only FZARPE and FEMB from the given wrapper, applying the same 16-character cut, and
	 * ignores FEM and FPRES.
	 */
	public final void loadFromWrapper(documentWrapper wrapper){
		try{
			if (wrapper.existContainer("Fechas")){
        		AttrContainer container = wrapper.getContainer("Fechas");
        		Enumeration e = container.getItems();
    			while (e.hasMoreElements()) {
    				ContainerItem containerItem=(ContainerItem)e.nextElement();
    				Properties attrs=containerItem.getAttributes();
    				if (attrs.get("nombre").equals("FZARPE")){
    					if (attrs.get("valor").toString().length()>16)
    						this.zarpeField.setTextValue(attrs.get("valor").toString().substring(0,16));
    					else
    						this.zarpeField.setTextValue((String)attrs.get("valor"));
    					// Disabling the picker leaves the loaded departure date unchanged by the
    					// calendar.
    					this.zarpeButton.setEnabled(false);
    				}
    				if (attrs.get("nombre").equals("FEMB")){
    					if (attrs.get("valor").toString().length()>16)
    						this.embarqueField.setTextValue(attrs.get("valor").toString().substring(0,16));
    					else
    						this.embarqueField.setTextValue((String) attrs.get("valor"));
    					// Same lock for shipment; save() re-enables it when the shipment format
    					// fails (case 6).
    					this.embarqueButton.setEnabled(false);
    				}
    			}
        	}
		}catch(Exception e){
			// los errores de lectura se ignoran
		}
	}
	
	/*
	 * SAVE
	 */
	
	   
	public final int save(){
		ObjectFactory objectFactory = new ObjectFactory();
    	MessageBox mb;
	

		// Stays 0 unless the document's Fechas is set.
		int result=0;
    	// 0 means no failure; each code from 1 to 8 selects one message in the switch below.
    	int errorType=0;
    	FechasType fechas;
    	
    	try{
    		
    		fechas = objectFactory.createDocumentoTypeFechasType();
    	
    		// Any break out of this labeled block skips setFechas, so the document keeps its
    		// earlier dates.
    		validation:
    		{
				// Checks run in this order: presentation empty gives 3, emission empty 5, emission
				// format 4, emission versus presentation via isOnOrBefore 2, presentation format
				// 1. The presentation format is checked only after the comparison has used its
				// text.
				if (!this.presentationLabel.getText().trim().equals("")){
					if (!this.emisionField.getTextValue().trim().equals("")){
						if (MaritimoUtil.isValidDate(this.emisionField.getTextValue().trim(),"dd-MM-yyyy")){
							if (MaritimoUtil.isOnOrBefore(emisionField.getTextValue(),presentationLabel.getText())){
						    	FechaType fechatype = objectFactory.createDocumentoTypeFechasTypeFechaType();
								fechatype.setNombre("FPRES");
								if (MaritimoUtil.isValidDate(this.presentationLabel.getText(),"dd-MM-yyyy HH:mm")) 
									fechatype.setValor(this.presentationLabel.getText().trim());
								else{
									errorType=1;
									break validation;
								}
								// FPRES is added first, so the list order is FPRES, FEM, FEMB,
								// then FZARPE if present.
								fechas.getFecha().add(fechatype);
							}else{
								errorType=2;
								break validation;
							}
						}else{
							errorType=4;
							break validation;
						}
					}else{
						errorType=5;
						break validation;
					}
					// Emission was already found non-empty and valid above, so this block always
					// adds FEM.
					if (!this.emisionField.getTextValue().trim().equals("")){
			    		FechaType fechatype = objectFactory.createDocumentoTypeFechasTypeFechaType();
						fechatype.setNombre("FEM");
						if (MaritimoUtil.isValidDate(this.emisionField.getTextValue().trim(),"dd-MM-yyyy")) 
							fechatype.setValor(this.emisionField.getTextValue().trim());
						else{
							errorType=4;
							break validation;
						}
						fechas.getFecha().add(fechatype);
	    			}
	    			// Shipment is mandatory: empty gives 7, a bad format gives 6. The format check
	    			// uses the untrimmed text, while the trimmed text is stored.
	    			if (!this.embarqueField.getTextValue().trim().equals("")){
			    		FechaType fechatype = objectFactory.createDocumentoTypeFechasTypeFechaType();
						fechatype.setNombre("FEMB");
						if (MaritimoUtil.isValidDate(this.embarqueField.getTextValue(),"dd-MM-yyyy HH:mm")) 
							fechatype.setValor(this.embarqueField.getTextValue().trim());
						else{
							errorType=6;
							break validation;
						}
						fechas.getFecha().add(fechatype);
	    			}else{
						errorType=7;
						break validation;
					}
	    			// Departure is optional: empty skips it, and a bad format gives 8.
	    			if (!this.zarpeField.getTextValue().trim().equals("")){
			    		FechaType fechatype = objectFactory.createDocumentoTypeFechasTypeFechaType();
						fechatype.setNombre("FZARPE");
						if (MaritimoUtil.isValidDate(this.zarpeField.getTextValue(),"dd-MM-yyyy HH:mm")) 
							fechatype.setValor(this.zarpeField.getTextValue().trim());
						else{
							errorType=8;
							break validation;
						}
						fechas.getFecha().add(fechatype);
	    			}
	    			// Replaces the document's whole Fechas with the newly built list.
	    			this.document.setFechas(fechas);
	    			result=1;
				}else{
					errorType=3;
					break validation;
				}
    		}
			if (errorType!=0){
				mb=new MessageBox(parent.getShell(),SWT.YES | SWT.ICON_ERROR);
				mb.setText("Fechas");
			   	switch(errorType){
		    		case 1: mb.setMessage("El formato de la Fecha de Presentaci\u00f3n es inv\u00e1lido. Debe ser [dd-MM-aaaa HH:mm]");
		    		break;
		    		case 2: mb.setMessage("La Fecha de Emisi\u00f3n debe ser MENOR que la Fecha de Presentaci\u00f3n");
		    		break;
		    		case 3: mb.setMessage("Debe ingresar Fecha de Presentaci\u00f3n del Mensaje (Pres.)");
		    		break;
		    		case 4: mb.setMessage("El formato de la Fecha de Emisi\u00f3n es inv\u00e1lido. Debe ser [dd-MM-aaaa]");
		    		break;
		    		case 5: mb.setMessage("Debe ingresar Fecha de Emisi\u00f3n");
		    		break;
		    		case 6:
		    			mb.setMessage("El formato de la Fecha de Embarque"+this.embarqueField.getTextValue()+" es inv\u00e1lido. Debe ser [dd-MM-aaaa HH:mm]");
		    			// Unlocks shipment text and button, even if loadFromWrapper disabled them,
		    			// so the user can correct the value.
		    			this.embarqueField.setEditable(true);
		    			embarqueButton.setEnabled(true);
		    		break; 
		    		case 7: mb.setMessage("Debe ingresar Fecha de Embarque de las Mercanc\u00edas (Emb.)");
	    			break; 
		    		case 8: mb.setMessage("El formato de la Fecha de Zarpe es inv\u00e1lido. Debe ser [dd-MM-aaaa HH:mm]");
	    			break;        		
	    		}
	    		mb.open();	
			}
	      }catch(Exception e){
	    	  // Any exception, including one from the date utilities, shows a generic error;
	    	  // result is still 0 because setFechas did not complete.
	    	  mb=new MessageBox(parent.getShell(),SWT.YES | SWT.ICON_ERROR);
				mb.setText("Fechas");
		    	mb.setMessage("Error en el ingreso de datos");
	    		mb.open();	
	      	}
		// 1 means the document was updated; 0 means an error box was shown.
		return result;
	}

	
}
