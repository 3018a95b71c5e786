/*
 * Lets the user reorder the rows of one JTable by drag and drop. The dragged row's index travels
 * as an Integer in a JVM-local flavor. On drop, the target index is adjusted for the removal of
 * the source row, and both indices go to the ComponentEventListener; the handler itself never
 * changes the table model.
 */
package def.CustomItems;

import j2me.listeners.ComponentEventListener;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

public class TableRowTransferHandler extends TransferHandler {
	/**
	 * The local object reference MIME type passes the Integer by reference, which works only
	 * inside this JVM.
	 */
	private final DataFlavor localObjectFlavor = new ActivationDataFlavor(Integer.class, "application/x-java-jvm-local-objectref", "Integer Row Index");
	private JTable table = null;
	public ComponentEventListener listener;

	/**
	 * Single selection makes the exported getSelectedRow name exactly one row, and INSERT_ROWS
	 * makes the drop row an insertion point between rows.
	 */
	public TableRowTransferHandler(final JTable table) {
		this.table = table;
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setDropMode(DropMode.INSERT_ROWS);
		this.table.setDragEnabled(true);
	}

	public void setListener(ComponentEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		assert (c == table);
		return (new DataHandler(new Integer(table.getSelectedRow()), localObjectFlavor.getMimeType()));
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport info) {
		JTable component = (JTable) info.getComponent();
		JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
		int index = dl.getRow();
		// Each hover adds the row under the drop point to the selection, as visual feedback.
		component.getSelectionModel().addSelectionInterval(index, index);

		boolean b = info.getComponent() == table && info.isDrop() && info.isDataFlavorSupported(localObjectFlavor);
		table.setCursor(b ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);
		return b;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport info) {
		JTable component = (JTable) info.getComponent();
		JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
		int index = dl.getRow();
		int max = table.getModel().getRowCount();
		// A missing or out-of-range drop row becomes an append at the end.
		if (index < 0 || index > max)
			index = max;

		component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		try {
			Integer rowFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);
			// A source index of -1, or a drop at the same index, counts as no move and returns
			// false.
			if (rowFrom != -1 && rowFrom != index) {
				// For example, moving row 1 to insertion point 4 gives 3, because the rows below
				// row 1 shift up once it is taken out; moving row 4 to point 1 keeps 1.
				if (index > rowFrom)
					index--;
				if (listener != null)
					listener.onDrapDrop(rowFrom, index);

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	protected void exportDone(JComponent c, Transferable t, int act) {
		// Restores the cursor that canImport set to move or no-drop, once a move finishes or the
		// drag is cancelled.
		if ((act == TransferHandler.MOVE || act == TransferHandler.NONE)) {
			table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
