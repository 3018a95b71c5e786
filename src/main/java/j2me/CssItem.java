package j2me;

import j2me.listeners.ChangeListener;
import j2me.managers.CssManager;
import j2me.managers.ProjectFileManager;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

/**
 * A style: font, text colour, background, and an icon with its size, margin and side. Scope "ALL"
 * is a style any item can pick; any other scope names the object type it is the default of.
 * Dimensions are texts as the items take them ("12", "5%w").
 */
public class CssItem {

	/** Descriptions of the fields the style preview binds to its editors. */
	public static final String nameFieldName = "Name", bgFieldName = "Background", iconFieldName = "Icon";

	public int id;
	@Property(Category = CategoryType.Common, Description = nameFieldName)
	public String name;
	public String scope = "ALL";
	public Font font = new Font("SansSerif", Font.PLAIN, 25);
	public Color color = Color.BLACK;
	public String paddingTop = "0%w", paddingRight = "0%w", paddingBottom = "0%w", paddingLeft = "0%w";
	@Property(Category = CategoryType.Common, Description = bgFieldName, Type = PropertyType.resource)
	public MediaResource bgResource = new MediaResource(-1);
	@Property(Category = CategoryType.Common, Description = iconFieldName, Type = PropertyType.resource)
	public MediaResource iconResource = new MediaResource(-1);
	/** "Left" or "Right": the side the icon sits on. */
	public String horizontalAlignment = "Left";
	public String iconWidth = "0%w", iconHeight = "0%w", iconMargin = "0%w";

	private Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	/** id -1 takes the next free style id. */
	public CssItem(int id, String name) {
		this.id = id == -1 ? CssManager.instance.nextId() : id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** CssManager.FONT as "name;style;size", CssManager.TEXT_COLOR as "RRGGBB"; else null. */
	public String getValue(String key) {
		if (CssManager.FONT.equals(key))
			return font == null ? null : font.getName() + ";" + font.getStyle() + ";" + font.getSize();
		if (CssManager.TEXT_COLOR.equals(key))
			return color == null ? null : String.format("%06X", color.getRGB() & 0xFFFFFF);
		return null;
	}

	/** The text colour as "#RRGGBB" (the colour editor's value). */
	public String getValue() {
		return "#" + getValue(CssManager.TEXT_COLOR);
	}

	/** Takes "#RRGGBB". */
	public void setColor(String color) {
		this.color = new Color(Integer.parseInt(color.replace("#", ""), 16));
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public MediaResource getBgResource() {
		return bgResource;
	}

	public MediaResource getIconResource() {
		return iconResource;
	}

	public boolean isIconAlignRight() {
		return "Right".equals(horizontalAlignment);
	}

	public int getIconMargin() {
		return AppController.toPixels(iconMargin);
	}

	public int getIconWidth() {
		return AppController.toPixels(iconWidth);
	}

	public int getIconHeight() {
		return AppController.toPixels(iconHeight);
	}

	public void addListener(ChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	/** After an edit: tells the listeners and restyles the items on the pages. */
	public void save() {
		for (int i = 0; i < listeners.size(); i++)
			listeners.elementAt(i).onChange(this);
		CssManager.instance.reload();
	}

	/** A new style ("ALL") with this one's settings and the next free id. */
	public CssItem copy() {
		CssItem copy = new CssItem(-1, name);
		copy.font = font;
		copy.color = color;
		copy.paddingTop = paddingTop;
		copy.paddingRight = paddingRight;
		copy.paddingBottom = paddingBottom;
		copy.paddingLeft = paddingLeft;
		copy.bgResource.setResource(bgResource.type, bgResource.resourceId, bgResource.value);
		copy.iconResource.setResource(iconResource.type, iconResource.resourceId, iconResource.value);
		copy.horizontalAlignment = horizontalAlignment;
		copy.iconWidth = iconWidth;
		copy.iconHeight = iconHeight;
		copy.iconMargin = iconMargin;
		return copy;
	}

	/** A CSSITEM element; background and icon as PROPERTY children like an item's resources. */
	public void createXML(Document doc, Element parent) {
		Element e = doc.createElement(ProjectFileManager.CSSITEM_TAG);
		e.setAttribute(ProjectFileManager.ATTR_ID, "" + id);
		e.setAttribute(ProjectFileManager.ATTR_NAME, name);
		e.setAttribute(ProjectFileManager.ATTR_TYPE, scope);
		e.setAttribute(CssManager.FONT, getValue(CssManager.FONT));
		e.setAttribute(CssManager.TEXT_COLOR, getValue(CssManager.TEXT_COLOR));
		e.setAttribute("PaddingTop", paddingTop);
		e.setAttribute("PaddingRight", paddingRight);
		e.setAttribute("PaddingBottom", paddingBottom);
		e.setAttribute("PaddingLeft", paddingLeft);
		e.setAttribute("HorizontalAlignment", horizontalAlignment);
		e.setAttribute("IconWidth", iconWidth);
		e.setAttribute("IconHeight", iconHeight);
		e.setAttribute("IconMargin", iconMargin);
		MediaResource[] resources = { bgResource, iconResource };
		for (int i = 0; i < resources.length; i++) {
			Element property = doc.createElement(ProjectFileManager.PROPERTY_TAG);
			property.setAttribute(ProjectFileManager.ATTR_NAME, i == 0 ? bgFieldName : iconFieldName);
			property.setAttribute(ProjectFileManager.ATTR_VALUE, "" + resources[i].resourceId);
			resources[i].writeXML(doc, property);
			e.appendChild(property);
		}
		parent.appendChild(e);
	}

	/** Reads a CSSITEM element written by createXML. */
	public void readXML(Node node) {
		NamedNodeMap a = node.getAttributes();
		scope = a.getNamedItem(ProjectFileManager.ATTR_TYPE).getNodeValue();
		String[] spec = a.getNamedItem(CssManager.FONT).getNodeValue().split(";");
		font = new Font(spec[0], Integer.parseInt(spec[1]), Integer.parseInt(spec[2]));
		setColor(a.getNamedItem(CssManager.TEXT_COLOR).getNodeValue());
		paddingTop = a.getNamedItem("PaddingTop").getNodeValue();
		paddingRight = a.getNamedItem("PaddingRight").getNodeValue();
		paddingBottom = a.getNamedItem("PaddingBottom").getNodeValue();
		paddingLeft = a.getNamedItem("PaddingLeft").getNodeValue();
		horizontalAlignment = a.getNamedItem("HorizontalAlignment").getNodeValue();
		iconWidth = a.getNamedItem("IconWidth").getNodeValue();
		iconHeight = a.getNamedItem("IconHeight").getNodeValue();
		iconMargin = a.getNamedItem("IconMargin").getNodeValue();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().compareTo(ProjectFileManager.PROPERTY_TAG) != 0)
				continue;
			MediaResource resource = bgFieldName.equals(child.getAttributes().getNamedItem(ProjectFileManager.ATTR_NAME).getNodeValue()) ? bgResource : iconResource;
			resource.setResourceId(Integer.parseInt(child.getAttributes().getNamedItem(ProjectFileManager.ATTR_VALUE).getNodeValue()));
			resource.readXML(child);
		}
	}

	public String toString() {
		return name;
	}
}
