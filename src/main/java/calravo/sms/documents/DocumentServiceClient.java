/*
 * Calls a SOAP web service over HTTP, one remote operation per public method, and turns each reply
 * into plain Java values. Every method packs its argument names and values into parallel arrays
 * and hands them to invokeService, which builds an Apache SOAP Call against the endpoint fixed in
 * the constructor and returns the raw return value. Most replies arrive as zlib-compressed bytes
 * that inflate expands. The text is then read either as XML through documentWrapper's "Registros"
 * container or as ';'-ended, '#'-separated records. Proxy settings must be set through the setters
 * before the calls that should use them, and the setters only work when the instance was built
 * with useProxy true.
 */
package calravo.sms.documents;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.Inflater;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.transport.http.SOAPHTTPConnection;

import calravo.maritimo.action.AboutAction;
import calravo.maritimo.util.MaritimoUtil;

/**
 * Holds one endpoint and optional proxy settings; each public method performs one synchronous SOAP
 * request and nothing is cached between calls.
 */
public final class DocumentServiceClient {

	/**
	 * Proxy credentials; invokeService reads them on every call and applies them only when
	 * useProxy is true and proxyUser is non-null.
	 */
	private String proxyUser = null;
	private String proxyPassword = null;
	/**
	 * Proxy host and port; the port is kept as text, parsed on each call, and only used when
	 * proxyHost is also set.
	 */
	private String proxyHost = null;
	private String proxyPort = null;
	/**
	 * Full SOAP endpoint: the constructor's base URL with AboutAction.getServicePath() appended;
	 * every operation is posted here.
	 */
	private String endpointUrl = null;
	/**
	 * Fixed at construction; it gates both the proxy setters and whether invokeService attaches a
	 * configured transport.
	 */
	private boolean useProxy = false;

	public DocumentServiceClient(String strUrl, boolean useProxy) {
		if (strUrl!=null){
			this.endpointUrl = strUrl + AboutAction.getServicePath();
			this.useProxy = useProxy;		
		}else throw sneakyThrow(new Exception("Parámetro strUrl no puede ser nulo"));
	}

	/*
	 * Metodo Envia Documento
	 */
	public final void sendDocument(DocumentFile document, String login, String clave) throws Exception {
		// Sends the document's numero-referencia attribute as numeroReferencia and its data-only
		// XML as xml, paired by index with these names. The service's return value is discarded,
		// and any failure from invokeService propagates to the caller, whereas the query methods
		// below catch their errors.
		String pars[] = {"login","clave","numeroReferencia","xml"};
		String values[] = {login, clave, document.getDocument().getAttribute("numero-referencia"), document.getDocument().toXMLOnlyData()};
		this.invokeService("enviaDocumento", pars, values);
	}
	
	/*
	 * Metodo Valida Usuario
	 * retorna 
	 * 		1 : Usuario aceptado (true)
	 * 		3 : Usuario no vigente (op_no_vigente)
	 * 		2 : Error general
	 * 		0 : Usuario rechazado (cualquier otra respuesta)
	 * 		
	 */
	
	public final int validateUser(String user, String pwd){
		// Any exception maps to 2: a null return makes resp.equals throw NullPointerException, and
		// a non-String reply throws ClassCastException. The comparison is case-sensitive, so
		// "TRUE" yields 0.
		int flag = 0;
		String pars[] = {"user","pwd"};
		String values[] = {user, pwd};
		try{
			String resp = (String) invokeService("validaUser", pars, values);
			if(resp.equals("true"))flag = 1; else
			if(resp.equals("op_no_vigente")) flag = 3; 
		}catch(Exception e){
			flag = 2;
		}
		return flag;
	}

	/*
	 * Metodo List Documents by Date
	 * getDocsTramxFecha
	 */
	
	public final Vector listDocumentsByDate(String user,String pwd, String fcDesde, String fcHasta, String tpDoc, String version){
		// Result layout shared by the XML list methods: element 0 is the string "cabecera", then
		// one Hashtable per item of the "Registros" container. A failure before the marker gives
		// just ["error"]; a failure midway gives "cabecera", the rows already built, then "error",
		// so callers must look for "error" anywhere in the Vector.
		Vector v = new Vector();
		String pars[] = {"user","pwd","fcDesde","fcHasta","tpDoc","version"};
		String values[] = {user, pwd, fcDesde, fcHasta, tpDoc, version};
		try {
			// The reply must be a byte[]; any other type raises ClassCastException, which the
			// catch below turns into "error".
			byte[] respD = (byte[]) this.invokeService("getDocsTramxFecha", pars, values);
			// An empty byte array inflates to nothing, so the else branch leaves only "cabecera";
			// a null reply makes inflate throw and ends in "error".
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				// The bytes are decoded with the platform default charset, so non-ASCII text in
				// the XML depends on the JVM's settings.
				documentWrapper dw = new documentWrapper(new String(respD));
				// A reply without a "Registros" container counts as zero rows, not as an error.
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						// Hashtable rejects null values, so every attribute copied below must be
						// present on each item. One missing attribute throws NullPointerException,
						// the remaining rows are dropped and the Vector ends in "error".
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("estado", p.get("estado"));
						ht.put("idServ", p.get("idServ"));
						ht.put("fecha", p.get("fecha"));
						ht.put("nroRefOrig", p.get("nroRefOrig"));
						ht.put("fcAceptacion", p.get("fcAceptacion"));
						ht.put("version", p.get("version"));
						ht.put("nmNave", p.get("nmNave"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("situacion", p.get("situacion"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("fcEfectiva", p.get("fcEfectiva"));
						ht.put("nroEnc", p.get("nroEnc"));
						ht.put("fcCanje", p.get("fcCanje"));
						
						v.add(ht);
					}			
				} 
			} else {
				v.add("cabecera");
			}			
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}
	
	/*
	 * Metodo List Document by Vessel
	 * getDocsTramxNave
	 */
	
	public final Vector listDocumentsByVessel(String user,String pwd,String tpDoc,String version,String nmNave,String fcDesde,String fcHasta){
		// Same request and parse pattern as listDocumentsByDate, but the arguments go out in a
		// different order: tpDoc and version come before nmNave and the date range.
		String pars[] = {"user","pwd","tpDoc","version","nmNave","fcDesde","fcHasta"};
		String values[] = {user, pwd, tpDoc, version, nmNave, fcDesde, fcHasta};
		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocsTramxNave", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("estado", p.get("estado"));
						ht.put("idServ", p.get("idServ"));
						ht.put("fecha", p.get("fecha"));
						ht.put("nroRefOrig", p.get("nroRefOrig"));
						ht.put("fcAceptacion", p.get("fcAceptacion"));
						ht.put("version", p.get("version"));
						ht.put("nmNave", p.get("nmNave"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("situacion", p.get("situacion"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("fcEfectiva", p.get("fcEfectiva"));
						ht.put("nroEnc", p.get("nroEnc"));
						ht.put("fcCanje", p.get("fcCanje"));
						
						v.add(ht);
					}		
				}
			} else {
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	
	
	/*
	 * Metodo List Documents by Master Documents
	 * getDocsTramxMF
	 */
	
	public final Vector listDocumentsByMF(String user,String pwd, String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino){
		// Rows carry the same fields as the date listing plus fcAceptacionMF, tpOperacion,
		// idServMF and estadoMF; each of these must also be present on every item, or
		// Hashtable.put throws.
		String pars[] = {"user","pwd","versionDocOrigen","tpDocOrigen","nrDocDestino","tpDocDestino"};
		String values[] = {user, pwd, versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino};
		
		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocsTramxMF", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("estado", p.get("estado"));
						ht.put("idServ", p.get("idServ"));
						ht.put("fecha", p.get("fecha"));
						ht.put("nroRefOrig", p.get("nroRefOrig"));
						ht.put("fcAceptacion", p.get("fcAceptacion"));
						ht.put("version", p.get("version"));
						ht.put("nmNave", p.get("nmNave"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("situacion", p.get("situacion"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("fcEfectiva", p.get("fcEfectiva"));
						ht.put("fcAceptacionMF", p.get("fcAceptacionMF"));
						ht.put("tpOperacion", p.get("tpOperacion"));
						ht.put("idServMF", p.get("idServMF"));
						ht.put("estadoMF", p.get("estadoMF"));
						ht.put("nroEnc", p.get("nroEnc"));
						ht.put("fcCanje", p.get("fcCanje"));
						
						v.add(ht);
					}			
				}
			} else {
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}

	/*
	 * Metodo List Documents by Status
	 * getDocsTramxEstado
	 */
	
	public final Vector listDocumentsByStatus(String user,String pwd, String fcDesde, String fcHasta,	String tpDoc, String version, String tpEstado){
		// tpEstado is sent as the last argument of the date-range query; rows use the same fifteen
		// keys as listDocumentsByDate.
		String pars[] = {"user","pwd","fcDesde","fcHasta","tpDoc","version","tpEstado"};
		String values[] = {user, pwd, fcDesde, fcHasta, tpDoc, version, tpEstado};
		
		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocsTramxEstado", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("estado", p.get("estado"));
						ht.put("idServ", p.get("idServ"));
						ht.put("fecha", p.get("fecha"));
						ht.put("nroRefOrig", p.get("nroRefOrig"));
						ht.put("fcAceptacion", p.get("fcAceptacion"));
						ht.put("version", p.get("version"));
						ht.put("nmNave", p.get("nmNave"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("situacion", p.get("situacion"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("fcEfectiva", p.get("fcEfectiva"));
						ht.put("nroEnc", p.get("nroEnc"));
						ht.put("fcCanje", p.get("fcCanje"));
						
						v.add(ht);
					}			
				}
			} else {
				v.add("cabecera");
			}	
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	

	/*
	 * Metodo Get Document by Number
	 * getDocTramxNro
	 */
	
	public final Vector getDocumentByNumber(String user, String pwd, String nroRef, String tpDoc, String version, String idImagen, String tpAccion, String nroEnc){
		// A lookup by number still returns a list, with one row per "Registros" item. These rows
		// omit situacion, so an item lacking that attribute still parses here.
		String pars[] = {"user","pwd","nroRef","tpDoc","version","idImagen","tpAccion","nroEnc"};
		String values[] = {user, pwd, nroRef, tpDoc, version, idImagen, tpAccion, nroEnc};
		
		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocTramxNro", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("estado", p.get("estado"));
						ht.put("idServ", p.get("idServ"));
						ht.put("fecha", p.get("fecha"));
						ht.put("nroRefOrig", p.get("nroRefOrig"));
						ht.put("fcAceptacion", p.get("fcAceptacion"));
						ht.put("version", p.get("version"));
						ht.put("nmNave", p.get("nmNave"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("fcEfectiva", p.get("fcEfectiva"));
						ht.put("nroEnc", p.get("nroEnc"));
						ht.put("fcCanje", p.get("fcCanje"));
						
						v.add(ht);
					}			
				}
			} else {
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;		
	}

	
	/*
	 * Metodo List References by Status
	 * getDocsRefxEstado
	 */
	
	public final Vector listReferencesByStatus(String user,String pwd, String fcDesde, String fcHasta,	String tpDoc, String version, String tpEstado){
		// Reference rows use a different thirteen-key set from the document rows: tpDoc, usuario,
		// nave, docRef and ptoDesembarque appear, while nroRefOrig, fcAceptacion, fcEfectiva,
		// nroEnc and fcCanje do not.
		String pars[] = {"user","pwd","fcDesde","fcHasta","tpDoc","version","tpEstado"};
		String values[] = {user, pwd, fcDesde, fcHasta, tpDoc, version, tpEstado};
		
		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocsRefxEstado", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("tpDoc", p.get("tpDoc"));
						ht.put("estado", p.get("estado"));
						ht.put("fecha", p.get("fecha"));
						ht.put("idServ", p.get("idServ"));
						ht.put("version", p.get("version"));
						ht.put("usuario", p.get("usuario"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("nave", p.get("nave"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("docRef", p.get("docRef"));
						ht.put("ptoDesembarque", p.get("ptoDesembarque"));
						
						v.add(ht);
					}
				} 
			} else {
				v.add("cabecera");
			}				
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	

	/*
	 * Metodo List References by Vessel
	 * getDocsRefxNave
	 */
	
	public final Vector listReferencesByVessel(String user,String pwd,String tpDoc,String version, String nmNave, String fcDesde,String fcHasta){
		// Same thirteen reference keys as listReferencesByStatus; the filter is sent as nmNave,
		// but rows read the attribute nave.
		String pars[] = {"user","pwd","tpDoc","version","nmNave","fcDesde","fcHasta"};
		String values[] = {user, pwd, tpDoc, version, nmNave, fcDesde, fcHasta};
		
		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocsRefxNave", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("tpDoc", p.get("tpDoc"));
						ht.put("estado", p.get("estado"));
						ht.put("fecha", p.get("fecha"));
						ht.put("idServ", p.get("idServ"));
						ht.put("version", p.get("version"));
						ht.put("usuario", p.get("usuario"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("nave", p.get("nave"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("docRef", p.get("docRef"));
						ht.put("ptoDesembarque", p.get("ptoDesembarque"));
						
						v.add(ht);
					}
				}
			} else {
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	

	/*
	 * Metodo List References by Port
	 * getDocsRefxPD
	 */
	
	public final Vector listReferencesByPort(String user, String pwd, String tpDoc, String version, String cdPd, String fcDesde, String fcHasta){
		// cdPd is the extra filter sent to getDocsRefxPD; parsing and row keys match the other
		// reference listings.
		String pars[] = {"user","pwd","tpDoc","version","cdPd","fcDesde","fcHasta"};
		String values[] = {user, pwd, tpDoc, version, cdPd, fcDesde, fcHasta};

		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocsRefxPD", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("tpDoc", p.get("tpDoc"));
						ht.put("estado", p.get("estado"));
						ht.put("fecha", p.get("fecha"));
						ht.put("idServ", p.get("idServ"));
						ht.put("version", p.get("version"));
						ht.put("usuario", p.get("usuario"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("nave", p.get("nave"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("docRef", p.get("docRef"));
						ht.put("ptoDesembarque", p.get("ptoDesembarque"));
						
						v.add(ht);
					}
				}
			} else {
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;		
	}	

	/*
	 * Metodo Get Reference by Number
	 * getDocRefxNro
	 */
	
	public final Vector getReferenceByNumber(String user, String pwd, String nroRef,	String tpDoc, String version, String nroEnc){
		// Same thirteen reference keys; they are only inserted in another order, which makes no
		// difference in a Hashtable.
		String pars[] = {"user","pwd","nroRef","tpDoc","version","nroEnc"};
		String values[] = {user, pwd, nroRef, tpDoc, version, nroEnc};

		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocRefxNro", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("tpDoc", p.get("tpDoc"));
						ht.put("estado", p.get("estado"));
						ht.put("fecha", p.get("fecha"));
						ht.put("idServ", p.get("idServ"));
						ht.put("version", p.get("version"));
						ht.put("usuario", p.get("usuario"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("docRef", p.get("docRef"));
						ht.put("nave", p.get("nave"));
						ht.put("ptoDesembarque", p.get("ptoDesembarque"));
						
						v.add(ht);
					}
				}
			} else {
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	

	/*
	 * Metodo Get Document History
	 * getDocTramHistorico
	 */

	public final Vector getDocumentHistory(String user, String pwd, String nroRef, String tpDoc, String version, String nroEnc){
		// Each "Registros" item becomes one history row, kept in the order getItems enumerates
		// them; the key set matches listDocumentsByDate.
		String pars[] = {"user","pwd","nroRef","tpDoc","version","nroEnc"};
		String values[] = {user, pwd, nroRef, tpDoc, version, nroEnc};

		Vector v = new Vector();
		try {
			byte[] respD = (byte[]) this.invokeService("getDocTramHistorico", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nroRef", p.get("nroRef"));
						ht.put("estado", p.get("estado"));
						ht.put("idServ", p.get("idServ"));
						ht.put("fecha", p.get("fecha"));
						ht.put("nroRefOrig", p.get("nroRefOrig"));
						ht.put("fcAceptacion", p.get("fcAceptacion"));
						ht.put("version", p.get("version"));
						ht.put("nmNave", p.get("nmNave"));
						ht.put("tipoAccion", p.get("tipoAccion"));
						ht.put("idImagen", p.get("idImagen"));
						ht.put("codEstado", p.get("codEstado"));
						ht.put("fcEfectiva", p.get("fcEfectiva"));
						ht.put("situacion", p.get("situacion"));
						ht.put("nroEnc", p.get("nroEnc"));
						ht.put("fcCanje", p.get("fcCanje"));
						
						v.add(ht);
					}
				}
			}else {
				v.add("cabecera");
			}
		} catch (Exception e) {
			v.add("error");
		}
		return v;		
	}	
	
	/*
	 * Metodo Is Approved Document
	 * getDocStatus
	 */

	public final boolean isDocumentApproved(String user, String pwd, String nroRef, String nroEnc){
		// Only the status text "2" or "3" counts as approved. Any other text, a null reply or any
		// exception gives false, so a failed call and a non-approved document return the same
		// value.
		boolean isApproved = false;
		String pars[] = {"user","pwd","nroRef","nroEnc"};
		String values[] = {user, pwd, nroRef, nroEnc};

		try{
			String resp_request = (String) invokeService("getDocStatus", pars, values);
			if(resp_request != null && (resp_request.equals("2") || resp_request.equals("3")) ) isApproved = true;
		}catch (Exception e) {
			isApproved = false;
		}
		return isApproved;
	}
	
	/*
	 * Metodo Get Approved XML
	 * getXMLDocAprobado
	 */

	public final String getApprovedXml(String user, String pwd, String idServ){
		// Three outcomes: the inflated XML text, "" when the decompressed reply is empty, or the
		// literal "error" on any exception. Callers must test for "error" before treating the
		// result as XML.
		String xmlD = "";
		String pars[] = {"user","pwd","idServ"};
		String values[] = {user, pwd, idServ};

		try{
			byte[] resp_request = (byte[]) this.invokeService("getXMLDocAprobado", pars, values);
			resp_request = inflate(resp_request);
			if (resp_request != null && resp_request.length > 0) { xmlD = new String(resp_request); } 
		}catch (Exception e) {
			xmlD = "error";
		}
		return xmlD;
	}
	
	/*
	 * Metodo Get Approved XML by Reference
	 * getXMLDocAprobadoxNroRef
	 */

	public final String getApprovedXmlByRef(String user, String pwd, String tpDoc, String version, String nroRef, String nroEnc){
		String xmlD = "";
		String pars[] = {"user","pwd","tpDoc","version","nroRef","nroEnc"};
		String values[] = {user, pwd, tpDoc, version, nroRef, nroEnc};
		
		try{
			// Same three outcomes as getApprovedXml; the document is selected by tpDoc, version,
			// nroRef and nroEnc instead of idServ.
			byte[] resp_request = (byte[]) invokeService("getXMLDocAprobadoxNroRef", pars, values);
			resp_request = inflate(resp_request);
			if (resp_request != null && resp_request.length > 0) { xmlD = new String(resp_request); } 
		}catch (Exception e) {
			xmlD = "error";
		}
		return xmlD;
	}
	
	/*
	 * Metodo Get Rejected XML
	 * getXMLDocRechazado
	 */
	
	public final String getRejectedXml(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String tpQueue, String nroEnc){
		String xmlD = "";
		String pars[] = {"user","pwd","nroRef","tpDoc","versionTpDoc","tpQueue","nroEnc"};
		String values[] = {user, pwd, nroRef, tpDoc, versionTpDoc, tpQueue, nroEnc};

		try{
			// tpQueue is passed through unchanged; the result follows the XML, "" or "error"
			// convention of getApprovedXml.
			byte[] resp_request = (byte[]) invokeService("getXMLDocRechazado", pars, values);
			resp_request = inflate(resp_request);
			if (resp_request != null && resp_request.length > 0) { xmlD = new String(resp_request); } 
		}catch (Exception e) {
			xmlD = "error";
		}
		return xmlD;
	}	

	/*
	 * Metodo Get Document Log Detail
	 * getDocDetalleLogS2mc
	 */	
	
	public final Vector getDocumentLogDetail(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String tpOp, String tpEstado){
		// Unlike the other XML lists, each row is the bare "texto" attribute of an item rather
		// than a Hashtable. Vector accepts null, so an item without texto adds a null element
		// instead of ending in "error".
		Vector v = new Vector();
		String pars[] = {"user","pwd","nroRef","tpDoc","versionTpDoc","nroEnc","tpOp","tpEstado"};
		String values[] = {user, pwd, nroRef, tpDoc, versionTpDoc, nroEnc, tpOp, tpEstado};

		try {
			byte[] respD = (byte[]) this.invokeService("getDocDetalleLogS2mc", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						v.add(p.get("texto"));
					}		
				}
			}else{
				v.add("cabecera");
			}
		} catch (Exception e) { v.add("error"); }
		return v;		
	}	

	/*
	 * Metodo List Countries
	 * getPaises
	 */
	
	public final Vector listCountries(String user, String pwd){
		// The decompressed reply here is plain text, not XML: each record ends with ';' and holds
		// three '#'-separated fields, read as pais, id_pais and cod_pais.
		Vector v = new Vector();
		String pars[] = { "user", "pwd" };
		String values[] = { user, pwd };

		try {
			byte[] resp = (byte[]) this.invokeService("getPaises", pars, values);
			resp = inflate(resp);
			if (resp != null && resp.length > 0) {
				v.add("cabecera");
				String countries = new String(resp);

				// Each pass cuts one record off the front. Example: "A#1#X;B#2#Y;" first gives the
				// record "A#1#X", pais "A", id_pais "1" and cod_pais "X", leaving "B#2#Y;"; the
				// loop stops once nothing remains.
				while (countries.length() > 0) {
					// Every record, including the last, must end with ';' and nothing may follow
					// the final one. Otherwise indexOf returns -1, substring throws, and the catch
					// appends "error" after the rows parsed so far.
					String country = countries.substring(0, countries.indexOf(";"));
					country = country.trim();
					String pais = country.substring(0, country.indexOf("#"));
					String id_pais = country.substring( country.indexOf("#") + 1, country.length());
					// cod_pais is cut before id_pais is shortened, since both come from the text
					// after the first '#'. If a record has only one '#', cod_pais gets the whole
					// tail and the next line throws, ending the list with "error".
					String cod_pais = id_pais.substring(id_pais.indexOf("#") + 1, id_pais.length());
					id_pais = id_pais.substring(0, id_pais.indexOf("#"));
					countries = countries.substring(countries.indexOf(";") + 1,countries.length());

					Hashtable ht = new Hashtable();
					ht.put("pais", pais);
					ht.put("id_pais", id_pais);
					ht.put("cod_pais", cod_pais);

					v.add(ht);
				}
			} else {
				v.add("cabecera");
			}
		} catch (Exception e) {
			v.add("error");
		}
		return v;
	}

	/*
	 * Metodo List UN Locations
	 * getONU
	 */
	
	public final Vector listUnLocations(String user, String pwd, String cdPais) {
		// Same ';' and '#' text format as listCountries, giving locacion, cod_locacion and
		// cod_pais; cdPais is sent as a request filter.
		Vector v = new Vector();
		String pars[] = { "user", "pwd", "cdPais" };
		String values[] = { user, pwd, cdPais };

		try {
			byte[] resp = (byte[]) this.invokeService("getONU", pars, values);
			resp = inflate(resp);
			if (resp != null && resp.length > 0) {
				v.add("cabecera");
				String unlocations = new String(resp);

				while (unlocations.length() > 0) {
					// Example: "L#c1#p1;" yields locacion "L", cod_locacion "c1" and cod_pais
					// "p1"; the same trailing-';' rule applies as in listCountries.
					String unlocation = unlocations.substring(0, unlocations.indexOf(";"));
					unlocation = unlocation.trim();
					String locacion = unlocation.substring(0, unlocation.indexOf("#"));
					String cod_locacion = unlocation.substring(unlocation.indexOf("#") + 1, unlocation.length());
					String cod_pais = cod_locacion.substring(cod_locacion.indexOf("#") + 1, cod_locacion.length());
					cod_locacion = cod_locacion.substring(0, cod_locacion.indexOf("#"));
					unlocations = unlocations.substring(unlocations.indexOf(";") + 1, unlocations.length());

					Hashtable ht = new Hashtable();
					ht.put("locacion", locacion);
					ht.put("cod_locacion", cod_locacion);
					ht.put("cod_pais", cod_pais);

					v.add(ht);
				}
			} else {
				v.add("cabecera");
			}
		} catch (Exception e) {
			v.add("error");
		}
		return v;
	}

	
	/**
	 * Expands zlib-format data and returns whatever was produced before stopping. It never reports
	 * failure, so corrupt or truncated input gives a partial or empty array instead of an
	 * exception. A null argument throws NullPointerException from setInput, which the callers'
	 * catch blocks turn into "error".
	 */
	private static byte[] inflate(byte[] data) {
		Inflater decompresser = new Inflater();
		decompresser.setInput(data);

		// The initial capacity equals the compressed size; the stream grows as needed, so this
		// only sizes the first buffer.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

		// Output is pulled 1024 bytes at a time; a 5000-byte result takes five inflate calls.
		byte[] buf = new byte[1024];
		// finished() only becomes true at the end of the compressed stream, so the break
		// conditions below are what stop the loop on incomplete input.
		while (!decompresser.finished()) {
			try {
				int count = decompresser.inflate(buf);
				// truncated or empty input: no further progress is possible
				if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) break;
				bos.write(buf, 0, count);
			} catch (Exception e) {
				// A DataFormatException from malformed data also ends the loop, keeping the bytes
				// inflated so far.
				break;
			}
		}
		try {
			// Closing a ByteArrayOutputStream has no effect; toByteArray still returns the
			// buffered bytes.
			bos.close();
		} catch (Exception e) {
		}
		return bos.toByteArray();
	}	
	
	/*
	 * Metodo Get Sender Info
	 * getInfoEmisor
	 */
	
	public final Vector getSenderInfo(String user, String pwd){
		// Sender rows hold nombre, nacionalidad, tpId, valorId and cdPais, which must all be
		// present, plus direccion when it exists.
		String pars[] = { "user", "pwd" };
		String values[] = { user, pwd };
		Vector v = new Vector();

		try {
			byte[] respD = (byte[]) this.invokeService("getInfoEmisor", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nombre", p.get("nombre"));
						ht.put("nacionalidad", p.get("nacionalidad"));
						ht.put("tpId", p.get("tpId"));
						ht.put("valorId", p.get("valorId"));
						// Skipping the put avoids the NullPointerException a missing direccion
						// would cause; an empty direccion is dropped too, so callers must treat
						// that key as optional.
						if(p.get("direccion") != null && !p.get("direccion").equals("")) 
						ht.put("direccion", p.get("direccion"));
						ht.put("cdPais", p.get("cdPais"));
						
						v.add(ht);
					}			
				}
			}else{ 
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	
	
	/*
	 * Metodo Get Versions S2MC
	 * getVersionS2MC
	 */

	public final Vector getS2mcVersions(String user, String pwd, String codSoft, String estado){
		// Version rows carry nivel, modificaciones, correcciones and estado; codSoft and estado
		// are sent as filters, and estado is also read back from each item.
		String pars[] = { "user", "pwd", "codSoft", "estado" };
		String values[] = { user, pwd, codSoft, estado };
		Vector v = new Vector();

		try {
			byte[] respD = (byte[]) this.invokeService("getVersionS2MC", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nivel", p.get("nivel"));
						ht.put("modificaciones", p.get("modificaciones"));
						ht.put("correcciones", p.get("correcciones"));
						ht.put("estado", p.get("estado"));
						
						v.add(ht);
					}			
				}
			}else{ 
				v.add("cabecera");
			}
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	
	
	/*
	 * Metodo List Operators
	 * getOperadores
	 */
	
	public final Vector listOperators(String user, String pwd, String tpOp){
		// Rows rename two attributes: rut is passed through MaritimoUtil.formatRut before storing,
		// and codigoALM is stored under the key codigo-almacen.
		String pars[] = { "user", "pwd", "tpOp" };
		String values[] = { user, pwd, tpOp };
		Vector v = new Vector();

		try {
			byte[] respD = (byte[]) this.invokeService("getOperadores", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						// The cast assumes the rut attribute is a String, and the value formatRut
						// returns must be non-null for Hashtable.put to succeed.
						ht.put("rut", MaritimoUtil.formatRut((String) p.get("rut")));
						ht.put("nombre", p.get("nombre"));
						ht.put("direccion", p.get("direccion"));
						ht.put("ciudad", p.get("ciudad"));
						ht.put("codigo-almacen", p.get("codigoALM"));
						
						v.add(ht);
					}			
				}
			}else{ 
				v.add("cabecera");
			}						
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}		
	
	/*
	 * Metodo List Communes
	 * getComunas
	 */
	
	public final Vector listCommunes(String user, String pwd){
		// Only the credentials are sent, with no filter; each row holds nombre, codigo and region.
		String pars[] = { "user", "pwd" };
		String values[] = { user, pwd };
		Vector v = new Vector();

		try {
			byte[] respD = (byte[]) this.invokeService("getComunas", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("nombre", p.get("nombre"));
						ht.put("codigo", p.get("codigo"));
						ht.put("region", p.get("region"));
						
						v.add(ht);
					}			
				}
			}else{ 
				v.add("cabecera");
			}					
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	
	
	/*
	 * Metodo List Bill of Ladings by Master Document
	 * getBLxMFTO
	 */
	
	public final Vector listBillsOfLadingByMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino){
		// Each row is a one-entry Hashtable whose key ID holds the item's id-documento attribute;
		// the request parameters are the same as in listDocumentsByMF.
		String pars[] = { "user", "pwd", "versionDocOrigen", "tpDocOrigen", "nrDocDestino", "tpDocDestino" };
		String values[] = { user, pwd, versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino };
		Vector v = new Vector();

		try {
			byte[] respD = (byte[]) this.invokeService("getBLxMFTO", pars, values);
			respD = inflate(respD);
			if (respD != null && respD.length > 0) {
				v.add("cabecera");
				documentWrapper dw = new documentWrapper(new String(respD));
				if(dw.existContainer("Registros")){
					AttrContainer ac = dw.getContainer("Registros");
					Enumeration enume = ac.getItems();
					while (enume.hasMoreElements()) {
						ContainerItem ci = (ContainerItem) enume.nextElement();
						Properties p = ci.getAttributes();
						
						Hashtable ht = new Hashtable();
						ht.put("ID", p.get("id-documento"));
						
						v.add(ht);
					}			
				}
			}else{ 
				v.add("cabecera");
			}						
		}catch (Exception e) {
			v.add("error");
		}
		return v;
	}	
	
	/*
	 * Metodo List Packages
	 * getBultos
	 */

	public final Vector listPackages(String user, String pwd){
		// Text format with two '#'-separated fields per ';'-ended record. Example: "T1#C1;T2#C2;"
		// gives the rows {tp_bulto T1, cod_bulto C1} and {tp_bulto T2, cod_bulto C2}.
		Vector v = new Vector();
		String pars[] = { "user", "pwd" };
		String values[] = { user, pwd };

		try {
			byte[] resp = (byte[]) invokeService("getBultos", pars, values);
			resp = inflate(resp);
			if (resp != null && resp.length > 0) {
				v.add("cabecera");
				String packages = new String(resp);

				while (packages.length() > 0) {
					String pack = packages.substring(0, packages.indexOf(";"));
					pack = pack.trim();
					// A record without '#' makes this substring throw, and the list ends with
					// "error" after the rows already parsed.
					String tp_bulto = pack.substring(0, pack.indexOf("#"));
					// cod_bulto keeps everything after the first '#', so any further '#'
					// characters remain part of the code.
					String cod_bulto = pack.substring( pack.indexOf("#") + 1, pack.length());
					packages = packages.substring(packages.indexOf(";") + 1,packages.length());

					Hashtable ht = new Hashtable();
					ht.put("tp_bulto", tp_bulto);
					ht.put("cod_bulto", cod_bulto);

					v.add(ht);
				}
			} else {
				v.add("cabecera");
			}
		} catch (Exception e) {
			v.add("error");
		}
		return v;
	}
	
	
  /* Metodo que llama un servicio desde un servidor web.
   */
  private Object invokeService(String bodyElementName, String[] pars, String[] values) {
    // faultMessage carries the SOAP fault string out of the try block to the
    // IllegalArgumentException handler, which builds the final message from it.
    String faultMessage = null;
    try {
      // These are process-wide system properties set again on every call, pointing at
      // conf/security/cacerts under the directory MaritimoUtil reports; they are not per-request
      // settings.
      System.setProperty("javax.net.ssl.trustStore", MaritimoUtil.getCurrentDir() + "/conf/security/cacerts");
      System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

      URL url = new URL(this.endpointUrl);
      // The call targets the namespace from AboutAction, takes bodyElementName as the operation
      // name and declares SOAP 1.1 encoding.
      Call call = new Call();
      call.setTargetObjectURI(AboutAction.getNamespace());
      call.setMethodName(bodyElementName);
      call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");

      // This transport is only attached to the call when useProxy is true.
      SOAPHTTPConnection transport = new SOAPHTTPConnection();
      if (useProxy) {
        // Credentials are applied only when proxyUser is set; a proxyPassword without a user is
        // not sent.
        if (this.proxyUser != null) {
          transport = new SOAPHTTPConnection();
          transport.setProxyUserName(this.proxyUser);
          transport.setProxyPassword(this.proxyPassword);
        }
        if (this.proxyHost != null) {
          transport.setProxyHost(this.proxyHost);
          // Integer.parseInt raises NumberFormatException for a non-numeric port; being an
          // IllegalArgumentException, it is handled by the first catch below.
          if (this.proxyPort != null) transport.setProxyPort(Integer.parseInt(this.proxyPort));
        }
        call.setSOAPTransport(transport);
      }

      Vector params = new Vector();
      call.setParams(params);
      // Names and values are paired by index and sent as String parameters in the order of pars.
      // values must be at least as long as pars, or ArrayIndexOutOfBoundsException is wrapped by
      // the generic catch below.
      for (int i = 0; i < pars.length; i++)
        params.addElement(new Parameter(pars[i], String.class, values[i], null));

      // The second argument is the SOAPAction value, sent empty.
      Response resp = call.invoke(url, "");

      if (!resp.generatedFault()) {
        Parameter ret = resp.getReturnValue();
        // A reply without a return value falls through to return null. Callers handle that
        // differently: the list and XML methods end in "error" through inflate, validateUser
        // yields 2, and isDocumentApproved yields false.
        if (ret != null) { return ret.getValue(); }
      } else {
        Fault fault = resp.getFault();
        faultMessage = fault.getFaultString();
        // The empty exception only jumps to the handler below, which builds the real message from
        // faultMessage.
        throw new IllegalArgumentException("");
      }
    } catch (IllegalArgumentException e) {
      // Every IllegalArgumentException raised inside the try reaches this handler, not only the
      // fault path, and is reported with this message.
      throw new IllegalArgumentException("Error en la respuesta recibida desde el servidor :\n\t" + faultMessage);
    } catch (SOAPException e) {
      // A transport-level SOAPException is reported with its class name, the endpoint, its own
      // message and a hint to try again later, thrown as an undeclared checked Exception.
      throw sneakyThrow(new Exception(e.getClass().getName() + "\n\tusando url " + this.endpointUrl + "\n\t" + e.getMessage()
          + "\n\t*** Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde"));
    } catch (Exception e) {
      // Any other exception, such as a MalformedURLException from an invalid endpoint, is wrapped
      // as a local error that names the endpoint.
      throw sneakyThrow(new Exception("Error local invocando servicio usando " + this.endpointUrl + ":\n\t" + e.getMessage()));
    }
    // Reached only when the reply has no fault and no return value.
    return null;
  }

  public final void setProxyHost(String proxyHost) {
    // Each proxy setter refuses to run on a client built without a proxy and throws an undeclared
    // checked Exception. A stored value takes effect on the next invokeService call.
    if (this.useProxy) {
      this.proxyHost = proxyHost;
    } else {
      throw sneakyThrow(new Exception("El servidor no usa Proxy"));
    }
  }

  public final void setProxyPort(String proxyPort) {
    // The port is stored unparsed, so an invalid value only shows up when the next call parses it.
    if (this.useProxy) {
      this.proxyPort = proxyPort;
    } else {
      throw sneakyThrow(new Exception("El servidor no usa Proxy"));
    }
  }

  public final void setProxyPassword(String proxyPassword) {
    // The password is only sent when proxyUser is also non-null.
    if (this.useProxy) {
      this.proxyPassword = proxyPassword;
    } else {
      throw sneakyThrow(new Exception("El servidor no usa Proxy"));
    }
  }

  public final void setProxyUser(String proxyUser) {
    // Setting a non-null proxyUser is what makes invokeService send the proxy credentials.
    if (this.useProxy) {
      this.proxyUser = proxyUser;
    } else {
      throw sneakyThrow(new Exception("El servidor no usa Proxy"));
    }
  }

  /* Lanza una excepcion chequeada sin declararla en la firma del metodo. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast to T a no-op at run time, so the checked exception escapes without
    // being declared. The method never returns; its RuntimeException return type only lets callers
    // write throw sneakyThrow(...) so the compiler treats that branch as ending.
    throw (T) thrown;
  }

}
