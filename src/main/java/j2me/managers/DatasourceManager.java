package j2me.managers;

import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project's data sources (DataSourceItem), and the DATASOURCES section of the project file.
 */
public class DatasourceManager {
	public static DatasourceManager instance = new DatasourceManager();

	private Vector<DataSourceItem> items = new Vector<DataSourceItem>();

	/** The data source with this id, or null. */
	public DataSourceItem getDataSource(int id) {
		for (DataSourceItem item : items)
			if (item.getId() == id)
				return item;
		return null;
	}

	public Vector<DataSourceItem> getDataSources() {
		return items;
	}

	public void add(DataSourceItem item) {
		if (item != null && !items.contains(item))
			items.add(item);
	}

	public void remove(DataSourceItem item) {
		items.remove(item);
	}

	/** After a table change (e.g. a rename), the data sources bound to it tell their views. */
	public void updateTable(DataSourceTable table) {
		for (DataSourceItem item : items)
			if (item.isBoundTo(table))
				item.setTable(table);
	}

	public void clear() {
		items.removeAllElements();
	}

	/** Reads the DATASOURCE children of a DATASOURCES element, keeping their ids. */
	public void readXML(final Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeName().compareTo(ProjectFileManager.DATASOURCE_TAG) == 0) {
				DataSourceItem item = new DataSourceItem(
						Integer.parseInt(child.getAttributes().getNamedItem(ProjectFileManager.ATTR_ID).getNodeValue()), "");
				item.readXML(child);
				add(item);
			}
		}
	}

	public void createXML(final Document doc, final Element parentNode) {
		Element e = doc.createElement(ProjectFileManager.DATASOURCES_TAG);
		for (DataSourceItem item : items)
			item.createXML(doc, e);
		parentNode.appendChild(e);
	}
}
