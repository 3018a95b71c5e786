/*
 * Pairs a column name with an ActionProperty value at the first two positions of the Vector,
 * matching the Name and Value headers from getStaticColoumNames. A String found at the value
 * position is wrapped when it is read. createXML writes an XML_VIRTUALCOLUMNITEM element with a
 * Name attribute and a DATA child holding the property, and readXML restores the item from the
 * same shape.
 */
package j2me.datasource;

import j2me.ActionProperty;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualColumnItem extends Vector {

	public VirtualColumnItem() {
		// Starts with an empty name and an ActionProperty of empty text, so a new item yields a
		// non-null property.
		setProperties("", new ActionProperty(""));
	}

	public VirtualColumnItem(String columnName, ActionProperty itemProperty) {
		setProperties(columnName, itemProperty);
	}

	public void setProperties(String columnName, ActionProperty itemProperty) {
		removeAllElements();

		add(columnName);
		add(itemProperty);
	}

	static public Vector getStaticColoumNames() {
		Vector coloumNames = new Vector();
		coloumNames.add("Name");
		coloumNames.add("Value");

		return coloumNames;
	}

	public String getColumnName() {
		return (String) get(0);
	}

	public ActionProperty getItemProperty() {
		Object o = get(1);
		// The wrapper is new on each call, so changes made to it are not kept in the item.
		if (o instanceof String) {
			return new ActionProperty((String) o);
		} else {
			return (ActionProperty) o;
		}
	}

	@Override
	public String toString() {
		return getColumnName();
	}

	public void createXML(final Document doc, final Element parentNode) {
		Element xmlElement = doc.createElement("XML_VIRTUALCOLUMNITEM");
		Attr nameAttr = doc.createAttribute("Name");
		nameAttr.setValue(getColumnName());
		xmlElement.setAttribute(nameAttr.getName(), nameAttr.getValue());

		ActionProperty p = getItemProperty();
		if (p != null) {
			Element data = doc.createElement("DATA");
			xmlElement.appendChild(data);
			p.createXML(doc, data);
		}
		parentNode.appendChild(xmlElement);
	}

	public void readXML(final Node node) {
		// The Name attribute must be present or the chained call throws. The item changes only
		// when a DATA child exists, and with several DATA children the last one wins.
		String columnName = node.getAttributes().getNamedItem("Name")
				.getNodeValue();
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node childNode = nl.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.compareTo("DATA") == 0) {
				ActionProperty ap = new ActionProperty();
				ap.readXML(childNode);
				setProperties(columnName, ap);
			}
		}
	}

}
