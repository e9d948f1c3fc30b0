// Stands in for the maker's ProcesadorDocumentos.XMLHelpers library (not available): a whole XML document
// (<Documento tipo=".." version="..">) read and written with the JDK's DOM.
package ProcesadorDocumentos.XMLHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class documentWrapper extends ContainerItem
{
	private LinkedHashMap rootAttributes = new LinkedHashMap();

	public documentWrapper(String xmlText) {
		super(null);
		load(new InputSource(new StringReader(xmlText)));
	}

	public documentWrapper(File file) {
		super(null);
		load(new InputSource(file.toURI().toString()));
	}

	private void load(InputSource in) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			name = root.getTagName();
			NamedNodeMap at = root.getAttributes();
			for (int i = 0; i < at.getLength(); i++) {
				Node a = at.item(i);
				rootAttributes.put(a.getNodeName(), a.getNodeValue());
			}
			read(root);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public String getDocType() {
		return (String) rootAttributes.get("tipo");
	}

	public String getVersion() {
		return (String) rootAttributes.get("version");
	}

	public boolean existAttribute(String name) {
		return getAttribute(name) != null;
	}

	public void saveToFile(File file) throws Exception {
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
		try {
			write(w, false);
		} finally {
			w.close();
		}
	}

	public String toXML() throws Exception {
		StringWriter w = new StringWriter();
		write(w, false);
		return w.toString();
	}

	public String toXMLOnlyData() {
		try {
			StringWriter w = new StringWriter();
			write(w, true);
			return w.toString();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private void write(Writer w, boolean onlyData) throws Exception {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = d.createElement(name);
		for (Iterator it = rootAttributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			root.setAttribute((String) en.getKey(), (String) en.getValue());
		}
		d.appendChild(root);
		write(d, root, onlyData);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		w.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
		t.transform(new DOMSource(d), new StreamResult(w));
	}
}
