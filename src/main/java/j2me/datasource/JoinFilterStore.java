package j2me.datasource;

import java.util.Vector;

/**
 * The joins of a data source, applied in list order. Each JoinFilterItem names a table and column
 * already in the data source and the table and column joined to it.
 */
public class JoinFilterStore {
	private Vector<JoinFilterItem> items = new Vector<JoinFilterItem>();

	public int getCount() {
		return items.size();
	}

	public JoinFilterItem getJoin(int index) {
		return items.elementAt(index);
	}

	public Vector<JoinFilterItem> getItems() {
		return items;
	}

	public void addItem(JoinFilterItem item) {
		items.add(item);
	}

	/** An index out of range is ignored. */
	public void removeItem(int index) {
		if (index >= 0 && index < items.size())
			items.remove(index);
	}

	/**
	 * A new list of the registered tables the joins use, each once, main tables first. Tables that
	 * are no longer registered are left out.
	 */
	public Vector getTables() {
		Vector tables = new Vector();
		for (JoinFilterItem item : items) {
			DataSourceTable main = item.getMainTable();
			DataSourceTable join = item.getJoinTable();
			if (main != null && !tables.contains(main))
				tables.add(main);
			if (join != null && !tables.contains(join))
				tables.add(join);
		}
		return tables;
	}
}
