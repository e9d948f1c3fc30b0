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
 * @description: Generates a PDF stream for a BL document, by feeding its document key.
 *
 */
public final class BlPdfExporter {
	
	private String documentPath;
	private String userCode;
	private String branchCode;
	private String[] documentPaths;
	private String sourceName;
	
	public BlPdfExporter(String documentPath, 
			String finalDestination, 
			String contenido, 
			String userCode,
			String branchCode,
			String destinoFinal,
			String[] documentPaths,
			String zipDownloadDirectory,
			String documentType,
			String sourceName) 
	{
		this.documentPath = documentPath;
		this.userCode = userCode;
		this.branchCode = branchCode;
		this.documentPaths = documentPaths;
		this.sourceName = sourceName;
	}
	
	public ByteArrayOutputStream exportPdf() {
		
		ByteArrayOutputStream bzipStream = null;
		
		try {
			
			DocumentSender sender = new DocumentSender();
			sender.initialize(this.documentPaths);
			
			String blXML = sender.fetchDocument(this.documentPath);
			
			documentWrapper document = new documentWrapper(blXML);
			
			String blid = document.getAttribute("numero-referencia");
			String blkey = document.getDocType();
			
			new MftoDocumentLoader(blid, blXML);
			
			new GeneraPDFDAO();
			
			Hashtable formularios = new Hashtable();
			
			Hashtable loaded = new Hashtable();
			
			if (!this.documentPath.trim().equals("")) {
				loaded = CntImoPanel.buildLookup(this.documentPath, this.documentPaths);
			}
			
			formularios.put(new Long(1L), (String) loaded.get(new Long(1L)));
			
			String formulario = (String) formularios.get(new Long(1L));
			
			documentWrapper formDocument = new documentWrapper(formulario);
			
			String version;
			
			if (formDocument.getVersion() != null && !formDocument.getVersion().equals("")) {
				version = formDocument.getVersion();
			} else {
				version = "";
			}
			
			new PdfBatchBuilder();
			
			Vector docsX = this.fetchDocumentRecords(version, "BL", this.userCode, blkey.trim());
			
			if (docsX.size() > 0 && docsX.get(0).equals("error")) {
				throw new Exception("Error en respuesta del Servidor al listar los BL del MFTO");
			}
			else if (docsX.size() > 0) {
				for (Hashtable record : (Vector<Hashtable>) docsX) {
					record.put("XML", sender.fetchDocument((String) record.get("ID")));
				}
			}
			
			bzipStream = PdfBatchBuilder.buildPdfStream(formulario, docsX, this.userCode);
			
		} catch (Exception e) { e.printStackTrace(); }
		
		return bzipStream;
	}
	
	private Vector fetchDocumentRecords(String docKey, String docType, String aliasCode, String distribution) throws Exception {
		
		Vector docs = new Vector();
		
		try {
			
			Hashtable record = null;
			int i = 0;
			
			DocumentSender sender = new DocumentSender();
			sender.initialize(this.documentPaths);
			
			Vector entries2 = sender.engine
					.listBillsOfLadingByMF(ServerConfig.getLogin(), ServerConfig.getPassword(), 
							docKey, docType, aliasCode, distribution);
			
			if (entries2.get(0).toString().equals("error")) {
				docs = new Vector();
				docs.add(entries2.get(0));
				return docs;
			}
			else if (entries2.size() > 1) {
				
				for (i = 1; i < entries2.size(); i++) { 
					
					record = (Hashtable) entries2.get(i);
					record.put("tpDoc", docType);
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
