package calravo.maritimo.util.docs;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import bl.schema.ObjectFactory;
import calravo.maritimo.gui.principal.DocumentForm;
import calravo.maritimo.util.MaritimoUtil;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class PdfGeneratorTest {

	static final String BL = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Documento tipo=\"BL\" version=\"1.0\">"
			+ "<tipo-accion>I</tipo-accion><numero-referencia>BLPDF-77</numero-referencia><service>LINER</service>"
			+ "<tipo-servicio>FCL/FCL</tipo-servicio><cond-transporte>HH</cond-transporte><total-item>1</total-item>"
			+ "<total-bultos>2</total-bultos><total-peso>18740.000</total-peso><unidad-peso>KGM</unidad-peso>"
			+ "<OpTransporte><optransporte><sentido-operacion>I</sentido-operacion><nombre-nave>NAVE PACIFICO</nombre-nave></optransporte></OpTransporte>"
			+ "<Fechas><fecha><nombre>FEM</nombre><valor>01-02-2024</valor></fecha><fecha><nombre>FEMB</nombre><valor>03-02-2024 10:00</valor></fecha>"
			+ "<fecha><nombre>FZARPE</nombre><valor>04-02-2024 18:30</valor></fecha><fecha><nombre>FPRES</nombre><valor>05-02-2024 09:15</valor></fecha></Fechas>"
			+ "<Locaciones><locacion><nombre>PE</nombre><codigo>CLVAP</codigo><descripcion>VALPARAISO</descripcion></locacion>"
			+ "<locacion><nombre>PD</nombre><codigo>CLARI</codigo><descripcion>ARICA</descripcion></locacion></Locaciones>"
			+ "<Participaciones><participacion><nombre>EMI</nombre><tipo-id>NIT</tipo-id><valor-id>1020304050</valor-id><nacion-id>BO</nacion-id><nombres>EMISOR BOLIVIA SA</nombres></participacion>"
			+ "<participacion><nombre>ALM</nombre><tipo-id>RUT</tipo-id><valor-id>761234560</valor-id><nacion-id>CL</nacion-id><nombres>ALMACENES PORTUARIOS SA</nombres><codigo-almacen>A01</codigo-almacen></participacion>"
			+ "<participacion><nombre>REP</nombre><tipo-id>NIT</tipo-id><valor-id>1020304</valor-id><nacion-id>BO</nacion-id><nombres>AGENCIA ANDES</nombres></participacion>"
			+ "<participacion><nombre>EMIDO</nombre><tipo-id>NIT</tipo-id><valor-id>555</valor-id><nacion-id>BO</nacion-id><nombres>NAVIERA DEL SUR</nombres></participacion>"
			+ "<participacion><nombre>EMB</nombre><tipo-id>PAS</tipo-id><valor-id>X1</valor-id><nacion-id>AR</nacion-id><nombres>EXPORTADORA PAMPA</nombres></participacion>"
			+ "<participacion><nombre>CONS</nombre><tipo-id>NIT</tipo-id><valor-id>7788</valor-id><nacion-id>BO</nacion-id><nombres>IMPORTADORA ANDINA</nombres></participacion></Participaciones>"
			+ "<Referencias><referencia><tipo-referencia>REF</tipo-referencia><tipo-documento>MFTO</tipo-documento><numero>MF-555</numero><fecha>01-02-2024</fecha></referencia></Referencias>"
			+ "<Items><item><numero-item>1</numero-item><marcas>SIN MARCAS</marcas><carga-peligrosa>S</carga-peligrosa><cantidad>2</cantidad>"
			+ "<tipo-bulto>73</tipo-bulto><descripcion>REPUESTOS MINEROS</descripcion><peso-bruto>18740.000</peso-bruto><unidad-peso>KGM</unidad-peso>"
			+ "<ItemsIMO><itemimo><clase-imo>3</clase-imo><numero-imo>1203</numero-imo></itemimo></ItemsIMO>"
			+ "<Contenedores><contenedor><sigla>ABCU</sigla><numero>123456</numero><digito>7</digito><tipo-cnt>20DC</tipo-cnt><peso>18740.000</peso><status>FCL</status>"
			+ "<Sellos><sello><numero>SL-991</numero><codigo>NA</codigo><emisor>NAVIERA</emisor></sello></Sellos></contenedor></Contenedores></item></Items>"
			+ "<Observaciones><observacion><nombre>GRAL</nombre><contenido>CARGA EN TRANSITO A BOLIVIA</contenido></observacion></Observaciones>"
			+ "<id-documento>4711</id-documento><version-documento>2</version-documento></Documento>";

	// "Ver PDF" of an accepted BL opened with Ver (mode 7): PdfViewerListener -> openPdf -> PdfGenerator
	@Test
	public void verPdfWritesTheBl() throws Exception {
		final Display display = Display.getDefault();
		Shell shell = new Shell(display);
		File emisorXml = new File("conf/emisor.xml");
		boolean emisorNew = !emisorXml.exists();
		try {
			Hashtable emisor = new Hashtable();
			emisor.put("cdPais", "BO");
			emisor.put("nacionalidad", "BO");
			emisor.put("nombre", "EMISOR BOLIVIA SA");
			emisor.put("tpId", "NIT");
			emisor.put("valorId", "1020304050");
			Vector table = new Vector();
			table.add("ok");
			table.add(emisor);
			MaritimoUtil.writeEmisorXml(table);
			new DocumentForm(shell, new ObjectFactory().createDocumento(), 7, new String[] {"127.0.0.1:1"},
					new documentWrapper(BL), "ACEPTADO", false);
			final boolean[] on = { true };
			display.timerExec(500, new Runnable() {
				public void run() {
					if (!on[0]) return;
					Event e = new Event();
					e.type = SWT.KeyDown;
					e.character = SWT.CR;
					display.post(e);
					e.type = SWT.KeyUp;
					display.post(e);
					display.timerExec(500, this);
				}
			});
			find(shell, "Ver PDF").notifyListeners(SWT.Selection, new Event());
			on[0] = false;
			File pdf = new File("contenedor/pdf/BL_BLPDF-77[MF-555].pdf");
			assertTrue(pdf.getPath(), pdf.exists());
			PdfReader reader = new PdfReader(pdf.getPath());
			String text = "";
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				text += new PdfTextExtractor(reader).getTextFromPage(i) + "\n";
			}
			pdf.delete();
			String[] expected = {"BLPDF-77", "NAVE PACIFICO", "4711", "MF-555", "FEM : 01-02-2024", "VALPARAISO",
					"EXPORTADORA PAMPA", "IMPORTADORA ANDINA", "REPUESTOS MINEROS", "3 1203", "ABCU 123456-7", "SL-991",
					"18740.000", "CARGA EN TRANSITO A BOLIVIA"};
			for (int i = 0; i < expected.length; i++) {
				assertTrue(expected[i] + " in " + text, text.indexOf(expected[i]) >= 0);
			}
		}
		finally {
			if (emisorNew) emisorXml.delete();
			Shell[] shells = display.getShells();
			for (int i = 0; i < shells.length; i++) shells[i].dispose();
		}
	}

	static Button find(Composite c, String text) {
		Control[] children = c.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Button && text.equals(((Button) children[i]).getText())) return (Button) children[i];
			if (children[i] instanceof Composite) {
				Button b = find((Composite) children[i], text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
