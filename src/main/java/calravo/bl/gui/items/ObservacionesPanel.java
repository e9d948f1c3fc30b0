/*
 * Builds the Observaciones group of the form: Agregar, Modificar and Eliminar buttons above a
 * checkable two-column table of observation type and content. The listener classes hold this panel
 * and work directly on its package-level fields. These include the table, the content column and
 * the popup widgets that buildFields recreates for each popup. When the form is saved,
 * saveObservaciones checks the rows against rules set by the form type, the header panel's
 * operation direction and the locations panel's ports, then copies the rows into the document.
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public final class ObservacionesPanel
{
  /**
   * Its display and shell are used for popups and message boxes, both here and in the listeners.
   */
  Composite          parent;
  private int        groupX              = 0;
  private int        groupY              = 0;
  private int        groupLargo          = 0;
  private int        groupAncho          = 0;

  /**
   * tipoObs, contenido and glosaLabel point at the widgets of the most recent popup built by
   * buildFields. The confirm listeners read them, so they only mean something while that popup is
   * open.
   */
  calravo.maritimo.util.LabeledCombo tipoObs;
  calravo.maritimo.util.EditableLabeledText contenido;
  Label                   glosaLabel;
	Table                    observacionesTable;
  private Documento        documento;
  /**
   * Form types 4 and 5 switch to the M list of observation types and require a MOT row; types 2,
   * 4, 5 and 7 load existing observations.
   */
  int                formType;
  private documentWrapper  xmlWrapper;
  private Group            group;
  Image            icon;
  private Font             groupFont;
  /**
   * Kept so that the listeners can resize the content column as rows are added and deleted.
   */
  TableColumn              contenidoColumn;
  private BlHeaderPanel    headerPanel;
  private LocacionesPanel  locacionesPanel;
  Font                     tahomaFont;

  public ObservacionesPanel(final Composite parent, 
                            final Documento documento,
                            final int formType,
                            final documentWrapper xmlWrapper,
                            final Image icon,
                            final Font groupFont,
                            final BlHeaderPanel headerPanel,
                            final LocacionesPanel locacionesPanel)
  {
    this.parent = parent;
    this.documento = documento;
    this.formType = formType;
    this.xmlWrapper = xmlWrapper;
    this.icon = icon;
    this.groupFont = groupFont;
    this.headerPanel = headerPanel;
    this.locacionesPanel = locacionesPanel;

    this.tahomaFont = new Font(this.parent.getDisplay(),"Tahoma",8,SWT.NORMAL);

    this.group = new Group(this.parent,SWT.NONE);
    // The group starts with zero size and only becomes visible once setGroupBounds gives it a
    // rectangle.
    this.group.setBounds(new Rectangle(0,0,0,0));
    this.group.setText("Observaciones");
    this.group.setFont(this.groupFont);

    Button addButton = new Button(group,SWT.NONE); 
    addButton.setSize(100,20);
    addButton.setLocation(25,20);
    addButton.setText("Agregar");
    addButton.setFont(this.tahomaFont);
    addButton.addListener(SWT.Selection, new AddButtonListener(this));

    Button modifyButton = new Button(group,SWT.NONE);
    modifyButton.setSize(100,20);
    modifyButton.setLocation(150,20);
    modifyButton.setText("Modificar");
    modifyButton.setFont(this.tahomaFont);
    modifyButton.addListener(SWT.Selection, new ModifyButtonListener(this));

    Button deleteButton = new Button(group,SWT.NONE);
    deleteButton.setSize(100,20);
    deleteButton.setLocation(275,20);
    deleteButton.setText("Eliminar");
    deleteButton.setFont(this.tahomaFont);
    deleteButton.addListener(SWT.Selection, new DeleteButtonListener(this));

    // SWT.CHECK gives each row a checkbox. The check marks, not the selection, are what the modify
    // and delete handlers act on.
    this.observacionesTable = new Table(this.group,SWT.CHECK | SWT.BORDER); 
    this.observacionesTable.setBounds(10,43,380,85);
    this.observacionesTable.setHeaderVisible(true);
    this.observacionesTable.setLinesVisible(true);
    this.observacionesTable.setFont(this.tahomaFont);
    this.observacionesTable.addSelectionListener(new TableSelectionListener(this));

    TableColumn tipoObsColumn = new TableColumn(this.observacionesTable,SWT.LEFT);    
    tipoObsColumn.setText("Nombre");
    tipoObsColumn.setWidth(60);

    this.contenidoColumn = new TableColumn(this.observacionesTable,SWT.LEFT);    
    this.contenidoColumn.setText("Contenido");
    this.contenidoColumn.setWidth(316);

    // only these form types start with the document's existing observations
    if ( this.formType == 2 ||
         this.formType == 4 ||
         this.formType == 5 ||
         this.formType == 7 )
      this.loadObservaciones();
  }


	public final void setGroupBounds(int x, int y, int largo, int ancho)
	{
		this.group.setBounds(new Rectangle(419,681,400,140));
	}


  void buildFields(final Shell popup)
  {
    if ( this.formType != 4 && this.formType != 5 )
      this.tipoObs = new calravo.maritimo.util.LabeledCombo(popup, calravo.maritimo.util.MaritimoUtil.loadPropertyTokens("tipo-obs-bl-I.properties"));
    else
      this.tipoObs = new calravo.maritimo.util.LabeledCombo(popup, calravo.maritimo.util.MaritimoUtil.loadPropertyTokens("tipo-obs-bl-M.properties"));
    this.tipoObs.setPosition(10,20,60,60);
    this.tipoObs.setLabelText("Tipo Obs");
    this.tipoObs.getCombo().addListener(SWT.Selection, new TipoObsChangeListener(this));
    this.glosaLabel = new Label(popup,SWT.NONE);
    this.glosaLabel.setBounds(133,20,245,15);
    this.glosaLabel.setText("(" + calravo.maritimo.util.MaritimoUtil.lookupValue(this.tipoObs.getSelectedText(),
      "glosa-obs-bl.properties","#") + ")");
    this.glosaLabel.setFont(this.tahomaFont);
    this.contenido = new calravo.maritimo.util.EditableLabeledText(popup);
    this.contenido.setPosition(10,45,60,310);
    this.contenido.setLabelText("Contenido");
  }


  /**
   * Appends one row for each item of the wrapper's Observaciones container, taking the nombre and
   * contenido attributes; if the container does not exist the table stays empty. Any exception,
   * including SWT's null-argument error from a missing attribute, is shown in an error box, and
   * rows already added stay in the table.
   */
  private void loadObservaciones()
  {
    try
    {
      if ( this.xmlWrapper.existContainer("Observaciones") )
      {
        AttrContainer obsContainer = this.xmlWrapper.getContainer("Observaciones");
        for ( Enumeration items = obsContainer.getItems() ; items.hasMoreElements() ; )
        {
          ContainerItem oItem = (ContainerItem)items.nextElement();
          Properties attrs = oItem.getAttributes();
          TableItem item = new TableItem(this.observacionesTable,SWT.NONE);
          item.setText(0,(String)attrs.get("nombre"));
          item.setText(1,(String)attrs.get("contenido"));
        }
      }
    }
    catch ( Exception e )
    {
      MessageBox mbox;
      mbox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
      mbox.setText("Observaciones");
      mbox.setMessage("Error al cargar las Observaciones: " + e.getMessage());
      mbox.open();
    }
  }


  /**
   * Validates the table and, when it passes, stores its rows in the document as a new
   * Observaciones element. Returns 1 on success; returns 0 after an error box when a rule fails or
   * an exception is caught. For forms other than 4 and 5, VER_PDF and GUARDAR save rows that break
   * the type rules, and REENVIAR changes the error's wording.
   */
  public final int saveObservaciones(final String action)
  {
		ObjectFactory factory = new ObjectFactory();
    int rc = 0;
    // countOK counts rows whose type is allowed for the form type, motOK counts MOT rows, and
    // obsCLL08OK tracks the type 08 rule below.
    int countOK = 0;
    int motOK = 0;
    int obsCLL08OK = 0;
    try
    {
      if ( this.observacionesTable.getItemCount() > 0 )
      {
        DocumentoType.ObservacionesType tobservaciones = factory.createDocumentoTypeObservacionesType();
        for ( int i=0 ; i< this.observacionesTable.getItemCount() ; i++ )
        {
          TableItem item = this.observacionesTable.getItem(i);
          DocumentoType.ObservacionesType.ObservacionType observacion = factory.createDocumentoTypeObservacionesTypeObservacionType();
          // Both columns are trimmed before storing, so text entered with surrounding spaces is
          // saved without them.
          observacion.setNombre(item.getText(0).trim());
          observacion.setContenido(item.getText(1).trim());
          tobservaciones.getObservacion().add(observacion);

          // form types 4 and 5 require a 'MOT' observation
          if ( (this.formType == 4 ||
                this.formType == 5) &&
               item.getText(0).trim().equals("MOT") )
            motOK++;

          // When the direction is S, the loading port code starts with CL and the discharge port
          // is CLARI, a row of type 08 is required. The flag ends at 1 if any row is 08, because a
          // later non-08 row no longer changes it. It ends at -1 if no row is 08, and stays 0 when
          // the condition does not hold; for example, rows 01 then 08 give -1 then 1.
          if ( this.headerPanel.getSentidoOperacion().equals("S") &&
               this.locacionesPanel.getPeCode().substring(0,2).equals("CL") && this.locacionesPanel.getPdCode().equals("CLARI") )
            if ( item.getText(0).trim().equals("08") )
            {
              obsCLL08OK = 1;
            }
            else if ( obsCLL08OK < 1 )
              obsCLL08OK = -1;

          // Forms 4 and 5 accept GRAL, MOT, 01 to 08, 10, 11 and 12; other forms accept the same
          // set without MOT, 02 and 04.
          if ( this.formType == 4 ||
               this.formType == 5 )
          {
            if ( item.getText(0).trim().equals("GRAL") || item.getText(0).trim().equals("MOT") ||
                 item.getText(0).trim().equals("01") || item.getText(0).trim().equals("02") ||
                 item.getText(0).trim().equals("03") || item.getText(0).trim().equals("04") ||
                 item.getText(0).trim().equals("05") || item.getText(0).trim().equals("06") ||
                 item.getText(0).trim().equals("07") || item.getText(0).trim().equals("08") ||
                 item.getText(0).trim().equals("10") || item.getText(0).trim().equals("11") ||
                 item.getText(0).trim().equals("12") )
            {
              countOK++;
            }
          }
          else
          {
            if ( item.getText(0).trim().equals("GRAL") || item.getText(0).trim().equals("01") ||
                 item.getText(0).trim().equals("03") || item.getText(0).trim().equals("05") ||
                 item.getText(0).trim().equals("06") || item.getText(0).trim().equals("07") ||
                 item.getText(0).trim().equals("08") || item.getText(0).trim().equals("10") ||
                 item.getText(0).trim().equals("11") || item.getText(0).trim().equals("12") )
            {
              countOK++;
            }
          }
        }
        if ( this.formType == 4 ||
             this.formType == 5 )
        {
          // Every row must have an allowed type and at least one must be MOT. For example, rows
          // MOT and GRAL give countOK 2 and motOK 1 and are saved; rows MOT and 09 give countOK 1
          // against 2 rows and fail.
          if ( this.observacionesTable.getItemCount() != countOK || motOK < 1 )
          {
            MessageBox mbox;
            mbox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
            mbox.setText("Observaciones");
            if ( this.formType == 4 )
              mbox.setMessage("Debe ingresar el motivo de la Modificación (Tipo Obs = 'MOT')");
            else
              if ( this.formType == 5 )
                mbox.setMessage("Debe ingresar el motivo de la Aclaración (Tipo Obs = 'MOT')");
            mbox.open();
            return rc;
          }
          else
          {
            this.documento.setObservaciones(tobservaciones);
            rc = 1;
          }
        }
        else
        {
          if ( this.observacionesTable.getItemCount() != countOK || obsCLL08OK < 0 )
          {
            // VER_PDF and GUARDAR save the rows anyway and return 1; any other action shows the
            // error and returns 0 without touching the document.
            if ( action.equals("VER_PDF") || action.equals("GUARDAR") )
            {
              this.documento.setObservaciones(tobservaciones);
              rc = 1;
            }
            else
            {
              MessageBox mbox;
              mbox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
              mbox.setText("Observaciones");
              // The 08 message appears only when the 08 rule failed; otherwise the type-list
              // message is used, worded for REENVIAR when that is the action.
              if ( obsCLL08OK != -1 )
              {
                if ( action.equals("REENVIAR") )
                  mbox.setMessage("BL es de Ingreso: la(s) Observación(es) debe(n) ser de tipo GRAL");
                else
                  mbox.setMessage("La(s) Observación(es) debe(n) ser de tipo GRAL");
              }
              else
                mbox.setMessage("Si el BL es de Salida, Puerto de Embarque Nacional y Puerto de Desembarque Arica (Sitio ENAPU), debe ingresar una Observación de tipo 08");
              mbox.open();
              return rc;
            }
          }
          else
          {
            this.documento.setObservaciones(tobservaciones);
            rc = 1;
          }
        }
      }
      else
      {
        // With an empty table nothing is written to the document. The Arica rule is checked first,
        // then forms 4 and 5 fail for lack of a MOT row, and any other case returns 1.
        if ( this.headerPanel.getSentidoOperacion().equals("S") &&
             this.locacionesPanel.getPeCode().substring(0,2).equals("CL") && this.locacionesPanel.getPdCode().equals("CLARI") )
        {
          MessageBox mbox;
          mbox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
          mbox.setText("Observaciones");
          mbox.setMessage("Si el BL es de Salida, Puerto de Embarque Nacional y Puerto de Desembarque Arica (Sitio ENAPU), debe ingresar una Observación de tipo 08");
          mbox.open();
        }
        else
        {
          if ( this.formType == 4 ||
               this.formType == 5 )
          {
            MessageBox mbox;
            mbox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
            mbox.setText("Observaciones");
            if ( this.formType == 4 )
              mbox.setMessage("Debe ingresar el motivo de la Modificación (Tipo Obs = 'MOT')");
            else
              if ( this.formType == 5 )
                mbox.setMessage("Debe ingresar el motivo de la Aclaración (Tipo Obs = 'MOT')");
            mbox.open();
          }
          else
            rc = 1;
        }
      }
    }
    catch ( Exception e )
    {
      // Any exception ends here with rc still 0. One example is substring throwing on a port code
      // shorter than two characters.
      MessageBox mbox;
      mbox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR | SWT.YES);
      mbox.setText("Observaciones");
      mbox.setMessage("Error en el ingreso de datos");
      mbox.open();
    }
    return rc;
  }
}
