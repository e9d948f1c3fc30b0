/*
 * Builds and manages the vehicle sub-table of a document item editor: a hidden group holding
 * Modificar/Eliminar links and a checkable table. Its columns hold item number, model, crate id,
 * chassis, brand and remarks. In modes 2, 4, 5 and 7 the constructor fills the table from the
 * Items/Vehiculos containers of the wrapped document and shows the group. abrirDialogo opens a
 * modal add or modify dialog whose field widgets are stored in panel fields. guardarVehiculo reads
 * those fields, so a dialog built by abrirDialogo must exist first. construirVehiculos turns the
 * rows for one item number back into schema objects.
 */
package calravo.bl.gui.items;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.DocumentoType;
import bl.schema.ObjectFactory;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;

public final class VehiculosPanel {
	
	/**
	 * Parent composite; it also supplies the display for fonts and dialogs and the shell for error
	 * and delete boxes.
	 */
	Composite contenedor;
	
	private int filasMarcadas = 0;
	private int filasPendientes = 0;
	
	private int contadorAlta = 0;
	private int contadorBaja = 0;
	
	/**
	 * Mode given by the caller and checked once in the constructor.
	 */
	private int modo;
	
	/**
	 * Source document that cargarVehiculos reads in the qualifying modes.
	 */
	private documentWrapper documento;
	
	Group grupoVehiculos;
	Table tablaVehiculos;
	
	/**
	 * Dialog fields are recreated by crearCamposEdicion each time a dialog opens and read by
	 * guardarVehiculo, so they always refer to the most recently built dialog.
	 */
	EditableLabeledText numeroItem;
	EditableLabeledText modelo;
	EditableLabeledText idCajon;
	EditableLabeledText chassis;
	EditableLabeledText marca;
	EditableLabeledText observacion;
	
	/**
	 * The row being modified; abrirDialogo sets it when exactly one row is checked, and
	 * guardarVehiculo overwrites it in mode "mod".
	 */
	TableItem itemSeleccionado;
	
	private Image imagen;
	/**
	 * The caller's font and background are applied only to column 0 of each row.
	 */
	Font fuente;
	Color colorFondo;
	/**
	 * Kept as a field so its width can switch between 157 and 139 as rows are added or removed.
	 */
	TableColumn columnaObservacion;

	/**
	 * This font belongs to the panel and is disposed with the group; the image, cell font and
	 * color come from the caller and are not disposed here.
	 */
	private Font fuenteBotones;

	public VehiculosPanel(Composite padre, int modoMensaje,
			documentWrapper documentoXml, Image icono, Font fuenteCeldas,
			Color fondoCeldas) {
		
		contenedor = padre;
		modo = modoMensaje;
		documento = documentoXml;
		imagen = icono;
		fuente = fuenteCeldas;
		colorFondo = fondoCeldas;
		
		fuenteBotones = new Font(contenedor.getDisplay(),
				"Tahoma", 8, SWT.NORMAL);
		
		    
	    grupoVehiculos = new Group(contenedor, SWT.NONE);
		// The group starts with zero size and hidden; ajustarPosicion gives it real bounds, and
		// the mode check below decides whether it is shown.
		grupoVehiculos.setBounds(new Rectangle(0,0, 0, 0));
		grupoVehiculos.setText("Vehiculos");
		grupoVehiculos.setFont(fuente);
		grupoVehiculos.setVisible(false);
		grupoVehiculos.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				fuenteBotones.dispose();
			}
		});

		Link modificarLink = new Link(grupoVehiculos, SWT.NONE);
		modificarLink.setSize(50, 20);
		modificarLink.setLocation(10, 20);
		modificarLink.setText("<a>Modificar</a>");
		modificarLink.setFont(fuenteBotones);
		modificarLink.addListener(SWT.Selection, new VehiculoModifyListener(this));
		
		Link eliminarLink = new Link(grupoVehiculos, SWT.NONE);
		eliminarLink.setSize(50, 20);
		eliminarLink.setLocation(60, 20);
		eliminarLink.setText("<a>Eliminar</a>");
		eliminarLink.setFont(fuenteBotones);
		eliminarLink.addListener(SWT.Selection, new VehiculoDeleteListener(this));
		

		// SWT.CHECK gives each row a checkbox; modify and delete act on checked rows, not on the
		// highlighted selection.
		tablaVehiculos = new Table(grupoVehiculos,
				SWT.BORDER | SWT.CHECK);
		tablaVehiculos.setBounds(10, 40, 770, 68);
		tablaVehiculos.setHeaderVisible(true);
		tablaVehiculos.setLinesVisible(true);
		tablaVehiculos.setFont(fuenteBotones);

		TableColumn colI = new TableColumn(tablaVehiculos, SWT.LEFT);
		colI.setText("I");
		colI.setWidth(45);
		
		TableColumn colModelo = new TableColumn(tablaVehiculos, SWT.LEFT);
		colModelo.setText("Modelo");
		colModelo.setWidth(141);
		
		TableColumn colIdCajon = new TableColumn(tablaVehiculos, SWT.LEFT);
		colIdCajon.setText("Id. Cajón");
		colIdCajon.setWidth(141);
		
		TableColumn colChassis = new TableColumn(tablaVehiculos, SWT.LEFT);
		colChassis.setText("Chassis");
		colChassis.setWidth(141);
		
		TableColumn colMarca = new TableColumn(tablaVehiculos, SWT.LEFT);
		colMarca.setText("Marca");
		colMarca.setWidth(141);
		
		columnaObservacion = new TableColumn(tablaVehiculos, SWT.LEFT);
		columnaObservacion.setText("Observación");
		columnaObservacion.setWidth(157);

		// Existing vehicles are loaded and the group shown only in these modes; any other mode
		// starts with an empty, hidden table.
		if (modo == 2 || modo == 4 ||
				modo == 5 || modo == 7) {

			cargarVehiculos();
			grupoVehiculos.setVisible(true);
		}

	}

	/**
	 * Places the group at fixed bounds: x 10, y 510, 790 wide and 120 high.
	 */
	public final void ajustarPosicion(int x, int y, int width, int height) {		
		grupoVehiculos.setBounds(new Rectangle(10, 510, 790, 120));
	}
	
	public final Table getTablaVehiculos() {
		return tablaVehiculos;
	}
	
	/**
	 * Opens a modal dialog for adding ("agr") or modifying (any other value) a vehicle; the
	 * Aceptar button hands tipoEdicion on to VehiculoAcceptListener. In modify mode the dialog
	 * opens only when exactly one row is checked, with that row's six cells copied into the
	 * fields. No checked row, several checked rows or an empty table show a warning and dispose
	 * the unopened dialog.
	 */
	public final void abrirDialogo(String numItem, String tipoEdicion) {

		Shell dialogo = new Shell(contenedor.getDisplay(),
				SWT.APPLICATION_MODAL | SWT.CLOSE);
		dialogo.setSize(320, 255);
		MaritimoUtil.centerShell(dialogo);
		dialogo.setImage(imagen);

		dialogo.setText("Ingrese datos del Vehículo");

		Button aceptarBoton = new Button(dialogo, SWT.NONE);
		aceptarBoton.setSize(80, 25);
		aceptarBoton.setLocation(77, 190);
		aceptarBoton.setText("Aceptar");
		aceptarBoton.setFont(fuenteBotones);
		aceptarBoton.addListener(SWT.Selection, new VehiculoAcceptListener(this, dialogo, tipoEdicion));

		Button cancelarBoton = new Button(dialogo, SWT.NONE);
		cancelarBoton.setSize(80, 25);
		cancelarBoton.setLocation(163, 190);
		cancelarBoton.setText("Cancelar");
		cancelarBoton.setFont(fuenteBotones);
		cancelarBoton.addListener(SWT.Selection, new VehiculoDialogCloseListener(this, dialogo));

		if (tipoEdicion.equals("agr") == true) {
			dialogo.setText("Agregar Vehículo");

			crearCamposEdicion(dialogo, numItem);

			dialogo.open();

		}
		else {
			dialogo.setText("Modificar Vehículo");

			if (tablaVehiculos.getItemCount() > 0) {

				int contSeleccion = 0;

				// Counts the checked rows first; for example, two checked rows lead to the "sólo
				// un Vehículo" warning.
				for (int n = 0; n < tablaVehiculos.getItemCount(); n++) {
					TableItem item = tablaVehiculos.getItem(n);
					if (item.getChecked() == true)
						contSeleccion++;
				}

				if (contSeleccion == 1) {

					// item seleccionado
					for (int n = 0; n < tablaVehiculos.getItemCount(); n++) {
						itemSeleccionado = tablaVehiculos.getItem(n);
						if (itemSeleccionado.getChecked() == true) {

							// The fields are created only once the checked row is found, and then
							// overwritten with its cells, so the row's own item number replaces
							// the numItem argument.
							crearCamposEdicion(dialogo, numItem);

							numeroItem.setTextValue(itemSeleccionado.getText(0));
							modelo.setTextValue(itemSeleccionado.getText(1));
							idCajon.setTextValue(itemSeleccionado.getText(2));
							chassis.setTextValue(itemSeleccionado.getText(3));
							marca.setTextValue(itemSeleccionado.getText(4));
							observacion.setTextValue(itemSeleccionado.getText(5));

							break;
						}
					}

					dialogo.open();

				}
				else if (contSeleccion <= 0) {
					MessageBox mensaje = new MessageBox(dialogo,
							SWT.ICON_WARNING | SWT.YES);
					mensaje.setText("Vehículos");
					mensaje.setMessage("Debe seleccionar un Vehículo");
					mensaje.open();
					dialogo.dispose();
				}
				else if (contSeleccion > 1) {
					MessageBox mensaje = new MessageBox(dialogo,
							SWT.ICON_WARNING | SWT.YES);
					mensaje.setText("Vehículos");
					mensaje.setMessage("Debe seleccionar sólo un Vehículo");
					mensaje.open();
					dialogo.dispose();
				}
			}
			else {
				MessageBox mensaje = new MessageBox(dialogo, SWT.ICON_WARNING | SWT.YES);
				mensaje.setText("Vehículos");
				mensaje.setMessage("Debe seleccionar un Vehículo");
				mensaje.open();
				dialogo.dispose();
			}
		}

	}

	/**
	 * Creates six labelled fields stacked 25 pixels apart from y=20 and stores them in the panel
	 * fields, replacing any from an earlier dialog. The item number is read-only and prefilled
	 * with numItem; the text limits are 15, 255, 10, 30, 30 and 255 characters.
	 */
	private void crearCamposEdicion(Composite dialogo, String numItem) {

		numeroItem = new EditableLabeledText(dialogo);
		numeroItem.setPosition(10, 20, 80, 210);
		numeroItem.setLabelText("N° Item");
		numeroItem.setTextValue(numItem);
		numeroItem.setEditable(false);
		numeroItem.getTextControl().setTextLimit(15);

		modelo = new EditableLabeledText(dialogo);
		modelo.setPosition(10, 45, 80, 210);
		modelo.setLabelText("Modelo");
		modelo.getTextControl().setTextLimit(255);

		idCajon = new EditableLabeledText(dialogo);
		idCajon.setPosition(10, 70, 80, 210);
		idCajon.setLabelText("Id. Cajón");
		idCajon.getTextControl().setTextLimit(10);

		chassis = new EditableLabeledText(dialogo);
		chassis.setPosition(10, 95, 80, 210);
		chassis.setLabelText("Chassis");
		chassis.getTextControl().setTextLimit(30);

		marca = new EditableLabeledText(dialogo);
		marca.setPosition(10, 120, 80, 210);
		marca.setLabelText("Marca");
		marca.getTextControl().setTextLimit(30);

		observacion = new EditableLabeledText(dialogo);
		observacion.setPosition(10, 145, 80, 210);
		observacion.setLabelText("Observación");
		observacion.getTextControl().setTextLimit(255);
	}

	/**
	 * Rebuilds the table in the order returned by MaritimoUtil.sortedTableRows and does nothing
	 * with zero or one row. Rebuilt rows are new items, so check marks are not carried over, and
	 * the column 0 styling is applied again.
	 */
	final void recargarFilas() {

		Vector filasVehiculos = MaritimoUtil.sortedTableRows(
				tablaVehiculos.getItems(), 11, 0, -1);

		if (filasVehiculos.size() > 1) {

			// removeAll disposes the old rows, so the sorted copy must already hold their texts,
			// as Vectors of Strings, before this point.
			tablaVehiculos.removeAll();

			for (int n = 0; n < filasVehiculos.size(); n++) {
				TableItem fila = new TableItem(tablaVehiculos, SWT.NONE);
				Vector datoItem = (Vector) filasVehiculos.get(n);

				// Each cell text is taken from the row Vector by position, so column order matches
				// the Vector order.
				for (int m = 0; m < datoItem.size(); m++) {
					fila.setText(m, (String) datoItem.get(m));
					fila.setBackground(0, colorFondo);
					fila.setFont(0, fuente);
				}
			}
		}
	}

	/**
	 * Walks every item of the document's Items container and, for each item with a Vehiculos
	 * container, adds one row per vehicle. Each row is labelled with the parent item's numero-item
	 * attribute. Modelo, id-cajon and observacion are optional and left blank when absent; chassis
	 * and marca are read unconditionally. Any exception stops loading and shows its message in an
	 * error box, keeping the rows already added.
	 */
	private void cargarVehiculos() {

		try {
			if (documento.existContainer("Items") == true) {
				AttrContainer items = documento.getContainer("Items");

				for (Enumeration m = items.getItems(); m.hasMoreElements();) {
					ContainerItem item = (ContainerItem) m.nextElement();
					if (item.existContainer("Vehiculos") == true) {
						Properties atributos = item.getAttributes();
						
						AttrContainer vehiculos = item.getContainer("Vehiculos");

						for (Enumeration n = vehiculos.getItems(); n
								.hasMoreElements();) {
							ContainerItem vehiculoItem = (ContainerItem) n
									.nextElement();
							Properties valores = vehiculoItem.getAttributes();

							// se agregan los vehiculos
							TableItem fila = new TableItem(tablaVehiculos, SWT.NONE);
							
							// Column 0 comes from the parent item, so all vehicles of one item
							// share its number, which is the key construirVehiculos filters on.
							fila.setText(0, (String) atributos.get("numero-item"));
							if (valores.containsKey("modelo") == true)
								fila.setText(1, (String) valores.get("modelo"));
							if (valores.containsKey("id-cajon") == true)
								fila.setText(2, (String) valores.get("id-cajon"));
							fila.setText(3, (String) valores.get("chassis"));
							fila.setText(4, (String) valores.get("marca"));
							if (valores.containsKey("observacion") == true)
								fila.setText(5, (String) valores.get("observacion"));

							fila.setBackground(0, colorFondo);
							fila.setFont(0, fuente);

						}
						
						// The width is recomputed after each item's vehicles: three or more rows
						// shrink the remarks column from 157 to 139.
						if (tablaVehiculos.getItemCount() > 2)
							columnaObservacion.setWidth(139);
						else
							columnaObservacion.setWidth(157);

					}
					
					
				}
			}
		}
		catch (Exception ex) {
			MessageBox mensaje = new MessageBox(contenedor.getShell(),
					SWT.ICON_ERROR | SWT.YES);
			mensaje.setText("Vehiculos");
			mensaje.setMessage("Error al cargar los Vehículos: " + ex.getMessage());
			mensaje.open();
		}
    
    }
	
	/**
	 * Collects every row whose column 0 equals numItem into a new VehiculosType, trimming the
	 * texts. Empty model, crate id and remarks are left unset, while chassis and brand are always
	 * set. Returns null for an empty table, for no matching row, or after an exception has been
	 * reported. For example, rows for items 1, 2 and 1 with numItem "1" give two Vehiculo entries.
	 */
	public final DocumentoType.ItemsType.ItemType.VehiculosType construirVehiculos(
			String numItem) {
		
		ObjectFactory objectFactory = new ObjectFactory();
		DocumentoType.ItemsType.ItemType.VehiculosType.VehiculoType vehiculo;
		
		try {

			if (tablaVehiculos.getItemCount() > 0) {
				
				DocumentoType.ItemsType.ItemType.VehiculosType vehiculos = objectFactory
						.createDocumentoTypeItemsTypeItemTypeVehiculosType();

				// por cada vehículo ingresado para el item a construir
				for (int m = 0; m < tablaVehiculos.getItemCount(); m++) {
					TableItem vehiculoItem = tablaVehiculos.getItem(m);
					// A null numItem throws here and ends in the catch, which reports a data-entry
					// error and returns null.
					if (numItem.equals(vehiculoItem.getText(0)) == true) {
						vehiculo = objectFactory
								.createDocumentoTypeItemsTypeItemTypeVehiculosTypeVehiculoType();

						if (vehiculoItem.getText(1).trim().trim().equals("") == false)
							vehiculo.setModelo(vehiculoItem.getText(1).trim());
						if (vehiculoItem.getText(2).trim().trim().equals("") == false)
							vehiculo.setIdCajon(vehiculoItem.getText(2).trim());
						vehiculo.setChassis(vehiculoItem.getText(3).trim());
						vehiculo.setMarca(vehiculoItem.getText(4).trim());
						if (vehiculoItem.getText(5).trim().trim().equals("") == false)
							vehiculo.setObservacion(vehiculoItem.getText(5).trim());

						vehiculos.getVehiculo().add(vehiculo);
					}
				}
				
				if (vehiculos.getVehiculo().size() > 0)
					return vehiculos;
				else
					return null;
			}
			
			return null;

		}
		catch (Exception ex) {
			MessageBox mensaje = new MessageBox(contenedor.getShell(),
					SWT.ICON_ERROR | SWT.YES);
			mensaje.setText("Vehiculos");
			mensaje.setMessage("Error en el ingreso de datos");
			mensaje.open();
			
			return null;
		}
	}

	// elimina, previa confirmación, cada vehículo marcado en la tabla
	static void eliminarVehiculos(VehiculosPanel panel) {
		int contSeleccion = 0;

		if (panel.tablaVehiculos.getItemCount() > 0) {
			// se recorre desde el final porque se eliminan filas
			for (int n = panel.tablaVehiculos.getItemCount() - 1; n >= 0; n--) {
				TableItem item = panel.tablaVehiculos.getItem(n);
				// Each checked row gets its own confirmation naming its chassis; answering no
				// keeps the row, but it still counts, so no final warning appears.
				if (item.getChecked() == true) {
					contSeleccion++;
					MessageBox mensaje = new MessageBox(panel.contenedor.getShell(),
							SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					mensaje.setText("Eliminar");
					mensaje.setMessage("¿Está seguro de Eliminar el Vehículo (Chassis: "
							+ item.getText(3) + ")?");
					if (mensaje.open() == SWT.YES) {
						item.dispose();
						// After each deletion the remarks column goes back to 157 once fewer than
						// three rows remain, otherwise it stays at 139.
						if (panel.tablaVehiculos.getItemCount() < 3)
							panel.columnaObservacion.setWidth(157);
						else
							panel.columnaObservacion.setWidth(139);
					}
				}
			}
		}

		// The warning appears only when no row was checked at all, which includes an empty table.
		if (contSeleccion == 0) {
			MessageBox mensaje = new MessageBox(panel.contenedor.getShell(),
					SWT.ICON_WARNING | SWT.YES);
			mensaje.setText("Eliminar");
			mensaje.setMessage("Debe seleccionar un Vehículo");
			mensaje.open();
		}
	}

	// agrega o modifica el vehículo con los datos del diálogo
	static void guardarVehiculo(VehiculosPanel panel, Shell dialogo,
			String tipoEdicion) {

		// Chassis and brand must be non-blank after trimming; otherwise a warning appears and the
		// dialog stays open with its input.
		if (!panel.chassis.getTextValue().trim().equals("")
				&& !panel.marca.getTextValue().trim().equals("")) {

			boolean actualizado = false;

			// A tipoEdicion other than "agr" or "mod" leaves actualizado false, so nothing is
			// saved and the dialog stays open.
			if (tipoEdicion.equals("agr")) {
				TableItem fila = new TableItem(panel.tablaVehiculos, SWT.NONE);
				fila.setText(0, panel.numeroItem.getTextValue());
				fila.setText(1, panel.modelo.getTextValue());
				fila.setText(2, panel.idCajon.getTextValue());
				fila.setText(3, panel.chassis.getTextValue());
				fila.setText(4, panel.marca.getTextValue());
				fila.setText(5, panel.observacion.getTextValue());
				fila.setBackground(0, panel.colorFondo);
				fila.setFont(0, panel.fuente);
				actualizado = true;

				// The same width rule as loading applies: a third row narrows the remarks column
				// to 139.
				if (panel.tablaVehiculos.getItemCount() > 2)
					panel.columnaObservacion.setWidth(139);
				else
					panel.columnaObservacion.setWidth(157);
			}
			else if (tipoEdicion.equals("mod")) {
				// Modify overwrites itemSeleccionado, the row captured by abrirDialogo; declining
				// leaves both the row and the dialog as they are.
				MessageBox mensaje = new MessageBox(dialogo, SWT.YES | SWT.NO
						| SWT.ICON_QUESTION);
				mensaje.setText("Modificar");
				mensaje.setMessage("¿Está seguro de Modificar el Vehículo?");
				if (mensaje.open() == SWT.YES) {
					panel.itemSeleccionado.setText(0, panel.numeroItem.getTextValue());
					panel.itemSeleccionado.setText(1, panel.modelo.getTextValue());
					panel.itemSeleccionado.setText(2, panel.idCajon.getTextValue());
					panel.itemSeleccionado.setText(3, panel.chassis.getTextValue());
					panel.itemSeleccionado.setText(4, panel.marca.getTextValue());
					panel.itemSeleccionado.setText(5, panel.observacion.getTextValue());
					actualizado = true;
				}
			}

			// The fields are cleared and the dialog closed only after a save. recargarFilas then
			// re-sorts the table, which can recreate the rows and so clears any check marks.
			if (actualizado) {
				panel.numeroItem.setTextValue("");
				panel.modelo.setTextValue("");
				panel.idCajon.setTextValue("");
				panel.chassis.setTextValue("");
				panel.marca.setTextValue("");
				panel.observacion.setTextValue("");
				dialogo.close();
				panel.recargarFilas();
			}
		}
		else {
			MessageBox mensaje = new MessageBox(dialogo, SWT.ICON_WARNING | SWT.YES);
			mensaje.setText("Vehículos");
			mensaje.setMessage("Debe ingresar, al menos, Chassis y Marca");
			mensaje.open();
		}
	}

}
