package j2me.managers;

import j2me.CssItem;
import j2me.MediaResource;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.items.Page;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project's styles, and their CSSLIST section of the project file (also reached as
 * CssXml.instance).
 */
public class CssManager {

	/** Keys of CssItem.getValue. */
	public static final String FONT = "Font", TEXT_COLOR = "TextColor";

	public static final CssManager instance = new CssManager();

	private Vector<CssItem> items = new Vector<CssItem>();

	public static Vector<CssItem> getItems() {
		return instance.items;
	}

	public CssItem getCss(int id) {
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i).id == id)
				return items.elementAt(i);
		return null;
	}

	/** The default style of an object type (the style whose scope is that type). */
	public CssItem getDefaultCss(String objectType) {
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i).scope.equals(objectType))
				return items.elementAt(i);
		return null;
	}

	/** One above the highest style id. */
	public int nextId() {
		int id = 1;
		for (int i = 0; i < items.size(); i++)
			id = Math.max(id, items.elementAt(i).id + 1);
		return id;
	}

	public void add(CssItem item) {
		items.addElement(item);
	}

	public void remove(CssItem item) {
		items.removeElement(item);
	}

	/** True when a style's background or icon is the given resource. */
	public boolean isStyleUsed(int resourceId) {
		for (int i = 0; i < items.size(); i++) {
			MediaResource bg = items.elementAt(i).bgResource, icon = items.elementAt(i).iconResource;
			if ((bg.type == MediaResource.TYPE_RESOURCE && bg.resourceId == resourceId)
					|| (icon.type == MediaResource.TYPE_RESOURCE && icon.resourceId == resourceId))
				return true;
		}
		return false;
	}

	/** Applies the styles again to every item on the pages, then repaints. */
	public void reload() {
		ScreenManager screen = ScreenManager.instance;
		if (screen == null || screen.allPages == null)
			return;
		for (int i = 0; i < screen.allPages.size(); i++) {
			Page page = (Page) screen.allPages.elementAt(i);
			page.setCssId(page.getCssId());
			for (int j = 0; page.itemList != null && j < page.itemList.size(); j++) {
				ItemBase item = (ItemBase) page.itemList.elementAt(j);
				item.setCssId(item.getCssId());
			}
		}
		screen.repaint();
	}

	public void clear() {
		items.removeAllElements();
	}

	/** Replaces the styles with those of a CSSLIST section. */
	public void readXML(Node node) {
		clear();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeName().compareTo(ProjectFileManager.CSSITEM_TAG) != 0)
				continue;
			CssItem item = new CssItem(Integer.parseInt(child.getAttributes().getNamedItem(ProjectFileManager.ATTR_ID).getNodeValue()),
					child.getAttributes().getNamedItem(ProjectFileManager.ATTR_NAME).getNodeValue());
			item.readXML(child);
			add(item);
		}
	}

	public void createXML(Document doc, Element parent) {
		Element list = doc.createElement(ProjectFileManager.CSSLIST_TAG);
		for (int i = 0; i < items.size(); i++)
			items.elementAt(i).createXML(doc, list);
		parent.appendChild(list);
	}
}
