/*
 * Turns a manifest XML message and a collection of BL XML messages into a landscape A4 PDF held in
 * an in-memory byte stream. generatePdf parses the manifest with parseDocumento, then
 * buildManifestTable lays out two header sections and, for each holder in the collection, parses
 * its BL with parseBl and appends it with addBlTables. The parsers copy attributes and child
 * containers into schema beans made by the two ObjectFactory classes, and nested container lists
 * come from small builders that return null when a list is empty or fails. Code descriptions are
 * looked up in properties files through PropertyFileReader. Fonts and logos are loaded from
 * relative paths on each use.
 */
package calravo.maritimo.manifest;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.DocumentoType.FechasType;
import bl.schema.DocumentoType.ItemsType;
import bl.schema.DocumentoType.ItemsType.ItemType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.CntIMOType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.CntIMOType.CntimoType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.SellosType;
import bl.schema.DocumentoType.ItemsType.ItemType.ContenedoresType.ContenedorType.SellosType.SelloType;
import bl.schema.DocumentoType.ItemsType.ItemType.EquiposType;
import bl.schema.DocumentoType.ItemsType.ItemType.EquiposType.EquipoType;
import bl.schema.DocumentoType.ItemsType.ItemType.ItemsIMOType;
import bl.schema.DocumentoType.ItemsType.ItemType.ItemsIMOType.ItemimoType;
import bl.schema.DocumentoType.ItemsType.ItemType.VehiculosType;
import bl.schema.DocumentoType.ItemsType.ItemType.VehiculosType.VehiculoType;
import bl.schema.DocumentoType.LocacionesType;
import bl.schema.DocumentoType.ObservacionesType;
import bl.schema.DocumentoType.ObservacionesType.ObservacionType;
import bl.schema.DocumentoType.OpTransporteType;
import bl.schema.DocumentoType.OpTransporteType.OptransporteType;
import bl.schema.DocumentoType.ParticipacionesType;
import bl.schema.DocumentoType.ReferenciasType;
import bl.schema.DocumentoType.ReferenciasType.ReferenciaType;
import bl.schema.DocumentoType.TransbordosType;
import bl.schema.DocumentoType.TransbordosType.TransbordoType;
import bl.schema.ObjectFactory;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.DocumentoType.FechasType.FechaType;
import mfto.schema.DocumentoType.LocacionesType.LocacionType;
import mfto.schema.DocumentoType.OpTransporteType.OptransporteType.ItinerarioType;
import mfto.schema.DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType;
import mfto.schema.DocumentoType.ParticipacionesType.ParticipacionType;

import calravo.maritimo.holder.StringHolder;
import calravo.sms.config.PropertyFileReader;

/**
 * Exporter de Manifiesto e Hijos a PDF.
 */

public final class ManifestPdfExporter {

    /**
     * Genera un PDF a partir de un MFTO.
     */
    public final ByteArrayOutputStream generatePdf(String xml, Collection blHolders, String numeroMfto) {

        // Pages are A4 turned to landscape with 10-point margins on every side; the bytes collect
        // in the in-memory stream, so nothing touches disk and the caller receives the whole PDF
        // at once.
        Document document = new Document(PageSize.A4.rotate(), 10f, 10f, 10f, 10f);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        PdfWriter writer = null;
        Documento manifestBean;

        // The manifest is parsed before any PDF object is bound to the stream, so a manifest that
        // parseDocumento cannot read (it prints the stack trace and returns null) gives a null
        // result with no bytes written. This return comes before the try is entered, so the
        // finally block below does not run on this path.
        if ((manifestBean = parseDocumento(xml)) == null) {
            return null;
        }

        try {

            // The writer must be bound to the document before open; a DocumentException thrown
            // here lands in the outer catch, which empties the buffer and returns null.
            writer = PdfWriter.getInstance(document, stream);

            // Author and creator both carry the fully qualified class name; addCreationDate stamps
            // the current time and addProducer writes the library's own producer entry.
            document.addAuthor(getClass().getName());
            document.addCreationDate();
            document.addProducer();
            document.addCreator(getClass().getName());

            writer.setPageSize(PageSize.A4);

            // Content can only be added once the document is open, so open has to come after the
            // writer is attached and before the table is added.
            document.open();

            // This inner catch takes every exception from table building, not only
            // DocumentException: a section absent from a parsed bean, a bad cast of a holder or a
            // missing image file all surface here, and each ends in a null result after the stack
            // trace is printed.
            try {
                document.add(buildManifestTable(manifestBean, blHolders, numeroMfto));               
            }
            catch (Exception e) {
                e.printStackTrace();
                // Clearing the buffer drops any partial output, so the stream object never carries
                // half a PDF out of this method.
                stream.reset();
                return null;
            }

        }
        catch (DocumentException e) {
            // Reached for a DocumentException while attaching the writer; it follows the same
            // reset-then-null rule as the inner catch.
            stream.reset();
            return null;
        }
        finally {
            // Runs after the success path and after both catch returns, so document and writer are
            // closed even when null is returned; closing the document is what completes the PDF
            // structure in the stream before it is handed back.
            document.close();
            if (writer != null) {
                writer.close();
            }
        }

        // On success the stream holds the complete PDF; callers read it with toByteArray or
        // writeTo.
        return stream;

    }

    /**
     * <p>
     * Genera un objeto table incluyendole todas las celdas con los datos obtenidos desde el
     * manifiesto y sus BL
     * </p>
     * 
     * @return Un objeto PdfPTable con los datos obtenidos desde el manifiesto.
     */
    private PdfPTable buildManifestTable(DocumentoType manifestBean, Collection blHolders, String numeroMfto)
        throws DocumentException, IOException {
        
        PropertyFileReader reader = new PropertyFileReader();
        
        // The whole report is a one-column table: every section below is built as its own nested
        // table and wrapped in a borderless cell, so each becomes one full-width row, and the
        // table spans 90% of the usable width. With split-late off, a row taller than the
        // remaining page space is split where it stands instead of first moving to a new page,
        // which matters for long BL rows.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(90f);
        table.setSplitLate(false);

        // Definicion de celdas que seran insertadas en la tabla que tiene el formato de etiqueta
        // integral, fecha, y tipo de manifiesto

        // Obtencion de fecha en que se genera el doc.
        Date date = Calendar.getInstance().getTime();
        // The generation time uses the JVM default time zone and the pattern day/month/year then
        // 24-hour hours:minutes; it records when the table is built, not any date from the
        // manifest.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String fechaGeneracion = sdf.format(date);

        String tipoViaje = "";
        if ("I".equals(manifestBean.getTipoManifiesto().toUpperCase())) {
            tipoViaje = "Ingreso";
        }
        if ("S".equals(manifestBean.getTipoManifiesto().toUpperCase())) {
            tipoViaje = "Salida";
        }

        // Obtencion de datos del manifiesto
        String agenteMfto = "";
        // The loop overwrites agenteMfto on every participation and stops at the first whose
        // nombre is AGN in any case. Example: EMB A, AGN B, CONS C yields B; EMB A, CONS C with no
        // AGN yields C, the last entry's nombres; an empty list leaves the empty string. The
        // participaciones section and each entry's nombre must be present, since neither is
        // null-checked.
        for (ParticipacionType participacion : (List<ParticipacionType>) manifestBean
            .getParticipaciones().getParticipacion()) {

            String rol = participacion.getNombre();
            agenteMfto = participacion.getNombres();

            if ("AGN".equals(rol.toUpperCase())) {
                break;
            }

        }

        String viaje = manifestBean.getOpTransporte().getOptransporte().getViaje();

        // Obtencion del codigo de nacionalidad de la bandera de la nave, se obtiene la descripcion de
        // un archivo de propiedades
        String codBanderaNave = manifestBean.getOpTransporte().getOptransporte().getBanderaNave();
        // The flag code is not null-checked, so the manifest's OpTransporte must carry
        // bandera-nave. A blank code is replaced by the placeholder text, which is then shown in
        // the Bandera cell in place of a code.
        if (codBanderaNave.trim().equals("")) {
            codBanderaNave = "(DESCONOCIDO)";
        }
        // The country description is looked up with only the first two characters of the code: ABC
        // is looked up as AB, the placeholder as its first two characters, and a one-character
        // code makes substring throw. The Bandera cell still prints the full code in brackets
        // before the description.
        String glosaBanderaNave = PropertyFileReader.findEntry(codBanderaNave.substring(0, 2), "paises.properties", "-");

        // Obtencion de datos del bloque de fechas
        String fechaZarpe = "";
        String fechaArribo = "";
        String fechaAccept = "";

        // Dates are picked by name ignoring case: FZARPE for departure, FARRIBO for arrival,
        // FECACEPTA for acceptance. A repeated name keeps the later entry, other names are ignored
        // and a date not found stays empty. The fechas section and every entry's nombre must be
        // non-null because toUpperCase is called on it directly.
        for (FechaType fecha : (List<FechaType>) manifestBean.getFechas().getFecha()) {
            if ("FZARPE".equals(fecha.getNombre().toUpperCase())) {
                fechaZarpe = fecha.getValor();
            }
            if ("FARRIBO".equals(fecha.getNombre().toUpperCase())) {
                fechaArribo = fecha.getValor();
            }
            if ("FECACEPTA".equals(fecha.getNombre().toUpperCase())) {
                fechaAccept = fecha.getValor();
            }
        }

        // Obtencion de puertos
        String puertoOriCod = "";
        String puertoOriNom = "";
        String puertoDesCod = "";
        String puertoDesNom = "";
        // Only the PE and PD locations feed the header, as port of loading and port of discharge;
        // as with dates, a repeated name keeps the last entry and the locaciones section must
        // exist.
        for (LocacionType locacion : (List<LocacionType>) manifestBean.getLocaciones()
            .getLocacion()) {
            if ("PE".equals(locacion.getNombre().toUpperCase())) {
                puertoOriCod = locacion.getCodigo();
                puertoOriNom = locacion.getDescripcion();
            }
            if ("PD".equals(locacion.getNombre().toUpperCase())) {
                puertoDesCod = locacion.getCodigo();
                puertoDesNom = locacion.getDescripcion();
            }
        }

        // Obtencion del nombre de la nave y su Servicio
        String nombreNave = "";
        // Vessel name and service are null-guarded and fall back to an empty value, unlike the
        // voyage and flag read above.
        if (manifestBean.getOpTransporte().getOptransporte().getNombreNave() != null) {
            nombreNave = manifestBean.getOpTransporte().getOptransporte().getNombreNave();
        }
        String servicio = "";
        if (manifestBean.getOpTransporte().getOptransporte().getServicio() != null) {
            servicio = manifestBean.getOpTransporte().getOptransporte().getServicio();
        }

        // Celda vacia de separacion entre secciones
        PdfPCell cellMargin = new PdfPCell(new Paragraph(""));
        // Empty borderless cells like this one act as vertical spacers between the sections of the
        // outer table.
        cellMargin.setBorder(Rectangle.NO_BORDER);
        table.addCell(cellMargin);

        // Se crea la seccion que contendra los logos, el titulo y la fecha de generacion
        // -------------------------------------------------------
        PdfPTable tablaLogoTituloGen = new PdfPTable(new float[] { 0.5f, 0.5f });

        // The next section is a two-column table that receives four cells, forming two rows: the
        // first logo with its title beside the manifest title with the second logo, then the agent
        // name beside trip type and generation time; the addCell order fixes those positions. Both
        // images come from relative paths, resolved against the process working directory, and a
        // missing file throws. scalePercent takes horizontal and vertical percentages, so the
        // images are drawn at 30% and 13% of native size.
        Image logoGobiernoImg = Image.getInstance("src/img/logo_gobierno_chile_115x128.jpg");
        logoGobiernoImg.scalePercent(30, 30);
        Image logoAduanasImg = Image.getInstance("src/img/logo_aduanas_chile_207x265.gif");
        logoAduanasImg.scalePercent(13, 13);

        // A 1:2 nested table, so the logo takes one third of its cell and the title text two
        // thirds.
        float[] logoGobiernoWidths = new float[] { 1f, 2f }; 
        PdfPTable tableLogoGobierno = new PdfPTable(logoGobiernoWidths);
        
        // The false argument keeps the image at its scaled size instead of stretching it to fill
        // the cell.
        PdfPCell cellLogoGobierno = new PdfPCell(logoGobiernoImg, false);
        cellLogoGobierno.setBorder(Rectangle.NO_BORDER);
        cellLogoGobierno.setHorizontalAlignment(Element.ALIGN_CENTER);
        tableLogoGobierno.addCell(cellLogoGobierno);

        // This title is the only text set with the Verdana helper; every other chunk uses one of
        // the Arial helpers.
        Font fontTituloGobierno = verdanaFont();
        Paragraph paragraphTitulo = new Paragraph("Gobierno de Chile\nServicio Nacional de Aduana", fontTituloGobierno);
        PdfPCell cellTitulo = new PdfPCell(paragraphTitulo);
        cellTitulo.setBorder(Rectangle.NO_BORDER);
        tableLogoGobierno.addCell(cellTitulo);

        PdfPCell cellLogoGobiernoTabla = new PdfPCell(tableLogoGobierno);
        cellLogoGobiernoTabla.setBorder(Rectangle.NO_BORDER);
        tablaLogoTituloGen.addCell(cellLogoGobiernoTabla);

        // Relative widths are normalised by the table, so 0.7 and 0.2 give the title 0.7/0.9,
        // about 78%, and the logo about 22%.
        PdfPTable tablaTitulo = new PdfPTable(new float[]{0.7f,0.2f});
        
        // The main title uses the 20-point bold font, centred in the wider column.
        Paragraph paragraphTituloMFTO = new Paragraph("MANIFIESTO MARITIMO", titleFont());
        PdfPCell cellTituloMFTO = new PdfPCell(paragraphTituloMFTO);
        cellTituloMFTO.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTituloMFTO.setBorder(Rectangle.NO_BORDER);
        tablaTitulo.addCell(cellTituloMFTO);

        PdfPCell cellLogoAduana = new PdfPCell(logoAduanasImg, false);
        cellLogoAduana.setBorder(Rectangle.NO_BORDER);
        cellLogoAduana.setHorizontalAlignment(Element.ALIGN_CENTER);
        tablaTitulo.addCell(cellLogoAduana);

        PdfPCell cellTablaTitulo = new PdfPCell(tablaTitulo);
        cellTablaTitulo.setBorder(Rectangle.NO_BORDER);
        tablaLogoTituloGen.addCell(cellTablaTitulo);

        // Se crea tabla que contendra nombre de agente y fecha generacion
        PdfPTable tableAgente = new PdfPTable(1);

        // The agent chosen by the participation loop fills the lower-left cell of the header
        // section in the 10-point italic font.
        Paragraph paragraphAgente = new Paragraph(agenteMfto, sectionFont());
        PdfPCell cellAgente = new PdfPCell(paragraphAgente);
        cellAgente.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellAgente.setBorder(Rectangle.NO_BORDER);
        tableAgente.addCell(cellAgente);

        PdfPCell cellAgenteTabla = new PdfPCell(tableAgente);
        cellAgenteTabla.setBorder(Rectangle.NO_BORDER);
        tablaLogoTituloGen.addCell(cellAgenteTabla);

        // The lower-right block is another 1:2 table: trip type first, taking one third, then the
        // generation time in the remaining two thirds.
        float[] fechaWidths = new float[] { 1f, 2f }; 
        PdfPTable tableFechaG = new PdfPTable(fechaWidths);


        // An unrecognised tipo-manifiesto leaves this cell empty, but the cell is still added so
        // the generation time keeps its column.
        PdfPTable tableTipoM = new PdfPTable(1);
        Paragraph paragraphTipoM = new Paragraph(tipoViaje, sectionFont());
        PdfPCell cellTipoM = new PdfPCell(paragraphTipoM);
        cellTipoM.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellTipoM.setBorder(Rectangle.NO_BORDER);
        
        tableTipoM.addCell(cellTipoM);
        PdfPCell cellTipoMTabla = new PdfPCell(tableTipoM);
        cellTipoMTabla.setBorder(Rectangle.NO_BORDER);
        tableFechaG.addCell(cellTipoMTabla);

        PdfPTable tableFecha = new PdfPTable(1);
        Paragraph paragraphFechaGen = new Paragraph(fechaGeneracion, sectionFont());
        PdfPCell cellFechaGen = new PdfPCell(paragraphFechaGen);
        cellFechaGen.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellFechaGen.setBorder(Rectangle.NO_BORDER);
        tableFecha.addCell(cellFechaGen);
        PdfPCell cellFechaGenTabla = new PdfPCell(tableFecha);
        cellFechaGenTabla.setBorder(Rectangle.NO_BORDER);
        tableFechaG.addCell(cellFechaGenTabla);

        PdfPCell cellFechaGTabla = new PdfPCell(tableFechaG);
        cellFechaGTabla.setBorder(Rectangle.NO_BORDER);
        tablaLogoTituloGen.addCell(cellFechaGTabla);

        // Se agrega la primera fila (Logo, Gobierno De Chile y titulo integral, fecha de
        // generacion) a la tabla general
        PdfPCell cellTablaLTG = new PdfPCell(tablaLogoTituloGen);
        cellTablaLTG.setBorder(Rectangle.NO_BORDER);
        // The finished header section becomes the first content row of the outer table, after the
        // initial spacer.
        table.addCell(cellTablaLTG);

        PdfPCell cellMargin1 = new PdfPCell(new Paragraph(""));
        cellMargin1.setBorder(Rectangle.NO_BORDER);
        table.addCell(cellMargin1);

        // Se crea la seccion que contendra etiqueta #MFTO y viaje, nombre nave, puerto origen, fecha
        // zarpe (Fila 2) ------------------
        PdfPTable tablaMFTO = new PdfPTable(new float[]{0.2f,0.2f,0.2f,0.2f,0.2f});

        // The next table has five equal columns and receives ten cells, wrapping into two full
        // rows: manifest number, vessel, voyage, port of loading, departure date, then acceptance
        // date, flag, service, port of discharge, arrival date. Adding or removing a cell shifts
        // every later cell. Each cell pairs a bold 8-point label with its value on the next line.
        Paragraph partMFTO = new Paragraph();
        partMFTO.add(new Chunk("#MFTO", boldSmallFont()));
        // The manifest number shown comes from the caller's numeroMfto argument, not from the
        // parsed manifest.
        partMFTO.add(new Chunk("\n" + numeroMfto, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partMFTO));

        Paragraph partNombreNave = new Paragraph();
        partNombreNave.add(new Chunk("Nave", boldSmallFont()));
        partNombreNave.add(new Chunk("\n" + nombreNave, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partNombreNave));

        Paragraph partViaje = new Paragraph();
        partViaje.add(new Chunk("Viaje", boldSmallFont()));
        partViaje.add(new Chunk("\n" + viaje, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partViaje));

        Paragraph partPuertoOri = new Paragraph();
        partPuertoOri.add(new Chunk("Puerto Embarque", boldSmallFont()));
        // The port of loading prints the bracketed code only when a code exists and the name only
        // when a name exists; the port of discharge cell further down prints brackets and dash in
        // any case, so a discharge port not found shows as [] - .
        if (!"".equals(puertoOriCod)) {
            partPuertoOri.add(new Chunk("\n[" + puertoOriCod + "] - ", smallFont()));
        }
        if (!"".equals(puertoOriNom)) {
            partPuertoOri.add(new Chunk(puertoOriNom, smallFont()));
        }
        tablaMFTO.addCell(new PdfPCell(partPuertoOri));

        Paragraph partFZarpe = new Paragraph();
        partFZarpe.add(new Chunk("Fecha de Zarpe", boldSmallFont()));
        partFZarpe.add(new Chunk("\n" + fechaZarpe, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partFZarpe));

        Paragraph partAcept = new Paragraph();
        partAcept.add(new Chunk("Fecha Aceptación", boldSmallFont()));
        partAcept.add(new Chunk("\n" + fechaAccept, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partAcept));

        Paragraph partBandera = new Paragraph();
        partBandera.add(new Chunk("Bandera", boldSmallFont()));
        partBandera.add(new Chunk("\n[" + codBanderaNave + "] - ", smallFont()));
        partBandera.add(new Chunk(glosaBanderaNave, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partBandera));        

        Paragraph partServicio = new Paragraph();
        partServicio.add(new Chunk("Servicio", boldSmallFont()));
        partServicio.add(new Chunk("\n" + servicio, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partServicio));        

        Paragraph partPuertoDest = new Paragraph();
        partPuertoDest.add(new Chunk("Puerto Desembarque", boldSmallFont()));
        partPuertoDest.add(new Chunk("\n[" + puertoDesCod + "] - ", smallFont()));
        partPuertoDest.add(new Chunk(puertoDesNom, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partPuertoDest));

        Paragraph partFArribo = new Paragraph();
        partFArribo.add(new Chunk("Fecha de Arribo", boldSmallFont()));
        partFArribo.add(new Chunk("\n" + fechaArribo, smallFont()));
        tablaMFTO.addCell(new PdfPCell(partFArribo));

        // Se agrega la segunda fila (MFTO, nave, viaje, puertos, fechas) a la tabla
        // general
        PdfPCell cellTMFTO = new PdfPCell(tablaMFTO);
        cellTMFTO.setBorder(Rectangle.NO_BORDER);
        // The second section is complete; BL sections, or the no-BL warning, follow as further
        // rows.
        table.addCell(cellTMFTO);

        // Iteraccion sobre BL's.
        if (blHolders.size() > 0) {

            // Each element must be a StringHolder whose value is BL XML; any other element type
            // fails the cast, and a null collection already fails size(), both ending in a null
            // PDF. Holders are rendered in iteration order.
            Iterator iterator = blHolders.iterator();
            
            while (iterator.hasNext()) {
                
                bl.schema.DocumentoType blBean = null;
                StringHolder holder = (StringHolder)iterator.next();
                // A BL that parseBl cannot read comes back null and is left out with nothing in
                // the PDF to mark it, only a printed stack trace.
                blBean = parseBl(holder.getValue());
                if (blBean != null)
                    addBlTables(table, blBean);
            }

        }
        else {
        	                    
            // With an empty collection, two spacer rows are followed by a warning line in the
            // 15-point bold font.
            PdfPCell cellMargin9 = new PdfPCell(new Paragraph(""));
            cellMargin9.setBorder(Rectangle.NO_BORDER);
            table.addCell(cellMargin9);

            // Alert Area. --- If
            PdfPCell mensajeCellIni = new PdfPCell(new Paragraph(""));
            mensajeCellIni.setBorder(Rectangle.NO_BORDER);
            table.addCell(mensajeCellIni);
            
            String msgW = "El MFTO no posee BL's";

            Paragraph mensajeCellH = new Paragraph();
            mensajeCellH.add(new Chunk(msgW, warningFont()));
            PdfPCell mensajeCell = new PdfPCell(mensajeCellH);
            mensajeCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(mensajeCell);
        }

        return table;
    }

    /**
     * Agrega a la tabla general las tablas de identificacion y descripcion de carga de un BL.
     */
    public static void addBlTables(PdfPTable table, bl.schema.DocumentoType blBean) {

                // --- BL: Identificacion BL
                PdfPCell cellMargin6 = new PdfPCell(new Paragraph(""));
                // Each BL adds four rows to the caller's table: this spacer, an identification
                // row, another spacer and a cargo row; nothing is returned and no state is kept
                // between calls. The identification table has four columns, 0.15/0.40/0.40/0.15,
                // normalised over their 1.1 sum to about 14%, 36%, 36% and 14%, holding labels,
                // values, locations and dates in the order of the four addCell calls below.
                cellMargin6.setBorder(Rectangle.NO_BORDER);
                table.addCell(cellMargin6);

                // INI: TABLA IDENTIFICACION DE BL            
                PdfPTable tablaIdentifBL = new PdfPTable(new float[]{0.15f,0.40f,0.40f,0.15f});

                // Obtencion de numero de referencia BL
                String nroReferencia = "";
                // Obtencion de condicion de transporte BL
                String cndTrans = "";
                String glosaCndTrans = "";
                // Obtencion de Descripcion de transporte BL
                String tipoServicio = "";
                String glosaTipoServicio = "";
                // Obtencion de Descripcion de Sentido de la Operacion
                String sentidoOperacion = "";
                String glosaSentidoOperacion = "";
                // Each description is fetched only when its code exists, so an absent code leaves
                // both code and description empty instead of calling the lookup with null.
                if (blBean.getNumeroReferencia() != null) {
                    nroReferencia = blBean.getNumeroReferencia();
                }
                if (blBean.getCondTransporte() != null) {
                    cndTrans = blBean.getCondTransporte();
                    // The three descriptions come from separate properties files, each read
                    // through getValueFor with # as the separator.
                    glosaCndTrans = PropertyFileReader.getValueFor(cndTrans, "cond-tran-glosa.properties", "#");
                }
                if (blBean.getTipoServicio() != null) {
                    tipoServicio = blBean.getTipoServicio();
                    glosaTipoServicio = PropertyFileReader.getValueFor(tipoServicio, "tipo-servicio-glosa.properties", "#");
                }
                // The operation direction lives inside OpTransporte, which parseBl creates only
                // when the XML has that container, so the whole chain is checked before reading
                // it.
                if (blBean.getOpTransporte() != null && blBean.getOpTransporte().getOptransporte() != null && blBean.getOpTransporte().getOptransporte().getSentidoOperacion() != null ) {
                	sentidoOperacion = blBean.getOpTransporte().getOptransporte().getSentidoOperacion();
                	glosaSentidoOperacion = PropertyFileReader.getValueFor(sentidoOperacion, "sentido-operacion-glosa.properties", "#");
                }

                // Elemento 1
                Paragraph nroBLDesc = new Paragraph();
                
                // The label column and the value column are read side by side line by line, so
                // their line breaks must stay paired: the transport-condition label is added under
                // the same cndTrans test as its value below, while service type and operation
                // direction always print, showing [] - when their code is absent.
                nroBLDesc.add(new Chunk("#BL", boldSmallFont()));
                if (!"".equals(cndTrans)) {
                    nroBLDesc.add(new Chunk("\nCondición de Transporte", boldSmallFont()));
                }
                nroBLDesc.add(new Chunk("\nTipo Servicio", boldSmallFont()));
                nroBLDesc.add(new Chunk("\nSentido de la Operación", boldSmallFont()));
                
                tablaIdentifBL.addCell(new PdfPCell(nroBLDesc));

                // Elemento 2
                Paragraph nroBL = new Paragraph();
                // The first line of the value column pairs with the #BL label; a BL without
                // numero-referencia leaves it empty.
                nroBL.add(new Chunk(nroReferencia, smallFont()));
                
                if (!"".equals(cndTrans)) {
                    nroBL.add(new Chunk("\n[" + cndTrans + "] - "
                        + glosaCndTrans, smallFont()));
                }
                nroBL.add(new Chunk("\n[" + tipoServicio + "] - "
                    + glosaTipoServicio, smallFont()));
                nroBL.add(new Chunk("\n[" + sentidoOperacion + "] - "
                    + glosaSentidoOperacion, smallFont()));
                tablaIdentifBL.addCell(new PdfPCell(nroBL));

                // Elemento 3
                // Campos locaciones del BL
                String codEmb = "";
                String nombreEmb = "";
                String codDes = "";
                String nombreDes = "";
                String codLD = "";
                String nombreLD = "";
                String codLEM = "";
                String nombreLEM = "";
                String codLRM = "";
                String nombreLRM = "";
                // The locations section is optional here, unlike in the manifest header. Five
                // names are recognised ignoring case: PE and PD ports, LD final destination, LEM
                // place of delivery and LRM place of receipt; a repeated name keeps the last entry
                // and any other name is ignored.
                if(blBean.getLocaciones() != null ){
	                for (bl.schema.DocumentoType.LocacionesType.LocacionType locacion : (List<bl.schema.DocumentoType.LocacionesType.LocacionType>) blBean
	                    .getLocaciones().getLocacion()) {
	                    if ("PE".equals(locacion.getNombre().toUpperCase())) {
	                        codEmb = locacion.getCodigo();
	                        nombreEmb = locacion.getDescripcion();
	                    }
	                    if ("PD".equals(locacion.getNombre().toUpperCase())) {
	                        codDes = locacion.getCodigo();
	                        nombreDes = locacion.getDescripcion();
	                    }
	                    if ("LD".equals(locacion.getNombre().toUpperCase())) {
	                        codLD = locacion.getCodigo();
	                        nombreLD = locacion.getDescripcion();
	                    }
	                    if ("LEM".equals(locacion.getNombre().toUpperCase())) {
	                        codLEM = locacion.getCodigo();
	                        nombreLEM = locacion.getDescripcion();
	                    }
	                    if ("LRM".equals(locacion.getNombre().toUpperCase())) {
	                        codLRM = locacion.getCodigo();
	                        nombreLRM = locacion.getDescripcion();
	                    }                    
	                }
                }

                Paragraph partLocaciones = new Paragraph();
                // Each location line is emitted only when its description is non-empty, even when
                // a code exists. Only the PE line has no leading newline, so when PE is not
                // printed the cell begins with a blank line.
                if (!nombreEmb.equals("")) {
                    partLocaciones.add(new Chunk("Puerto Embarque de la Mercancía: ", boldSmallFont()));
                    partLocaciones.add(new Chunk(" [" + codEmb + "] - "
                        + nombreEmb, smallFont()));
                }
                if (!nombreDes.equals("")) {
                    partLocaciones.add(new Chunk("\nPuerto Desembarque de la Mercancía: ", boldSmallFont()));
                    partLocaciones.add(new Chunk(" [" + codDes + "] - "
                        + nombreDes, smallFont()));
                }
                if (!nombreLD.equals("")) {
                    partLocaciones.add(new Chunk("\nLugar de Destino Final de la Mercancía: ", boldSmallFont()));
                    partLocaciones.add(new Chunk(" [" + codLD + "] - "
                        + nombreLD, smallFont()));
                }
                if (!nombreLEM.equals("")) {
                    partLocaciones.add(new Chunk("\nLugar de Entrega de la Mercancía: ", boldSmallFont()));
                    partLocaciones.add(new Chunk(" [" + codLEM + "] - "
                        + nombreLEM, smallFont()));
                }
                if (!nombreLRM.equals("")) {
                    partLocaciones.add(new Chunk("\nLugar de Recepción de la Mercancía: ", boldSmallFont()));
                    partLocaciones.add(new Chunk(" [" + codLRM + "] - "
                        + nombreLRM, smallFont()));
                }
                // The locations paragraph is the third column of the identification row.
                tablaIdentifBL.addCell(new PdfPCell(partLocaciones));

                // Campos fecha del BL
                String fechaZarpeBL = "";
                String fechaEmbarque = "";
                // Fechas is read without a null check, so every BL needs a Fechas container:
                // parseBl leaves the section null otherwise, and the resulting exception ends the
                // whole PDF with null. Each entry also needs a nombre. FZARPE and FEMB are taken,
                // the last repeat winning.
                for (bl.schema.DocumentoType.FechasType.FechaType fecha : (List<bl.schema.DocumentoType.FechasType.FechaType>) blBean.getFechas()
                    .getFecha()) {
                    if ("FZARPE".equals(fecha.getNombre().toUpperCase())) {
                        fechaZarpeBL = fecha.getValor();
                    }
                    if ("FEMB".equals(fecha.getNombre().toUpperCase())) {
                        fechaEmbarque = fecha.getValor();
                    }
                }

                // Elemento 4
                Paragraph dates = new Paragraph();
                // Labels and values alternate line by line in this fourth cell: departure label,
                // its value, loading label, its value.
                dates.add(new Chunk("Fecha de Zarpe ", boldSmallFont()));
                dates.add(new Chunk("\n"+fechaZarpeBL, smallFont()));
                dates.add(new Chunk("\nFecha de Embarque ", boldSmallFont()));
                dates.add(new Chunk("\n"+fechaEmbarque, smallFont()));
                tablaIdentifBL.addCell(new PdfPCell(dates));
                
                
                // The four-column table becomes a single borderless row of the outer table.
                PdfPCell dataCell = new PdfPCell(tablaIdentifBL);
                dataCell.setBorder(Rectangle.NO_BORDER);
                
                table.addCell(dataCell);
                // FIN: TABLE IDENTIFICACION DE BL


                PdfPCell cellMargin7 = new PdfPCell(new Paragraph(""));
                // Spacer between the identification row and the cargo row of the same BL.
                cellMargin7.setBorder(Rectangle.NO_BORDER);
                table.addCell(cellMargin7);

                // INI: TABLA DESCRIPCION CARGA
                PdfPTable tablaDescCarga = new PdfPTable(new float[]{0.1f, 0.03f, 0.05f, 0.32f, 0.2f, 0.05f, 0.05f, 0.10f });
                // The cargo table has eight columns summing to 0.9: the first holds participants,
                // the other seven match the item table nested below. The item widths are these
                // seven divided by their 0.8 sum, for example 0.32/0.8 = 0.40 and 0.03/0.8 =
                // 0.0375, so nested columns line up under the headers. Split-late off lets this
                // tall row break where it falls across pages.
                tablaDescCarga.setSplitLate(false);

                // Encabezados
                Paragraph partPNPEnt = new Paragraph();
                // The first header is a legend for the role abbreviations that head each block of
                // the participants cell.
                partPNPEnt.add(new Chunk("EMB: Embarcador", boldSmallFont()));
                partPNPEnt.add(new Chunk("\nREP: Representante", boldSmallFont()));
                partPNPEnt.add(new Chunk("\nCONS: Consignatario", boldSmallFont()));
                partPNPEnt.add(new Chunk("\nNOTI: Notificar a", boldSmallFont()));
                partPNPEnt.add(new Chunk("\nALM: Almacenista", boldSmallFont()));
                PdfPCell rRutCell = new PdfPCell(partPNPEnt);
                rRutCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                // All eight header cells share the same light grey background, RGB 205,205,205.
                rRutCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(rRutCell);

                // The remaining headers follow the order in which each item adds its cells: #,
                // package count, package type and description, marks, weight, volume,
                // observations.
                Paragraph partT = new Paragraph();
                partT.add(new Chunk("#", boldSmallFont()));
                PdfPCell tCell = new PdfPCell(partT);
                tCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                tCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(tCell);

                Paragraph partB = new Paragraph();
                partB.add(new Chunk("Nro", boldSmallFont()));
                partB.add(new Chunk("\nBultos", boldSmallFont()));
                PdfPCell bCell = new PdfPCell(partB);
                bCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                bCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(bCell);

                Paragraph partDTC = new Paragraph();
                partDTC.add(new Chunk("Tipo de bulto ; Descripción", boldSmallFont()));
                partDTC.add(new Chunk("\nDescripción de la Mercancía", boldSmallFont()));
                PdfPCell dtcCell = new PdfPCell(partDTC);
                dtcCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                dtcCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(dtcCell);

                Paragraph partMNT = new Paragraph();
                partMNT.add(new Chunk("Marcas y Números", boldSmallFont()));
                PdfPCell mntCell = new PdfPCell(partMNT);
                mntCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                mntCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(mntCell);

                Paragraph partPB = new Paragraph();
                partPB.add(new Chunk("Peso", boldSmallFont()));
                PdfPCell pbCell = new PdfPCell(partPB);
                pbCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                pbCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(pbCell);

                Paragraph partV = new Paragraph();
                partV.add(new Chunk("Volumen", boldSmallFont()));
                PdfPCell vCell = new PdfPCell(partV);
                vCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                vCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(vCell);

                Paragraph partO = new Paragraph();
                partO.add(new Chunk("Observaciones", boldSmallFont()));
                PdfPCell oCell = new PdfPCell(partO);
                oCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                oCell.setBackgroundColor(new Color(205, 205, 205));
                tablaDescCarga.addCell(oCell);

                // EMB
                String embNombre = "";
                String embTipoId = "";
                String embValorId = "";
                String embCtryId = "";
                String embPais = "";

                // REP
                String repNombre = "";
                String repTipoId = "";
                String repValorId = "";
                String repCtryId = "";
                String repPais = "";

                // CNS
                String cnsNombre = "";
                String cnsTipoId = "";
                String cnsValorId = "";
                String cnsCtryId = "";
                String cnsPais = "";

                // NOT
                String notNombre = "";
                String notTipoId = "";
                String notValorId = "";
                String notCtryId = "";
                String notPais = "";

                // ALM
                String almNombre = "";
                String almTipoId = "";
                String almValorId = "";
                String almCtryId = "";
                String almPais = "";

                // Participants are matched on nombre ignoring case; EMB, REP, CONS, NOTI and ALM
                // are kept and any other role is skipped. A repeated role overwrites the earlier
                // one. Missing tipo-id, valor-id and codigo-pais stay empty, and the country
                // description is looked up even then, with an empty key. The participaciones
                // section and each nombre must be present.
                for (bl.schema.DocumentoType.ParticipacionesType.ParticipacionType participacion : (List<bl.schema.DocumentoType.ParticipacionesType.ParticipacionType>) blBean
                    .getParticipaciones().getParticipacion()) {

                    if ("EMB".equals(participacion.getNombre().toUpperCase())) {
                        embNombre = participacion.getNombres();
                        if (participacion.getTipoId() != null) {
                            embTipoId = participacion.getTipoId();
                        }
                        if (participacion.getValorId() != null) {
                            embValorId = participacion.getValorId();
                        }
                        if (participacion.getCodigoPais() != null) {
                            embCtryId = participacion.getCodigoPais();
                        }
                        embPais = PropertyFileReader.findEntry(embCtryId, "paises.properties", "-");
                    }
                    if ("REP".equals(participacion.getNombre().toUpperCase())) {
                        repNombre = participacion.getNombres();
                        if (participacion.getTipoId() != null) {
                            repTipoId = participacion.getTipoId();
                        }
                        if (participacion.getValorId() != null) {
                            repValorId = participacion.getValorId();
                        }
                        if (participacion.getCodigoPais() != null) {
                            repCtryId = participacion.getCodigoPais();
                        }
                        repPais = PropertyFileReader.findEntry(repCtryId, "paises.properties", "-");
                    }
                    if ("CONS".equals(participacion.getNombre().toUpperCase())) {
                        cnsNombre = participacion.getNombres();
                        if (participacion.getTipoId() != null) {
                            cnsTipoId = participacion.getTipoId();
                        }
                        if (participacion.getValorId() != null) {
                            cnsValorId = participacion.getValorId();
                        }
                        if (participacion.getCodigoPais() != null) {
                            cnsCtryId = participacion.getCodigoPais();
                        }
                        cnsPais = PropertyFileReader.findEntry(cnsCtryId, "paises.properties", "-");
                    }
                    if ("NOTI".equals(participacion.getNombre().toUpperCase())) {
                        notNombre = participacion.getNombres();
                        if (participacion.getTipoId() != null) {
                            notTipoId = participacion.getTipoId();
                        }
                        if (participacion.getValorId() != null) {
                            notValorId = participacion.getValorId();
                        }
                        if (participacion.getCodigoPais() != null) {
                            notCtryId = participacion.getCodigoPais();
                        }
                        notPais = PropertyFileReader.findEntry(notCtryId, "paises.properties", "-");
                    }
                    if ("ALM".equals(participacion.getNombre().toUpperCase())) {
                        almNombre = participacion.getNombres();
                        if (participacion.getTipoId() != null) {
                            almTipoId = participacion.getTipoId();
                        }
                        if (participacion.getValorId() != null) {
                            almValorId = participacion.getValorId();
                        }
                        if (participacion.getCodigoPais() != null) {
                            almCtryId = participacion.getCodigoPais();
                        }
                        almPais = PropertyFileReader.findEntry(almCtryId, "paises.properties", "-");
                    }
                }

                // Participantes
                Paragraph partRBR = new Paragraph();
                
                // Each role heading prints in any case, even with no such participant; name,
                // identifier and country print only when non-empty. The identifier shows as [type]
                // : value and the country as code : description, each on its own line, with a
                // blank line before the next role.
                partRBR.add(new Chunk("EMB:", boldSmallFont()));
                if (!"".equals(embNombre)) {
                    partRBR.add(new Chunk("\n"+embNombre, smallFont()));
                }
                if (!"".equals(embTipoId)) {
                    partRBR.add(new Chunk("\n["+embTipoId+"] : ", smallFont()));
                }
                if (!"".equals(embValorId)) {
                    partRBR.add(new Chunk(embValorId, smallFont()));
                }
                if (!"".equals(embCtryId)) {
                    partRBR.add(new Chunk("\n"+embCtryId+" : ", smallFont()));
                }
                if (!"".equals(embPais)) {
                    partRBR.add(new Chunk(embPais, smallFont()));
                }

                partRBR.add(new Chunk("\n\nREP:", boldSmallFont()));
                if (!"".equals(repNombre)) {
                    partRBR.add(new Chunk("\n"+repNombre, smallFont()));
                }
                if (!"".equals(repTipoId)) {
                    partRBR.add(new Chunk("\n["+repTipoId+"] : ", smallFont()));
                }
                if (!"".equals(repValorId)) {
                    partRBR.add(new Chunk(repValorId, smallFont()));
                }
                if (!"".equals(repCtryId)) {
                    partRBR.add(new Chunk("\n"+repCtryId+" : ", smallFont()));
                }
                if (!"".equals(repPais)) {
                    partRBR.add(new Chunk(repPais, smallFont()));
                }

                partRBR.add(new Chunk("\n\nCONS:", boldSmallFont()));
                if (!"".equals(cnsNombre)) {
                    partRBR.add(new Chunk("\n"+cnsNombre, smallFont()));
                }
                if (!"".equals(cnsTipoId)) {
                    partRBR.add(new Chunk("\n["+cnsTipoId+"] : ", smallFont()));
                }
                if (!"".equals(cnsValorId)) {
                    partRBR.add(new Chunk(cnsValorId, smallFont()));
                }
                if (!"".equals(cnsCtryId)) {
                    partRBR.add(new Chunk("\n"+cnsCtryId+" : ", smallFont()));
                }
                if (!"".equals(cnsPais)) {
                    partRBR.add(new Chunk(cnsPais, smallFont()));
                }

                partRBR.add(new Chunk("\n\nNOTI:", boldSmallFont()));
                if (!"".equals(notNombre)) {
                    partRBR.add(new Chunk("\n"+notNombre, smallFont()));
                }
                if (!"".equals(notTipoId)) {
                    partRBR.add(new Chunk("\n["+notTipoId+"] : ", smallFont()));
                }
                if (!"".equals(notValorId)) {
                    partRBR.add(new Chunk(notValorId, smallFont()));
                }
                if (!"".equals(notCtryId)) {
                    partRBR.add(new Chunk("\n"+notCtryId+" : ", smallFont()));
                }
                if (!"".equals(notPais)) {
                    partRBR.add(new Chunk(notPais, smallFont()));
                }

                partRBR.add(new Chunk("\n\nALM:", boldSmallFont()));
                if (!"".equals(almNombre)) {
                    partRBR.add(new Chunk("\n"+almNombre, smallFont()));
                }
                if (!"".equals(almTipoId)) {
                    partRBR.add(new Chunk("\n["+almTipoId+"] : ", smallFont()));
                }
                if (!"".equals(almValorId)) {
                    partRBR.add(new Chunk(almValorId, smallFont()));
                }
                if (!"".equals(almCtryId)) {
                    partRBR.add(new Chunk("\n"+almCtryId+" : ", smallFont()));
                }
                if (!"".equals(almPais)) {
                    partRBR.add(new Chunk(almPais, smallFont()));
                }

                // The participant cell is the first cell of the cargo row; the colspan-7 cell
                // added after the items fills the other seven columns.
                PdfPCell partRBRCell = new PdfPCell(partRBR);
                tablaDescCarga.addCell(partRBRCell);

                // Items -------------------------------------------------
                Paragraph partDesc = null;
                PdfPCell partDescCell = null;
                // Items are read without a null check, so every BL must have an Items container.
                Iterator itemit = blBean.getItems().getItem().iterator();
                
                // Tabla de items
                PdfPTable tablaFilas = new PdfPTable(new float[]{0.0375f,0.0626f,0.40f,0.25f,0.0625f,0.0625f,0.1251f});

                // One seven-column item table serves all items: each item adds exactly seven
                // cells, one row per item, after which a totals row and an observations row close
                // it. An item that added a different count would shift every later cell.
                while (itemit.hasNext()) {
                    ItemType item = (ItemType) itemit
                        .next();

                    // Lets a tall item row split across pages where it falls instead of moving
                    // whole to the next page.
                    tablaFilas.setSplitLate(false);

                    // nItem
                    Paragraph partNItem = new Paragraph();
                    partNItem.add(new Chunk(item.getNumeroItem(), smallFont()));
                    PdfPCell nItemCell = new PdfPCell(partNItem);
                    nItemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tablaFilas.addCell(nItemCell);

                    // cantidad
                    Paragraph partCant = new Paragraph();
                    // Cantidad sits under the Nro Bultos header as the second column.
                    partCant.add(new Chunk(item.getCantidad(), smallFont()));
                    tablaFilas.addCell(new PdfPCell(partCant));

                    // tipoBulto - desc
                    partDesc = new Paragraph();
                    // The package type arrives already formatted by parseBl as the bracketed code
                    // and its looked-up text; the goods description follows after a blank line in
                    // the same cell.
                    partDesc.add(new Chunk(item.getTipoBulto(), smallFont()));
                    partDesc.add(new Chunk("\n\n" + item.getDescripcion(), smallFont()));

                    // IMO
                    if (item.getItemsIMO() != null) {
                        // The CLASE heading appears only when the item has an ItemsIMO section;
                        // since buildItemsIMO returns null for an empty list, a bean from parseBl
                        // never shows this heading without entries. Each entry prints as clase
                        // then numero.
                        partDesc.add(new Chunk("\n\nCLASE", boldSmallFont()));
                        Iterator imoit = item.getItemsIMO().getItemimo().iterator();
                        while (imoit.hasNext()) {
                            ItemimoType imo = (ItemimoType) imoit
                                .next();
                            partDesc.add(new Chunk("\n" + imo.getClaseImo() + " "
                                + imo.getNumeroImo(), smallFont()));
                        }
                    }

                    partDescCell = new PdfPCell(partDesc);
                    tablaFilas.addCell(partDescCell);

                    // Marcas
                    partDesc = new Paragraph();
                    // This paragraph collects more than marks: container details, equipment and
                    // vehicles are appended to it before it becomes the fourth cell.
                    partDesc.add(new Chunk(item.getMarcas(), smallFont()));
                    
                    // buscando la marca del container
                    // Contenedor
                    if (item.getContenedores() != null) {
                        // The Contenedor heading appears only for items with at least one
                        // container, since buildContenedores returns null for an empty list.
                        partDesc.add(new Chunk("\n\nContenedor", boldSmallFont()));
                        if (item.getContenedores() != null) {
                            Iterator contenit = item.getContenedores()
                                .getContenedor().iterator();
                            while (contenit.hasNext()) {
                                ContenedorType cont = (ContenedorType) contenit
                                    .next();
                                // tipo
                                partDesc.add(new Chunk("\n\nTipo : ", boldSmallFont()));
                                if (cont.getTipoCnt() != null) {
                                    partDesc.add(new Chunk(cont.getTipoCnt(), smallFont()));
                                }
                                // numero
                                partDesc.add(new Chunk("\nSN : ", boldSmallFont()));
                                // The SN line joins sigla, numero, digito and cnt-so, adding a
                                // separator only when both neighbours exist: sigla ABCU, numero
                                // 1234567, digito 8 and no cnt-so print ABCU 1234567-8. Separators
                                // depend only on adjacent pairs, so sigla and digito with no
                                // numero print run together.
                                if (cont.getSigla() != null) {
                                    partDesc.add(new Chunk(cont.getSigla(), smallFont()));
                                }
                                if (cont.getSigla() != null
                                    && cont.getNumero() != null) {
                                    partDesc.add(new Chunk(" ", smallFont()));
                                }
                                if (cont.getNumero() != null) {
                                    partDesc.add(new Chunk(cont.getNumero(), smallFont()));
                                }
                                if (cont.getNumero() != null
                                    && cont.getDigito() != null) {
                                    partDesc.add(new Chunk("-", smallFont()));
                                }
                                if (cont.getDigito() != null) {
                                    partDesc.add(new Chunk(cont.getDigito(), smallFont()));
                                }
                                if (cont.getDigito() != null
                                    && cont.getCntSo() != null) {
                                    partDesc.add(new Chunk("/", smallFont()));
                                }
                                if (cont.getCntSo() != null) {
                                    partDesc.add(new Chunk(cont.getCntSo(), smallFont()));
                                }

                                // The Peso and Status labels print in any case; a missing value
                                // leaves the label with nothing after it.
                                partDesc.add(new Chunk("\nPeso : ", boldSmallFont()));
                                if (cont.getPeso() != null) {
                                    partDesc.add(new Chunk(cont.getPeso(), smallFont()));
                                } else {
                                    partDesc.add(new Chunk("", smallFont()));
                                }

                                partDesc.add(new Chunk("\nStatus : ", boldSmallFont()));
                                if (cont.getStatus() != null) {
                                    partDesc.add(new Chunk(cont.getStatus(), smallFont()));
                                } else {
                                    partDesc.add(new Chunk("", smallFont()));
                                }

                                // The container's IMO entries follow a single CLASE : label, each
                                // as clase then numero.
                                if (cont.getCntIMO() != null) {
                                    Iterator cntimoit = cont.getCntIMO()
                                        .getCntimo().iterator();
                                    partDesc.add(new Chunk("\nCLASE : ", boldSmallFont()));
                                    while (cntimoit.hasNext()) {
                                        CntimoType cntimo = (CntimoType) cntimoit
                                            .next();

                                        partDesc
                                            .add(new Chunk(cntimo.getClaseImo() + " "
                                                + cntimo.getNumeroImo(), smallFont()));
                                    }
                                }

                                // contador de sellos
                                int i = 0;
                                // sellos
                                if (cont.getSellos() != null) {
                                    // i counts seals within this container and restarts at zero
                                    // for the next container; from the second seal on separador
                                    // becomes a newline, so each later seal starts its own line. A
                                    // seal prints numero, then - codigo, then a space and emisor,
                                    // leaving out absent parts: numero 100, codigo A and no emisor
                                    // give 100 - A.
                                    Iterator sellosit = cont.getSellos().getSello().iterator();
                                    partDesc.add(new Chunk("\nSELLO : ", boldSmallFont()));
                                    String separador = "";
                                    while (sellosit.hasNext()) {
                                        i++;
                                        SelloType sello = (SelloType) sellosit
                                            .next();
                                        String selloNumero = sello.getNumero();
                                        String selloCodigo = sello.getCodigo();
                                        String selloEmisor = sello.getEmisor();
                                        if (selloNumero == null) {
                                            selloNumero = "";
                                        }
                                        if (selloCodigo != null) {
                                            selloCodigo = " - " + selloCodigo;
                                        } else {
                                            selloCodigo = "";
                                        }
                                        if (selloEmisor != null) {
                                            selloEmisor = " " + selloEmisor;
                                        } else {
                                            selloEmisor = "";
                                        }
                                        if (i > 1) {
                                            separador = "\n";
                                        }
                                        partDesc.add(new Chunk(separador + selloNumero
                                            + selloCodigo + selloEmisor, smallFont()));
                                    }
                                }
                            }
                        }
                    }

                    // Equipos
                    if (item.getEquipos() != null) {
                        // Each equipment entry adds its label line followed by sigla and
                        // identificacion separated by a space.
                        Iterator equit = item.getEquipos().getEquipo().iterator();
                        partDesc.add(new Chunk("\nEquipos : ", boldSmallFont()));
                        while (equit.hasNext()) {
                            EquipoType equipo = (EquipoType) equit
                                .next();
                            partDesc.add(new Chunk("\nGlosa Tipo Equipo : ", boldSmallFont()));
                            partDesc.add(new Chunk(equipo.getSigla() + " "
                                + equipo.getIdentificacion(), smallFont()));
                        }
                    }

                    // Vehiculos
                    if (item.getVehiculos() != null) {
                        Iterator veit = item.getVehiculos().getVehiculo().iterator();
                        partDesc.add(new Chunk("\nVehiculos : ", boldSmallFont()));
                        while (veit.hasNext()) {
                            VehiculoType veh = (VehiculoType) veit
                                .next();
                            // A vehicle line is modelo followed by id-cajon, chassis, marca and
                            // observacion, each given a leading space only when present; with
                            // modelo absent the line starts with a space, and with everything
                            // absent it is just a line break.
                            String modelo = veh.getModelo();
                            String idCaj = veh.getIdCajon();
                            String chassis = veh.getChassis();
                            String marca = veh.getMarca();
                            String obs = veh.getObservacion();

                            if (modelo == null) {
                                modelo = "";
                            }
                            if (idCaj != null) {
                                idCaj = " " + idCaj;
                            } else {
                                idCaj = "";
                            }
                            if (chassis != null) {
                                chassis = " " + chassis;
                            } else {
                                chassis = "";
                            }
                            if (marca != null) {
                                marca = " " + marca;
                            } else {
                                marca = "";
                            }
                            if (obs != null) {
                                obs = " " + obs;
                            } else {
                                obs = "";
                            }

                            partDesc.add(new Chunk("\n" + modelo + idCaj + chassis
                                + marca + obs, smallFont()));
                        }
                    }

                    // The marks paragraph, now holding containers, equipment and vehicles as well,
                    // becomes the fourth cell of the row.
                    partDescCell = new PdfPCell(partDesc);
                    tablaFilas.addCell(partDescCell);

                    // pesoBruto && unidad peso
                    partDesc = new Paragraph();
                    // Gross weight with its unit on the second line; either part may be absent,
                    // leaving the cell partly or fully empty.
                    if (item.getPesoBruto() != null) {
                        partDesc.add(new Chunk(item.getPesoBruto(), smallFont()));
                    }
                    if (item.getUnidadPeso() != null) {
                        partDesc.add(new Chunk("\n" + item.getUnidadPeso(), smallFont()));
                    }

                    // Fifth cell, under the Peso header.
                    partDescCell = new PdfPCell(partDesc);
                    tablaFilas.addCell(partDescCell);

                    // volumen && uniudad volumen
                    partDesc = new Paragraph();
                    if (item.getVolumen() != null) {
                        partDesc.add(new Chunk(item.getVolumen(), smallFont()));
                    }
                    if (item.getUnidadVolumen() != null) {
                        partDesc.add(new Chunk("\n" + item.getUnidadVolumen(), smallFont()));
                    }

                    // Sixth cell, under the Volumen header.
                    partDescCell = new PdfPCell(partDesc);
                    tablaFilas.addCell(partDescCell);

                    // Observaciones
                    partDesc = new Paragraph();
                    if (item.getObservaciones() != null) {
                        partDesc.add(new Chunk(item.getObservaciones(), smallFont()));
                    }

                    // Seventh cell, completing the item's row.
                    partDescCell = new PdfPCell(partDesc);
                    tablaFilas.addCell(partDescCell);
                }

                // Totales
                Paragraph partTotal = new Paragraph();
                // Totals row: Total spans the # and quantity columns, then package and item counts
                // under the description column, an empty marks cell, total weight, total volume
                // and an empty observations cell, 2+1+1+1+1+1 = 7 columns.
                partTotal.add(new Chunk("Total", smallFont()));
                PdfPCell totalCell = new PdfPCell(partTotal);
                totalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                totalCell.setColspan(2);
                tablaFilas.addCell(totalCell);

                // totalBultos
                String totalBl = "";
                String totalTi = "";

                if (blBean.getTotalBultos() != null) {
                    totalBl = blBean.getTotalBultos();
                }
                if (blBean.getTotalItem() != null) {
                    totalTi = blBean.getTotalItem();
                }

                Paragraph totalBultos = new Paragraph();
                // Counts are printed as received from the BL root attributes, not summed from the
                // item rows; a missing total leaves just the word, such as " Bultos".
                totalBultos.add(new Chunk(totalBl + " Bultos", smallFont()));
                totalBultos.add(new Chunk("\n" + totalTi + " Items", smallFont()));
                partDescCell = new PdfPCell(totalBultos);
                partDescCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tablaFilas.addCell(partDescCell);

                // celda vacia
                totalBultos = new Paragraph();
                totalBultos.add(new Chunk("", smallFont()));
                partDescCell = new PdfPCell(totalBultos);
                partDescCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tablaFilas.addCell(partDescCell);

                // totalPeso
                String totalPeso = "";

                String unidadPeso = "";
                if (blBean.getTotalPeso() != null) {
                    totalPeso = blBean.getTotalPeso();
                }
                if (blBean.getUnidadPeso() != null) {
                    unidadPeso = blBean.getUnidadPeso();
                }

                Paragraph pesoTotal = new Paragraph();
                pesoTotal.add(new Chunk(totalPeso, smallFont()));
                pesoTotal.add(new Chunk("\n" + unidadPeso, smallFont()));
                partDescCell = new PdfPCell(pesoTotal);
                partDescCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tablaFilas.addCell(partDescCell);

                // totalVolumen
                String totalVolumen = "";
                String unidadVol = "";
                if (blBean.getTotalVolumen() != null) {
                    totalVolumen = blBean.getTotalVolumen();
                }
                if (blBean.getUnidadVolumen() != null) {
                    unidadVol = blBean.getUnidadVolumen();
                }

                Paragraph volTotal = new Paragraph();
                volTotal.add(new Chunk(totalVolumen, smallFont()));
                volTotal.add(new Chunk("\n" + unidadVol, smallFont()));
                partDescCell = new PdfPCell(volTotal);
                partDescCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tablaFilas.addCell(partDescCell);

                // celda vacia
                totalBultos = new Paragraph();
                totalBultos.add(new Chunk("", smallFont()));
                partDescCell = new PdfPCell(totalBultos);
                partDescCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                tablaFilas.addCell(partDescCell);

                // observaciones top level
                Paragraph partTopLev = new Paragraph();
                // BL-level observations fill one row across all seven item columns, one nombre -
                // contenido line each; without an Observaciones section only the heading shows.
                partTopLev.add(new Chunk("Observaciones", boldSmallFont()));
                if (blBean.getObservaciones() != null) {
                    for (ObservacionType observacion : (List<ObservacionType>) blBean
                        .getObservaciones().getObservacion()) {
                        
                        partTopLev.add(new Chunk("\n" + observacion.getNombre() + " - "
                            + observacion.getContenido(), smallFont()));
                    }
                }

                PdfPCell oCellTopLev = new PdfPCell(partTopLev);
                oCellTopLev.setHorizontalAlignment(Element.ALIGN_LEFT);
                oCellTopLev.setColspan(7);
                tablaFilas.addCell(oCellTopLev);
                
                // Colspan
                PdfPCell fillablesCell = new PdfPCell(tablaFilas);
                // fillablesCell holds the item table; the copy constructor makes another cell with
                // the same content, which gets colspan 7 so the items occupy columns 2 to 8 beside
                // the participant cell.
                PdfPCell colspanCell = new PdfPCell(fillablesCell);
                colspanCell.setColspan(7);
                tablaDescCarga.addCell(colspanCell);

                Paragraph partEmpty = new Paragraph();
                partEmpty.add(new Chunk(" ", boldSmallFont()));
                PdfPCell emptyCell = new PdfPCell(partEmpty);
                // A blank row spanning all eight columns closes the cargo table.
                emptyCell.setColspan(8);
                tablaDescCarga.addCell(emptyCell);

                // The cargo table becomes one borderless row of the outer table, completing this
                // BL.
                PdfPCell dataCellDC = new PdfPCell(tablaDescCarga);
                dataCellDC.setBorder(Rectangle.NO_BORDER);
                table.addCell(dataCellDC);
                // FIN: TABLA DESCRIPCION CARGA
    }
    
    /**
     * Each font helper loads its TTF from a relative path on every call; CP1252 covers the
     * accented Spanish letters in the labels, and NOT_EMBEDDED leaves the font file out of the
     * PDF. A load failure is swallowed, leaving baseFont null for the Font constructor. This one
     * is Verdana 8 point, used only for the title beside the first logo.
     */
    private static Font verdanaFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("src/fonts/verdana.TTF", BaseFont.CP1252,
                BaseFont.NOT_EMBEDDED);
        }
        catch (DocumentException e) {
        }
        catch (IOException e) {
        }

        return new Font(baseFont, 8f);
    }

    /**
     * Arial 20-point bold, used for the main manifest title.
     */
    public static Font titleFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
                BaseFont.NOT_EMBEDDED);
        }
        catch (DocumentException e) {
        }
        catch (IOException e) {
        }

        return new Font(baseFont, 20f, Font.BOLD);
    }

    /**
     * Arial 8-point bold, used for every label chunk in the header sections and BL tables.
     */
    public static Font boldSmallFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
                BaseFont.NOT_EMBEDDED);
        }
        catch (DocumentException e) {
        }
        catch (IOException e) {
        }

        return new Font(baseFont, 8f, Font.BOLD);
    }

    /**
     * Arial 8-point regular, used for every value chunk.
     */
    public static Font smallFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
                BaseFont.NOT_EMBEDDED);
        }
        catch (DocumentException e) {
        }
        catch (IOException e) {
        }

        return new Font(baseFont, 8f);
    }

    /**
     * Arial 10-point italic, used for the agent name, trip type and generation time.
     */
    private static Font sectionFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
                BaseFont.NOT_EMBEDDED);
        }
        catch (DocumentException e) {
        }
        catch (IOException e) {
        }

        return new Font(baseFont, 10f, Font.ITALIC);
    }

    /**
     * Arial 15-point bold, used only for the warning shown when there are no BLs.
     */
    private static Font warningFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
                BaseFont.NOT_EMBEDDED);
        }
        catch (DocumentException e) {
        }
        catch (IOException e) {
        }

        return new Font(baseFont, 15f, Font.BOLD);
    }

    // ---------------------------------------------------------------------

    /**
     * Metodo privado de parsing de documento BL
     * 
     * @param xml
     *            - Mensaje de integración general
     * 
     * @return objeto de tipo Documento con los valores obtenidos desde el mensaje.
     */
    private bl.schema.DocumentoType parseBl(String xml) {
        // Any exception during parsing reaches the catch at the end, is printed and becomes null,
        // which buildManifestTable treats as a BL to skip.
        try {

            ObjectFactory factory = new ObjectFactory();
            bl.schema.DocumentoType blBean = factory.createDocumento();
            // The wrapper holds the XML; the method reads it only through getAttribute,
            // existContainer and getContainer.
            documentWrapper payload = new documentWrapper(xml);

            // Root attributes are stored as returned, without trimming or an emptiness test,
            // unlike child attributes below; service and tipo-servicio are read into two separate
            // fields.
            blBean.setNumeroReferencia(payload.getAttribute("numero-referencia"));
            String codUnidadPeso = payload.getAttribute("unidad-peso");
            blBean.setUnidadPeso(codUnidadPeso);
            String codServicio = payload.getAttribute("service");
            blBean.setService(codServicio);
            String codTotalPeso = payload.getAttribute("total-peso");
            blBean.setTotalPeso(codTotalPeso);
            String codTotalVolumen = payload.getAttribute("total-volumen");
            blBean.setTotalVolumen(codTotalVolumen);
            String codUnidadVolumen = payload.getAttribute("unidad-volumen");
            blBean.setUnidadVolumen(codUnidadVolumen);
            String codTipoAccion = payload.getAttribute("tipo-accion");
            blBean.setTipoAccion(codTipoAccion);
            String codTotalBultos = payload.getAttribute("total-bultos");
            blBean.setTotalBultos(codTotalBultos);
            String codCondTransporte = payload.getAttribute("cond-transporte");
            blBean.setCondTransporte(codCondTransporte);
            String codTotalItems = payload.getAttribute("total-item");
            blBean.setTotalItem(codTotalItems);
            String codTipoServicio = payload.getAttribute("tipo-servicio");
            blBean.setTipoServicio(codTipoServicio);

            // Op Transporte
            OpTransporteType opBean = null;
            OptransporteType op = null;
            String codNombreNave = "";

            // Only the first OpTransporte item is read, and only its vessel name and operation
            // direction; by the Enumeration contract a container with no items makes nextElement
            // throw, which discards the whole BL.
            if (payload.existContainer("OpTransporte")) {
                // empezamos a obtener los valores
                opBean = factory.createDocumentoTypeOpTransporteType();
                op = factory.createDocumentoTypeOpTransporteTypeOptransporteType();
                AttrContainer contItem = payload.getContainer("OpTransporte");

                Enumeration enumItem = contItem.getItems();
                ContainerItem contChildItem = (ContainerItem) enumItem.nextElement();
                Properties props = contChildItem.getAttributes();

                // The rule used for every child attribute: a value is stored only when the key
                // exists and its value is not the empty string, and it is trimmed after that test,
                // so a whitespace-only value is stored as an empty string and an absent key leaves
                // the field null.
                if (props.containsKey("nombre-nave") && !"".equals(props.get("nombre-nave"))) {
                    codNombreNave = String.valueOf(props.get("nombre-nave"));
                    op.setNombreNave(codNombreNave.trim());
                }
                if (props.containsKey("sentido-operacion")
                    && !"".equals(props.get("sentido-operacion"))) {
                    String codSentidoOperacion = String.valueOf(props.get("sentido-operacion"));
                    op.setSentidoOperacion(codSentidoOperacion.trim());
                }
                opBean.setOptransporte(op);
                blBean.setOpTransporte(opBean);
            }

            // Fechas
            FechasType fechasDoc = null;
            bl.schema.DocumentoType.FechasType.FechaType fecha = null;
            String codValor = "";
            // Every Fechas item becomes an entry, even one with neither nombre nor valor;
            // addBlTables needs that nombre, so a nameless date fails when rendering, not here.
            if (payload.existContainer("Fechas")) {
                fechasDoc = factory.createDocumentoTypeFechasType();
                AttrContainer contItem = payload.getContainer("Fechas");
                Enumeration enumItem = contItem.getItems();
                
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem.nextElement();
                    Properties props = contChildItem.getAttributes();
                    fecha = factory.createDocumentoTypeFechasTypeFechaType();

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        fecha.setNombre(codNombre.trim());
                    }

                    if (props.containsKey("valor") && !"".equals(props.get("valor"))) {
                        codValor = String.valueOf(props.get("valor"));
                        fecha.setValor(codValor.trim());
                    }
                    // The entry is added whether or not either attribute was set.
                    fechasDoc.getFecha().add(fecha);
                }
                blBean.setFechas(fechasDoc);
            }

            // Locaciones
            LocacionesType locaDoc = null;
            bl.schema.DocumentoType.LocacionesType.LocacionType locacion = null;
            // Locations follow the same rules; addBlTables recognises only five of their names and
            // ignores the rest.
            if (payload.existContainer("Locaciones")) {
                locaDoc = factory.createDocumentoTypeLocacionesType();
                AttrContainer contItem = payload.getContainer("Locaciones");
                Enumeration enumItem = contItem.getItems();
                
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem.nextElement();
                    Properties props = contChildItem.getAttributes();
                    locacion = factory.createDocumentoTypeLocacionesTypeLocacionType();

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        locacion.setNombre(codNombre.trim());
                    }

                    if (props.containsKey("codigo") && !"".equals(props.get("codigo"))) {
                        String codCodigo = String.valueOf(props.get("codigo"));
                        locacion.setCodigo(codCodigo.trim());
                    }

                    if (props.containsKey("descripcion")
                        && !"".equals(props.get("descripcion"))) {
                        String codDesc = String.valueOf(props.get("descripcion"));
                        locacion.setDescripcion(codDesc.trim());
                    }
                    locaDoc.getLocacion().add(locacion);
                }
                blBean.setLocaciones(locaDoc);
            }

            // Participaciones
            ParticipacionesType partDoc = null;
            bl.schema.DocumentoType.ParticipacionesType.ParticipacionType part = null;
            // Participants keep codigo-pais, nacion-id, nombre, nombres, tipo-id and valor-id;
            // nombre holds the role code that addBlTables matches on.
            if (payload.existContainer("Participaciones")) {
                partDoc = factory.createDocumentoTypeParticipacionesType();
                AttrContainer contItem = payload.getContainer("Participaciones");
                Enumeration enumItem = contItem.getItems();
                
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem.nextElement();
                    Properties props = contChildItem.getAttributes();
                    part = factory.createDocumentoTypeParticipacionesTypeParticipacionType();

                    if (props.containsKey("codigo-pais")
                        && !"".equals(props.get("codigo-pais"))) {
                        String codCodPais = String.valueOf(props.get("codigo-pais"));
                        part.setCodigoPais(codCodPais.trim());
                    }

                    if (props.containsKey("nacion-id")
                        && !"".equals(props.get("nacion-id"))) {
                        String codNacionId = String.valueOf(props.get("nacion-id"));
                        part.setNacionId(codNacionId.trim());
                    }

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        part.setNombre(codNombre.trim());
                    }

                    if (props.containsKey("nombres") && !"".equals(props.get("nombres"))) {
                        String codNombres = String.valueOf(props.get("nombres"));
                        part.setNombres(codNombres.trim());
                    }

                    if (props.containsKey("tipo-id") && !"".equals(props.get("tipo-id"))) {
                        String codTipoId = String.valueOf(props.get("tipo-id"));
                        part.setTipoId(codTipoId.trim());
                    }

                    if (props.containsKey("valor-id") && !"".equals(props.get("valor-id"))) {
                        String codValorId = String.valueOf(props.get("valor-id"));
                        part.setValorId(codValorId.trim());
                    }
                    partDoc.getParticipacion().add(part);
                }
                blBean.setParticipaciones(partDoc);
            }

            // Transbordos
            TransbordosType transbordosDoc = null;
            TransbordoType transbordo = null;
            // Transshipments are kept with place code, place description and arrival date, one
            // entry per child in document order.
            if (payload.existContainer("Transbordos")) {
                transbordosDoc = factory.createDocumentoTypeTransbordosType();
                AttrContainer contItem = payload.getContainer("Transbordos");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    transbordo = factory.createDocumentoTypeTransbordosTypeTransbordoType();

                    if (props.containsKey("cod-lugar")
                        && !"".equals(props.get("cod-lugar"))) {
                        String codCodLugar = String.valueOf(props.get("cod-lugar"));
                        transbordo.setCodLugar(codCodLugar.trim());
                    }

                    if (props.containsKey("descripcion-lugar")
                        && !"".equals(props.get("descripcion-lugar"))) {
                        String codDescLugar = String.valueOf(props.get("descripcion-lugar"));
                        transbordo.setDescripcionLugar(codDescLugar.trim());
                    }

                    if (props.containsKey("fecha-arribo") && !"".equals(props.get("fecha-arribo"))) {
                        String codFechaArribo = String.valueOf(props.get("fecha-arribo"));
                        transbordo.setFechaArribo(codFechaArribo.trim());
                    }
                    transbordosDoc.getTransbordo().add(transbordo);
                }
                blBean.setTransbordos(transbordosDoc);
            }

            // items
            ItemsType itemsDoc = null;
            ItemType itemObj = null;
            // Each Items child becomes an ItemType. Nested Contenedores, Equipos, ItemsIMO and
            // Vehiculos are handed to builders that return null for an empty list or any error, so
            // the item field then stays null and addBlTables prints no heading for it.
            if (payload.existContainer("Items")) {

                itemsDoc = factory.createDocumentoTypeItemsType();
                AttrContainer contItem = payload.getContainer("Items");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    itemObj = factory.createDocumentoTypeItemsTypeItemType();

                    // atributos
                    if (props.containsKey("cantidad") && !"".equals(props.get("cantidad"))) {
                        String codCantidad = String.valueOf(props.get("cantidad"));
                        itemObj.setCantidad(codCantidad.trim());
                    }
                    if (props.containsKey("carga-cnt")
                        && !"".equals(props.get("carga-cnt"))) {
                        String codCargaCnt = String.valueOf(props.get("carga-cnt"));
                        itemObj.setCargaCnt(codCargaCnt.trim());
                    }
                    if (props.containsKey("carga-peligrosa")
                        && !"".equals(props.get("carga-peligrosa"))) {
                        String codCargaPel = String.valueOf(props.get("carga-peligrosa"));
                        itemObj.setCargaPeligrosa(codCargaPel.trim());
                    }

                    // objetos
                    if (contChildItem.existContainer("Contenedores")) {
                        // The builder receives this item's ContainerItem, so it reads the
                        // Contenedores child of the item, not of the document.
                        ContenedoresType contenedoresDoc = buildContenedores(contChildItem);
                        itemObj.setContenedores(contenedoresDoc);
                    }

                    // atributos
                    if (props.containsKey("descripcion")
                        && !"".equals(props.get("descripcion"))) {
                        String codDesc = String.valueOf(props.get("descripcion"));
                        itemObj.setDescripcion(codDesc.trim());
                    }

                    // objetos
                    if (contChildItem.existContainer("Equipos")) {
                        EquiposType equiposDoc = buildEquipos(contChildItem);
                        itemObj.setEquipos(equiposDoc);
                    }

                    // objeto
                    if (contChildItem.existContainer("ItemsIMO")) {
                        ItemsIMOType imoDocItems = buildItemsIMO(contChildItem);
                        itemObj.setItemsIMO(imoDocItems);
                    }

                    // atributos
                    if (props.containsKey("marcas") && !"".equals(props.get("marcas"))) {
                        String codMarcas = String.valueOf(props.get("marcas"));
                        itemObj.setMarcas(codMarcas.trim());
                    }
                    if (props.containsKey("numero-item") && !"".equals(props.get("numero-item"))) {
                        String codNroItem = String.valueOf(props.get("numero-item"));
                        itemObj.setNumeroItem(codNroItem.trim());
                    }
                    if (props.containsKey("observaciones") && !"".equals(props.get("observaciones"))) {
                        String codObs = String.valueOf(props.get("observaciones"));
                        itemObj.setObservaciones(codObs.trim());
                    }
                    if (props.containsKey("peso-bruto") && !"".equals(props.get("peso-bruto"))) {
                        String codPesoBruto = String.valueOf(props.get("peso-bruto"));
                        itemObj.setPesoBruto(codPesoBruto.trim());
                    }
                    if (props.containsKey("tipo-bulto") && !"".equals(props.get("tipo-bulto"))) {
                        
                        String tipoBulto = String.valueOf(props.get("tipo-bulto"));
                        
                        tipoBulto = tipoBulto.trim();
                        // The package type is stored pre-formatted: the trimmed code in brackets,
                        // a space, then what getKeyFor finds for that code in
                        // tipo-bulto.properties with # as separator.
                        String tipoBultoDesc = "["+tipoBulto+"] "+ PropertyFileReader.getKeyFor(tipoBulto, "tipo-bulto.properties", "#");
                        itemObj.setTipoBulto(tipoBultoDesc);
                    }
                    if (props.containsKey("unidad-peso") && !"".equals(props.get("unidad-peso"))) {
                        String codUnidadPesoItem = String.valueOf(props.get("unidad-peso"));
                        itemObj.setUnidadPeso(codUnidadPesoItem.trim());
                    }
                    if (props.containsKey("unidad-volumen")
                        && !"".equals(props.get("unidad-volumen"))) {
                        String codUnidadVol = String.valueOf(props.get("unidad-volumen"));
                        itemObj.setUnidadVolumen(codUnidadVol.trim());
                    }

                    // objeto
                    if (contChildItem.existContainer("Vehiculos")) {
                        VehiculosType vehDoc = buildVehiculos(contChildItem);
                        itemObj.setVehiculos(vehDoc);
                    }

                    // atributo
                    if (props.containsKey("volumen") && !"".equals(props.get("volumen"))) {
                        String codVol = String.valueOf(props.get("volumen"));
                        itemObj.setVolumen(codVol.trim());
                    }
                    // Items keep document order, which is the order of their rows in the PDF.
                    itemsDoc.getItem().add(itemObj);
                }
                blBean.setItems(itemsDoc);
            }

            // Referencias
            ReferenciasType referenciasDoc = null;
            ReferenciaType referenciaDoc = null;
            // References are collected with type, number, date, issuer identifiers, issuer and
            // document type, one entry per child.
            if (payload.existContainer("Referencias")) {

                referenciasDoc = factory.createDocumentoTypeReferenciasType();
                factory.createDocumentoTypeReferenciasTypeReferenciaType();
                AttrContainer contItem = payload.getContainer("Referencias");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    referenciaDoc = factory.createDocumentoTypeReferenciasTypeReferenciaType();

                    if (props.containsKey("tipo-referencia")
                        && !"".equals(props.get("tipo-referencia"))) {
                        String codTipoRef = String.valueOf(props.get("tipo-referencia"));
                        referenciaDoc.setTipoReferencia(codTipoRef.trim());
                    }

                    if (props.containsKey("numero") && !"".equals(props.get("numero"))) {
                        String codNro = String.valueOf(props.get("numero"));
                        referenciaDoc.setNumero(codNro.trim());
                    }

                    if (props.containsKey("fecha") && !"".equals(props.get("fecha"))) {
                        String codFecha = String.valueOf(props.get("fecha"));
                        referenciaDoc.setFecha(codFecha.trim());
                    }
                    if (props.containsKey("valor-id-emisor")
                        && !"".equals(props.get("valor-id-emisor"))) {
                        String codVIDEmisor = String.valueOf(props.get("valor-id-emisor"));
                        referenciaDoc.setValorIdEmisor(codVIDEmisor.trim());
                    }
                    if (props.containsKey("tipo-id-emisor")
                        && !"".equals(props.get("tipo-id-emisor"))) {
                        String codTIDEmisor = String.valueOf(props.get("tipo-id-emisor"));
                        referenciaDoc.setTipoIdEmisor(codTIDEmisor.trim());
                    }
                    if (props.containsKey("nac-id-emisor")
                        && !"".equals(props.get("nac-id-emisor"))) {
                        String codNacIdEmisor = String.valueOf(props.get("nac-id-emisor"));
                        referenciaDoc.setNacIdEmisor(codNacIdEmisor.trim());
                    }
                    if (props.containsKey("emisor") && !"".equals(props.get("emisor"))) {
                        String codEmisor = String.valueOf(props.get("emisor"));
                        referenciaDoc.setEmisor(codEmisor.trim());
                    }
                    if (props.containsKey("tipo-documento")
                        && !"".equals(props.get("tipo-documento"))) {
                        String codTipoDoc = String.valueOf(props.get("tipo-documento"));
                        referenciaDoc.setTipoDocumento(codTipoDoc.trim());
                    }
                    referenciasDoc.getReferencia().add(referenciaDoc);
                }
                blBean.setReferencias(referenciasDoc);
            }

            // Observacion
            ObservacionesType observacionesDoc = null;
            ObservacionType obsDoc = null;
            if (payload.existContainer("Observaciones")) {

                observacionesDoc = factory.createDocumentoTypeObservacionesType();
                AttrContainer contItem = payload.getContainer("Observaciones");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    obsDoc = factory.createDocumentoTypeObservacionesTypeObservacionType();

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombreObs = String.valueOf(props.get("nombre"));
                        obsDoc.setNombre(codNombreObs.trim());
                    }

                    if (props.containsKey("contenido")
                        && !"".equals(props.get("contenido"))) {
                        String codContentObs = String.valueOf(props.get("contenido"));
                        obsDoc.setContenido(codContentObs.trim());
                    }
                    observacionesDoc.getObservacion().add(obsDoc);
                }
                blBean.setObservaciones(observacionesDoc);
            }
            // The bean carries every section found in the XML; sections not present stay null, and
            // addBlTables null-checks only some of them.
            return blBean;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Metodo privado de parsing (xml a bean) de Manifiesto 'MFTO'
     * 
     * @param xml
     *            - Mensaje general
     * @return un objeto de tipo Documento con los valores obtenidos desde el mensaje
     */
    private static Documento parseDocumento(String xml) {
        // Same parsing scheme as parseBl, into the manifest schema; any exception is printed and
        // yields null, and generatePdf then returns null.
        try {

            mfto.schema.ObjectFactory factory = new mfto.schema.ObjectFactory();
            Documento documento = factory.createDocumento();
            documentWrapper payload = new documentWrapper(xml);

            // Root attributes are stored without trimming or an emptiness test; tipo-manifiesto
            // drives the trip type label.
            String codCondCarga = payload.getAttribute("cond-carga");
            documento.setCondCarga(codCondCarga);
            String codNroRef = payload.getAttribute("numero-referencia");
            documento.setNumeroReferencia(codNroRef);
            String codSitioAtraque = payload.getAttribute("sitio-atraque");
            documento.setSitioAtraque(codSitioAtraque);
            String codTipoAccion = payload.getAttribute("tipo-accion");
            documento.setTipoAccion(codTipoAccion);
            String codTipoManifiesto = payload.getAttribute("tipo-manifiesto");
            documento.setTipoManifiesto(codTipoManifiesto);

            // OpTransporte
            mfto.schema.DocumentoType.OpTransporteType opBean = null;
            mfto.schema.DocumentoType.OpTransporteType.OptransporteType op = null;
            ItinerarioType itinerario = null;
            if (payload.existContainer("OpTransporte")) {
                // empezamos a obtener los valores
                opBean = factory.createDocumentoTypeOpTransporteType();
                op = factory.createDocumentoTypeOpTransporteTypeOptransporteType();
                itinerario = factory.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioType();

                AttrContainer contItem = payload.getContainer("OpTransporte");
                Enumeration enumItem = contItem.getItems();
                // Only the first OpTransporte item is read: flag, name, registration, service and
                // voyage, plus an optional nested Itinerario. With no items nextElement throws and
                // the whole manifest is rejected.
                ContainerItem contChildItem = (ContainerItem) enumItem.nextElement();
                Properties props = contChildItem.getAttributes();

                if (props.containsKey("bandera-nave")
                    && !"".equals(props.get("bandera-nave"))) {
                    String codBandNave = String.valueOf(props.get("bandera-nave"));
                    op.setBanderaNave(codBandNave.trim());
                }
                if (props.containsKey("nombre-nave")
                    && !"".equals(props.get("nombre-nave"))) {
                    String codNombNave = String.valueOf(props.get("nombre-nave"));
                    op.setNombreNave(codNombNave.trim());
                }
                if (props.containsKey("registro-nave")
                    && !"".equals(props.get("registro-nave"))) {
                    String codRegNave = String.valueOf(props.get("registro-nave"));
                    op.setRegistroNave(codRegNave.trim());
                }
                if (props.containsKey("servicio") && !"".equals(props.get("servicio"))) {
                    String codServicio = String.valueOf(props.get("servicio"));
                    op.setServicio(codServicio.trim());
                }
                if (props.containsKey("viaje") && !"".equals(props.get("viaje"))) {
                    String codViaje = String.valueOf(props.get("viaje"));
                    op.setViaje(codViaje.trim());
                }

                AttrContainer itineraryCont = null;
                // getContainer is null-checked here instead of guarded with existContainer. Inside
                // the loop contChildItem and props are reassigned to itinerary entries, which
                // works only because every OpTransporte attribute has already been read; an
                // attribute read after this block would come from the last itinerary entry.
                if ((itineraryCont = contChildItem.getContainer("Itinerario")) != null) {

                    enumItem = itineraryCont.getItems();
                    while (enumItem.hasMoreElements()) {
                        contChildItem = (ContainerItem) enumItem.nextElement();
                        props = contChildItem.getAttributes();
                        ItineraryType itineraryBuilder = factory
                            .createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioTypeItineraryType();

                        if (props.containsKey("descripcion")
                            && !"".equals(props.get("descripcion"))) {
                            String codDescripcion = String.valueOf(props.get("descripcion"));
                            itineraryBuilder.setDescripcion(codDescripcion.trim());
                        }
                        if (props.containsKey("fecha-arribo")
                            && !"".equals(props.get("fecha-arribo"))) {
                            String codFechaArribo = String.valueOf(props.get("fecha-arribo"));
                            itineraryBuilder.setFechaArribo(codFechaArribo.trim());
                        }
                        if (props.containsKey("fecha-termino")
                            && !"".equals(props.get("fecha-termino"))) {
                            String codFechaTermino = String.valueOf(props.get("fecha-termino"));
                            itineraryBuilder.setFechaTermino(codFechaTermino.trim());
                        }
                        if (props.containsKey("lugar") && !"".equals(props.get("lugar"))) {
                            String codLugar = String.valueOf(props.get("lugar"));
                            itineraryBuilder.setLugar(codLugar.trim());
                        }
                        // Itinerary entries keep document order.
                        itinerario.getItinerary().add(itineraryBuilder);
                    }
                    op.setItinerario(itinerario);
                }
                opBean.setOptransporte(op);
                documento.setOpTransporte(opBean);
            }

            // Fechas
            mfto.schema.DocumentoType.FechasType fechasDoc = null;
            FechaType fecha = null;
            // Date entries store valor and nombre; the header later looks for FZARPE, FARRIBO and
            // FECACEPTA among them.
            if (payload.existContainer("Fechas")) {
                fechasDoc = factory.createDocumentoTypeFechasType();
                AttrContainer contItem = payload.getContainer("Fechas");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    fecha = factory.createDocumentoTypeFechasTypeFechaType();

                    if (props.containsKey("valor") && !"".equals(props.get("valor"))) {
                        String codValor = String.valueOf(props.get("valor"));
                        fecha.setValor(codValor.trim());
                    }
                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        fecha.setNombre(codNombre.trim());
                    }
                    fechasDoc.getFecha().add(fecha);
                }
                documento.setFechas(fechasDoc);
            }

            // Locaciones
            mfto.schema.DocumentoType.LocacionesType locacionesDoc = null;
            LocacionType locacion = null;
            if (payload.existContainer("Locaciones")) {

                locacionesDoc = factory.createDocumentoTypeLocacionesType();
                AttrContainer contItem = payload.getContainer("Locaciones");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem.nextElement();
                    Properties props = contChildItem.getAttributes();
                    locacion = factory.createDocumentoTypeLocacionesTypeLocacionType();

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        locacion.setNombre(codNombre.trim());
                    }

                    if (props.containsKey("codigo") && !"".equals(props.get("codigo"))) {
                        String codCodigo = String.valueOf(props.get("codigo"));
                        locacion.setCodigo(codCodigo.trim());
                    }

                    if (props.containsKey("descripcion")
                        && !"".equals(props.get("descripcion"))) {
                        String codDescripcion = String.valueOf(props.get("descripcion"));
                        locacion.setDescripcion(codDescripcion.trim());
                    }
                    locacionesDoc.getLocacion().add(locacion);
                }
                documento.setLocaciones(locacionesDoc);
            }

            // Participaciones
            mfto.schema.DocumentoType.ParticipacionesType participacionesDoc = null;
            ParticipacionType participacion = null;
            // Manifest participants also keep direccion; the header uses nombre to find the AGN
            // entry and nombres for the displayed agent.
            if (payload.existContainer("Participaciones")) {
                participacionesDoc = factory.createDocumentoTypeParticipacionesType();
                AttrContainer contItem = payload.getContainer("Participaciones");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    participacion = factory.createDocumentoTypeParticipacionesTypeParticipacionType();

                    if (props.containsKey("codigo-pais")
                        && !"".equals(props.get("codigo-pais"))) {
                        String codCodigoPais = String.valueOf(props.get("codigo-pais"));
                        participacion.setCodigoPais(codCodigoPais.trim());
                    }

                    if (props.containsKey("direccion")
                        && !"".equals(props.get("direccion"))) {
                        String codDireccion = String.valueOf(props.get("direccion"));
                        participacion.setDireccion(codDireccion.trim());
                    }

                    if (props.containsKey("nacion-id")
                        && !"".equals(props.get("nacion-id"))) {
                        String codNacionId = String.valueOf(props.get("nacion-id"));
                        participacion.setNacionId(codNacionId.trim());
                    }

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        participacion.setNombre(codNombre.trim());
                    }

                    if (props.containsKey("nombres") && !"".equals(props.get("nombres"))) {
                        String codNombres = String.valueOf(props.get("nombres"));
                        participacion.setNombres(codNombres.trim());
                    }

                    if (props.containsKey("tipo-id") && !"".equals(props.get("tipo-id"))) {
                        String codTipoId = String.valueOf(props.get("tipo-id"));
                        participacion.setTipoId(codTipoId.trim());
                    }
                    if (props.containsKey("valor-id") && !"".equals(props.get("valor-id"))) {
                        String codValorId = String.valueOf(props.get("valor-id"));
                        participacion.setValorId(codValorId.trim());
                    }
                    participacionesDoc.getParticipacion().add(participacion);
                }
                documento.setParticipaciones(participacionesDoc);
            }

            // Referencias
            mfto.schema.DocumentoType.ReferenciasType referenciasDoc = null;
            mfto.schema.DocumentoType.ReferenciasType.ReferenciaType ref = null;
            if (payload.existContainer("Referencias")) {
                referenciasDoc = factory.createDocumentoTypeReferenciasType();
                ref = factory.createDocumentoTypeReferenciasTypeReferenciaType();
                AttrContainer contItem = payload.getContainer("Referencias");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    ref = factory.createDocumentoTypeReferenciasTypeReferenciaType();

                    if (props.containsKey("tipo-referencia")
                        && !"".equals(props.get("tipo-referencia"))) {
                        String codTipoRef = String.valueOf(props.get("tipo-referencia"));
                        ref.setTipoReferencia(codTipoRef.trim());
                    }

                    if (props.containsKey("numero") && !"".equals(props.get("numero"))) {
                        String codNumero = String.valueOf(props.get("numero"));
                        ref.setNumero(codNumero.trim());
                    }

                    if (props.containsKey("fecha") && !"".equals(props.get("fecha"))) {
                        String codFecha = String.valueOf(props.get("fecha"));
                        ref.setFecha(codFecha.trim());
                    }

                    if (props.containsKey("valor-id-emisor")
                        && !"".equals(props.get("valor-id-emisor"))) {
                        String codValIdEmi = String.valueOf(props.get("valor-id-emisor"));
                        ref.setValorIdEmisor(codValIdEmi.trim());
                    }

                    if (props.containsKey("tipo-id-emisor")
                        && !"".equals(props.get("tipo-id-emisor"))) {
                        String codTipoIdEmi = String.valueOf(props.get("tipo-id-emisor"));
                        ref.setTipoIdEmisor(codTipoIdEmi.trim());
                    }

                    if (props.containsKey("nac-id-emisor")
                        && !"".equals(props.get("nac-id-emisor"))) {
                        String codNacIdEmi = String.valueOf(props.get("nac-id-emisor"));
                        ref.setNacIdEmisor(codNacIdEmi.trim());
                    }
                    
                    if (props.containsKey("emisor") && !"".equals(props.get("emisor"))) {
                        String codEmisor = String.valueOf(props.get("emisor"));
                        ref.setEmisor(codEmisor.trim());
                    }

                    if (props.containsKey("tipo-documento")
                        && !"".equals(props.get("tipo-documento"))) {
                        String codTipoDoc = String.valueOf(props.get("tipo-documento"));
                        ref.setTipoDocumento(codTipoDoc.trim());
                    }
                    referenciasDoc.getReferencia().add(ref);
                }
                documento.setReferencias(referenciasDoc);
            }

            // Observaciones
            mfto.schema.DocumentoType.ObservacionesType observacionesDoc = null;
            mfto.schema.DocumentoType.ObservacionesType.ObservacionType observacion = null;
            if (payload.existContainer("Observaciones")) {
                observacionesDoc = factory.createDocumentoTypeObservacionesType();
                AttrContainer contItem = payload.getContainer("Observaciones");
                Enumeration enumItem = contItem.getItems();
                while (enumItem.hasMoreElements()) {
                    ContainerItem contChildItem = (ContainerItem) enumItem
                        .nextElement();
                    Properties props = contChildItem.getAttributes();
                    observacion = factory.createDocumentoTypeObservacionesTypeObservacionType();

                    if (props.containsKey("nombre") && !"".equals(props.get("nombre"))) {
                        String codNombre = String.valueOf(props.get("nombre"));
                        observacion.setNombre(codNombre.trim());
                    }

                    if (props.containsKey("contenido")
                        && !"".equals(props.get("contenido"))) {
                        String codContenido = String.valueOf(props.get("contenido"));
                        observacion.setContenido(codContenido.trim());
                    }
                    observacionesDoc.getObservacion().add(observacion);
                }
                documento.setObservaciones(observacionesDoc);
            }
            // The finished bean is returned with only the sections present in the XML set.
            return documento;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Construye el tipo Contenedores
     * 
     * @param payload
     *            - instancia de tipo ContainerItem, contenedor del item
     * 
     * @return El objeto Contenedores con sus respectivos valores, nulo si no hay contenedores
     *         o si ocurre una excepción.
     * 
     */
    private ContenedoresType buildContenedores(ContainerItem payload) {

        // Builds one item's container list from its Contenedores child. Exceptions are swallowed
        // without logging, so one failing container drops the whole list for that item, and an
        // empty list also returns null so callers can treat null as no containers.
        ObjectFactory factory = new ObjectFactory();
        ContenedoresType contenedoresBuilder = null;
        ContenedorType contenedorBuilder = null;
        try {
            contenedoresBuilder = factory.createDocumentoTypeItemsTypeItemTypeContenedoresType();
            AttrContainer contItem = payload.getContainer("Contenedores");
            Enumeration enumItem = contItem.getItems();
            while (enumItem.hasMoreElements()) {
                ContainerItem contChildItem = (ContainerItem) enumItem
                    .nextElement();
                Properties props = contChildItem.getAttributes();
                contenedorBuilder = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorType();

                // Nested CntIMO and Sellos come from their own builders, which share the
                // null-on-empty rule, so a container's field stays null when they yield nothing.
                if (contChildItem.existContainer("CntIMO")) {
                    CntIMOType cntIMOType = buildCntIMO(contChildItem);
                    contenedorBuilder.setCntIMO(cntIMOType);
                }

                if (props.containsKey("cnt-so") && !"".equals(props.get("cnt-so"))) {
                    String codCnt = String.valueOf(props.get("cnt-so"));
                    contenedorBuilder.setCntSo(codCnt.trim());
                }
                if (props.containsKey("digito") && !"".equals(props.get("digito"))) {
                    String codDigito = String.valueOf(props.get("digito"));
                    contenedorBuilder.setDigito(codDigito.trim());
                }
                
                if (props.containsKey("nombre-operador") && !"".equals(props.get("nombre-operador"))) {
                    String nombreOperador = String.valueOf(props.get("nombre-operador"));
                    contenedorBuilder.setNombreOperador(nombreOperador.trim());
                }


                if (props.containsKey("numero") && !"".equals(props.get("numero"))) {
                    String codNumero = String.valueOf(props.get("numero"));
                    contenedorBuilder.setNumero(codNumero.trim());
                }
                if (props.containsKey("peso") && !"".equals(props.get("peso"))) {
                    String codPeso = String.valueOf(props.get("peso"));
                    contenedorBuilder.setPeso(codPeso.trim());
                }
                if (contChildItem.existContainer("Sellos")) {
                    SellosType sellosBuilder = buildSellos(contChildItem);
                    contenedorBuilder.setSellos(sellosBuilder);
                }

                if (props.containsKey("sigla") && !"".equals(props.get("sigla"))) {
                    String codSigla = String.valueOf(props.get("sigla"));
                    contenedorBuilder.setSigla(codSigla.trim());
                }
                if (props.containsKey("status") && !"".equals(props.get("status"))) {
                    String codStatus = String.valueOf(props.get("status"));
                    contenedorBuilder.setStatus(codStatus.trim());
                }
                if (props.containsKey("tipo-cnt") && !"".equals(props.get("tipo-cnt"))) {
                    String codTipoCnt = String.valueOf(props.get("tipo-cnt"));
                    contenedorBuilder.setTipoCnt(codTipoCnt.trim());
                }
                if (props.containsKey("valor-id-op")
                    && !"".equals(props.get("valor-id-op"))) {
                    String codIdOP = String.valueOf(props.get("valor-id-op"));
                    contenedorBuilder.setValorIdOp(codIdOP.trim());
                }
                contenedoresBuilder.getContenedor().add(contenedorBuilder);
            }

            // Returns the list only when at least one container was read.
            if (contenedoresBuilder.getContenedor().size() > 0) {
                return contenedoresBuilder;
            }
            return null;
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Contruye el tipo CntIMO
     * 
     * @return Objeto CntIMOType con sus valores, retorna nulo si no hay elementos o si
     *         ocurre una excepción.
     */
    private static CntIMOType buildCntIMO(
        ContainerItem payload) {

        // Same scheme for a container's IMO entries, each with class and number; null for an empty
        // list or any exception.
        ObjectFactory factory = new ObjectFactory();
        CntIMOType cntIMOBuilder = null;
        CntimoType cntimoBuilder = null;

        try {

            cntIMOBuilder = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeCntIMOType();

            AttrContainer contItem = payload.getContainer("CntIMO");
            Enumeration enumItem = contItem.getItems();
            while (enumItem.hasMoreElements()) {
                ContainerItem contChildItem = (ContainerItem) enumItem
                    .nextElement();
                Properties props = contChildItem.getAttributes();
                cntimoBuilder = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeCntIMOTypeCntimoType();

                if (props.containsKey("clase-imo")
                    && !"".equals(props.get("clase-imo"))) {
                    String codClaseIMO = String.valueOf(props.get("clase-imo"));
                    cntimoBuilder.setClaseImo(codClaseIMO.trim());
                }
                if (props.containsKey("numero-imo")
                    && !"".equals(props.get("numero-imo"))) {
                    String codNumIMO = String.valueOf(props.get("numero-imo"));
                    cntimoBuilder.setNumeroImo(codNumIMO.trim());
                }
                cntIMOBuilder.getCntimo().add(cntimoBuilder);
            }
            if (cntIMOBuilder.getCntimo().size() > 0) {
                return cntIMOBuilder;
            }
            return null;
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Contruye el tipo Sellos
     * 
     * @return Objeto SellosType con sus valores, retorna nulo si no hay elementos o si
     *         ocurre una excepción.
     */
    private static SellosType buildSellos(
        ContainerItem payload) {
        // Seal entries keep codigo, emisor and numero; addBlTables prints them as numero - codigo
        // emisor.
        ObjectFactory factory = new ObjectFactory();
        SellosType sellosBuilder = null;
        SelloType selloBuilder = null;

        try {
            sellosBuilder = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeSellosType();
            AttrContainer contItem = payload.getContainer("Sellos");
            Enumeration enumItem = contItem.getItems();
            while (enumItem.hasMoreElements()) {
                ContainerItem contChildItem = (ContainerItem) enumItem
                    .nextElement();
                Properties props = contChildItem.getAttributes();
                selloBuilder = factory.createDocumentoTypeItemsTypeItemTypeContenedoresTypeContenedorTypeSellosTypeSelloType();

                if (props.containsKey("codigo") && !"".equals(props.get("codigo"))) {
                    String codCodigo = String.valueOf(props.get("codigo"));
                    selloBuilder.setCodigo(codCodigo.trim());
                }
                if (props.containsKey("emisor") && !"".equals(props.get("emisor"))) {
                    String codEmisor = String.valueOf(props.get("emisor"));
                    selloBuilder.setEmisor(codEmisor.trim());
                }
                if (props.containsKey("numero") && !"".equals(props.get("numero"))) {
                    String codNumero = String.valueOf(props.get("numero"));
                    selloBuilder.setNumero(codNumero.trim());
                }
                sellosBuilder.getSello().add(selloBuilder);
            }
            // With no entries the code falls through to the final return, so an empty list and a
            // swallowed exception both give null.
            if (sellosBuilder.getSello().size() > 0) {
                return sellosBuilder;
            }
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Contruye el tipo ItemsIMO
     * 
     * @return Objeto ItemsIMOType con sus valores, retorna nulo si no hay elementos o si
     *         ocurre una excepción.
     */
    private static ItemsIMOType buildItemsIMO(ContainerItem payload) {
        // Item-level IMO entries with class and number, returned only when at least one was read.
        ObjectFactory factory = new ObjectFactory();
        ItemsIMOType ItemsIMOBuilder = null;
        ItemimoType ItemimoBuilder = null;

        try {
            ItemsIMOBuilder = factory.createDocumentoTypeItemsTypeItemTypeItemsIMOType();
            AttrContainer contItem = payload.getContainer("ItemsIMO");
            Enumeration enumItem = contItem.getItems();
            while (enumItem.hasMoreElements()) {
                ContainerItem contChildItem = (ContainerItem) enumItem
                    .nextElement();
                Properties props = contChildItem.getAttributes();
                ItemimoBuilder = factory.createDocumentoTypeItemsTypeItemTypeItemsIMOTypeItemimoType();

                if (props.containsKey("clase-imo") && !"".equals(props.get("clase-imo"))) {
                    String codClaseIMO = String.valueOf(props.get("clase-imo"));
                    ItemimoBuilder.setClaseImo(codClaseIMO.trim());
                }
                if (props.containsKey("numero-imo")
                    && !"".equals(props.get("numero-imo"))) {
                    String codNumeroIMO = String.valueOf(props.get("numero-imo"));
                    ItemimoBuilder.setNumeroImo(codNumeroIMO.trim());
                }
                ItemsIMOBuilder.getItemimo().add(ItemimoBuilder);
            }
            if (ItemsIMOBuilder.getItemimo().size() > 0) {
                return ItemsIMOBuilder;
            }
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Contruye el tipo Vehiculos
     * 
     * @return Objeto VehiculosType con sus valores, retorna nulo si no hay elementos o si
     *         ocurre una excepción.
     */
    private static VehiculosType buildVehiculos(ContainerItem payload) {
        // Vehicle entries with chassis, id-cajon, marca, modelo and observacion, returned only
        // when at least one was read.
        ObjectFactory factory = new ObjectFactory();
        VehiculosType vehiculosBuilder = null;
        VehiculoType vehiculoBuilder = null;

        try {
            vehiculosBuilder = factory.createDocumentoTypeItemsTypeItemTypeVehiculosType();
            AttrContainer contItem = payload.getContainer("Vehiculos");
            Enumeration enumItem = contItem.getItems();
            while (enumItem.hasMoreElements()) {
                ContainerItem contChildItem = (ContainerItem) enumItem
                    .nextElement();
                Properties props = contChildItem.getAttributes();
                vehiculoBuilder = factory.createDocumentoTypeItemsTypeItemTypeVehiculosTypeVehiculoType();

                if (props.containsKey("chassis") && !"".equals(props.get("chassis"))) {
                    String codChassis = String.valueOf(props.get("chassis"));
                    vehiculoBuilder.setChassis(codChassis.trim());
                }
                if (props.containsKey("id-cajon") && !"".equals(props.get("id-cajon"))) {
                    String codIDCajon = String.valueOf(props.get("id-cajon"));
                    vehiculoBuilder.setIdCajon(codIDCajon.trim());
                }
                if (props.containsKey("marca") && !"".equals(props.get("marca"))) {
                    String codMarca = String.valueOf(props.get("marca"));
                    vehiculoBuilder.setMarca(codMarca.trim());
                }
                if (props.containsKey("modelo") && !"".equals(props.get("modelo"))) {
                    String codModelo = String.valueOf(props.get("modelo"));
                    vehiculoBuilder.setModelo(codModelo.trim());
                }
                if (props.containsKey("observacion")
                    && !"".equals(props.get("observacion"))) {
                    String codObservacion = String.valueOf(props.get("observacion"));
                    vehiculoBuilder.setObservacion(codObservacion.trim());
                }
                vehiculosBuilder.getVehiculo().add(vehiculoBuilder);
            }
            if (vehiculosBuilder.getVehiculo().size() > 0) {
                return vehiculosBuilder;
            }
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Contruye el tipo Equipos
     * 
     * @return Objeto EquiposType con sus valores, retorna nulo si no hay elementos o si
     *         ocurre una excepción.
     */
    private static EquiposType buildEquipos(ContainerItem payload) {

        // Equipment entries with identificacion, sigla and tipo-equipo, returned only when at
        // least one was read; exceptions give null without logging.
        ObjectFactory factory = new ObjectFactory();
        EquiposType equiposBuilder = null;
        EquipoType equipoBuilder = null;
        try {

            equiposBuilder = factory.createDocumentoTypeItemsTypeItemTypeEquiposType();

            AttrContainer contItem = payload.getContainer("Equipos");
            Enumeration enumItem = contItem.getItems();
            while (enumItem.hasMoreElements()) {
                ContainerItem contChildItem = (ContainerItem) enumItem
                    .nextElement();
                Properties props = contChildItem.getAttributes();
                equipoBuilder = factory.createDocumentoTypeItemsTypeItemTypeEquiposTypeEquipoType();

                if (props.containsKey("identificacion")
                    && !"".equals(props.get("identificacion"))) {
                    String codIdentif = String.valueOf(props.get("identificacion"));
                    equipoBuilder.setIdentificacion(codIdentif.trim());
                }
                if (props.containsKey("sigla") && !"".equals(props.get("sigla"))) {
                    String codSigla = String.valueOf(props.get("sigla"));
                    equipoBuilder.setSigla(codSigla.trim());
                }
                if (props.containsKey("tipo-equipo")
                    && !"".equals(props.get("tipo-equipo"))) {
                    String codTipoEqui = String.valueOf(props.get("tipo-equipo"));
                    equipoBuilder.setTipoEquipo(codTipoEqui.trim());
                }
                equiposBuilder.getEquipo().add(equipoBuilder);
            }
            if (equiposBuilder.getEquipo().size() > 0) {
                return equiposBuilder;
            }
        }
        catch (Exception e) {
        }
        return null;
    }

}
