package j2me;

import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.Configurable;
import j2me.managers.ProjectFileManager;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parameter of an action (or of a filter, virtual column, web-service parameter, page frame):
 * a constant text, a reference to a property of a page or item (by ids, so it resolves in the
 * design screen and in the simulator alike), or a nested action whose result is the value.
 */
public class ActionProperty {
	public static final int TYPE_CONSTANT = 0;
	public static final int TYPE_PROPERTY = 1;
	public static final int TYPE_ACTION = 2;

	/** Key the owning action finds this parameter by (Action.getActionProperty). */
	public String name;
	public int type = TYPE_CONSTANT;
	/** Constant text. */
	public String text;
	/** Referenced property, "property" or "property|tableRow". */
	public String property;
	/** Property whose choice list the value editor offers; set just before it opens. */
	public String propertyType;
	public int pageId = -1;
	public int itemId = -1;
	public Action action;
	public Configurable listener;

	public ActionProperty() {
	}

	public ActionProperty(String text) {
		this.text = text;
	}

	public ActionProperty(ActionProperty copy) {
		name = copy.name;
		type = copy.type;
		text = copy.text;
		property = copy.property;
		pageId = copy.pageId;
		itemId = copy.itemId;
		action = copy.action;
	}

	/** Reference to an item (the item itself, no property). */
	public ActionProperty(ItemBase item) {
		this(item == null || item.page == null ? -1 : item.page.getId(), item == null ? -1 : item.getId());
	}

	/** Reference to an item of a page (the item itself, no property). */
	public ActionProperty(int pageId, int itemId) {
		this.type = TYPE_PROPERTY;
		this.pageId = pageId;
		this.itemId = itemId;
	}

	/** Stores what the value editor chose; param is the property, value the constant text. */
	public void setValues(int type, Page page, ItemBase item, String param, String value, Action action) {
		this.type = type;
		this.pageId = page == null ? -1 : page.getId();
		this.itemId = item == null ? -1 : item.getId();
		this.property = param;
		this.text = value;
		this.action = action;
	}

	public void setValue(String value) {
		type = TYPE_CONSTANT;
		text = value;
	}

	public void setAction(Action action) {
		type = TYPE_ACTION;
		this.action = action;
	}

	public Page getPage() {
		return pageId == -1 ? null : ScreenManager.instance.getPage(pageId);
	}

	public ItemBase getItem() {
		Page page = getPage();
		return page == null || itemId == -1 ? null : page.getItem(itemId);
	}

	/**
	 * The constant text, the current value of the referenced property (of the item, or of the page
	 * when no item is chosen), or the nested action's result.
	 */
	public String getValue() {
		if (type == TYPE_PROPERTY) {
			ItemBase target = itemId == -1 ? getPage() : getItem();
			return target == null ? null : target.getPropertyValue(property);
		}
		if (type == TYPE_ACTION)
			return action == null ? null : action.perform();
		return text;
	}

	/** Red when the page, item or action this parameter refers to is gone. */
	public Color getColor() {
		if (type == TYPE_PROPERTY && pageId != -1 && (getPage() == null || itemId != -1 && getItem() == null))
			return Color.RED;
		if (type == TYPE_ACTION)
			return action == null ? Color.RED : action.getTreeBgColor();
		return Color.WHITE;
	}

	public String getIconUrl() {
		if (type == TYPE_ACTION && action != null)
			return action.getTypeIcon();
		ItemBase target = type == TYPE_PROPERTY ? (itemId == -1 ? getPage() : getItem()) : null;
		return target == null ? "/data/icons/icon_label.png" : target.getTypeIcon();
	}

	/** A node for this parameter with the nested action's subtree under it. */
	public DefaultMutableTreeNode getTreeNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (type == TYPE_ACTION && action != null)
			node.add(action.getTreeNode(null));
		return node;
	}

	/** Display text: the constant, "page > item|property", or the nested action's type. */
	@Override
	public String toString() {
		if (type == TYPE_PROPERTY) {
			Page page = getPage();
			ItemBase item = getItem();
			String s = page == null ? "" : page.toString() + (item == null ? "" : " > " + item.toString());
			return property == null ? s : s + "|" + property;
		}
		if (type == TYPE_ACTION)
			return action == null ? "" : action.toString();
		return text == null ? "" : text;
	}

	/** Writes this parameter as attributes of the given element (and a nested ACTION). */
	public void createXML(Document doc, Element element) {
		if (name != null)
			element.setAttribute("Name", name);
		element.setAttribute("InputType", String.valueOf(type));
		if (text != null)
			element.setAttribute("Text", text);
		if (property != null)
			element.setAttribute("Property", property);
		element.setAttribute("PageId", String.valueOf(pageId));
		element.setAttribute("ItemId", String.valueOf(itemId));
		if (action != null)
			action.createXML(doc, element);
	}

	public void readXML(Node node) {
		if (node.getAttributes() == null)
			return;
		name = ProjectFileManager.attribute(node, "Name", name);
		type = Integer.parseInt(ProjectFileManager.attribute(node, "InputType", String.valueOf(type)));
		text = ProjectFileManager.attribute(node, "Text", text);
		property = ProjectFileManager.attribute(node, "Property", property);
		pageId = Integer.parseInt(ProjectFileManager.attribute(node, "PageId", String.valueOf(pageId)));
		itemId = Integer.parseInt(ProjectFileManager.attribute(node, "ItemId", String.valueOf(itemId)));
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().compareTo("ACTION") == 0) {
				action = Action.createAction(0, child.getAttributes().getNamedItem("Type").getNodeValue());
				if (action != null)
					action.readXML(child);
			}
		}
	}
}
