// Stands in for the maker's ProcesadorDocumentos.XMLHelpers library (not available): an element whose simple child
// elements are its "attributes" and whose child elements with element children are its containers.
package ProcesadorDocumentos.XMLHelpers;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ContainerItem
{
	String name;
	// document order; value is a String (simple child) or an AttrContainer (complex child)
	LinkedHashMap children = new LinkedHashMap();

	ContainerItem(String name) {
		this.name = name;
	}

	void read(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element c = (Element) n;
			if (hasElementChild(c)) {
				AttrContainer ac = new AttrContainer(c.getTagName(), null);
				ac.read(c);
				children.put(c.getTagName(), ac);
			} else
				children.put(c.getTagName(), c.getTextContent());
		}
	}

	static boolean hasElementChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE) return true;
		return false;
	}

	void write(Document d, Element e, boolean onlyData) {
		for (Iterator it = children.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			if (onlyData && this instanceof documentWrapper && "Control".equals(en.getKey())) continue;
			Element c = d.createElement((String) en.getKey());
			if (en.getValue() instanceof AttrContainer)
				((AttrContainer) en.getValue()).write(d, c);
			else
				c.setTextContent((String) en.getValue());
			e.appendChild(c);
		}
	}

	public Properties getAttributes() {
		Properties p = new Properties();
		for (Iterator it = children.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			if (en.getValue() instanceof String) p.put(en.getKey(), en.getValue());
		}
		return p;
	}

	public String getAttribute(String name) {
		Object v = children.get(name);
		return v instanceof String ? (String) v : null;
	}

	public void setAttribute(String name, String value) {
		children.put(name, value);
	}

	public boolean existContainer(String name) {
		return children.get(name) instanceof AttrContainer;
	}

	public AttrContainer getContainer(String name) {
		Object v = children.get(name);
		return v instanceof AttrContainer ? (AttrContainer) v : null;
	}

	public AttrContainer addContainer(String containerName, String itemElementName) {
		AttrContainer ac = new AttrContainer(containerName, itemElementName);
		children.put(containerName, ac);
		return ac;
	}
}
