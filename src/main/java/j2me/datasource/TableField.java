/*
 * Describes one table column as a four-element Vector: name, type, default value and an
 * auto-increment flag. The headers from getStaticColoumNames name only the first three. copySelf
 * makes a separate Vector with the same values, and readXML and createXML map the field to and
 * from a COLUMN element with one attribute per value.
 */
package j2me.datasource;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableField extends Vector {

	public TableField() {
		this("");
	}
	public TableField(String columnName) {
		this(columnName, "", "", false);
	}

	/**
	 * Both shorter constructors end here, which gives an empty type, an empty default and no
	 * auto-increment.
	 */
	public TableField(String columnName, String type, String defaultValue, boolean isAutoInc) {
		setProperties(columnName, type, defaultValue, isAutoInc);
	}

	public TableField copySelf() {
		// Built from the getters into a new Vector, so a later setProperties on either object
		// leaves the other unchanged.
		TableField temp = new TableField(getName(), getType(), getDefaultValue(), getIsAutoInc());
		return temp;
	}

	public void setProperties(String columnName, String type, String defaultValue, boolean isAutoInc) {
		removeAllElements();
		add(columnName);
		add(type);
		add(defaultValue);
		// The flag is autoboxed to Boolean; getIsAutoInc casts position 3 back and unboxes it.
		add(isAutoInc);
	}

	static public Vector getStaticColoumNames() {
		Vector coloumNames = new Vector();
		coloumNames.add("Name");
		coloumNames.add("Type");
		coloumNames.add("Default");
		return coloumNames;
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getName() {
		return (String) get(0);
	}

	public String getDefaultValue() {
		return (String) get(2);
	}

	public String getType() {
		return (String) get(1);
	}
	
	public boolean getIsAutoInc() {
		return ((Boolean) get(3)).booleanValue();
	}


	public void readXML(final Node node) {
		String nodeName = node.getNodeName();
		// Only COLUMN nodes are read; any other node leaves the field as it was.
		if (nodeName.compareTo("COLUMN") == 0) {
			String name = "";
			if (node.getAttributes().getNamedItem("Name") != null) {
				name = node.getAttributes().getNamedItem("Name").getNodeValue();
			}
			String type = "";
			if (node.getAttributes().getNamedItem("Type") != null) {
				type = node.getAttributes().getNamedItem("Type").getNodeValue();
			}
			String defaultVal = "";
			if (node.getAttributes().getNamedItem("Default") != null) {
				defaultVal = node.getAttributes().getNamedItem("Default").getNodeValue();
			}
			boolean isAutoInc = false;
			if (node.getAttributes().getNamedItem("IsAutoInc") != null) {
				// Boolean.parseBoolean accepts only "true" in any letter case, so "TRUE" gives
				// true while "yes" or "1" give false.
				isAutoInc = Boolean.parseBoolean(node.getAttributes().getNamedItem("IsAutoInc").getNodeValue());
			}
			setProperties(name, type, defaultVal, isAutoInc);
		}

	}

	/**
	 * The element is attached before its attributes are set. The flag is written as "true" or
	 * "false", which readXML parses back.
	 */
	public void createXML(final Document doc, final Element parentNode) {
		Element columnElement = doc.createElement("COLUMN");
		parentNode.appendChild(columnElement);
		Attr nameAttr = doc.createAttribute("Name");
		nameAttr.setValue(getName());
		columnElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		nameAttr = doc.createAttribute("Type");
		nameAttr.setValue(getType());
		columnElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		nameAttr = doc.createAttribute("Default");
		nameAttr.setValue(getDefaultValue());
		columnElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		nameAttr = doc.createAttribute("IsAutoInc");
		nameAttr.setValue(Boolean.toString(getIsAutoInc()));
		columnElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
	}

}
