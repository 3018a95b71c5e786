package j2me.listeners;

import javax.swing.JPopupMenu;

/**
 * The owner of a SpecialJTable: popup menu, double-click, cell edit and row drag and drop events.
 */
public interface TableEventListener {

	public JPopupMenu createPopupMenu(int row, int col);

	public void ondoubleClick(int row, int col);

	public void onCellEdited(int row, int col, Object oldValue, Object newValue);

	public void onDrapDrop(int from, int to);
}
