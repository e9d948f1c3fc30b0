/*
 * Tests the Items tab: items and their containers, seals, container IMO entries, vehicles, item
 * IMO entries and equipment. Each is added, modified and deleted through the links and buttons of
 * the panel's groups, then saved into the JAXB Documento and, in several tests, read back. Each
 * test starts from a new panel on its own shell, with a MessageBoxAnswerer recording and answering
 * message boxes. Tests that need existing items build a panel in mode 2 from inline XML. Controls
 * are found by a breadth-first search on type and label, and clicks are sent as Selection events.
 */
package calravo.bl.gui.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import bl.schema.Documento;
import bl.schema.DocumentoType.ItemsType.ItemType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType;
import calravo.MessageBoxAnswerer;
import calravo.maritimo.util.MaritimoUtil;

/* The Items tab of a new BL (mode 1), driven through the links and buttons the panels wire. */
public class ItemsPanelTest {

	private Display display;
	private Shell shell;
	private Documento documento;
	private ItemsPanel panel;
	/**
	 * Written by the answerer's timer and read through ultimoMensaje; tests compare only its last
	 * element, so it is never cleared.
	 */
	private final Vector mensajes = new Vector();
	private MessageBoxAnswerer contestador;

	@Before
	public void setUp() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		documento = new bl.schema.ObjectFactory().createDocumento();
		panel = new ItemsPanel(shell, documento, 1, null, null, null);
		// Every MessageBox of these panels has a YES button: answer YES
		contestador = new MessageBoxAnswerer(display, mensajes);
	}

	@After
	public void tearDown() {
		// Stopped first so its timer does not reschedule. Every shell is then disposed, including
		// those built for reopened panels.
		contestador.stop();
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++)
			shells[i].dispose();
	}

	@Test
	public void itemAgregarConBuscarModificarEliminar() {
		click(grupo("Items"), "Agregar");
		Shell dialogo = dialogo("Agregar Item");
		// FocusIn is sent by hand, since the control never actually gets focus in the test.
		panel.description.getTextControl().notifyListeners(SWT.FocusIn, new Event());
		assertEquals("", panel.description.getTextValue()); // the <Descripción> placeholder is cleared
		// Package type is left empty so the Buscar dialog supplies it.
		llenarItem("N", "", "1500.5");
		click(dialogo, "Buscar");
		Shell tipos = dialogo("Tipo de Bulto");
		Combo combo = (Combo) buscar(tipos, Combo.class, null);
		combo.select(combo.indexOf("CONTENEDOR 20 PIES"));
		click(tipos, "Aceptar");
		assertTrue(tipos.isDisposed());
		// Choosing CONTENEDOR 20 PIES writes 73 and its label, and the typed 1500.5 weight becomes
		// 0.
		assertEquals("73", panel.packageType.getTextValue());
		assertEquals("(CONTENEDOR 20 PIES)", panel.typeLabel.getText());
		assertEquals("0", panel.weight.getTextValue());
		// Cancelled, so no row is added.
		click(dialogo, "Cancelar");
		assertTrue(dialogo.isDisposed());
		assertEquals(0, panel.itemsTable.getItemCount());

		agregarItem("13", "N", "1500.5");
		assertEquals(1, panel.itemsTable.getItemCount());
		assertEquals("1500.5", panel.itemsTable.getItem(0).getText(6));
		assertEquals("1", panel.totalItems.getTextValue());

		panel.itemsTable.getItem(0).setChecked(true);
		click(grupo("Items"), "Modificar");
		dialogo = dialogo("Modificar Item");
		assertEquals("MARCAS", panel.marks.getTextValue());
		// Type 13 is shown as CAJAS.
		assertEquals("(CAJAS)", panel.typeLabel.getText());
		// Raised only around the programmatic weight change, as llenarItem does.
		panel.editing = true;
		panel.weight.setTextValue("2000");
		panel.editing = false;
		click(dialogo, "Modificar");
		// The confirmation is answered Yes, so the row takes the new weight.
		assertEquals("¿Está seguro de Modificar el Item?", ultimoMensaje());
		assertEquals("2000", panel.itemsTable.getItem(0).getText(6));

		// No row is checked anew; the confirmation names item 1, the row checked for Modificar.
		click(grupo("Items"), "Eliminar");
		assertEquals("¿Está seguro de Eliminar el item [1]?", ultimoMensaje());
		assertEquals(0, panel.itemsTable.getItemCount());
	}

	@Test
	public void contenedorConShipperOwnerSellosYCntImo() throws Exception {
		agregarItem("13", "N", "100"); // item 1: the container's item (2) and its number (1) differ
		agregarItem("73", "N", "0");
		// Row 1 holds the package type 73 item, which may take a container.
		panel.itemsTable.getItem(1).setChecked(true);
		click(grupo("Items"), "+ Agregar Contenedor");
		Shell dialogo = dialogo("Agregar Contenedor");
		ContainerEditor editor = panel.containerPanel;
		// Turning shipper owner on makes sigla read-only, makes cntSo editable and fills the
		// operator name. Turning it off makes sigla editable again and clears the name.
		shipperOwner(editor, true);
		assertFalse(editor.siglaField.getTextControl().getEditable());
		assertTrue(editor.cntSoField.getTextControl().getEditable());
		assertEquals("SHIPPER OWNER", editor.operadorNameField.getTextValue());
		shipperOwner(editor, false);
		assertTrue(editor.siglaField.getTextControl().getEditable());
		assertEquals("", editor.operadorNameField.getTextValue());
		editor.siglaField.setTextValue("ABCU");
		editor.numeroField.setTextValue("123456");
		editor.digitoField.setTextValue("7");
		// loading does for the container editor what editing does for the item dialog: the peso
		// value is let through.
		editor.loading = true;
		editor.pesoField.setTextValue("2500");
		editor.loading = false;
		editor.operadorNameField.setTextValue("NAVIERA");
		click(dialogo, "Aceptar");
		Table contenedores = editor.getTable();
		assertEquals(1, contenedores.getItemCount());
		assertEquals("ABCU", contenedores.getItem(0).getText(2));

		contenedores.getItem(0).setChecked(true);
		// The seal goes to the container checked above.
		click(grupo("Contenedores"), "+ Agregar Sello");
		Shell sello = dialogo("Agregar Sello");
		editor.sellosPanel.numberField.setTextValue("S-1");
		click(sello, "Buscar");
		// The Tipo de Sello dialog is accepted on its preset choice, which gives AD, ADUANA.
		click(dialogo("Tipo de Sello"), "Aceptar");
		click(sello, "Aceptar");
		Table sellos = editor.sellosPanel.getTable();
		assertEquals(1, sellos.getItemCount());
		assertEquals("AD", sellos.getItem(0).getText(2));
		assertEquals("ADUANA", sellos.getItem(0).getText(3));

		click(grupo("Contenedores"), "+ Agregar CntIMO");
		Shell cntImo = dialogo("Agregar CntIMO");
		editor.cntImoPanel.classField.setTextValue("3");
		editor.cntImoPanel.numberField.setTextValue("1203");
		click(cntImo, "Aceptar");
		assertEquals(1, editor.cntImoPanel.getTable().getItemCount());

		click(grupo("Contenedores"), "Modificar");
		dialogo = dialogo("Modificar Contenedor");
		assertEquals("ABCU", editor.siglaField.getTextValue());
		// Switched to shipper owner on modify: sigla, number and digit are blanked and cntSo is
		// set instead.
		shipperOwner(editor, true);
		editor.siglaField.setTextValue("");
		editor.numeroField.setTextValue("");
		editor.digitoField.setTextValue("");
		editor.cntSoField.setTextValue("PROPIO");
		click(dialogo, "Modificar");
		assertEquals("¿Está seguro de Modificar el contenedor?", ultimoMensaje());
		// Column 6 shows cntSo and column 9 the operator name.
		assertEquals("PROPIO", contenedores.getItem(0).getText(6));
		assertEquals("SHIPPER OWNER", contenedores.getItem(0).getText(9));

		// A valid tab saves with 1 and writes the items into documento; index 1 is the second
		// item, the container one.
		assertEquals(1, panel.saveItems());
		ItemType item = (ItemType) documento.getItems().getItem().get(1);
		assertEquals("73", item.getTipoBulto());
		ContenedorType contenedor = (ContenedorType) item.getContenedores().getContenedor().get(0);
		assertEquals("PROPIO", contenedor.getCntSo());
		assertEquals("2500", contenedor.getPeso());
		assertEquals(1, contenedor.getSellos().getSello().size());
		assertEquals(1, contenedor.getCntIMO().getCntimo().size());
		// The reopened panel must show the container, its seal, cntSo and CntIMO number as they
		// were saved.
		ItemsPanel abierto = reabrir();
		assertEquals(1, abierto.containerPanel.getTable().getItemCount());
		assertEquals("S-1", abierto.containerPanel.sellosPanel.getTable().getItem(0).getText(1));
		assertEquals("PROPIO", abierto.containerPanel.getTable().getItem(0).getText(6));
		assertEquals("1203", abierto.containerPanel.cntImoPanel.getTable().getItem(0).getText(2));

		// Deleting the container also empties the editor's seal and CntIMO tables.
		click(grupo("Contenedores"), "Eliminar");
		assertEquals(0, contenedores.getItemCount());
		assertEquals(0, sellos.getItemCount());
		assertEquals(0, editor.cntImoPanel.getTable().getItemCount());
	}

	/* Item 1 without containers, item 2 with container 1, item 3 with containers 2 and 3, each with a seal and a CntIMO:
	 * deleting an item keeps the seals and CntIMO of the other items' containers, under their new numbers */
	@Test
	public void eliminarItemConservaSellosYCntImoDeLosOtros() throws Exception {
		String xml = "<Documento tipo=\"BL\" version=\"1.0\"><total-item>3</total-item><total-bultos>3</total-bultos><total-peso>30</total-peso><Items>"
				+ item(1, "13", "");
		xml += item(2, "73", contenedor("MSCU", "123456", "7", "S-1", "1203"));
		xml += item(3, "73", contenedor("TGHU", "765432", "1", "S-2", "1993") + contenedor("ABCU", "111222", "3", "S-3", "2000"));
		shell = new Shell(display); // Archivo > Abrir: a new window
		// The field is replaced, so grupo searches this new shell; tearDown disposes both shells.
		panel = new ItemsPanel(shell, documento, 2, new documentWrapper(xml + "</Items></Documento>"), null, null);
		panel.itemsTable.getItem(0).setChecked(true);
		click(grupo("Items"), "Eliminar");
		assertEquals(1, panel.saveItems());
		// Old items 2 and 3 are saved as 1 and 2, e.g. MSCU with seal S-1 and CntIMO 1203 moves
		// with old item 2 to number 1.
		assertEquals("1: MSCU123456 S-1 1203 | 2: TGHU765432 S-2 1993 ABCU111222 S-3 2000 ", contenidoItems());
		// Deleting the new item 1 leaves old item 3 alone, now numbered 1.
		panel.itemsTable.getItem(0).setChecked(true);
		click(grupo("Items"), "Eliminar");
		assertEquals(1, panel.saveItems());
		assertEquals("1: TGHU765432 S-2 1993 ABCU111222 S-3 2000 ", contenidoItems());
	}

	/* Items 2 and 3 share a container: deleting item 1 gives both rows one new number; a container without peso or an
	 * item with a non-numeric cantidad is told on loading */
	@Test
	public void eliminarItemRenumeraContenedorCompartidoYErroresDeCarga() throws Exception {
		String cnt = contenedor("TGHU", "765432", "1", "S-2", "1993");
		String xml = "<Documento tipo=\"BL\" version=\"1.0\"><total-item>3</total-item><total-bultos>3</total-bultos><total-peso>30</total-peso><Items>"
				+ item(1, "73", contenedor("MSCU", "123456", "7", "S-1", "1203")) + item(2, "13", cnt) + item(3, "13", cnt) + "</Items></Documento>";
		shell = new Shell(display);
		panel = new ItemsPanel(shell, documento, 2, new documentWrapper(xml), null, null);
		panel.itemsTable.getItem(0).setChecked(true);
		click(grupo("Items"), "Eliminar");
		Table contenedores = panel.containerPanel.getTable();
		// Column 1 holds the item number.
		assertEquals("1 1", contenedores.getItem(0).getText(1) + " " + contenedores.getItem(1).getText(1));
		// replaceFirst removes only item 1's container peso, which is enough for the load to
		// report the container error.
		new ItemsPanel(new Shell(display), documento, 2, new documentWrapper(xml.replaceFirst("<peso>5</peso>", "")), null, null);
		assertTrue(ultimoMensaje().startsWith("Error al cargar los Contenedores"));
		// replaceFirst changes only item 1's cantidad to UNO.
		new ItemsPanel(new Shell(display), documento, 2, new documentWrapper(xml.replaceFirst("<cantidad>1<", "<cantidad>UNO<")), null, null);
		assertTrue(ultimoMensaje().startsWith("Error al cargar los Items"));
	}

	/**
	 * One item with marks M, quantity 1, description D, gross weight 10 KGM and dangerous cargo N.
	 * Contenedores is left out when contenedores is empty.
	 */
	static String item(int numero, String tipoBulto, String contenedores) {
		return "<item><numero-item>" + numero + "</numero-item><marcas>M</marcas><carga-peligrosa>N</carga-peligrosa><cantidad>1</cantidad><tipo-bulto>"
				+ tipoBulto + "</tipo-bulto><descripcion>D</descripcion><peso-bruto>10</peso-bruto><unidad-peso>KGM</unidad-peso>"
				+ (contenedores.equals("") ? "" : "<Contenedores>" + contenedores + "</Contenedores>") + "</item>";
	}

	/**
	 * Every container gets peso 5, one CntIMO of class 3 and one seal; the loading-error test
	 * depends on this exact <peso>5</peso>.
	 */
	static String contenedor(String sigla, String numero, String digito, String sello, String imo) {
		return "<contenedor><sigla>" + sigla + "</sigla><numero>" + numero + "</numero><digito>" + digito + "</digito><peso>5</peso>"
				+ "<CntIMO><cntimo><clase-imo>3</clase-imo><numero-imo>" + imo + "</numero-imo></cntimo></CntIMO>"
				+ "<Sellos><sello><numero>" + sello + "</numero></sello></Sellos></contenedor>";
	}

	// each saved item: its containers with their seals and CntIMO numbers
	private String contenidoItems() {
		String s = "";
		for (int i = 0; i < documento.getItems().getItem().size(); i++) {
			ItemType item = (ItemType) documento.getItems().getItem().get(i);
			// Items after the first are preceded by "| ". The result ends with a space, e.g. "1:
			// MSCU123456 S-1 1203 | 2: ...".
			s += (i > 0 ? "| " : "") + item.getNumeroItem() + ": ";
			// The null check lets an item without containers print only its number.
			for (int c = 0; item.getContenedores() != null && c < item.getContenedores().getContenedor().size(); c++) {
				ContenedorType cnt = (ContenedorType) item.getContenedores().getContenedor().get(c);
				// Only each container's first seal and CntIMO are read; a container with none of
				// either would throw here.
				s += cnt.getSigla() + cnt.getNumero() + " " + ((ContenedorType.SellosType.SelloType) cnt.getSellos().getSello().get(0)).getNumero() + " "
						+ ((ContenedorType.CntIMOType.CntimoType) cnt.getCntIMO().getCntimo().get(0)).getNumeroImo() + " ";
			}
		}
		return s;
	}

	@Test
	public void vehiculoItemImoYEquipo() throws Exception {
		// Dangerous cargo S, so an item IMO may be added.
		agregarItem("13", "S", "100");
		panel.itemsTable.getItem(0).setChecked(true);
		click(grupo("Items"), "+ Agregar Vehículo");
		Shell dialogo = dialogo("Agregar Vehículo");
		VehiculosPanel vehiculos = panel.vehiclePanel;
		vehiculos.chassis.setTextValue("CH-1");
		vehiculos.marca.setTextValue("TOYOTA");
		click(dialogo, "Aceptar");
		click(grupo("Items"), "+ Agregar ItemIMO");
		dialogo = dialogo("Agregar Item IMO");
		panel.imoPanel.classField.setTextValue("3");
		panel.imoPanel.numberField.setTextValue("1203");
		click(dialogo, "Aceptar");
		click(grupo("Items"), "+ Agregar Equipo");
		dialogo = dialogo("Agregar Equipo");
		// Equipment type index 1 is saved as REF.
		panel.equipmentPanel.tipoEquipoField.selectIndex(1);
		panel.equipmentPanel.siglaField.setTextValue("GS");
		panel.equipmentPanel.identificacionField.setTextValue("G-1");
		click(dialogo, "Aceptar");

		assertEquals(1, panel.saveItems());
		ItemType item = (ItemType) documento.getItems().getItem().get(0);
		assertEquals("CH-1", ((ItemType.VehiculosType.VehiculoType) item.getVehiculos().getVehiculo().get(0)).getChassis());
		assertEquals("1203", ((ItemType.ItemsIMOType.ItemimoType) item.getItemsIMO().getItemimo().get(0)).getNumeroImo());
		assertEquals("REF", ((ItemType.EquiposType.EquipoType) item.getEquipos().getEquipo().get(0)).getTipoEquipo());
		ItemsPanel abierto = reabrir();
		assertEquals("S", abierto.itemsTable.getItem(0).getText(2));
		assertEquals("CH-1", abierto.vehiclePanel.getTablaVehiculos().getItem(0).getText(3));
		assertEquals("1203", abierto.imoPanel.getTable().getItem(0).getText(2));
		assertEquals("G-1", abierto.equipmentPanel.getTable().getItem(0).getText(3));

		// These changes act on the first panel's tables, not the reopened panel's, which sit on
		// another shell.
		vehiculos.getTablaVehiculos().getItem(0).setChecked(true);
		click(grupo("Vehiculos"), "Modificar");
		dialogo = dialogo("Modificar Vehículo");
		assertEquals("CH-1", vehiculos.chassis.getTextValue());
		vehiculos.marca.setTextValue("NISSAN");
		click(dialogo, "Aceptar");
		assertEquals("NISSAN", vehiculos.getTablaVehiculos().getItem(0).getText(4));
		panel.imoPanel.getTable().getItem(0).setChecked(true);
		click(grupo("Items IMO"), "Modificar");
		dialogo = dialogo("Modificar Item IMO");
		panel.imoPanel.numberField.setTextValue("1993");
		click(dialogo, "Aceptar");
		assertEquals("1993", panel.imoPanel.getTable().getItem(0).getText(2));
		panel.equipmentPanel.getTable().getItem(0).setChecked(true);
		click(grupo("Equipos"), "Modificar");
		dialogo = dialogo("Modificar Equipo");
		panel.equipmentPanel.identificacionField.setTextValue("G-2");
		click(dialogo, "Aceptar");
		assertEquals("G-2", panel.equipmentPanel.getTable().getItem(0).getText(3));

		// No row is checked anew; each Eliminar removes the row checked for its Modificar, and the
		// vehicle's confirmation names its chassis.
		click(grupo("Vehiculos"), "Eliminar");
		assertEquals("¿Está seguro de Eliminar el Vehículo (Chassis: CH-1)?", ultimoMensaje());
		assertEquals(0, vehiculos.getTablaVehiculos().getItemCount());
		click(grupo("Items IMO"), "Eliminar");
		assertEquals(0, panel.imoPanel.getTable().getItemCount());
		click(grupo("Equipos"), "Eliminar");
		assertEquals(0, panel.equipmentPanel.getTable().getItemCount());
	}

	@Test
	public void reglasDeItems() {
		// An empty tab refuses to save.
		assertEquals(0, panel.saveItems());
		assertEquals("Debe ingresar Items", ultimoMensaje());

		// At most 12 integer digits and 3 decimals: 13 integer digits or 4 decimals are refused
		// with the dialog left open for Cancelar, and 123456789012.123 sits exactly at the limit.
		String formatoPeso = "El formato del Peso es inválido. Debe tener, a lo más, 12 dígitos en la parte entera y 3 decimales";
		click(agregarItem("13", "N", "1234567890123"), "Cancelar");
		assertEquals(formatoPeso, ultimoMensaje());
		click(agregarItem("13", "N", "12.3456"), "Cancelar");
		assertEquals(formatoPeso, ultimoMensaje());
		assertEquals(0, panel.itemsTable.getItemCount());
		agregarItem("13", "N", "123456789012.123");
		assertEquals(1, panel.itemsTable.getItemCount());

		panel.itemsTable.getItem(0).setChecked(true);
		// Item 1 has no dangerous cargo and package type 13, so both adds are refused with their
		// messages.
		click(grupo("Items"), "+ Agregar ItemIMO");
		assertEquals("Para consignar un Item IMO, el item debe poseer Carga Peligrosa", ultimoMensaje());
		click(grupo("Items"), "+ Agregar Contenedor");
		assertEquals("El item [1] debe ser contenedor (Tp. Bulto) ó carga contenida (Carga cnt)", ultimoMensaje());
		// Unchecked so later adds do not act on item 1.
		panel.itemsTable.getItem(0).setChecked(false);

		// A dangerous item blocks saving until an item IMO is added to it.
		agregarItem("13", "S", "5");
		assertEquals(0, panel.saveItems());
		assertEquals("Si existe un item con Carga Peligrosa, debe ingresar su detalle en la tabla ItemsIMO", ultimoMensaje());
		panel.itemsTable.getItem(1).setChecked(true);
		click(grupo("Items"), "+ Agregar ItemIMO");
		Shell dialogo = dialogo("Agregar Item IMO");
		panel.imoPanel.classField.setTextValue("3");
		panel.imoPanel.numberField.setTextValue("1203");
		click(dialogo, "Aceptar");
		assertEquals(1, panel.saveItems());

		// A package type 74 item with no container rows blocks saving with the container rule's
		// message.
		agregarItem("74", "N", "0");
		assertEquals(0, panel.saveItems());
		assertEquals("Si existe un item con Carga cnt ó Tipo de Bulto igual a contenedor, debe ingresar su detalle en la tabla Contenedores", ultimoMensaje());
	}

	// Archivo > Abrir: the saved XML read back into a panel in mode 2
	private ItemsPanel reabrir() throws Exception {
		// Set so the marshalled root carries the same tipo and version attributes as the
		// hand-written XML of the other tests.
		documento.setTipo("BL");
		documento.setVersion("1.0");
		Marshaller m = JAXBContext.newInstance("bl.schema").createMarshaller();
		// Returning true tells JAXB to go on past each validation event, so the partly filled
		// document still marshals.
		m.setEventHandler(new ValidationEventHandler() {
			public boolean handleEvent(ValidationEvent e) {
				return true; // only the Items part of the BL is filled here
			}
		});
		StringWriter xml = new StringWriter();
		m.marshal(documento, xml);
		// Built on a new shell; grupo still searches the test's shell, not this one.
		return new ItemsPanel(new Shell(display), documento, 2, new documentWrapper(xml.toString()), null, null);
	}

	/**
	 * Returns the dialog so a test can press Cancelar when Aceptar refused the input.
	 */
	private Shell agregarItem(String tipoBulto, String peligrosa, String peso) {
		click(grupo("Items"), "Agregar");
		Shell dialogo = dialogo("Agregar Item");
		llenarItem(peligrosa, tipoBulto, peso);
		click(dialogo, "Aceptar");
		return dialogo;
	}

	// the verify listeners take typed keys only; the panel sets "editing" while it fills the dialog itself
	private void llenarItem(String peligrosa, String tipoBulto, String peso) {
		panel.editing = true;
		panel.marks.setTextValue("MARCAS");
		// The combo index comes from the properties file, so S and N take whatever positions that
		// file gives them.
		panel.dangerousCargo.selectIndex(MaritimoUtil.indexOfProperty(peligrosa, "carga-peligrosa.properties"));
		panel.packageCount.setTextValue("10");
		panel.packageType.setTextValue(tipoBulto);
		panel.description.setTextValue("VINO");
		panel.weight.setTextValue(peso);
		panel.editing = false;
	}

	private void shipperOwner(ContainerEditor editor, boolean marcado) {
		// setSelection fires no event, so the Selection listeners are notified by hand to apply
		// the shipper owner rules.
		editor.shipperOwnerButton.setSelection(marcado);
		editor.shipperOwnerButton.notifyListeners(SWT.Selection, new Event());
	}

	private String ultimoMensaje() {
		return (String) mensajes.lastElement();
	}

	private Group grupo(String titulo) {
		// Only the test's current shell is searched; groups of a panel reopened on another shell
		// are not reached.
		return (Group) buscar(shell, Group.class, titulo);
	}

	private Shell dialogo(String titulo) {
		// getShells is scanned from the end, so the last matching open shell is taken, and the
		// test fails when none matches.
		Shell[] shells = display.getShells();
		for (int i = shells.length - 1; i >= 0; i--)
			if (!shells[i].isDisposed() && shells[i].getText().equals(titulo))
				return shells[i];
		throw new AssertionError("no se abrió " + titulo);
	}

	private void click(Composite raiz, String texto) {
		// A Link's text is its markup, so the label is wrapped in <a> tags. A link is preferred to
		// a button with the same label, and a NullPointerException follows when neither exists.
		Control c = buscar(raiz, Link.class, "<a>" + texto + "</a>");
		if (c == null)
			c = buscar(raiz, Button.class, texto);
		c.notifyListeners(SWT.Selection, new Event());
	}

	// breadth first, so a group's own links are found before those of the groups inside it
	private Control buscar(Composite raiz, Class tipo, String texto) {
		// Composites still to visit; taking from the front visits them level by level.
		Vector pendientes = new Vector();
		pendientes.add(raiz);
		while (!pendientes.isEmpty()) {
			Control[] hijos = ((Composite) pendientes.remove(0)).getChildren();
			for (int i = 0; i < hijos.length; i++) {
				// A null texto matches any control of the type.
				if (tipo.isInstance(hijos[i]) && (texto == null || texto.equals(texto(hijos[i]))))
					return hijos[i];
				// A Composite is queued even when it did not match, so a Group is both a candidate
				// and a place to search.
				if (hijos[i] instanceof Composite)
					pendientes.add(hijos[i]);
			}
		}
		return null;
	}

	/**
	 * The label for each type searched by text. Other controls give null and never match a given
	 * label.
	 */
	private String texto(Control c) {
		if (c instanceof Link)
			return ((Link) c).getText();
		if (c instanceof Button)
			return ((Button) c).getText();
		if (c instanceof Group)
			return ((Group) c).getText();
		return null;
	}
}
