package calravo.maritimo.util.docs;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

		final Date dt = Calendar.getInstance().getTime();
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		final String timeStamp = sdf.format(dt);
		final StringBuilder fileNameBfr = new StringBuilder();
		fileNameBfr.append(timeStamp.substring(0, 2)).append(timeStamp.substring(3, 5)).append(timeStamp.substring(6, 10)).append("_").
						append(timeStamp.substring(11, 13)).append(timeStamp.substring(14, 16)).append(timeStamp.substring(17, 19));
		ManifestPdfExporter exporter = new ManifestPdfExporter();
		ByteArrayOutputStream baos = null;
		List<StringHolder> blHolders = new LinkedList<StringHolder>();
		if (bls.size() > 0){
			Iterator it = bls.iterator();
			while (it.hasNext()) {
				StringHolder holder = new StringHolder();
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
