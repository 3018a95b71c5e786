package j2me.listeners;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Watches the cell editor of a table. When an edit starts it remembers the row, column and old value;
 * when the edit stops with a changed value it calls the action with itself as the event source, so the
 * action can read the row, column, old and new value.
 */
public class CellEditListener implements PropertyChangeListener, Runnable {

	private JTable table;
	private Action action;
	private int row = -1;
	private int column = -1;
	private Object oldValue;
	private Object newValue;

	public CellEditListener(JTable table, Action action) {
		this.table = table;
		this.action = action;
		table.addPropertyChangeListener(this);
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (!"tableCellEditor".equals(e.getPropertyName()))
			return;
		if (table.isEditing())
			// JTable sets the editing row and column only after it installed the editor.
			SwingUtilities.invokeLater(this);
		else
			editingStopped();
	}

	/** Edit started: remember where and the value before the edit. */
	@Override
	public void run() {
		row = table.getEditingRow();
		column = table.getEditingColumn();
		oldValue = row < 0 || column < 0 ? null : table.getValueAt(row, column);
		newValue = null;
	}

	private void editingStopped() {
		if (row < 0 || column < 0 || row >= table.getRowCount() || column >= table.getColumnCount())
			return;
		newValue = table.getValueAt(row, column);
		boolean changed = oldValue == null ? newValue != null : !oldValue.equals(newValue);
		if (changed)
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		row = -1;
		column = -1;
	}
}
