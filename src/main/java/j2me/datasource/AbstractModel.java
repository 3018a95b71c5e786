/*
 * Adapts a Vector of row Vectors and a Vector of column headers to a Swing table model, so a table
 * reads and writes cells directly in the caller's row Vectors. Column classes come from an
 * optional Class array, otherwise from the value in the first row. One public flag makes every
 * cell editable or none.
 */
package j2me.datasource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class AbstractModel extends AbstractTableModel {
	Vector rows, coloumNames;
	Class[] columns = null;

	public boolean isCelleditable = true;

	public AbstractModel(Vector rows, Vector coloumNames) {
		this.rows = rows;
		this.coloumNames = coloumNames;
	}

	public AbstractModel(Vector rows, Vector coloumNames, Class[] columns) {
		this.rows = rows;
		this.coloumNames = coloumNames;
		this.columns = columns;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Row indices outside the row list are ignored, but the column index is passed straight to
		// Vector.setElementAt.
		if (rowIndex < 0 || rows.size() <= rowIndex)
			return;
		((Vector) rows.elementAt(rowIndex)).setElementAt(aValue, columnIndex);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
	@Override
	public String getColumnName(int column) {
		return coloumNames.elementAt(column).toString();
	}

	@Override
	public Class getColumnClass(int column) {
		// The array is used only for the columns it covers; with a two-entry array, column 2 falls
		// back to the first row's value.
		if (columns != null && columns.length > column) {
			return columns[column];
		}
		// an empty table has no first row to take the class from
		Object value = getValueAt(0, column);
		if (value == null)
			return Object.class;
		return value.getClass();
	}

	@Override
	public int getColumnCount() {
		if (coloumNames == null)
			return 0;
		return coloumNames.size();
	}

	@Override
	public int getRowCount() {
		if (rows == null)
			return 0;
		return rows.size();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return isCelleditable;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Any failure, such as a missing row, a short row or a null row list, yields null instead
		// of an exception.
		try {
			return ((Vector) rows.elementAt(rowIndex)).elementAt(columnIndex);
		} catch (Exception e) {
		}
		return null;
	}
}
