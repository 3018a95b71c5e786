/*
 * Models one web service method parameter as a four-element Vector: name, type, value wrapped in
 * an ActionProperty, and an is-used flag. The static header methods give column lists for tables
 * showing three or four of these, name and value, or name and type. The id is kept in a separate
 * field and is drawn from ScreenManager's generator when -1 is passed. The getters read the Vector
 * positions, and the setters replace those positions, so setProperties must have filled all four
 * first. readXML and createXML map the parameter to and from a PARAM element, carrying the value
 * as a Value attribute or as a CDATA child.
 */
package j2me.datasource;

import j2me.ActionProperty;
import j2me.ScreenManager;
import j2me.managers.IdCategory;
import j2me.managers.ProjectFileManager;

import java.util.Vector;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServiceMethodParam extends Vector {
	private int id;
	private String name;
	private String type;
	private String value;
	private boolean isUsed;

	public WebServiceMethodParam() {
		// Each of these three constructors passes -1, so every new parameter draws a fresh id in
		// the PARAM category.
		setProperties(-1, "", "", "", true);
	}

	public WebServiceMethodParam(String type) {
		setProperties(-1, "", type, "", true);
	}

	public WebServiceMethodParam(String name, String type, String paramProperty) {
		setProperties(-1, name, type, paramProperty, true);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return (String) get(0);
	}

	public void setName(String name) {
		// Replacing by index relies on position 0 existing, which setProperties guarantees.
		super.remove(0);
		super.add(0, name);
	}

	public String getValue() {
		// Reads through getItemProperty, so a plain String stored at position 2 also yields its
		// text.
		return getItemProperty().getValue();
	}
	public void setValue(String value) {
		super.remove(2);
		// Wraps the text in a new ActionProperty, replacing any property installed earlier with
		// setItemProperty.
		super.add(2, new ActionProperty(value));
	}
	
	
	public String getType() {
		return (String) get(1);
	}

	public boolean getIsUsed() {
		return ((Boolean) get(3)).booleanValue();
	}

	public ActionProperty getItemProperty() {
		Object o = get(2);
		// a plain string is wrapped into an ActionProperty
		if (o instanceof String) {
			return new ActionProperty((String) o);
		} else {
			return (ActionProperty) get(2);
		}
	}

	public void setType(String type) {
		super.remove(1);
		super.add(1, type);
	}
	
	public void setItemProperty(ActionProperty itemProperty) {
		super.remove(2);
		super.add(2, itemProperty);
	}

	public void setIsUsed(boolean isUsed) {
		super.remove(3);
		super.add(3, isUsed);
	}
	
	/**
	 * forInOut adds a fourth header for the flag; false gives only Name, Type and Value.
	 */
	static public Vector getStaticColoumNames(boolean forInOut) {
		Vector coloumNames = new Vector();
		coloumNames.add("Name");
		coloumNames.add("Type");
		coloumNames.add("Value");
		if (forInOut) {
			coloumNames.add("Is Used");
		}
		return coloumNames;
	}

	static public Vector getStaticHeaderColoumNames() {
		Vector coloumNames = new Vector();
		coloumNames.add("Name");
		coloumNames.add("Value");
		return coloumNames;
	}

	static public Vector getStaticInputParamsColoumNames() {
		Vector coloumNames = new Vector();
		coloumNames.add("Name");
		coloumNames.add("Type");
		return coloumNames;
	}

	public WebServiceMethodParam(WebServiceMethodParam p) {
		// The source id is copied, so no new id is drawn unless the source id is -1. The value is
		// first copied as text and then replaced by a new ActionProperty built from the source's
		// property.
		setProperties(p.getId(), p.getName(), p.getType(), p.getValue(), p.getIsUsed());
		if(p.getItemProperty() != null) {
			setItemProperty(new ActionProperty(p.getItemProperty()));
		}
	}
	
	public void setProperties(int id, String name, String type, String value, boolean isUsed) {
		// -1 means no id has been assigned yet; any other value, 0 included, is kept as given.
		if (id == -1) {
			id = ScreenManager.instance.idGenerator.nextId(IdCategory.PARAM);
		}
		this.id = id;
		this.name = name;
		this.type = type;
		this.value = value;
		this.isUsed = isUsed;

		// Clearing resets the Vector to exactly four positions, which every getter and setter
		// indexes.
		super.removeAllElements();
		super.add(name);
		super.add(type);
		// the value is kept wrapped in an ActionProperty
		super.add(new ActionProperty(value));

		super.add(isUsed);

	}

	public void readXML(final Node node) {
		// Id is required: a missing attribute throws on the null node, and non-numeric text throws
		// NumberFormatException. An Id of -1 in the file leads to a fresh id in setProperties.
		id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
		String name = "";
		if (node.getAttributes().getNamedItem("Name") != null) {
			name = node.getAttributes().getNamedItem("Name").getNodeValue();
		}
		String value = "";
		if (node.getAttributes().getNamedItem("Value") != null) {
			value = node.getAttributes().getNamedItem("Value").getNodeValue();
		}
		String type = "";
		if (node.getAttributes().getNamedItem("Type") != null) {
			type = node.getAttributes().getNamedItem("Type").getNodeValue();
		}
		try {
			// A CDATA first child overrides the Value attribute; Value="a" with CDATA "b" gives
			// "b".
			Node child = node.getChildNodes().item(0);
			if (child instanceof CDATASection) {
				value = ((CDATASection)child).getData();
			}
		} catch (Exception e) {
		}
		
		// isUsed is reset to true, because createXML stores it neither as an attribute nor as a
		// child.
		setProperties(id, name, type, value, true);
	}

	public Element createXML(final Document doc, final Element parentNode, boolean isForServer, boolean putValueAttribute) {
		Element paramElement = doc.createElement("PARAM");
		paramElement.setAttribute("Id",  getId()+"");
		paramElement.setAttribute("Name",  getName());
		paramElement.setAttribute("Type",  getType());

		// putValueAttribute writes the value as an attribute, and isForServer adds it as a CDATA
		// child, which readXML prefers when reading back.
		if (putValueAttribute) {
			paramElement.setAttribute("Value", getValue());
		}
		if (isForServer) {
			try {
				String param = getItemProperty().getValue();
				// A value starting with "[*!" is registered with the current ProjectFileManager,
				// mapped to the text after the prefix; "[*!city" maps to "city".
				if(param != null && param.startsWith("[*!")){
					String stripped = param.substring("[*!".length());
					ProjectFileManager.currentInstance.putAttribute("[*!"+stripped, stripped);
				}
				// Concatenating with "" writes a null value as the text "null".
				paramElement.appendChild(doc.createCDATASection(param+""));
			}catch (Exception e) {
				// On failure the trace is printed and the element is still attached, without the
				// CDATA child if the failure came first.
				e.printStackTrace();
			}
		}
		parentNode.appendChild(paramElement);
		return paramElement;
	}

}
