package j2me.datasource;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

/**
 * Cell editors chosen per cell rather than per column (SpecialJTable.getCellEditor asks here
 * first).
 */
public class RowEditorModel {
	private Hashtable<String, TableCellEditor> editors = new Hashtable<String, TableCellEditor>();

	public RowEditorModel() {
	}

	public void setEditor(int row, int column, TableCellEditor editor) {
		editors.put(row + "," + column, editor);
	}

	/** The editor set for this cell, or null. */
	public TableCellEditor getEditor(int row, int column) {
		return editors.get(row + "," + column);
	}
}
