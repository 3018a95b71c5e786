package j2me.datasource;

import j2me.ActionProperty;

import java.util.Vector;

/**
 * The computed columns of a data source, each a VirtualColumnItem (name and value).
 */
public class VirtualColumnList {
	private Vector<VirtualColumnItem> columns = new Vector<VirtualColumnItem>();

	public Vector<VirtualColumnItem> getColumns() {
		return columns;
	}

	public void addColumn(String name, ActionProperty value) {
		columns.add(new VirtualColumnItem(name, value));
	}

	public int getColumnCount() {
		return columns.size();
	}

	/** An index out of range is ignored. */
	public void removeColumn(int index) {
		if (index >= 0 && index < columns.size())
			columns.remove(index);
	}
}
