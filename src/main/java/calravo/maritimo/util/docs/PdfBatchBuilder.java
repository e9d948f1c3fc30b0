/*
 * Wraps each BL's XML in a StringHolder and passes the holders, with the manifest XML and number,
 * to ManifestPdfExporter.generatePdf, returning the PDF bytes in memory.
 */
package calravo.maritimo.util.docs;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import calravo.maritimo.manifest.ManifestPdfExporter;
import calravo.maritimo.holder.StringHolder;

/**
 * Utilidad que permite generar el PDF de un Manifiesto a partir de un
 * Vector con sus diferentes representaciones XML.
 * 
 */
public final class PdfBatchBuilder {

	public static ByteArrayOutputStream buildPdfStream(final String xmlManifiesto, 
							final Vector bls, final String numeroMfto) {

		ManifestPdfExporter exporter = new ManifestPdfExporter();
		ByteArrayOutputStream baos = null;
		List<StringHolder> blHolders = new LinkedList<StringHolder>();
		if (bls.size() > 0){
			Iterator it = bls.iterator();
			while (it.hasNext()) {
				StringHolder holder = new StringHolder();
				// Each element of bls must be a Hashtable whose "XML" entry is a String, otherwise
				// the cast throws before the exporter runs.
				Hashtable bl = (Hashtable)it.next();
				holder.setValue((String) bl.get("XML"));
				blHolders.add(holder);
			}
		}
		try {
			baos = exporter.generatePdf(xmlManifiesto,blHolders,numeroMfto);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return baos;
	}

}
