package j2me;

import java.util.ArrayList;
import java.util.List;

/**
 * A REST response flattened into columns (keys, in first-seen order) and rows
 * (ApiClient.parseResponse). It feeds a dynamic table (DataSourceRegistry.setTableXml) and a
 * method's output fields (WSMethodManager.updateResult).
 */
public class DataTable {
	public List<String> keys = new ArrayList<String>();
	public List<DataRow> rows = new ArrayList<DataRow>();

	/** A new empty row; it is not added until addRow. */
	public DataRow createRow() {
		return new DataRow();
	}

	public void addRow(DataRow row) {
		rows.add(row);
	}

	public void addColumn(String name) {
		keys.add(name);
	}

	/** The column's index, or null when there is no such column. */
	public Object getColumn(String name) {
		int index = keys.indexOf(name);
		return index < 0 ? null : Integer.valueOf(index);
	}

	public int rowCount() {
		return rows.size();
	}
}
