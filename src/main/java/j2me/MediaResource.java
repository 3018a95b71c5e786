package j2me;

import j2me.managers.ImageWrapper;
import j2me.managers.ResourceManager;

import java.awt.Color;
import java.awt.Image;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * What an item shows in one of its image slots (background, button states, picture, marker, ...):
 * a project resource by id, a colour ("#rrggbb") or a URL / data-bound text. Type -1 means none.
 * As a property value the reference reads "RESOURCE;id;" for a resource, otherwise the colour or
 * the text itself.
 */
public class MediaResource {

	/** Tag of a resource reference written as text: TYPE + ";" + id + ";". */
	public static final String TYPE = "RESOURCE";

	public static final int TYPE_RESOURCE = 0;
	public static final int TYPE_COLOR = 1;
	public static final int TYPE_URL = 2;

	public int resourceId;
	public int type = TYPE_RESOURCE;
	/** Colour of TYPE_COLOR, text (URL or template with table-row fields) of TYPE_URL. */
	public String value = "";
	/** The address a data-bound URL resource resolved to for the current row; null = value. */
	private String url;
	private String param;

	public MediaResource(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** A real id (above 0) makes this a resource reference; 0 and -1 leave the type alone. */
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
		if (resourceId > 0)
			type = TYPE_RESOURCE;
	}

	public void setResource(int type, int resourceId, String value) {
		this.type = type;
		this.resourceId = resourceId;
		this.value = value;
		url = null;
	}

	/** "RESOURCE;id;" for a resource, otherwise the colour or text. setValue reads it back. */
	public String getValue() {
		if (type == TYPE_RESOURCE)
			return TYPE + ";" + resourceId + ";";
		return value == null ? "" : value;
	}

	/**
	 * Takes "RESOURCE;id;", a colour starting with '#', an http/www address, or the name of a
	 * project resource; anything else is kept as URL text (e.g. a file path).
	 */
	public void setValue(String text) {
		if (text == null)
			return;
		if (text.startsWith(TYPE + ";")) {
			int id = -1;
			try {
				id = Integer.parseInt(text.split(";")[1].trim());
			} catch (Exception e) {
			}
			setResource(TYPE_RESOURCE, id, "");
		} else if (text.startsWith("#")) {
			setResource(TYPE_COLOR, -1, text);
		} else {
			ResourceItem item = text.length() == 0 || text.startsWith("http") || text.startsWith("www") ? null : ResourceManager.getResource(text);
			if (item != null)
				setResource(TYPE_RESOURCE, item.getId(), "");
			else
				setResource(TYPE_URL, -1, text);
		}
	}

	/** The value as a table cell holds it: the resource's name, or the colour / address. */
	public String getDataValue() {
		if (type == TYPE_RESOURCE) {
			ResourceItem item = ResourceManager.getResource(resourceId);
			return item == null ? "" : item.getName();
		}
		return getUrl();
	}

	/** The text a data-bound resource is filled from (table-row fields are replaced in it). */
	public String getBindingText() {
		return value == null ? "" : value;
	}

	public String getUrl() {
		return url != null ? url : getBindingText();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/** The colour of a colour value ("#rrggbb" or "#aarrggbb"), or null when it does not parse. */
	public Color getColor() {
		try {
			String hex = value.replace("#", "").trim();
			long argb = Long.parseLong(hex, 16);
			return hex.length() > 6 ? new Color((int) argb, true) : new Color((int) argb);
		} catch (Exception e) {
			return null;
		}
	}

	/** The resource's image, ready to draw; null when this is no resource or it is missing. */
	public ImageWrapper getImage() {
		ResourceItem item = type == TYPE_RESOURCE ? ResourceManager.getResource(resourceId) : null;
		return item == null ? null : new ImageWrapper(item);
	}

	/** The resource's plain image; null when this is no resource or it is missing. */
	public Image loadImage() {
		ResourceItem item = type == TYPE_RESOURCE ? ResourceManager.getResource(resourceId) : null;
		return item == null ? null : item.getImage();
	}

	/** Reads the attributes writeXML put on the element; the id is the owner's "Value". */
	public void readXML(Node node) {
		NamedNodeMap attributes = node.getAttributes();
		Node attribute = attributes.getNamedItem("ResourceType");
		if (attribute != null)
			type = Integer.parseInt(attribute.getNodeValue());
		attribute = attributes.getNamedItem("ResourceValue");
		if (attribute != null)
			value = attribute.getNodeValue();
		attribute = attributes.getNamedItem("ResourceParam");
		if (attribute != null)
			param = attribute.getNodeValue();
		url = null;
	}

	public void writeXML(Document document, Element element) {
		element.setAttribute("ResourceType", "" + type);
		element.setAttribute("ResourceValue", value == null ? "" : value);
		if (param != null)
			element.setAttribute("ResourceParam", param);
	}

	public String toString() {
		return getValue();
	}
}
