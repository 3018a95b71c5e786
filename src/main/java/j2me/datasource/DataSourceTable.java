package j2me.datasource;

import j2me.items.DateTime;
import j2me.listeners.ChangeListener;
import j2me.managers.ProjectFileManager;
import j2me.managers.WSMethodManager;

import java.awt.Image;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A table of the project: the Vector itself holds the fields (TableField), in column order, and
 * the rows (TableRow, one Cell per field) are held apart. A local table is edited by hand; a
 * dynamic one (local false) is filled from its web-service method (wsMethod). Tables are told
 * apart by id.
 */
public class DataSourceTable extends Vector<TableField> {
	/** Joins a table name and a column name, as in "Person.Name". */
	public static String NAME_SEPARATOR = ".";
	/** Field types; a new field is a "String". */
	public static String[] TYPE_NAMES = { "Integer", "Float", "Boolean", "DateTime", "Image", "String" };

	private static int lastId = 0;

	private int id;
	public String name;
	public boolean local;
	/** Listed by the server (ALLTABLES) only: not shown in the table manager and not saved. */
	public boolean hidden;
	public boolean pagingEnabled;
	public boolean changed;
	/** The web-service method, with this table's input values, that fills a dynamic table. */
	public DataSourceWriter wsMethod;

	private Vector<TableRow> rows = new Vector<TableRow>();
	private Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	/** An id of 0 or less draws a new one. */
	public DataSourceTable(int id, String name, boolean local) {
		if (id <= 0)
			id = ++lastId;
		else if (id > lastId)
			lastId = id;
		this.id = id;
		this.name = name;
		this.local = local;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTableName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		notifyChanged();
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataSourceTable && ((DataSourceTable) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public void addListener(ChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void notifyChanged() {
		for (ChangeListener listener : new Vector<ChangeListener>(listeners))
			listener.onChange(this);
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
		notifyChanged();
	}

	/** No name, a dynamic table without a method, or a field with no name or a repeated name. */
	public boolean hasError() {
		if (name == null || name.trim().length() == 0 || (!local && wsMethod == null))
			return true;
		for (int i = 0; i < size(); i++)
			if (getColumnName(i).length() == 0 || getColumnIndex(getColumnName(i)) != i)
				return true;
		return false;
	}

	/**
	 * The registered method this table's method copies, whose output fields the last test set;
	 * this table's own method when it is no longer registered.
	 */
	public DataSourceWriter outputMethod() {
		return wsMethod == null ? null : wsMethod.registered();
	}

	/** Sets the method and adds a String field for each of its output fields not yet present. */
	public void setWSMethod(DataSourceWriter method) {
		wsMethod = method;
		if (method != null) {
			Vector outputs = outputMethod().getOutputParams();
			for (int i = 0; i < outputs.size(); i++) {
				String column = ((WebServiceMethodParam) outputs.elementAt(i)).getName();
				if (getColumnIndex(column) < 0)
					addField(column, "String", "", false);
			}
		}
		notifyChanged();
	}

	/** A copy with a new id, copied fields, rows and method, under the same name. */
	public DataSourceTable duplicate() {
		DataSourceTable copy = new DataSourceTable(0, name, local);
		copy.pagingEnabled = pagingEnabled;
		for (TableField field : this)
			copy.add(field.copySelf());
		for (TableRow row : rows)
			copy.rows.add(row.copySelf(copy));
		copy.wsMethod = wsMethod != null ? wsMethod.duplicate() : null;
		return copy;
	}

	// Columns

	public Vector getFields() {
		return this;
	}

	public Vector getColumnNames() {
		Vector names = new Vector();
		for (TableField field : this)
			names.add(field.getName());
		return names;
	}

	public String getColumnName(int index) {
		return elementAt(index).getName();
	}

	/** Editor class per column: DateTime, Image, Boolean, else String. */
	public Class[] getColumnTypes() {
		Class[] types = new Class[size()];
		for (int i = 0; i < size(); i++) {
			String type = elementAt(i).getType();
			if ("DateTime".equals(type))
				types[i] = DateTime.class;
			else if ("Image".equals(type))
				types[i] = Image.class;
			else if ("Boolean".equals(type))
				types[i] = Boolean.class;
			else
				types[i] = String.class;
		}
		return types;
	}

	/** Appends a field; every row gets a cell with the default value. */
	public void addField(String name, String type, String defaultValue, boolean isAutoInc) {
		add(new TableField(name, type, defaultValue, isAutoInc));
		for (TableRow row : rows)
			row.addCell(row.size(), defaultValue);
	}

	/** Removes the field and its cell from every row; an index out of range is ignored. */
	public void removeField(int index) {
		if (index < 0 || index >= size())
			return;
		remove(index);
		for (TableRow row : rows)
			if (index < row.size())
				row.removeCell(index);
	}

	/** The first auto-increment field, or "" when there is none. */
	public String getPrimaryKey() {
		for (TableField field : this)
			if (field.getIsAutoInc())
				return field.getName();
		return "";
	}

	/** One more than the largest whole number in the primary-key column (1 for none). */
	public int getNextId() {
		int index = getColumnIndex(getPrimaryKey());
		int max = 0;
		if (index >= 0)
			for (TableRow row : rows) {
				try {
					max = Math.max(max, Integer.parseInt(row.getCellWithIndex(index).trim()));
				} catch (Exception e) {
				}
			}
		return max + 1;
	}

	/** Exact name match, or -1. */
	public int getColumnIndex(String column) {
		for (int i = 0; i < size(); i++)
			if (getColumnName(i).equals(column))
				return i;
		return -1;
	}

	/**
	 * Loose match: the same name in any case, or the name with or without a table prefix (so
	 * "Name" finds "Person.Name" and "Person.Name" finds "Name"). -1 when nothing matches.
	 */
	public int findColumnIndex(String column) {
		if (column == null || column.length() == 0)
			return -1;
		for (int i = 0; i < size(); i++) {
			String field = getColumnName(i);
			if (field.equalsIgnoreCase(column) || field.endsWith(NAME_SEPARATOR + column)
					|| column.endsWith(NAME_SEPARATOR + field))
				return i;
		}
		return -1;
	}

	/** Appends this table's fields to target, named table + NAME_SEPARATOR + field. */
	public void copyColumnsTo(DataSourceTable target) {
		for (TableField field : this)
			target.addField(name + NAME_SEPARATOR + field.getName(), field.getType(), field.getDefaultValue(), false);
	}

	// Rows

	public Vector getData() {
		return rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	/** The row at index, or null when out of range. */
	public TableRow getRow(int index) {
		if (index < 0 || index >= rows.size())
			return null;
		return rows.elementAt(index);
	}

	public void addRow() {
		rows.add(new TableRow(this));
	}

	/** Appends a row whose cells take the values in field order; missing values keep defaults. */
	public void addRow(String[] values) {
		TableRow row = new TableRow(this);
		for (int i = 0; i < values.length && i < row.size(); i++)
			if (values[i] != null)
				row.addCell(i, values[i]);
		rows.add(row);
	}

	public void insertRow(int index, TableRow row) {
		rows.insertElementAt(row, Math.max(0, Math.min(index, rows.size())));
	}

	public void removeRow(int index) {
		if (index >= 0 && index < rows.size())
			rows.remove(index);
	}

	public void moveRow(int from, int to) {
		TableRow row = rows.remove(from);
		rows.insertElementAt(row, Math.max(0, Math.min(to, rows.size())));
	}

	/** INSERT: a new row (defaults, next id) with the SET items' values. */
	public void insertRows(DataSourceFilter set) {
		TableRow row = new TableRow(this);
		set.apply(row);
		rows.add(row);
		notifyChanged();
	}

	/** DELETE: removes every row the WHERE filter passes. */
	public void deleteRows(DataSourceFilter where) {
		for (int i = rows.size() - 1; i >= 0; i--)
			if (where.matches(rows.elementAt(i)))
				rows.remove(i);
		notifyChanged();
	}

	/** UPDATE: applies the SET items to every row the WHERE filter passes. */
	public void update(DataSourceFilter set, DataSourceFilter where) {
		for (TableRow row : rows)
			if (where.matches(row))
				set.apply(row);
		notifyChanged();
	}

	// XML

	/**
	 * Reads a TABLE element: Name and PagingEnable, then WSTABLE (the method), COLUMNS and ROWS.
	 * Fields and rows present before are replaced.
	 */
	public void readXML(final Node node) {
		name = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_NAME, name);
		pagingEnabled = Boolean.parseBoolean(ProjectFileManager.attribute(node, ProjectFileManager.ATTR_PAGING_ENABLE, "" + pagingEnabled));
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			NodeList list = child.getChildNodes();
			if (child.getNodeName().compareTo(ProjectFileManager.COLUMNS_TAG) == 0) {
				removeAllElements();
				for (int j = 0; j < list.getLength(); j++) {
					TableField field = new TableField();
					field.readXML(list.item(j));
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.COLUMN_TAG) == 0)
						add(field);
				}
			} else if (child.getNodeName().compareTo(ProjectFileManager.ROWS_TAG) == 0) {
				rows.removeAllElements();
				for (int j = 0; j < list.getLength(); j++) {
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.ROW_TAG) == 0) {
						TableRow row = new TableRow(this);
						row.readXML(list.item(j));
						rows.add(row);
					}
				}
			} else if (child.getNodeName().compareTo(ProjectFileManager.WSTABLE_TAG) == 0) {
				for (int j = 0; j < list.getLength(); j++) {
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.METHOD_TAG) == 0) {
						wsMethod = new DataSourceWriter(0, 0, "", false);
						wsMethod.readXML(list.item(j));
					}
				}
			}
		}
	}

	/** Writes a TABLE element (see readXML) into parentNode. */
	public void createXML(final Document doc, final Element parentNode, boolean forServer) {
		Element table = doc.createElement(ProjectFileManager.TABLE_TAG);
		table.setAttribute(ProjectFileManager.ATTR_ID, "" + id);
		table.setAttribute(ProjectFileManager.ATTR_NAME, name);
		table.setAttribute(ProjectFileManager.ATTR_PRIMARY_KEY, getPrimaryKey());
		table.setAttribute(ProjectFileManager.ATTR_PAGING_ENABLE, "" + pagingEnabled);
		if (wsMethod != null) {
			Element ws = doc.createElement(ProjectFileManager.WSTABLE_TAG);
			wsMethod.saveXML(doc, ws);
			table.appendChild(ws);
		}
		Element columns = doc.createElement(ProjectFileManager.COLUMNS_TAG);
		for (TableField field : this)
			field.createXML(doc, columns);
		table.appendChild(columns);
		Element rowsElement = doc.createElement(ProjectFileManager.ROWS_TAG);
		for (TableRow row : rows)
			row.createXML(doc, rowsElement, forServer);
		table.appendChild(rowsElement);
		parentNode.appendChild(table);
	}
}
