/*
 * Stands in for the customs S2mc document server (SOAP RPC urn:aduana:Documentos at /S2mcWS/S2mcServiceInt.jws),
 * which cannot be had. A small working replacement for the CALRAVO client, on 127.0.0.1 (default port 8089):
 *     java -cp <classpath> aduana.s2mc.S2mcServer [puerto]
 * Requests and replies are read and written with Apache SOAP 2.3's own Envelope/Response classes; byte[] replies are
 * zlib-deflated. Users, catalogues, manifests (MFTO) and version info come from the data files beside this class;
 * the documents received by enviaDocumento are kept in memory with server id, versions, state and log lines, and
 * every query is answered from them. Errors ("E:" log lines) reject a version; a BL with no vessel name (nombre-nave)
 * gets a warning ("W:" line), which does not reject it.
 */
package aduana.s2mc;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class S2mcServer implements HttpHandler
{
	static final String NS = "urn:aduana:Documentos";
	private static HttpServer server;
	private static Hashtable usuarios;
	private static Vector docs;
	private static int ultimoId;

	/* Un documento recibido (o manifiesto de los datos) con sus versiones */
	static final class Doc
	{
		String id, login, tpDoc, nroRef, nroEnc, nave, pd;
		Date aceptado;
		Vector versiones = new Vector();

		Ver ultima() { return (Ver) versiones.lastElement(); }

		String aprobado()
		{
			for (int i = versiones.size() - 1; i >= 0; i--)
				if (!((Ver) versiones.get(i)).estado.equals("rec")) return ((Ver) versiones.get(i)).xml;
			return "";
		}
	}

	static final class Ver
	{
		int num;
		String tipoAccion, estado, refOrig = "", xml;
		Date fecha = new Date();
		Vector log = new Vector();
	}

	public static synchronized void start(int port) throws Exception
	{
		usuarios = new Hashtable();
		for (String l : lineas("usuarios.txt")) usuarios.put(l.split(";")[0], l.split(";", -1));
		docs = new Vector();
		ultimoId = 1000;
		for (String l : lineas("manifiestos.txt"))
			recibir(l.split(";")[0], null, String.join("\n", lineas(l.split(";")[1])));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/S2mcWS/S2mcServiceInt.jws", new S2mcServer());
		server.start();
	}

	public static synchronized void stop()
	{
		if (server != null) server.stop(0);
		server = null;
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Servidor S2mc (reemplazo) en http://127.0.0.1:" + port + "/S2mcWS/S2mcServiceInt.jws");
	}

	public void handle(HttpExchange ex) throws java.io.IOException
	{
		if (!ex.getRequestMethod().equals("POST")) { ex.sendResponseHeaders(405, -1); ex.close(); return; }
		Response resp;
		String metodo = "respuesta";
		try {
			Element raiz = XMLParserUtils.getXMLDocBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element call = (Element) Envelope.unmarshall(raiz).getBody().getBodyEntries().elementAt(0);
			metodo = call.getLocalName();
			if (!NS.equals(call.getNamespaceURI())) throw new SOAPException(Constants.FAULT_CODE_CLIENT, "Servicio desconocido: " + call.getNamespaceURI());
			Vector p = new Vector();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) p.add(((Element) n).getAttributeNS(Constants.NS_URI_2001_SCHEMA_XSI, "nil").equals("true") ? null : n.getTextContent());
			Object r = invocar(metodo, (String[]) p.toArray(new String[p.size()]));
			resp = new Response(NS, metodo, new Parameter("return", r.getClass(), r, null), null, null, Constants.NS_URI_SOAP_ENC, new SOAPContext());
		} catch (SOAPException e) {
			resp = new Response(NS, metodo, new Fault(e), null, null, Constants.NS_URI_SOAP_ENC, new SOAPContext());
		} catch (Exception e) {
			resp = new Response(NS, metodo, new Fault(new SOAPException(Constants.FAULT_CODE_SERVER, e.toString())), null, null, Constants.NS_URI_SOAP_ENC, new SOAPContext());
		}
		StringWriter w = new StringWriter();
		resp.buildEnvelope().marshall(w, new SOAPMappingRegistry(), new SOAPContext());
		byte[] b = w.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(resp.generatedFault() ? 500 : 200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/* Atiende una operación; p son los parámetros en el orden enviado (p[0] usuario, p[1] clave) */
	static synchronized Object invocar(String m, String[] p) throws Exception
	{
		String[] u = (String[]) usuarios.get(String.valueOf(p[0]));
		boolean valido = u != null && u[1].equals(p[1]);
		if (m.equals("validaUser")) return !valido ? "false" : u[2].equals("S") ? "true" : "op_no_vigente";
		if (!valido || !u[2].equals("S")) throw new SOAPException(Constants.FAULT_CODE_CLIENT, "Usuario ó Clave inválida");
		String l = p[0];
		StringBuffer sb = new StringBuffer();
		Vector v;
		switch (m) {
		case "enviaDocumento":
			return recibir(l, p[2], p[3]);
		case "getInfoEmisor":
			registro(sb, new String[] { "nombre", u[3], "nacionalidad", u[4], "tpId", u[5], "valorId", u[6], "cdPais", u[7], "direccion", u[8] });
			return registros(sb);
		case "getVersionS2MC":
			for (String x : lineas("versiones.txt")) {
				String[] c = x.split(";");
				if (c[0].equals(p[2]) && c[1].equals(p[3])) registro(sb, new String[] { "nivel", c[2], "modificaciones", c[3], "correcciones", c[4], "estado", c[1] });
			}
			return registros(sb);
		case "getDocsTramxFecha":
			return tramites(buscar(l, p[4], null, null, p[2], p[3], null, null, null, false), false);
		case "getDocsTramxEstado":
			return tramites(buscar(l, p[4], null, null, p[2], p[3], p[6], null, null, false), false);
		case "getDocTramHistorico":
			for (Object o : buscar(l, p[3], p[2], p[5], null, null, null, null, null, false))
				for (Object x : ((Doc) o).versiones) registro(sb, tramite((Doc) o, (Ver) x));
			return registros(sb);
		case "getDocStatus":
			v = buscar(l, null, p[2], p[3], null, null, null, null, null, false);
			return v.isEmpty() ? "0" : ((Doc) v.lastElement()).ultima().estado.equals("rec") ? "3" : "2";
		case "getDocTramxNro":
			return tramites(buscar(l, p[3], p[2], p[7], null, null, null, null, null, false), false);
		case "getDocsTramxNave":
			return tramites(buscar(l, p[2], null, null, p[5], p[6], null, p[4], null, false), false);
		case "getDocsTramxMF":
			return tramites(buscar(l, p[3], null, p[4], null, null, null, null, null, false), true);
		case "getDocDetalleLogS2mc":
			v = new Vector();
			for (Object o : buscar(l, p[3], p[2], p[5], null, null, null, null, null, false))
				for (Object x : ((Doc) o).versiones)
					if (((Ver) x).estado.equalsIgnoreCase(p[7]) && ((Ver) x).tipoAccion.equals("I") == "ING".equals(p[6])) v = ((Ver) x).log;
			for (Object x : v) registro(sb, new String[] { "texto", (String) x });
			return registros(sb);
		case "getXMLDocAprobado":
			for (Object o : docs)
				if (((Doc) o).login.equals(l) && p[2] != null && p[2].equals(((Doc) o).id)) return zip(ascii(((Doc) o).aprobado()));
			return zip("");
		case "getXMLDocRechazado":
			String rechazado = "---";
			for (Object o : buscar(l, p[3], p[2], p[6], null, null, null, null, null, false))
				for (Object x : ((Doc) o).versiones) if (((Ver) x).estado.equals("rec")) rechazado = ((Ver) x).xml;
			return zip(ascii(rechazado));
		case "getXMLDocAprobadoxNroRef":
			v = buscar(l, p[2], p[4], p[5], null, null, null, null, null, true);
			return zip(v.isEmpty() ? "" : ascii(((Doc) v.lastElement()).aprobado()));
		case "getDocRefxNro":
			return referencias(buscar(l, p[3], p[2], p[5], null, null, null, null, null, true));
		case "getDocsRefxEstado":
			return referencias(buscar(l, p[4], null, null, p[2], p[3], p[6], null, null, true));
		case "getDocsRefxNave":
			return referencias(buscar(l, p[2], null, null, p[5], p[6], null, p[4], null, true));
		case "getDocsRefxPD":
			return referencias(buscar(l, p[2], null, null, p[5], p[6], null, null, p[4], true));
		case "getBLxMFTO":
			for (Object o : buscar(l, p[3], null, p[4], null, null, null, null, null, true))
				if (!((Doc) o).ultima().estado.equals("anu")) registro(sb, new String[] { "id-documento", ((Doc) o).id });
			return registros(sb);
		case "getOperadores":
			for (String x : lineas("operadores.txt")) {
				String[] c = x.split(";", -1);
				if (c[0].equals(p[2])) registro(sb, new String[] { "rut", c[1], "nombre", c[2], "direccion", c[3], "ciudad", c[4], "codigoALM", c[5] });
			}
			return registros(sb);
		case "getComunas":
			for (String x : lineas("comunas.txt")) {
				String[] c = x.split(";", -1);
				registro(sb, new String[] { "nombre", c[0], "codigo", c[1], "region", c[2] });
			}
			return registros(sb);
		case "getPaises":
			return texto("paises.txt", "");
		case "getONU":
			return texto("onu.txt", "#" + p[2] + ";");
		case "getBultos":
			return texto("bultos.txt", "");
		}
		throw new SOAPException(Constants.FAULT_CODE_CLIENT, "Operación desconocida: " + m);
	}

	/* Registra un documento (tipo-accion I, M, A o N) y le da estado según las reglas del servidor */
	static String recibir(String login, String nroRef, String xml) throws Exception
	{
		Ver ver = new Ver();
		ver.xml = xml;
		Element r = null;
		try {
			r = XMLParserUtils.getXMLDocBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			ver.log.add("E:El documento XML está mal formado: " + e.getMessage());
		}
		String tp = r == null ? "BL" : r.getAttribute("tipo");
		String ref = nroRef != null ? nroRef : r == null ? "" : valor(r, "numero-referencia");
		ver.tipoAccion = r == null || valor(r, "tipo-accion").equals("") ? "I" : valor(r, "tipo-accion");
		if (ver.tipoAccion.equals("N")) {
			String id = valor(r, "id-documento-servidor");
			for (Object o : docs) {
				Doc d = (Doc) o;
				if (d.login.equals(login) && d.id != null && (id.equals("") ? d.tpDoc.equals(tp) && d.nroRef.equals(ref) : d.id.equals(id)) && !d.ultima().estado.equals("anu")) {
					ver.estado = "anu";
					ver.xml = d.aprobado();
					ver.num = d.versiones.size() + 1;
					d.versiones.add(ver);
					return "ANU";
				}
			}
			throw new SOAPException(Constants.FAULT_CODE_CLIENT, "No existe un documento aceptado " + ref + " que anular");
		}
		String enc = "", nave = "", pd = "";
		if (r != null) {
			for (Object x : items(r, "Referencias"))
				if (valor((Element) x, "tipo-referencia").equals("REF") && valor((Element) x, "tipo-documento").equals("MFTO")) enc = valor((Element) x, "numero");
			for (Object x : items(r, "OpTransporte")) nave = valor((Element) x, "nombre-nave");
			for (Object x : items(r, "Locaciones")) if (valor((Element) x, "nombre").equals("PD")) pd = valor((Element) x, "codigo");
			ver.refOrig = valor(r, "numero-referencia-original");
		}
		if (tp.equals("MFTO")) enc = ref;
		else if (!tp.equals("BL")) ver.log.add("E:Tipo de documento no admitido: " + tp);
		if (ref.trim().equals("")) ver.log.add("E:Falta el número de referencia del documento");
		if (tp.equals("BL") && enc.equals("")) ver.log.add("E:Falta la referencia REF al Manifiesto (MFTO)");
		Doc d = null;
		for (Object o : docs)
			if (((Doc) o).login.equals(login) && ((Doc) o).tpDoc.equals(tp) && ((Doc) o).nroRef.equals(ref) && ((Doc) o).nroEnc.equals(enc)) d = (Doc) o;
		if (d == null) {
			d = new Doc();
			d.login = login; d.tpDoc = tp; d.nroRef = ref; d.nroEnc = enc;
			docs.add(d);
		}
		if (d.id != null && d.ultima().estado.equals("anu")) ver.log.add("E:El documento " + ref + " está anulado");
		else if (ver.tipoAccion.equals("I") && d.id != null) ver.log.add("E:El documento " + ref + " ya fue aceptado; envíe una modificación");
		else if (!ver.tipoAccion.equals("I") && d.id == null) ver.log.add("E:No existe un documento aceptado " + ref + " que modificar o aclarar");
		else if (ver.tipoAccion.equals("A") && "cmp acl cmpfp".indexOf(d.ultima().estado) < 0) ver.log.add("E:Sólo se aclaran documentos conformados");
		boolean manifiesto = false;
		for (Object o : docs)
			if (o != d && ((Doc) o).tpDoc.equals("MFTO") && ((Doc) o).nroRef.equals(enc) && ((Doc) o).id != null) manifiesto = true;
		ver.estado = !ver.log.isEmpty() ? "rec" : ver.tipoAccion.equals("A") ? "acl" : manifiesto ? "cmp" : ver.tipoAccion.equals("M") ? "mod" : "acp";
		if (r != null && tp.equals("BL") && nave.trim().equals("")) ver.log.add("W:Falta el nombre de la nave (nombre-nave)");
		if (!ver.estado.equals("rec") && d.id == null) {
			d.id = String.valueOf(++ultimoId);
			d.aceptado = ver.fecha;
		}
		if (!ver.estado.equals("rec") || d.id == null) {
			d.nave = nave;
			d.pd = pd;
		}
		ver.num = d.versiones.size() + 1;
		d.versiones.add(ver);
		return ver.estado.toUpperCase();
	}

	/* Documentos del usuario según los filtros (null, "" o "---" = cualquiera; fechas dd-MM-yyyy inclusive) */
	static Vector buscar(String login, String tp, String ref, String enc, String desde, String hasta, String estado, String nave, String pd, boolean aceptados) throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
		f.setLenient(false);
		Date fechaDesde = vacio(desde) ? null : f.parse(desde), fechaFin = vacio(hasta) ? null : new Date(f.parse(hasta).getTime() + 86400000L);
		Vector v = new Vector();
		for (Object o : docs) {
			Doc d = (Doc) o;
			String e = d.ultima().estado;
			Date fe = d.ultima().fecha;
			if (d.login.equals(login) && (vacio(tp) || d.tpDoc.equals(tp)) && (vacio(ref) || d.nroRef.equals(ref)) && (vacio(enc) || d.nroEnc.equals(enc))
				&& (fechaDesde == null || !fe.before(fechaDesde)) && (fechaFin == null || fe.before(fechaFin)) && (!aceptados || d.id != null)
				&& (vacio(estado) || estado.equals("T") || estado.equals("ALL") || estado.equalsIgnoreCase(e)
					|| estado.equals("ACP") && e.equals("mod") || estado.equals("CMP") && (e.equals("acl") || e.equals("cmpfp")))
				&& (vacio(nave) || d.nave.toUpperCase().indexOf(nave.trim().toUpperCase()) >= 0) && (vacio(pd) || d.pd.equals(pd)))
				v.add(d);
		}
		return v;
	}

	static boolean vacio(String s)
	{
		return s == null || s.trim().equals("") || s.equals("---");
	}

	/* Registro de trámite (nroRef ... fcCanje) de una versión */
	static String[] tramite(Doc d, Ver v)
	{
		return new String[] { "nroRef", d.nroRef, "estado", v.estado.toUpperCase(), "idServ", d.id == null ? "0" : d.id,
			"fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v.fecha), "nroRefOrig", v.refOrig, "fcAceptacion", fecha(d.aceptado),
			"version", String.valueOf(v.num), "nmNave", d.nave, "tipoAccion", v.tipoAccion, "situacion", "N", "idImagen", "1", "codEstado", v.estado,
			"fcEfectiva", "cmp acl cmpfp".indexOf(v.estado) >= 0 ? "S" : "N", "nroEnc", d.nroEnc, "fcCanje", "" };
	}

	/* Trámites en su última versión; mf agrega los datos del manifiesto al que se refieren */
	static byte[] tramites(Vector docsUsuario, boolean mf) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (Object o : docsUsuario) {
			Doc d = (Doc) o, m = null;
			for (Object x : docs) if (((Doc) x).tpDoc.equals("MFTO") && ((Doc) x).nroRef.equals(d.nroEnc) && ((Doc) x).id != null) m = (Doc) x;
			sb.append("<registro>");
			campos(sb, tramite(d, d.ultima()));
			if (mf) campos(sb, new String[] { "fcAceptacionMF", m == null ? "" : fecha(m.aceptado), "idServMF", m == null ? "0" : m.id,
				"tpOperacion", m == null ? "" : valor(XMLParserUtils.getXMLDocBuilder().parse(new InputSource(new StringReader(m.aprobado()))).getDocumentElement(), "tipo-manifiesto"),
				"estadoMF", m == null ? "" : m.ultima().estado.toUpperCase() });
			sb.append("</registro>");
		}
		return registros(sb);
	}

	/* Registros de la búsqueda de referencias */
	static byte[] referencias(Vector v) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (Object o : v) {
			Doc d = (Doc) o;
			Ver u = d.ultima();
			registro(sb, new String[] { "nroRef", d.nroRef, "tpDoc", d.tpDoc, "estado", u.estado.toUpperCase(), "fecha", new SimpleDateFormat("dd-MM-yyyy").format(u.fecha),
				"idServ", d.id, "version", String.valueOf(u.num), "usuario", d.login, "tipoAccion", u.tipoAccion, "codEstado", u.estado, "nave", d.nave, "idImagen", "1",
				"docRef", d.nroEnc, "ptoDesembarque", d.pd });
		}
		return registros(sb);
	}

	static String fecha(Date d)
	{
		return d == null ? "" : new SimpleDateFormat("dd-MM-yyyy HH:mm").format(d);
	}

	static void registro(StringBuffer sb, String[] campos)
	{
		sb.append("<registro>");
		campos(sb, campos);
		sb.append("</registro>");
	}

	static void campos(StringBuffer sb, String[] c)
	{
		for (int i = 0; i < c.length; i += 2)
			sb.append('<').append(c[i]).append('>').append(c[i + 1] == null ? "" : c[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(c[i]).append('>');
	}

	static byte[] registros(StringBuffer sb) throws Exception
	{
		return zip(ascii("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Documento tipo=\"REGISTROS\" version=\"1.0\"><Registros>" + sb + "</Registros></Documento>"));
	}

	/* Catálogo de texto 'a#b[#c];' tal como está en el archivo, sólo las entradas que terminan en filtro */
	static byte[] texto(String archivo, String filtro) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (String x : lineas(archivo)) if (x.endsWith(filtro)) sb.append(x);
		return zip(sb.toString());
	}

	/* Caracteres no ASCII como referencias numéricas: el cliente decodifica con el charset de la plataforma */
	static String ascii(String s)
	{
		StringBuffer b = new StringBuffer();
		for (char c : s.toCharArray()) if (c < 128) b.append(c); else b.append("&#").append((int) c).append(';');
		return b.toString();
	}

	static byte[] zip(String s) throws Exception
	{
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(o);
		z.write(s.getBytes("UTF-8"));
		z.close();
		return o.toByteArray();
	}

	static Vector items(Element r, String contenedor)
	{
		Vector v = new Vector();
		Element c = hijo(r, contenedor);
		if (c != null) for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) v.add(n);
		return v;
	}

	static Element hijo(Element e, String nombre)
	{
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(nombre)) return (Element) n;
		return null;
	}

	static String valor(Element e, String nombre)
	{
		Element h = hijo(e, nombre);
		return h == null ? "" : h.getTextContent().trim();
	}

	/* Líneas de un archivo de datos de este paquete, sin vacías ni comentarios '//' */
	static String[] lineas(String archivo) throws Exception
	{
		InputStream in = S2mcServer.class.getResourceAsStream(archivo);
		if (in == null) throw new Exception("Falta el archivo de datos " + archivo + " del servidor S2mc");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		Vector v = new Vector();
		for (String s = r.readLine(); s != null; s = r.readLine()) if (!s.trim().equals("") && !s.trim().startsWith("//")) v.add(s.trim());
		r.close();
		return (String[]) v.toArray(new String[v.size()]);
	}
}
