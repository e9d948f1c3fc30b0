/*
 * Produces a PDF byte stream for a manifest and its bills of lading. exportPdf fetches the
 * approved manifest XML and takes its type, then looks up the manifest form through CntImoPanel.
 * It lists the BLs tied to the manifest number, fetches each BL's approved XML and hands
 * everything to PdfBatchBuilder. The stored connection parameters initialize every DocumentSender
 * it creates.
 */
package calravo.maritimo.util.docs;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import calravo.bl.gui.items.CntImoPanel;
import calravo.sms.documents.DocumentSender;
import calravo.sms.documents.ServerConfig;

/**
 * 
 * @description: Generates the PDF stream of a manifest (MFTO) and its BLs, by feeding its document id.
 *
 */
public final class MftoPdfExporter {
	
	private String documentId;
	private String numeroMfto;
	private String branchCode;
	private String[] connectionParams;
	private String pdfPath;
	
	public MftoPdfExporter(String documentId, 
			String finalDestination, 
			String contenido, 
			String numeroMfto,
			String branchCode,
			String destinoFinal,
			String[] connectionParams,
			String zipDownloadDirectory,
			String documentType,
			String pdfPath) 
	{
		this.documentId = documentId;
		this.numeroMfto = numeroMfto;
		this.branchCode = branchCode;
		this.connectionParams = connectionParams;
		this.pdfPath = pdfPath;
	}
	
	public ByteArrayOutputStream exportPdf() {
		
		ByteArrayOutputStream pdfStream = null;
		
		try {
			
			DocumentSender sender = new DocumentSender();
			sender.initialize(this.connectionParams);
			
			String mftoXML = sender.fetchApprovedXml(this.documentId);
			
			documentWrapper document = new documentWrapper(mftoXML);
			
			String mftoReference = document.getAttribute("numero-referencia");
			String mftoType = document.getDocType();
			
			// Building the loader logs an invalid-structure message for this reference when the
			// manifest fails to load.
			new MftoDocumentLoader(mftoReference, mftoXML);
			
			Hashtable formularios = new Hashtable();
			
			Hashtable loaded = new Hashtable();
			
			if (!this.documentId.trim().equals("")) {
				loaded = CntImoPanel.buildLookup(this.documentId, this.connectionParams);
			}
			
			// Hashtable rejects null values. If the lookup has no entry under key 1, for instance
			// when documentId is blank and the table stays empty, this put throws and exportPdf
			// returns null.
			formularios.put(new Long(1L), (String) loaded.get(new Long(1L)));
			
			String xmlManifiesto = (String) formularios.get(new Long(1L));
			
			documentWrapper manifiestoDocument = new documentWrapper(xmlManifiesto);
			
			String version;
			
			if (manifiestoDocument.getVersion() != null && !manifiestoDocument.getVersion().equals("")) {
				version = manifiestoDocument.getVersion();
			} else {
				version = "";
			}
			
			// BLs are listed by the form's version, the BL origin type, the manifest number and
			// the manifest's trimmed document type.
			Vector blRecords = this.fetchDocumentRecords(version, "BL", this.numeroMfto, mftoType.trim());
			
			// A first element equal to "error" is the server's failure marker passed through by
			// fetchDocumentRecords. It becomes an exception, so exportPdf returns null.
			if (blRecords.size() > 0 && blRecords.get(0).equals("error")) {
				throw new Exception("Error en respuesta del Servidor al listar los BL del MFTO");
			}
			else if (blRecords.size() > 0) {
				for (Hashtable record : (Vector<Hashtable>) blRecords) {
					// Each record gains an XML entry holding its approved BL XML, fetched by the
					// record's ID, before rendering.
					record.put("XML", sender.fetchApprovedXml((String) record.get("ID")));
				}
			}
			
			pdfStream = PdfBatchBuilder.buildPdfStream(xmlManifiesto, blRecords, this.numeroMfto);
			
		} catch (Exception e) { e.printStackTrace(); }
		
		// Null whenever any step above threw, since the exception is printed and not rethrown.
		return pdfStream;
	}
	
	/**
	 * The server reply keeps a status marker at index 0 and records from index 1 on. For a reply
	 * [marker, h1, h2] this returns [h1, h2], each tagged with tpDoc set to the origin type. A
	 * marker of "error" returns a one-element vector holding it, a reply with only the marker
	 * returns an empty vector, and an empty reply throws from get(0).
	 */
	private Vector fetchDocumentRecords(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino) throws Exception {
		
		Vector docs = new Vector();
		
		try {
			
			Hashtable record = null;
			int i = 0;
			
			DocumentSender sender = new DocumentSender();
			sender.initialize(this.connectionParams);
			
			Vector entries = sender.engine
					.listBillsOfLadingByMF(ServerConfig.getLogin(), ServerConfig.getPassword(), 
							versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino);
			
			if (entries.get(0).toString().equals("error")) {
				docs = new Vector();
				docs.add(entries.get(0));
				return docs;
			}
			else if (entries.size() > 1) {
				
				for (i = 1; i < entries.size(); i++) { 
					
					record = (Hashtable) entries.get(i);
					record.put("tpDoc", tpDocOrigen);
					docs.add(record);
				}
				
				return docs;
			}
		}
		catch (Exception e) { 
			throw e;
		}
		
		return docs;
	}
	
	
}
