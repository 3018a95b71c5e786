package j2me.datasource;

import com.google.gson.JsonArray;

import j2me.ActionProperty;
import j2me.listeners.ChangeListener;
import j2me.managers.DataSourceRegistry;
import j2me.managers.ProjectFileManager;
import j2me.managers.WSMethodManager;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A data source: what a component shows of a table. The rows of the table (inner-joined with the
 * join tables, plus the virtual columns) that pass the filters, at most one per distinct value,
 * in the given order. getTable() builds that view anew on each call, under the table's id and
 * name.
 */
public class DataSourceItem {
	public static final String ORDER_ASC = "ASC";
	public static final String ORDER_DESC = "DESC";

	private static int lastId = 0;

	public int id;
	private String name;
	private int tableId = -1;
	private DataSourceFilter filters = new DataSourceFilter(1);
	private JoinFilterStore joins = new JoinFilterStore();
	private VirtualColumnList virtualColumns = new VirtualColumnList();
	/** Seconds a web-service load stays valid; "" or 0 loads every time. */
	private String expire = "";
	private long lastLoadTime = 0;
	private String distinct = "";
	private String orderBy = "";
	private String orderType = ORDER_ASC;
	private int rowIndex = 0;
	private Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	/** An id of 0 or less draws a new one. */
	public DataSourceItem(int id, String name) {
		if (id <= 0)
			id = ++lastId;
		else if (id > lastId)
			lastId = id;
		this.id = id;
		this.name = name;
	}

	public DataSourceItem(DataSourceTable table) {
		this(-1, table.getName());
		tableId = table.getId();
	}

	public int getId() {
		return id;
	}

	public String getName() {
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

	public void addListener(ChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	void notifyChanged() {
		for (ChangeListener listener : new Vector<ChangeListener>(listeners))
			listener.onChange(this);
	}

	public DataSourceFilter getFilters() {
		return filters;
	}

	public JoinFilterStore getJoins() {
		return joins;
	}

	public VirtualColumnList getVirtualColumns() {
		return virtualColumns;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/** The index of the row last read through getRow or findRow. */
	public int getRowIndex() {
		return rowIndex;
	}

	public boolean isBoundTo(DataSourceTable table) {
		return table != null && table.getId() == tableId;
	}

	/** The filtered, joined, ordered view of the table, or null without a registered table. */
	public DataSourceTable getTable() {
		return view(true);
	}

	public void setTable(DataSourceTable table) {
		tableId = table != null ? table.getId() : -1;
		notifyChanged();
	}

	/** The view's column names (own or joined, then virtual); empty without a table. */
	public Vector getColumns() {
		DataSourceTable view = view(false);
		return view != null ? view.getColumnNames() : new Vector();
	}

	/** After a table change: distinct and order columns the new table lacks are dropped. */
	public void reloadColumns() {
		Vector columns = getColumns();
		if (!columns.contains(distinct))
			distinct = "";
		if (!columns.contains(orderBy))
			orderBy = "";
	}

	/** No table, a join to a missing table, or a red filter. */
	public boolean hasError() {
		DataSourceTable view = view(false);
		if (view == null)
			return true;
		for (JoinFilterItem join : joins.getItems())
			if (join.getMainTable() == null || join.getJoinTable() == null)
				return true;
		return filters.getColor(view) == Color.RED;
	}

	/** A copy with a new id and copies of the filters, joins and virtual columns. */
	public DataSourceItem duplicate() {
		DataSourceItem copy = new DataSourceItem(-1, name);
		copy.tableId = tableId;
		copy.filters = filters.duplicate();
		for (JoinFilterItem join : joins.getItems())
			copy.joins.addItem(new JoinFilterItem(join.getTableName(), join.getColumnName(), join.getJoinTableName(),
					join.getJoinColumnName()));
		for (VirtualColumnItem column : virtualColumns.getColumns())
			copy.virtualColumns.addColumn(column.getColumnName(), new ActionProperty(column.getItemProperty()));
		copy.expire = expire;
		copy.distinct = distinct;
		copy.orderBy = orderBy;
		copy.orderType = orderType;
		return copy;
	}

	// The view

	private DataSourceTable view(boolean withRows) {
		DataSourceTable source = DataSourceRegistry.instance.getTable(tableId);
		if (source == null)
			return null;
		DataSourceTable view = new DataSourceTable(source.getId(), source.getName(), source.local);
		view.wsMethod = source.wsMethod;
		view.pagingEnabled = source.pagingEnabled;
		boolean joined = joins.getCount() > 0;
		Vector<DataSourceTable> tables = new Vector<DataSourceTable>();
		tables.add(source);
		if (joined) {
			source.copyColumnsTo(view);
			for (JoinFilterItem join : joins.getItems()) {
				DataSourceTable joinTable = join.getJoinTable();
				if (joinTable != null && !tables.contains(joinTable)) {
					tables.add(joinTable);
					joinTable.copyColumnsTo(view);
				}
			}
		} else {
			for (TableField field : source)
				view.add(field.copySelf());
		}
		for (VirtualColumnItem column : virtualColumns.getColumns())
			view.addField(column.getColumnName(), "String", "", false);
		if (!withRows)
			return view;

		Vector<Hashtable<String, String>> combined = new Vector<Hashtable<String, String>>();
		for (int r = 0; r < source.getRowCount(); r++) {
			Hashtable<String, String> values = new Hashtable<String, String>();
			putValues(values, source, source.getRow(r), joined);
			combined.add(values);
		}
		// inner join: each combined row meets every join-table row whose join column equals it
		for (JoinFilterItem join : joins.getItems()) {
			DataSourceTable joinTable = join.getJoinTable();
			String key = join.getTableName() + DataSourceTable.NAME_SEPARATOR + join.getColumnName();
			Vector<Hashtable<String, String>> next = new Vector<Hashtable<String, String>>();
			for (Hashtable<String, String> values : combined) {
				for (int r = 0; joinTable != null && r < joinTable.getRowCount(); r++) {
					TableRow joinRow = joinTable.getRow(r);
					String value = joinRow.getCellWithColumName(join.getJoinColumnName());
					if (value != null && value.equals(values.get(key))) {
						Hashtable<String, String> merged = new Hashtable<String, String>(values);
						putValues(merged, joinTable, joinRow, true);
						next.add(merged);
					}
				}
			}
			combined = next;
		}

		Vector<String> seen = new Vector<String>();
		Vector rows = view.getData();
		for (Hashtable<String, String> values : combined) {
			TableRow row = new TableRow(view, values);
			for (VirtualColumnItem column : virtualColumns.getColumns())
				row.addCell(view.getColumnIndex(column.getColumnName()), virtualValue(column, row));
			if (!filters.matches(row))
				continue;
			if (distinct.length() > 0) {
				String value = row.getCellWithColumName(distinct);
				if (seen.contains(value))
					continue;
				seen.add(value);
			}
			rows.add(row);
		}
		if (orderBy.length() > 0) {
			Collections.sort(rows, new Comparator<Object>() {
				public int compare(Object a, Object b) {
					return DataSourceItem.compare(((TableRow) a).getCellWithColumName(orderBy),
							((TableRow) b).getCellWithColumName(orderBy));
				}
			});
			if (orderType.compareTo(ORDER_DESC) == 0)
				Collections.reverse(rows);
		}
		return view;
	}

	private static void putValues(Hashtable<String, String> values, DataSourceTable table, TableRow row, boolean prefixed) {
		for (int i = 0; i < table.size(); i++) {
			String value = row.getCellWithIndex(i);
			String column = table.getColumnName(i);
			values.put(prefixed ? table.getName() + DataSourceTable.NAME_SEPARATOR + column : column, value != null ? value : "");
		}
	}

	/** The column's value with each "[column]" replaced by that column of the row. */
	private static String virtualValue(VirtualColumnItem column, TableRow row) {
		String value = column.getItemProperty() != null ? column.getItemProperty().getValue() : null;
		if (value == null)
			return "";
		StringBuilder out = new StringBuilder();
		int from = 0;
		while (true) {
			int start = value.indexOf('[', from);
			int end = start < 0 ? -1 : value.indexOf(']', start);
			if (end < 0)
				break;
			String cell = row.getCellWithColumName(value.substring(start + 1, end));
			out.append(value, from, start).append(cell != null ? cell : value.substring(start, end + 1));
			from = end + 1;
		}
		return out.append(value.substring(from)).toString();
	}

	/**
	 * Numbers compare as numbers, anything else as text; null or blank first, then numbers, then
	 * text.
	 */
	private static int compare(String a, String b) {
		boolean blankA = a == null || a.trim().length() == 0, blankB = b == null || b.trim().length() == 0;
		if (blankA || blankB)
			return blankA ? (blankB ? 0 : -1) : 1;
		Double x = number(a), y = number(b);
		if (x != null && y != null)
			return Double.compare(x, y);
		if (x != null || y != null)
			return x != null ? -1 : 1;
		return a.compareTo(b);
	}

	private static Double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// Runtime

	/** The view's row at seek (null when out of range). */
	public TableRow getRow(int seek) {
		DataSourceTable view = view(true);
		rowIndex = seek;
		return view != null ? view.getRow(seek) : null;
	}

	/** The first view row whose column equals the value, for "column=value"; else null. */
	public TableRow findRow(String query) {
		int eq = query.indexOf('=');
		DataSourceTable view = view(true);
		if (eq < 0 || view == null)
			return null;
		String column = query.substring(0, eq).trim();
		String value = query.substring(eq + 1);
		for (int i = 0; i < view.getRowCount(); i++) {
			if (value.equals(view.getRow(i).getCellWithColumName(column))) {
				rowIndex = i;
				return view.getRow(i);
			}
		}
		return null;
	}

	public int getRowCount() {
		DataSourceTable view = view(true);
		return view != null ? view.getRowCount() : 0;
	}

	/** Sum of the column's numeric values over the view; whole sums have no decimals. */
	public String getColumnSum(String column) {
		DataSourceTable view = view(true);
		double sum = 0;
		for (int i = 0; view != null && i < view.getRowCount(); i++) {
			try {
				sum += Double.parseDouble(view.getRow(i).getCellWithColumName(column).trim());
			} catch (Exception e) {
			}
		}
		return sum == Math.rint(sum) ? "" + (long) sum : "" + sum;
	}

	/** Clear Table: removes every row of the table. */
	public void clear() {
		DataSourceTable source = DataSourceRegistry.instance.getTable(tableId);
		if (source != null) {
			source.getData().removeAllElements();
			source.notifyChanged();
		}
	}

	/** The view as text: a header line of column names, then one line per row, tab-separated. */
	public String getDataText() {
		DataSourceTable view = view(true);
		if (view == null)
			return "";
		StringBuilder text = new StringBuilder(String.join("\t", view.getColumnNames()));
		for (int i = 0; i < view.getRowCount(); i++) {
			text.append('\n');
			for (int j = 0; j < view.size(); j++)
				text.append(j > 0 ? "\t" : "").append(view.getRow(i).getCellWithIndex(j));
		}
		return text.toString();
	}

	/** The view as a JSON array of objects, column name to value. */
	public String getJsonText() {
		DataSourceTable view = view(true);
		JsonArray array = new JsonArray();
		for (int i = 0; view != null && i < view.getRowCount(); i++)
			array.add(view.getRow(i).getDataJson());
		return array.toString();
	}

	// Loading from a web service

	/** A dynamic table whose last load is older than the expire time needs loading. */
	public boolean isQueryParamEnabled() {
		DataSourceTable source = DataSourceRegistry.instance.getTable(tableId);
		if (source == null || source.local || source.wsMethod == null)
			return false;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expire.trim());
		} catch (Exception e) {
		}
		return System.currentTimeMillis() - lastLoadTime >= seconds * 1000;
	}

	/**
	 * Adds a WSTABLE element (WSTableId, WSUrl, IsSoap) with the request parameters of the table's
	 * method, and counts the load as done now. Local tables add nothing.
	 */
	public void createQueryParamXML(Document doc, Element parentNode) {
		DataSourceTable source = DataSourceRegistry.instance.getTable(tableId);
		if (source == null || source.local || source.wsMethod == null)
			return;
		lastLoadTime = System.currentTimeMillis();
		DataSourceOptions service = WSMethodManager.instance.findService(source.wsMethod.getKey());
		Element ws = doc.createElement(ProjectFileManager.WSTABLE_TAG);
		ws.setAttribute("WSTableId", "" + source.getId());
		ws.setAttribute("WSUrl", service != null ? service.getUrl() : "");
		ws.setAttribute("IsSoap", service != null && service.isWebService() ? "1" : "0");
		source.wsMethod.appendRequestParams(doc, ws, service);
		parentNode.appendChild(ws);
	}

	// XML

	/**
	 * Reads a DATASOURCE element: Name, DataSourceId (the table), ExpireTime, LastLoadTime,
	 * Distinct, OrderValue, OrderType; FILTERS, JOINFILTERS and XML_VIRTUALCOLUMNS. The id is not
	 * read.
	 */
	public void readXML(final Node node) {
		name = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_NAME, name);
		tableId = Integer.parseInt(ProjectFileManager.attribute(node, ProjectFileManager.ATTR_DATA_SOURCE_ID, "" + tableId));
		expire = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_EXPIRE_TIME, expire);
		lastLoadTime = Long.parseLong(ProjectFileManager.attribute(node, ProjectFileManager.ATTR_LAST_LOAD_TIME, "" + lastLoadTime));
		distinct = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_DISTINCT, distinct);
		orderBy = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_ORDER_VALUE, orderBy);
		orderType = ProjectFileManager.attribute(node, ProjectFileManager.ATTR_ORDER_TYPE, orderType);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			NodeList list = child.getChildNodes();
			if (child.getNodeName().compareTo(ProjectFileManager.FILTERS_TAG) == 0) {
				filters.loadXML(child);
			} else if (child.getNodeName().compareTo(ProjectFileManager.JOINFILTERS_TAG) == 0) {
				for (int j = 0; j < list.getLength(); j++) {
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.JOINFILTERITEM_TAG) == 0) {
						JoinFilterItem join = new JoinFilterItem();
						join.readXML(list.item(j));
						joins.addItem(join);
					}
				}
			} else if (child.getNodeName().compareTo(ProjectFileManager.XML_VIRTUALCOLUMNS_TAG) == 0) {
				for (int j = 0; j < list.getLength(); j++) {
					if (list.item(j).getNodeName().compareTo(ProjectFileManager.XML_VIRTUALCOLUMNITEM_TAG) == 0) {
						VirtualColumnItem column = new VirtualColumnItem();
						column.readXML(list.item(j));
						virtualColumns.getColumns().add(column);
					}
				}
			}
		}
	}

	/** Writes a DATASOURCE element (Id and what readXML reads) into parentNode. */
	public void createXML(final Document doc, final Element parentNode) {
		Element e = doc.createElement(ProjectFileManager.DATASOURCE_TAG);
		e.setAttribute(ProjectFileManager.ATTR_ID, "" + id);
		e.setAttribute(ProjectFileManager.ATTR_NAME, name);
		e.setAttribute(ProjectFileManager.ATTR_DATA_SOURCE_ID, "" + tableId);
		e.setAttribute(ProjectFileManager.ATTR_EXPIRE_TIME, expire);
		e.setAttribute(ProjectFileManager.ATTR_LAST_LOAD_TIME, "" + lastLoadTime);
		e.setAttribute(ProjectFileManager.ATTR_DISTINCT, distinct);
		e.setAttribute(ProjectFileManager.ATTR_ORDER_VALUE, orderBy);
		e.setAttribute(ProjectFileManager.ATTR_ORDER_TYPE, orderType);
		Element filtersElement = doc.createElement(ProjectFileManager.FILTERS_TAG);
		filters.saveXML(doc, filtersElement);
		e.appendChild(filtersElement);
		Element joinsElement = doc.createElement(ProjectFileManager.JOINFILTERS_TAG);
		for (JoinFilterItem join : joins.getItems())
			join.createXML(doc, joinsElement);
		e.appendChild(joinsElement);
		Element columnsElement = doc.createElement(ProjectFileManager.XML_VIRTUALCOLUMNS_TAG);
		for (VirtualColumnItem column : virtualColumns.getColumns())
			column.createXML(doc, columnsElement);
		e.appendChild(columnsElement);
		parentNode.appendChild(e);
	}
}
