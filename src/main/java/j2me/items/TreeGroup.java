/*
 * A tree-group item holds two sub-pages, one used when the item is unfocused and one when it is
 * focused, and hands most of its work to them: size, painting, loading row data, resource, CSS and
 * error checks, and XML output. Width and height are recomputed from the page that the focus state
 * picks each time they are read. getPageCopy clones a page by writing it into a fresh DOM document
 * and reading that element back into a new page built by initPage. Layout XML writes both pages
 * through the project file manager, while the item's own XML carries only its properties and a
 * blank Text entry.
 */
package j2me.items;

import j2me.AppController;
import j2me.EmptyPage;
import j2me.Event;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.ProjectFileManager;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TreeGroup extends ItemBase {
	/**
	 * Page painted and sized while the item has no focus; paint also falls back to it when the
	 * selected page holds one item or fewer.
	 */
	public EmptyPage normalPage;
	public EmptyPage selectedPage;

	/**
	 * Keeps the given id but builds no pages, so both page fields stay null here; the resource,
	 * CSS and error checks skip a null page.
	 */
	public TreeGroup(int id, Page p) {
		super(id, p);
		objectType = ItemBase.TREEGROUP;
	}

	/**
	 * The id and groupname arguments are not used: the id is Integer.MIN_VALUE and both pages
	 * start at canvas width by 100 high.
	 */
	public TreeGroup(int id, Page p, String groupname) {
		super(Integer.MIN_VALUE, p);
		objectType = ItemBase.TREEGROUP;
		normalPage = initPage("Normal", CanvasManager.canvasWidth, 100);
		selectedPage = initPage("Selected", CanvasManager.canvasWidth, 100);
	}

	/**
	 * Builds a page at the origin with the given size, marks its layout as not fixed-sized and
	 * sets all four edges as CUSTOM relations using the expressions given here.
	 */
	public EmptyPage initPage(String normalPageName, int pageWidth, int pageHeight) {
		EmptyPage page = new EmptyPage(Integer.MIN_VALUE, 0, 0, pageWidth, pageHeight, normalPageName);
		page.relativeLayout.isFixSized = false;
		page.setLeftRelation(ItemBase.CUSTOM, null, "0", 0, "");
		page.setTopRelation(ItemBase.CUSTOM, null, "0", 0, "");
		page.setRightRelation(ItemBase.CUSTOM, null, "640%w", 0, "");
		page.setBottomRelation(ItemBase.CUSTOM, null, "100%w", 0, "");
		return page;
	}

	/**
	 * The fixed-size flag is cleared after reloadPosition and before the layout pass, so that pass
	 * always sees the page as not fixed-sized.
	 */
	public void reCalculatetActivePage(EmptyPage page) {
		page.reloadPosition();
		page.relativeLayout.isFixSized = false;
		page.relativeLayout.reloadPositionWithPagePosition();
	}

	/**
	 * True when the base item or at least one item on either page uses resource id; a null page
	 * counts as no use.
	 */
	public boolean isThereResource(int id) {
		if (super.isThereResource(id)) {
			return true;
		}
		if (normalPage != null && normalPage.getItemsUsedResource(id).size() > 0) {
			return true;
		}
		if (selectedPage != null && selectedPage.getItemsUsedResource(id).size() > 0) {
			return true;
		}

		return false;

	}

	/**
	 * Red when either an action error or a property error is reported, white otherwise; the
	 * property check also covers both pages' items.
	 */
	public Color getTreeBgColor() {
		if (isThereActionError()) {
			return Color.RED;
		} else if (isTherePropertyError()) {
			return Color.RED;
		}
		return Color.WHITE;
	}

	/**
	 * A base-level error returns true at once; otherwise one item with a property error on either
	 * page is enough to make the result true.
	 */
	public boolean isTherePropertyError() {
		boolean rs = super.isTherePropertyError();
		if (rs == false) {
			if (normalPage != null && normalPage.getItemsHavePropertyError().size() > 0) {
				return true;
			}
			if (selectedPage != null && selectedPage.getItemsHavePropertyError().size() > 0) {
				return true;
			}
		}
		return rs;
	}

	/**
	 * Same order as isThereResource, for the CSS id.
	 */
	public boolean isThereCss(int id) {
		if (super.isThereCss(id)) {
			return true;
		}
		if (normalPage != null && normalPage.getItemsUsedCss(id).size() > 0) {
			return true;
		}
		if (selectedPage != null && selectedPage.getItemsUsedCss(id).size() > 0) {
			return true;
		}

		return false;

	}

	/**
	 * node starts null, so the serializing branch always runs; the page is written under a
	 * throwaway root, and root.getFirstChild() is the page's own element.
	 */
	public EmptyPage getPageCopy(EmptyPage copyItem) {
		Node node = null;
		String rootName = "root";
		try {
			if (node == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = factory.newDocumentBuilder();
				Document doc = dBuilder.newDocument();
				Element root = doc.createElement(rootName);
				doc.appendChild(root);
				copyItem.createXML(doc, root);
				node = root.getFirstChild();
			}
			// The copy keeps the source's width and height, reads the serialized node, refreshes
			// relation item ids and clears the default focus.
			EmptyPage returnPage = initPage("", copyItem.width, copyItem.height);
			returnPage.readXMLForTree(node);
			returnPage.refreshRelationItemIds();
			returnPage.setDeafultFocus(null);
			return returnPage;
		} catch (Exception e) {
			e.printStackTrace();
			return initPage("", CanvasManager.canvasWidth, 100);

		}
	}

	/**
	 * A null row changes nothing; otherwise the item loads first, then the normal page's items,
	 * then the selected page's items.
	 */
	public void loadWithTableRow(TableRow row) {
		if (row == null) {
			return;
		}
		super.loadWithTableRow(row);
		loadPageItemsWithTableRow(normalPage, row);
		loadPageItemsWithTableRow(selectedPage, row);

	}

	/**
	 * Null entries are skipped, and ON_LOAD fires on the page even when its item list is null.
	 */
	public void loadPageItemsWithTableRow(EmptyPage page, TableRow row) {
		if (row == null) {
			return;
		}
		Vector _items = page.itemList;
		if (_items != null) {

			Enumeration e = _items.elements();
			while (e.hasMoreElements()) {
				ItemBase item = (ItemBase) e.nextElement();
				if (item != null) {
					item.loadWithTableRow(row);
				}
			}
		}
		page.performEvent(Event.ON_LOAD);
	}

	/**
	 * The selected page is drawn only when focused and it holds more than one item; with one item
	 * or none, the normal page is drawn even while focused.
	 */
	public void paint(Graphics g, int scrollX, int scrollY, int width, int height) {
		if (getFocused()) {
			if (selectedPage != null && selectedPage.getItemSize() > 1) {
				paint(g, scrollX, scrollY, width, height, selectedPage);
			} else {
				paint(g, scrollX, scrollY, width, height, normalPage);
			}
		} else {
			paint(g, scrollX, scrollY, width, height, normalPage);
		}

	}

	/**
	 * The page layout is drawn at the item position plus scroll, then each visible item with a
	 * relative layout is drawn at that origin plus its own layout offset, using its font; for
	 * example positionX 10, scrollX 5 and layout X 20 draw the item at x 35.
	 */
	public void paint(Graphics g, int scrollX, int scrollY, int width, int height, EmptyPage _page) {
		Vector items = _page.itemList;
		if (_page != null) {
			_page.paintLayout(g, scrollX + positionX, scrollY + positionY, width, height);
		}
		if (items != null) {
			Enumeration e = items.elements();
			while (e.hasMoreElements()) {
				ItemBase item = (ItemBase) e.nextElement();
				if (item != null && item.getVisible()) {
					g.setFont(item.font);
					if (item.relativeLayout != null) {
						item.paint(g, positionX + scrollX + item.getRalativeLayoutPositionX(), positionY + scrollY + item.getRalativeLayoutPositionY());
					}

				}
			}
		}

	}

	/**
	 * Key presses are never consumed.
	 */
	protected boolean keyPressed(int keyCode) {
		return false;
	}

	/**
	 * The field is refreshed from the current page before each read, so a change of focus shows up
	 * on the next call.
	 */
	public int getHeight() {
		setHeight();
		return height;
	}

	public int getWidth() {
		setWidth();
		return width;
	}

	/**
	 * Chooses the selected page whenever focused; unlike paint, its item count is not checked
	 * here.
	 */
	public void setHeight() {
		int rs = 0;
		if (getFocused()) {
			rs = selectedPage.getHeight();
		} else {
			rs = normalPage.getHeight();
		}
		height = rs;
	}

	public void setWidth() {
		int rs = 0;
		if (getFocused()) {
			rs = selectedPage.getWidth();
		} else {
			rs = normalPage.getWidth();
		}
		width = rs;
	}

	public void load() {

	}

	public void unload() {

	}

	public String toString() {
		return "Item " + id;
	}

	/**
	 * Writes the normal page first, then the selected page, under the given node.
	 */
	public void createSubObjectsLayoutXML(Document doc, Element node) {
		ProjectFileManager.currentInstance.appendPageXml(doc, node, "Normal", normalPage);
		ProjectFileManager.currentInstance.appendPageXml(doc, node, "Selected", selectedPage);

	}

	public void createSubObjectsDataXML(Document doc, Element node) {
		ProjectFileManager.currentInstance.appendPageDataXml(doc, node, normalPage);
		ProjectFileManager.currentInstance.appendPageDataXml(doc, node, selectedPage);

	}

	/**
	 * Only PROPERTIES children are read; the sub-pages are not restored by this method.
	 */
	public void readXML(Node node) {
		NodeList childs = node.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node chNode = childs.item(i);
			if (chNode.getNodeName().compareTo("PROPERTIES") == 0) {
				readPropertiesXML(chNode);
			}			
		}
	}
	
	
	/**
	 * Writes a NODE element carrying the id and the properties only.
	 */
	public Element createXML(Document doc, Element node) {
		Element returnElement = null;
		returnElement = doc.createElement("NODE");
		returnElement.setAttribute("Id", getId() + "");
		node.appendChild(returnElement);
		createPropertiesXML(doc, returnElement);
		return returnElement;
	}

	/**
	 * Each PROPERTY goes to the base reader first; a property named Value is then also applied
	 * through setValue.
	 */
	public void readPropertiesXML(Node properties) {
		NodeList childs = properties.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node chNode = childs.item(i);

			if (chNode.getNodeName().compareTo("PROPERTY") == 0) {
				String pname = chNode.getAttributes().getNamedItem("Name").getNodeValue();
				String pvalue = chNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(chNode);
				if (pname.compareTo("Value") == 0) {
					setValue(pvalue);
				} 

			}

		}
	}
	
	/**
	 * After the base properties, a Text property is written with an empty value each time.
	 */
	public Element createPropertiesXML(Document doc, Element node) {
		Element properties = super.createPropertiesXML(doc, node);		
		Element returnElement = null;
		 
		returnElement = doc.createElement("PROPERTY");
		returnElement.setAttribute("Name", "Text");
		returnElement.setAttribute("Value", ""); 
		properties.appendChild(returnElement);
		
		return properties;
	}
	
	public boolean setPropertyValue(String pname, String pvalue,TreeGroup item) {
		if (super.setPropertyValue(pname, pvalue) == false) {
			String[] sps = AppController.splitString(pname, '|');
			if (sps.length == 3) {
				ItemBase tempItem = null;
				if (tempItem != null) {
					return tempItem.setPropertyValue(sps[2], pvalue);
				}

			}
		}
		return false;
	}
	
	public String getPropertyValue(String pname,TreeGroup item) {
		String rs = super.getPropertyValue(pname);
		if (rs == null) {
			String[] sps = AppController.splitString(pname, '|');
			if (sps.length == 3) {
				ItemBase tempItem = null;
				if (tempItem != null) {
					return tempItem.getPropertyValue(sps[2]);
				}
			}
		}
		return rs;
	} 

}
