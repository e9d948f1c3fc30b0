// Stands in for the maker's ProcesadorDocumentos.XMLHelpers library (not available): a complex element whose child
// elements are its items.
package ProcesadorDocumentos.XMLHelpers;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AttrContainer
{
	String name;
	String itemName;
	Vector items = new Vector();

	AttrContainer(String name, String itemName) {
		this.name = name;
		this.itemName = itemName;
	}

	void read(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element c = (Element) n;
			if (itemName == null) itemName = c.getTagName();
			ContainerItem ci = new ContainerItem(c.getTagName());
			ci.read(c);
			items.add(ci);
		}
	}

	void write(Document d, Element e) {
		for (int i = 0; i < items.size(); i++) {
			ContainerItem ci = (ContainerItem) items.get(i);
			Element c = d.createElement(ci.name);
			ci.write(d, c, false);
			e.appendChild(c);
		}
	}

	public Enumeration getItems() {
		return items.elements();
	}

	public ContainerItem getItem(int i) {
		return (ContainerItem) items.get(i);
	}

	public int size() {
		return items.size();
	}

	public ContainerItem addItem() {
		ContainerItem ci = new ContainerItem(itemName);
		items.add(ci);
		return ci;
	}
}
