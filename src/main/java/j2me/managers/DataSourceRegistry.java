package j2me.managers;

import j2me.DataRow;
import j2me.DataTable;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The project's tables, and the TABLES section of the project file: LOCALTABLES and WSTABLES
 * hold TABLE elements (DataSourceTable). Tables listed by the server (ALLTABLES) are kept hidden.
 */
public class DataSourceRegistry {
	public static DataSourceRegistry instance = new DataSourceRegistry();

	private Vector<DataSourceTable> tables = new Vector<DataSourceTable>();

	public Vector getTables() {
		return tables;
	}

	public DataSourceTable getTable(int id) {
		for (DataSourceTable table : tables)
			if (table.getId() == id)
				return table;
		return null;
	}

	public DataSourceTable getTable(String name) {
		for (DataSourceTable table : tables)
			if (table.getName().equals(name))
				return table;
		return null;
	}

	/**
	 * Registers the table under a name no other table has (a number is appended when needed).
	 * False for null or a table already registered.
	 */
	public boolean addTable(DataSourceTable table) {
		if (table == null || tables.contains(table))
			return false;
		String name = table.getName();
		for (int i = 2; getTable(name) != null; i++)
			name = table.getName() + i;
		table.name = name;
		tables.add(table);
		return true;
	}

	public void removeTable(DataSourceTable table) {
		tables.remove(table);
	}

	/** True when a cell of some table holds exactly this value (e.g. an image resource name). */
	public boolean containsTable(String value) {
		for (DataSourceTable table : tables)
			for (int r = 0; r < table.getRowCount(); r++)
				for (int c = 0; c < table.size(); c++)
					if (value.equals(table.getRow(r).getCellWithIndex(c)))
						return true;
		return false;
	}

	/**
	 * Stores a web-service result in the dynamic table with this id: a String field is added for
	 * each new column and the rows are replaced.
	 */
	public void setTableXml(int tableId, DataTable result) {
		DataSourceTable table = getTable(tableId);
		if (table == null || result == null)
			return;
		for (String column : result.keys)
			if (column != null && table.getColumnIndex(column) < 0)
				table.addField(column, "String", "", false);
		table.getData().removeAllElements();
		for (DataRow dataRow : result.rows) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			for (Map.Entry<String, String> entry : dataRow.entrySet())
				if (entry.getKey() != null && entry.getValue() != null)
					values.put(entry.getKey(), entry.getValue());
			table.getData().add(new TableRow(table, values));
		}
		table.notifyChanged();
	}

	public void clear() {
		tables.removeAllElements();
	}

	/**
	 * Reads a TABLES element. TABLE elements come alone or grouped in LOCALTABLES (local),
	 * WSTABLES or WSRESULTTABLES (dynamic); a table whose id is registered is read into the
	 * registered one (a server reply with new rows), others are added.
	 */
	public void readXML(final Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String tag = child.getNodeName();
			if (tag.compareTo(ProjectFileManager.TABLE_TAG) == 0)
				readTable(child, true, false);
			else if (tag.compareTo(ProjectFileManager.LOCALTABLES_TAG) == 0 || tag.compareTo(ProjectFileManager.WSTABLES_TAG) == 0
					|| tag.compareTo(ProjectFileManager.WSRESULTTABLES_TAG) == 0) {
				NodeList list = child.getChildNodes();
				for (int j = 0; j < list.getLength(); j++)
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.TABLE_TAG) == 0)
						readTable(list.item(j), tag.compareTo(ProjectFileManager.LOCALTABLES_TAG) == 0, false);
			}
		}
	}

	/** Reads the server's list of tables (ALLTABLES > TABLE); new ones are added hidden. */
	public void readAllTablesXML(final Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
			if (list.item(i).getNodeName().compareTo(ProjectFileManager.TABLE_TAG) == 0)
				readTable(list.item(i), false, true);
	}

	private void readTable(Node node, boolean local, boolean hidden) {
		int id = Integer.parseInt(node.getAttributes().getNamedItem(ProjectFileManager.ATTR_ID).getNodeValue());
		DataSourceTable table = getTable(id);
		if (table == null) {
			table = new DataSourceTable(id, "", local);
			table.hidden = hidden;
			tables.add(table);
		}
		table.readXML(node);
		table.notifyChanged();
	}

	/** Writes TABLES with LOCALTABLES and WSTABLES; hidden (server-listed) tables are left out. */
	public void createXML(final Document doc, final Element parentNode, boolean forServer) {
		Element tablesElement = doc.createElement(ProjectFileManager.TABLES_TAG);
		Element localTables = doc.createElement(ProjectFileManager.LOCALTABLES_TAG);
		Element wsTables = doc.createElement(ProjectFileManager.WSTABLES_TAG);
		for (DataSourceTable table : tables)
			if (!table.hidden)
				table.createXML(doc, table.local ? localTables : wsTables, forServer);
		tablesElement.appendChild(localTables);
		tablesElement.appendChild(wsTables);
		parentNode.appendChild(tablesElement);
	}
}
