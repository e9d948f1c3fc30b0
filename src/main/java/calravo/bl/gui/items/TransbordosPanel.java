/*
 * Builds the Transbordos group with add, modify and delete buttons above a checkbox table whose
 * columns are row number, place code, description and arrival date. The table holds the transbordo
 * data: it is filled from a document wrapper, edited through modal dialogs whose listeners use
 * this panel's package-private fields, and copied into a Documento by applyToDocument. Each add or
 * modify dialog calls populateFields, which replaces cityField, descriptionField and dateField, so
 * those fields refer to the widgets of the most recently built dialog. searchMode, searchShell,
 * placeSearch, placeShell and placeDialog carry state across the chained search dialogs.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType.TransbordosType;
import bl.schema.DocumentoType.TransbordosType.TransbordoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.locacion.inicio.LocacionSelector;
import calravo.locacion.inicio.PaisSelector;
import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;

public final class TransbordosPanel
{

	/**
	 * Parent composite; its display creates fonts and images, and its shell owns the panel's
	 * message boxes.
	 */
	Composite container;

	private int leftOffset = 0;
	private int topOffset = 0;
	private int rightOffset = 0;
	private int bottomOffset = 0;
	/**
	 * Created anew by populateFields for each dialog and read by the listeners; they stay null
	 * until the first dialog is built.
	 */
	EditableLabeledText cityField;
	EditableLabeledText dateField;
	EditableLabeledText descriptionField;
	/**
	 * Columns: 0 row number, 1 place code, 2 description, 3 arrival date; checked rows, not
	 * selected ones, are what modify and delete act on.
	 */
	Table table;
	private Documento document;
	private int documentType;
	Group group;
	/**
	 * Set by SearchPlaceListener; read for the country code when its Aceptar button is pressed.
	 */
	PaisSelector placeSearch;
	Shell searchShell;
	Shell placeShell;
	LocacionSelector placeDialog;
	/**
	 * Set to 1 by SearchPlaceListener; applySelectedPlace and TransbordoCountryAcceptListener act
	 * only on 1.
	 */
	int searchMode;
	private documentWrapper wrapper;
	Image icon;
	private Font font;
	/**
	 * Kept so listeners can resize it: 107 wide when the table has more than three rows, 124
	 * otherwise.
	 */
	TableColumn arrivalDateColumn;

	public TransbordosPanel(Composite parent, Documento document,
			int documentType, documentWrapper wrapper, Image icon,
			Font font)
	{
		this.container = parent;
		this.document = document;
		this.documentType = documentType;
		this.wrapper = wrapper;
		this.icon = icon;
		this.font = font;

		this.group = new Group(container, SWT.NONE);
		// Zero size until layout gives the group its real bounds.
		this.group.setBounds(new Rectangle(0, 0, 0, 0));
		this.group.setText("Transbordos");
		this.group.setFont(font);

		Button addButton = new Button(this.group, SWT.NONE);
		addButton.setSize(100, 20);
		addButton.setLocation(25, 20);
		addButton.setText("Agregar");
		addButton.setFont(new Font(this.container.getDisplay(), "Tahoma", 8,
				SWT.NORMAL));
		addButton.addListener(SWT.Selection, new AddTransbordoListener(this));

		Button modifyButton = new Button(this.group, SWT.NONE);
		modifyButton.setSize(100, 20);
		modifyButton.setLocation(150, 20);
		modifyButton.setText("Modificar");
		modifyButton.setFont(new Font(this.container.getDisplay(), "Tahoma", 8,
				SWT.NORMAL));
		modifyButton.addListener(SWT.Selection, new ModifyTransbordoListener(
				this));

		Button deleteButton = new Button(this.group, SWT.NONE);
		deleteButton.setSize(100, 20);
		deleteButton.setLocation(275, 20);
		deleteButton.setText("Eliminar");
		deleteButton.setFont(new Font(this.container.getDisplay(), "Tahoma", 8,
				SWT.NORMAL));
		deleteButton.addListener(SWT.Selection, new DeleteTransbordoListener(
				this));

		// SWT.CHECK gives every row a checkbox, which RowSelectionListener keeps to one checked
		// row on click.
		this.table = new Table(group, SWT.BORDER | SWT.CHECK);
		this.table.setBounds(10, 43, 380, 85);
		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		this.table.setFont(new Font(this.container.getDisplay(), "Tahoma", 8,
				SWT.NORMAL));
		this.table.addSelectionListener(new RowSelectionListener(this));

		// Column 0 has no header; it holds the 1-based row number.
		TableColumn rowColumn = new TableColumn(table, SWT.LEFT);
		rowColumn.setWidth(50);

		TableColumn cityColumn = new TableColumn(table, SWT.LEFT);
		cityColumn.setText("Lugar");
		cityColumn.setWidth(101);

		TableColumn descriptionColumn = new TableColumn(table, SWT.LEFT);
		descriptionColumn.setText("Descripción");
		descriptionColumn.setWidth(101);

		this.arrivalDateColumn = new TableColumn(table, SWT.LEFT);
		this.arrivalDateColumn.setText("Fecha Arribo");
		this.arrivalDateColumn.setWidth(124);

		// Rows are preloaded from the wrapper only for document types 2, 4, 5 and 7; other types
		// start with an empty table.
		if (this.documentType == 2 || this.documentType == 4
				|| this.documentType == 5 || this.documentType == 7)
		{
			this.loadTransbordos();
		}
	}

	public final void layout(int leftOffset, int topOffset, int rightOffset,
			int bottomOffset)
	{
		// The group is placed at a fixed 400 by 140 rectangle at (9, 391); the offset arguments do
		// not change it.
		this.group.setBounds(new Rectangle(9, 391, 400, 140));
	}

	void populateFields(Shell shell)
	{
		// Every call creates new widgets on the given shell and overwrites the panel's references,
		// so callers fill the fields only after this returns.
		this.cityField = new EditableLabeledText(shell);
		this.cityField.setPosition(10, 20, 90, 202);
		this.cityField.setLabelText("Lugar (cod. ONU)");
		// Limits are 5 characters for the place code, 255 for the description and 16 for the date,
		// the length of dd-MM-yyyy HH:mm.
		this.cityField.getTextControl().setTextLimit(5);

		Button searchPlace = new Button(shell, SWT.NONE);
		searchPlace.setSize(40, 20);
		searchPlace.setLocation(305, 17);
		searchPlace.setText("Buscar");
		searchPlace.setFont(this.table.getFont());
		searchPlace.addListener(SWT.Selection, new SearchPlaceListener(this));

		this.descriptionField = new EditableLabeledText(shell);
		this.descriptionField.setPosition(10, 50, 90, 245);
		this.descriptionField.setLabelText("Descripción");
		this.descriptionField.getTextControl().setTextLimit(255);

		this.dateField = new EditableLabeledText(shell);
		this.dateField.setPosition(10, 80, 90, 222);
		this.dateField.setLabelText("Fecha de Arribo");
		this.dateField.getTextControl().setTextLimit(16);

		Button openCalendar = new Button(shell, SWT.NONE);
		openCalendar.setSize(20, 20);
		openCalendar.setLocation(325, 77);
		// Disposed with the button, since SWT images hold native resources that garbage collection
		// does not release.
		final Image calendarImage = new Image(this.container.getDisplay(),
				"src/img/calendar3.jpg");
		openCalendar.setImage(calendarImage);
		openCalendar.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent event)
			{
				calendarImage.dispose();
			}
		});
		openCalendar.addListener(SWT.Selection, new OpenCalendarListener(this));
	}

	// Mode "I" compares against every row; any other mode skips checked rows
	boolean isDuplicate(String mode, String city, String description,
			String arrivalDate)
	{
		// Returns true at the first row where any one column matches, compared case-insensitively;
		// a new entry with a different place but the same description as row 2 counts as a
		// duplicate.
		for (int i = 0; i < this.table.getItemCount(); i++)
		{
			TableItem verifyItem = this.table.getItem(i);
			if (mode.equals("I"))
			{
				// A blank date is left out of the comparison, so it does not match every row whose
				// date is also blank.
				if (!arrivalDate.trim().equals(""))
				{
					if (verifyItem.getText(1).toLowerCase().equals(
							city.toLowerCase())
							|| verifyItem.getText(2).toLowerCase().equals(
									description.toLowerCase())
							|| verifyItem.getText(3).toLowerCase().equals(
									arrivalDate.toLowerCase()))
					{
						return true;
					}
				}
				else
				{
					if (verifyItem.getText(1).toLowerCase().equals(
							city.toLowerCase())
							|| verifyItem.getText(2).toLowerCase().equals(
									description.toLowerCase()))
					{
						return true;
					}
				}
			}
			else
			// M
			{
				// The checked row is the one being edited, so skipping it keeps an entry from
				// matching its own old values.
				if (!verifyItem.getChecked())
				{
					if (!arrivalDate.trim().equals(""))
					{
						if (verifyItem.getText(1).toLowerCase().equals(
								city.toLowerCase())
								|| verifyItem.getText(2).toLowerCase().equals(
										description.toLowerCase())
								|| verifyItem.getText(3).toLowerCase().equals(
										arrivalDate.toLowerCase()))
						{
							return true;
						}
					}
					else
					{
						if (verifyItem.getText(1).toLowerCase().equals(
								city.toLowerCase())
								|| verifyItem.getText(2).toLowerCase().equals(
										description.toLowerCase()))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads cod-lugar, descripcion-lugar and the optional fecha-arribo from each item of the
	 * wrapper's Transbordos container and adds one row per item.
	 */
	private void loadTransbordos()
	{
		try
		{
			if (this.wrapper.existContainer("Transbordos"))
			{
				AttrContainer transbordos = this.wrapper.getContainer("Transbordos");
				Enumeration elements = transbordos.getItems();

				while (elements.hasMoreElements())
				{
					ContainerItem item = ((ContainerItem) elements
							.nextElement());
					Properties itemProps = item.getAttributes();

					// Each item is compared with the rows added so far, using a blank date so only
					// place and description count; the first repeat shows an error and stops
					// loading.
					if (!this.isDuplicate("I", (String) itemProps
							.get("cod-lugar"), (String) itemProps
							.get("descripcion-lugar"), ""))
					{
						TableItem tableItem = new TableItem(this.table,
								SWT.NONE);
						// getItemCount already includes the new row, so the first row is numbered
						// 1.
						tableItem.setText(0, String
								.valueOf(this.table.getItemCount()));
						tableItem.setText(1, (String) itemProps
								.get("cod-lugar"));
						tableItem.setText(2, (String) itemProps
								.get("descripcion-lugar"));

						if (itemProps.containsKey("fecha-arribo"))
						{
							tableItem.setText(3, (String) itemProps
									.get("fecha-arribo"));
						}

						if (this.table.getItemCount() > 3)
						{
							this.arrivalDateColumn.setWidth(107);
						}
						else
						{
							this.arrivalDateColumn.setWidth(124);
						}
					}
					else
					{
						MessageBox error = new MessageBox(
								this.container.getShell(), SWT.ICON_ERROR | SWT.YES);
						error.setText("Transbordos");
						error
								.setMessage("BL Inválido. Los Transbordos deben ser únicos. Los datos de <Transbordos> no serán cargados");
						error.open();
						MaritimoUtil.clearTable(this.table);
						return;
					}
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Same loading as loadTransbordos but from the wrapper passed in, appending to rows already
	 * present; since isDuplicate checks all rows, a match against existing rows also stops
	 * loading.
	 */
	public final void loadFromWrapper(documentWrapper wrapper)
	{
		try
		{
			if (wrapper.existContainer("Transbordos"))
			{
				AttrContainer transbordos = wrapper.getContainer("Transbordos");
				Enumeration elements = transbordos.getItems();

				while (elements.hasMoreElements())
				{
					ContainerItem item = ((ContainerItem) elements
							.nextElement());
					Properties itemProps = item.getAttributes();

					if (!this.isDuplicate("I", (String) itemProps
							.get("cod-lugar"), (String) itemProps
							.get("descripcion-lugar"), ""))
					{
						TableItem tableItem = new TableItem(this.table,
								SWT.NONE);
						tableItem.setText(0, String
								.valueOf(this.table.getItemCount()));
						tableItem.setText(1, (String) itemProps
								.get("cod-lugar"));
						tableItem.setText(2, (String) itemProps
								.get("descripcion-lugar"));

						if (itemProps.containsKey("fecha-arribo"))
						{
							tableItem.setText(3, (String) itemProps
									.get("fecha-arribo"));
						}

						if (this.table.getItemCount() > 3)
						{
							this.arrivalDateColumn.setWidth(107);
						}
						else
						{
							this.arrivalDateColumn.setWidth(124);
						}
					}
					else
					{
						MessageBox error = new MessageBox(
								this.container.getShell(), SWT.ICON_ERROR | SWT.YES);
						error.setText("Transbordos");
						error
								.setMessage("BL Inválido. Los Transbordos deben ser únicos. Los datos de <Transbordos> de la referencia no serán cargados");
						error.open();
						MaritimoUtil.clearTable(this.table);
						return;
					}
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Returns 1 when the document was updated or the table is empty, 2 when a row has an invalid
	 * date, and 0 when an exception was caught.
	 */
	public final int applyToDocument()
	{
		int continueFlag = 0;
		ObjectFactory transbordoFactory = new ObjectFactory();

		try
		{
			if (this.table.getItemCount() > 0)
			{
				TransbordosType transbordosType = transbordoFactory
						.createDocumentoTypeTransbordosType();

				for (int i = 0; i < this.table.getItemCount(); i++)
				{
					TableItem item = this.table.getItem(i);
					TransbordoType transbordoType = transbordoFactory
							.createDocumentoTypeTransbordosTypeTransbordoType();

					// Place codes are trimmed and upper-cased, descriptions trimmed, and the date
					// is set only when it is not blank.
					transbordoType.setCodLugar(item.getText(1).trim()
							.toUpperCase());
					transbordoType.setDescripcionLugar(item.getText(2).trim());
					if (!item.getText(3).trim().equals(""))
					{
						// The first invalid date returns 2 before setTransbordos runs, so the
						// document is changed only when every row passes.
						if (MaritimoUtil.isValidDate(item.getText(3).trim(),
								"dd-MM-yyyy HH:mm"))
						{
							transbordoType.setFechaArribo(item.getText(3)
									.trim());
						}
						else
						{
							MessageBox error = new MessageBox(
									this.container.getShell(), SWT.ICON_ERROR | SWT.YES);
							error.setText("Transbordos");
							error
									.setMessage("El formato de la Fecha de Arribo en el Transbordo "
											+ item.getText(0).trim()
											+ " es inválido. Debe ser [dd-MM-aaaa HH:mm]");
							error.open();
							return 2;
						}
					}
					transbordosType.getTransbordo().add(transbordoType);
				}
				if (continueFlag == 0)
				{
					this.document.setTransbordos(transbordosType);
					continueFlag = 1;
				}
			}
			else
			{
				// An empty table leaves the document's transbordos as they were and returns 1.
				continueFlag = 1;
			}
		}
		catch (Exception e)
		{
			MessageBox error = new MessageBox(this.container.getShell(), SWT.ICON_ERROR | SWT.YES);
			error.setText("Transbordos");
			error.setMessage("Error en el ingreso de datos");
			error.open();
		}
		return continueFlag;
	}

	// Copies the place chosen in the place dialog into the edit fields
	void applySelectedPlace()
	{
		// The selector's value goes to the place field and its display text to the description
		// field; nothing happens unless searchMode is 1.
		if (this.searchMode == 1)
		{
			this.cityField.setTextValue(this.placeDialog.getSelectedValue());
			this.descriptionField.setTextValue(this.placeDialog
					.getSelectedText());
		}
	}
}
