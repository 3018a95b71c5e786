package j2me.datasource;

import j2me.ActionProperty;
import j2me.managers.ProjectFileManager;

import java.awt.Color;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A list of conditions "column operator value" (DataSourceFilterItem). As a WHERE every item must
 * hold for a row; as a SET each item assigns its value to its column.
 */
public class DataSourceFilter {
	/**
	 * "like", "beginWith" and "endWith" are handled by TableRow.checkFilter, the others by
	 * AppController.compareValues.
	 */
	public static String[] OPERATORS = { "=", "!=", "<", "<=", ">", ">=", "like", "beginWith", "endWith" };

	private int id;
	private Vector<DataSourceFilterItem> items = new Vector<DataSourceFilterItem>();

	public DataSourceFilter(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Vector<DataSourceFilterItem> getItems() {
		return items;
	}

	public void addItem(String columnName, String operator, ActionProperty value) {
		items.add(new DataSourceFilterItem(items.size() + 1, columnName, operator, value));
	}

	/** An index out of range is ignored. */
	public void removeItem(int index) {
		if (index >= 0 && index < items.size())
			items.remove(index);
	}

	public int getItemCount() {
		return items.size();
	}

	/** RED when any item is red for the table (missing table, column or value), else WHITE. */
	public Color getColor(DataSourceTable table) {
		for (DataSourceFilterItem item : items)
			if (item.getTreeBgColor(table) == Color.RED)
				return Color.RED;
		return Color.WHITE;
	}

	/** True when the row passes every item; an empty filter passes every row. */
	public boolean matches(TableRow row) {
		for (DataSourceFilterItem item : items)
			if (!row.checkFilter(item))
				return false;
		return true;
	}

	/** Writes each item's current value into its column of the row; unknown columns are skipped. */
	public void apply(TableRow row) {
		for (DataSourceFilterItem item : items) {
			int index = row.owner.getColumnIndex(item.getColumnName());
			if (index < 0)
				index = row.owner.findColumnIndex(item.getColumnName());
			if (index >= 0 && item.getItemProperty() != null)
				row.addCell(index, item.getItemProperty().getValue());
		}
	}

	/** A copy with copies of the items' values. */
	public DataSourceFilter duplicate() {
		DataSourceFilter copy = new DataSourceFilter(id);
		for (DataSourceFilterItem item : items)
			copy.addItem(item.getColumnName(), item.getOperator(), new ActionProperty(item.getItemProperty()));
		return copy;
	}

	/** Reads the FILTERITEM children of a FILTERS element, replacing the current items. */
	public void loadXML(final Node node) {
		items.removeAllElements();
		if (node == null)
			return;
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().compareTo(ProjectFileManager.FILTERITEM_TAG) == 0) {
				DataSourceFilterItem item = new DataSourceFilterItem(items.size() + 1);
				item.readXML(nl.item(i));
				if (item.size() > 0)
					items.add(item);
			}
		}
	}

	/** Writes one FILTERITEM per item into the given FILTERS element. */
	public void saveXML(final Document doc, final Element filtersElement) {
		for (DataSourceFilterItem item : items)
			item.createXML(doc, filtersElement);
	}
}
