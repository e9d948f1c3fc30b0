/*
 * Builds and drives the header section of a BL document form: an SWT group with a reference text,
 * combos for service, service type, transport condition, operation direction and freight payment,
 * and texts for vessel and description. The constructor lays out the widgets and fills each combo
 * from a properties file through MaritimoUtil, then, for some modes, fills the widgets from the
 * wrapper it was given. loadFromBlWrapper copies a subset of values from another BL wrapper, while
 * saveDocument validates the inputs and writes them into the shared Documento. Two small labels
 * show a gloss for the selected transport condition and operation direction, refreshed by package
 * listeners that read and write the package-private fields.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.MaritimoUtil;

public final class BlHeaderPanel {
   private Composite parent;
   private int reservedIntB = 0;
   private int reservedIntC = 0;
   private int reservedIntD = 0;
   private int reservedIntE = 0;
   private EditableLabeledText referenceField;
   private LabeledCombo serviceField;
   private LabeledCombo tipoServicioField;
   /**
    * This field, the next one and the two gloss labels are package-private because
    * CondTransporteListener and SentidoOperacionListener read these combos and write the labels
    * directly.
    */
   LabeledCombo condTransporteField;
   LabeledCombo sentidoOperacionField;
   private EditableLabeledText naveField;
   private Documento document;
   /**
    * Mode code chosen by the caller: 4 and 5 lock the reference field, 2, 4, 5 and 7 trigger
    * loadFromWrapper, and saveDocument maps 4 to action "M", 5 to "A" and any other value to "I".
    */
   private int mode;
   /**
    * Source of the initial values read by loadFromWrapper; this class only reads it.
    */
   private documentWrapper wrapper;
   private Group group;
   Label condTransporteGlosa;
   Label sentidoOperacionGlosa;
   private Font font;
   private LabeledCombo formaPagoField;
   private EditableLabeledText descripcionField;


   /**
    * Every widget is a child of the group, which starts with zero-size bounds and has no visible
    * area until setBounds gives it its fixed rectangle.
    */
   public BlHeaderPanel(Composite parent,Documento document,int mode,documentWrapper wrapper,Image image,Font font){
      this.parent = parent;
      this.document = document;
      this.mode = mode;
      this.wrapper = wrapper;
      this.font=font;
      this.group = new Group(parent,SWT.NONE);
      this.group.setBounds(new Rectangle(0,0,0,0));

      this.referenceField = new EditableLabeledText(this.group);
      this.referenceField.setPosition(10,20,80,200);
      this.referenceField.setLabelText("N° Referencia");
      this.referenceField.getTextControl().setTextLimit(35);
      this.referenceField.getLabel().setFont(this.font);

      this.serviceField = new LabeledCombo(this.group,MaritimoUtil.loadPropertyTokens("service.properties") );
      this.serviceField.setPosition(10,45,80,90);
      this.serviceField.setLabelText("Service");

      this.tipoServicioField = new LabeledCombo(this.group,MaritimoUtil.loadPropertyTokens("tipo-servicio.properties") );
      this.tipoServicioField.setPosition(10,70,80,90);
      this.tipoServicioField.setLabelText("Tipo Servicio");

      this.condTransporteField = new LabeledCombo(this.group,MaritimoUtil.loadPropertyTokens("cond-tran.properties") );
      this.condTransporteField.setPosition(310,20,100,50);
      this.condTransporteField.setLabelText("Cond. Transporte");
      this.condTransporteField.getCombo().addListener(SWT.Selection,new CondTransporteListener(this));

      // Unlike the operation-direction gloss below, this label gets no text at construction; it is
      // filled only when the combo fires a selection or when loadFromWrapper finds a transport
      // condition.
      this.condTransporteGlosa = new Label(this.group,SWT.NONE);
      this.condTransporteGlosa.setBounds(465,20,80,15);
      this.condTransporteGlosa.setFont(new Font(this.parent.getDisplay(),"Tahoma",8,SWT.NORMAL));

      this.sentidoOperacionField= new LabeledCombo(this.group,MaritimoUtil.loadPropertyTokens("sentido-operacion.properties") );
      this.sentidoOperacionField.setPosition(310,45,100,50);
      this.sentidoOperacionField.setLabelText("Sentido Operacion");
      this.sentidoOperacionField.getCombo().addListener(SWT.Selection,new SentidoOperacionListener(this));
      // Disabled at construction, so this value is normally set by the load methods, which also
      // rewrite the gloss label themselves.
      this.sentidoOperacionField.setEnabled(false);

      this.sentidoOperacionGlosa = new Label(this.group,SWT.NONE);
      this.sentidoOperacionGlosa.setBounds(465,45,130,15);
      // The initial gloss comes from whatever the combo selects right after being filled, wrapped
      // in parentheses like every gloss in this package.
      this.sentidoOperacionGlosa.setText("("+MaritimoUtil.lookupValue(this.sentidoOperacionField.getSelectedText(),"sentido-operacion-glosa.properties","#")+")");
      this.sentidoOperacionGlosa.setFont(new Font(this.parent.getDisplay(),"Tahoma",8,SWT.NORMAL));

      this.formaPagoField = new LabeledCombo(this.group,MaritimoUtil.loadPropertyTokens("forma-pago-flete.properties") );
      this.formaPagoField.setPosition(310,70,100,70);
      this.formaPagoField.setLabelText("Forma Pago Flete");

      this.descripcionField = new EditableLabeledText(this.group);
      // No label text is set here, unlike the other text fields; this field holds the
      // freight-payment description saved inside the Flete element.
      this.descripcionField.setPosition(483,70,0,312);
      this.descripcionField.getTextControl().setTextLimit(255);

      this.naveField = new EditableLabeledText(this.group);
      this.naveField.setPosition(560,20,35,200);
      this.naveField.setLabelText("Nave");
      this.naveField.getTextControl().setTextLimit(50);
      this.naveField.getLabel().setFont(this.font);

      if (this.mode == 4 || this.mode == 5){
         this.referenceField.setEditable(false);
      }
      // Loading runs last so that every combo already exists and holds its property items before
      // selectIndex is called on it.
      if (this.mode == 2 || this.mode == 4 || this.mode == 5 || this.mode == 7){
            this.loadFromWrapper();
      }
   }

   // the arguments are ignored; the group always gets fixed bounds
   public final void setBounds(int x,int y,int width,int height){
      this.group.setBounds(new Rectangle(9,50,810,100));
   }

   /**
    * Copies service, vessel name, operation direction and freight payment from another wrapper,
    * only when its document type is exactly "BL"; reference, service type and transport condition
    * are left alone. Only the first item of each container is read, and any exception, including
    * the one nextElement throws on an empty container, ends the copy and keeps the fields set so
    * far.
    */
   public final void loadFromBlWrapper(documentWrapper masterWrapper){
      try {
         if (!masterWrapper.getDocType().equals("BL")){
            return;
         }
         if (masterWrapper.existAttribute("service")){
            this.serviceField.selectIndex(MaritimoUtil.indexOfProperty(masterWrapper.getAttribute("service"),"service.properties"));
         }
         Properties attrs;
         if (masterWrapper.existContainer("OpTransporte")){
            AttrContainer cont = masterWrapper.getContainer("OpTransporte");
            Enumeration e = cont.getItems();
            ContainerItem ci = (ContainerItem) e.nextElement();
            attrs = ci.getAttributes();
            // Unlike loadFromWrapper, the vessel name is copied here even when it is absent or
            // empty.
            this.naveField.setTextValue((String) attrs.get("nombre-nave"));
            this.sentidoOperacionField.selectIndex(MaritimoUtil.indexOfProperty((String) attrs.get("sentido-operacion"),"sentido-operacion.properties" ));
            this.sentidoOperacionGlosa.setText("("+MaritimoUtil.lookupValue((String) attrs.get("sentido-operacion"),"sentido-operacion-glosa.properties","#")+")");
         }
         // A missing Flete container, or a Flete item without descripcion, ends the method early
         // with the earlier values kept.
         if (!masterWrapper.existContainer("Flete")){
            return;
         }
         AttrContainer cont = masterWrapper.getContainer("Flete");
         Enumeration e = cont.getItems();
         ContainerItem ci = (ContainerItem) e.nextElement();
         attrs = ci.getAttributes();
         this.formaPagoField.selectIndex(MaritimoUtil.indexOfProperty((String) attrs.get("tipo"),"forma-pago-flete.properties"));
         if (!attrs.containsKey("descripcion")){
            return;
         }
         this.descripcionField.setTextValue((String)attrs.get("descripcion"));
      } catch (Exception e){
         return;
      }
   }

   /**
    * Fills the panel from its own wrapper. Each attribute selects a combo entry by looking up its
    * index in the same properties file that filled that combo; OpTransporte and Flete are
    * containers whose first item carries the attributes.
    */
   private void loadFromWrapper(){
      try {
         if (this.wrapper.existAttribute("numero-referencia")){
            this.referenceField.setTextValue(wrapper.getAttribute("numero-referencia"));
         }
         if (this.wrapper.existAttribute("service")){
            this.serviceField.selectIndex(MaritimoUtil.indexOfProperty(wrapper.getAttribute("service"),"service.properties"));
         }
         if (this.wrapper.existAttribute("tipo-servicio")){
            this.tipoServicioField.selectIndex(MaritimoUtil.indexOfProperty(wrapper.getAttribute("tipo-servicio"),"tipo-servicio.properties"));
         }
         if (this.wrapper.existAttribute("cond-transporte")){
            this.condTransporteField.selectIndex(MaritimoUtil.indexOfProperty(wrapper.getAttribute("cond-transporte"),"cond-tran.properties" ));
            // The gloss is set here because the selection is made in code rather than through the
            // listener's event.
            this.condTransporteGlosa.setText("("+MaritimoUtil.lookupValue(wrapper.getAttribute("cond-transporte"),"cond-tran-glosa.properties","#")+")");
         }
         Properties attrs;
         if (this.wrapper.existContainer("OpTransporte")){
            AttrContainer cont = wrapper.getContainer("OpTransporte");
            Enumeration e = cont.getItems();
            ContainerItem ci = (ContainerItem) e.nextElement();
            attrs = ci.getAttributes();
            this.sentidoOperacionField.selectIndex(MaritimoUtil.indexOfProperty((String) attrs.get("sentido-operacion"),"sentido-operacion.properties" ));
            this.sentidoOperacionGlosa.setText("("+MaritimoUtil.lookupValue((String) attrs.get("sentido-operacion"),"sentido-operacion-glosa.properties","#")+")");
            // An absent or empty vessel name leaves the field as it was, so a blank never
            // overwrites it.
            if (attrs.containsKey("nombre-nave") && !attrs.get("nombre-nave").equals("")){
               this.naveField.setTextValue((String) attrs.get("nombre-nave"));
            }
         }
         if (!this.wrapper.existContainer("Flete")){
            return;
         }
         AttrContainer cont = wrapper.getContainer("Flete");
         Enumeration e = cont.getItems();
         ContainerItem ci = (ContainerItem) e.nextElement();
         attrs = ci.getAttributes();
         this.formaPagoField.selectIndex(MaritimoUtil.indexOfProperty((String) attrs.get("tipo"),"forma-pago-flete.properties"));
         if (!attrs.containsKey("descripcion")){
            return;
         }
         this.descripcionField.setTextValue((String)attrs.get("descripcion"));
      } catch (Exception e){
         return;
      }
   }

   /**
    * Validates the header and writes it into the document, returning 1 when all required values
    * were written and 0 otherwise. Checks run in order (reference, service type, operation
    * direction) and the first empty one stops the chain and shows its message, while values
    * accepted before it are already in the document. Example: reference "X1", service "S" and an
    * empty service type give warning 2, the message "Debe ingresar Tipo Servicio", a return of 0,
    * and a document already holding reference "X1" and service "S".
    */
   public final int saveDocument(){
      ObjectFactory factory = new ObjectFactory();
      DocumentoType.OpTransporteType opTransporte = null;
      DocumentoType.OpTransporteType.OptransporteType opTransporteOp = null;
      String warning_message = null;
      int operation_result = 0;
      int warning_code = 0;
      try {
         opTransporte = factory.createDocumentoTypeOpTransporteType();
         opTransporteOp = factory.createDocumentoTypeOpTransporteTypeOptransporteType();
         if (this.referenceField.getTextValue().trim().equals("")){
            warning_code = 1;
         } else {
            this.document.setNumeroReferencia(this.referenceField.getTextValue().trim());
            if (!(this.serviceField.getSelectedText().trim().equals(""))){
               this.document.setService(this.serviceField.getSelectedText().trim());
            }
            if (this.tipoServicioField.getSelectedText().trim().equals("")){
               warning_code = 2;
            } else {
               this.document.setTipoServicio(this.tipoServicioField.getSelectedText().trim());
               if (!(this.condTransporteField.getSelectedText().trim().equals(""))){
                  this.document.setCondTransporte(this.condTransporteField.getSelectedText().trim());
               }
               if (this.sentidoOperacionField.getSelectedText().trim().equals("")){
                  warning_code = 3;
               } else {
                  opTransporteOp.setSentidoOperacion(this.sentidoOperacionField.getSelectedText().trim());
                  if (!this.naveField.getTextValue().trim().equals("")){
                     opTransporteOp.setNombreNave(this.naveField.getTextValue().trim());
                  }
                  // Flete is attached only when a payment form is chosen; its description goes in
                  // only when it is not blank.
                  if (!(this.formaPagoField.getSelectedText().trim().equals(""))){
                     DocumentoType.FleteType flete = factory.createDocumentoTypeFleteType();
                     DocumentoType.FleteType.FormaPagoFleteType formapago = factory.createDocumentoTypeFleteTypeFormaPagoFleteType();
                     formapago.setTipo(this.formaPagoField.getSelectedText());
                     if (!(this.descripcionField.getTextValue().trim().equals(""))){
                        formapago.setDescripcion(this.descripcionField.getTextValue().trim());
                     }
                     flete.setFormaPagoFlete(formapago);
                     this.document.setFlete(flete);
                  }
                  // Once the direction check passes, the document's OpTransporte is replaced by a
                  // new one holding the direction and, if given, the vessel name.
                  opTransporte.setOptransporte(opTransporteOp);
                  this.document.setOpTransporte(opTransporte);
                  // The action code depends only on the mode given to the constructor.
                  switch (this.mode){
                     case 4:{
                        this.document.setTipoAccion("M");
                        break;
                     }
                     case 5:{
                        this.document.setTipoAccion("A");
                        break;
                     }
                     default:{
                        this.document.setTipoAccion("I");
                        break;
                     }
                  }
                  // Set only after every required value was written; the catch block below never
                  // changes it.
                  operation_result = 1;
               }
            }

         }
         // Codes 1 and 2 have their own messages; code 3 falls through to the default message.
         if (warning_code != 0){
            MessageBox mb = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
            mb.setText("CALRAVO");
            switch (warning_code){
               case 1:{
                  warning_message = "Debe ingresar N° Referencia";
                  break;
               }
               case 2:{
                  warning_message = "Debe ingresar Tipo Servicio";
                  break;
               }
               default:{
                  warning_message = "Debe ingresar Sentido Operación";
                  break;
               }
            }
            mb.setMessage(warning_message);
            mb.open();
         }
      } catch (Exception e){
         // Any exception while building or writing shows a generic error, and the method then
         // returns 0.
         MessageBox mb = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
         mb.setText("CALRAVO");
         mb.setMessage("Error en el ingreso de datos");
         mb.open();
      }
      return operation_result;
   }

   /**
    * Returns the raw selected text, not trimmed as the values stored by saveDocument are.
    */
   public final String getSentidoOperacion(){
      return this.sentidoOperacionField.getSelectedText();
   }
}
