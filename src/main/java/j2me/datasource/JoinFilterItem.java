/*
 * Describes a join between two tables as four strings stored in the Vector's own positions: main
 * table name, column, joined table name and joined column. These match the four headers from
 * getStaticColoumNames. getMainTable and getJoinTable look the names up in the shared
 * DataSourceRegistry instance. createXML writes the four values as attributes of a JOINFILTERITEM
 * element, and readXML reads them back.
 */
package j2me.datasource;

import j2me.managers.DataSourceRegistry;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds table name, column name, join table name and join column name.
 */

public class JoinFilterItem extends Vector {

	public JoinFilterItem() {
		// Starts with four empty strings so each getter finds its position filled.
		setProperties("", "", "", "");
	}

	public JoinFilterItem(String tableName, String columnName,
			String joinTableName, String joinColumnName) {
		setProperties(tableName, columnName, joinTableName, joinColumnName);
	}

	public void setProperties(String tableName, String columnName,
			String joinTableName, String joinColumnName) {
		// Clearing first keeps exactly four elements, in the order that the getters at indices 0
		// to 3 expect.
		removeAllElements();
		add(tableName);
		add(columnName);
		add(joinTableName);
		add(joinColumnName);

	}

	static public Vector getStaticColoumNames() {
		Vector coloumNames = new Vector();
		coloumNames.add("Table Name");
		coloumNames.add("Column Name");

		coloumNames.add("Join Table Name");
		coloumNames.add("Join Column Name");

		return coloumNames;
	}

	public String getTableName() {
		return (String) get(0);
	}

	public String getColumnName() {
		return (String) get(1);
	}

	public String getJoinTableName() {
		return (String) get(2);
	}

	public String getJoinColumnName() {
		return (String) get(3);
	}

	@Override
	public String toString() {
		return getColumnName();
	}

	public DataSourceTable getMainTable() {
		String tableName = getTableName();
		// The lookup runs on every call, so the result follows whatever the registry holds at that
		// moment rather than a cached table.
		return DataSourceRegistry.instance.getTable(tableName);
	}

	public DataSourceTable getJoinTable() {
		String tableName = getJoinTableName();
		return DataSourceRegistry.instance.getTable(tableName);
	}

	public void createXML(final Document doc, final Element parentNode) {
		Element filterItemElement = doc.createElement("JOINFILTERITEM");
		Attr nameAttr = doc.createAttribute("TableName");
		nameAttr.setValue(getTableName());
		filterItemElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		nameAttr = doc.createAttribute("ColumnName");
		nameAttr.setValue(getColumnName());
		filterItemElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		nameAttr = doc.createAttribute("JoinTableName");
		nameAttr.setValue(getJoinTableName());
		filterItemElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		nameAttr = doc.createAttribute("JoinColumnName");
		nameAttr.setValue(getJoinColumnName());
		filterItemElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
		parentNode.appendChild(filterItemElement);
	}

	public void readXML(final Node node) {
		// All four attributes are read before setProperties runs. If any one is missing, the call
		// is skipped and the item keeps all its previous values instead of being partly updated.
		try {
			setProperties(node.getAttributes().getNamedItem("TableName")
					.getNodeValue(), node.getAttributes()
					.getNamedItem("ColumnName").getNodeValue(), node
					.getAttributes().getNamedItem("JoinTableName")
					.getNodeValue(), node.getAttributes()
					.getNamedItem("JoinColumnName").getNodeValue());
		} catch (Exception e) {
		}
	}

}
