/*
 * Writes one bill of lading from a Documento to a PDF file with iText. generate opens a landscape
 * A4 document and builds a one-column outer table. The table holds a title, a three-column block
 * of vessel and ids, dates and references, and then the tables that
 * ManifestPdfExporter.addBlTables appends. The fonts come from ManifestPdfExporter. The document
 * is closed in a finally block, so the file is finished even when building the table throws.
 */
package calravo.maritimo.util.docs;

import java.io.FileOutputStream;
import java.util.Iterator;

import bl.schema.Documento;
import bl.schema.DocumentoType.FechasType.FechaType;
import bl.schema.DocumentoType.ReferenciasType.ReferenciaType;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import calravo.maritimo.manifest.ManifestPdfExporter;

/**
 * Genera el PDF de un BL a partir del documento en edicion.
 */
public class PdfGenerator {

	public void generate(Documento bl, String[] args, String pdfPath, String numRef, String docId,
			String copia, String docVer, String marca) throws Exception {

		// A4 is rotated to landscape, with 10-point margins on every side.
		Document document = new Document(PageSize.A4.rotate(), 10f, 10f, 10f, 10f);
		// Creating the writer ties the output file to the document. If the path can't be opened,
		// the exception leaves before open and the try block.
		PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
		document.open();
		// Everything added after open sits inside try, so close runs even if the Documento lacks a
		// part.
		try {
			PdfPTable table = new PdfPTable(1);
			table.setWidthPercentage(90f);
			// With split-late off, a tall row is split across pages instead of being pushed whole
			// to the next page.
			table.setSplitLate(false);

			PdfPCell cellTitulo = new PdfPCell(new Paragraph("CONOCIMIENTO DE EMBARQUE (BL)", ManifestPdfExporter.titleFont()));
			cellTitulo.setBorder(Rectangle.NO_BORDER);
			table.addCell(cellTitulo);

			// Datos del documento, fechas y referencias
			PdfPTable tablaDoc = new PdfPTable(new float[]{0.3f, 0.3f, 0.4f});

			// Relative widths 0.3, 0.3 and 0.4 give the three columns 30, 30 and 40 percent of the
			// table. getOpTransporte and getOptransporte must be non-null, while a null ship name
			// prints as empty.
			String nave = bl.getOpTransporte().getOptransporte().getNombreNave();
			Paragraph partDoc = new Paragraph();
			partDoc.add(new Chunk("Nave", ManifestPdfExporter.boldSmallFont()));
			partDoc.add(new Chunk("\n" + (nave == null ? "" : nave), ManifestPdfExporter.smallFont()));
			partDoc.add(new Chunk("\nId. Documento", ManifestPdfExporter.boldSmallFont()));
			// docId and docVer are joined as given, so null would print as "null".
			partDoc.add(new Chunk("\n" + docId, ManifestPdfExporter.smallFont()));
			partDoc.add(new Chunk("\nVersi\u00f3n", ManifestPdfExporter.boldSmallFont()));
			partDoc.add(new Chunk("\n" + docVer, ManifestPdfExporter.smallFont()));
			tablaDoc.addCell(new PdfPCell(partDoc));

			Paragraph partFechas = new Paragraph();
			partFechas.add(new Chunk("Fechas", ManifestPdfExporter.boldSmallFont()));
			// Each date adds one line, "nombre : valor". An empty list leaves only the heading,
			// but getFechas itself must not be null.
			Iterator it = bl.getFechas().getFecha().iterator();
			while (it.hasNext()) {
				FechaType fecha = (FechaType) it.next();
				partFechas.add(new Chunk("\n" + fecha.getNombre() + " : " + fecha.getValor(), ManifestPdfExporter.smallFont()));
			}
			tablaDoc.addCell(new PdfPCell(partFechas));

			Paragraph partRefs = new Paragraph();
			partRefs.add(new Chunk("Referencias", ManifestPdfExporter.boldSmallFont()));
			it = bl.getReferencias().getReferencia().iterator();
			while (it.hasNext()) {
				ReferenciaType ref = (ReferenciaType) it.next();
				// Each reference becomes one line. For example, type "A", document type "B",
				// number "12" and date "D" give "A [B] 12 - D".
				partRefs.add(new Chunk("\n" + ref.getTipoReferencia() + " [" + ref.getTipoDocumento() + "] "
						+ ref.getNumero() + " - " + ref.getFecha(), ManifestPdfExporter.smallFont()));
			}
			tablaDoc.addCell(new PdfPCell(partRefs));

			// The inner table is wrapped in a borderless cell, so only its own cells draw lines.
			PdfPCell cellDoc = new PdfPCell(tablaDoc);
			cellDoc.setBorder(Rectangle.NO_BORDER);
			table.addCell(cellDoc);

			// The remaining bill-of-lading tables are added to the same outer table before it is
			// added to the document in one step.
			ManifestPdfExporter.addBlTables(table, bl);
			document.add(table);
		}
		finally {
			document.close();
		}
	}
}
