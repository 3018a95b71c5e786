/*
 * Handles mouse input on a SpecialJTable: a release selects the row under the pointer and, for the
 * right button, shows the popup the table builds for that cell; a double click reports the row and
 * column to the table's listener.
 */
package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

class SpecialJTableMouseListener extends MouseAdapter {
    final SpecialJTable table;

    SpecialJTableMouseListener(SpecialJTable specialjtable) {
        super();
        table = specialjtable;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        int row = table.rowAtPoint(mouseevent.getPoint());
        int column = table.columnAtPoint(mouseevent.getPoint());
        // A release outside every row, where rowAtPoint gives -1, clears the selection, so the
        // selected-row check below then stops any popup.
        if (row >= 0 && row < table.getRowCount())
            table.setRowSelectionInterval(row, row);
        else
            table.clearSelection();
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0)
            return;
        if (SwingUtilities.isRightMouseButton(mouseevent) && (mouseevent.getComponent() instanceof JTable)) {
            JPopupMenu jpopupmenu = table.getJPopup(column, selectedRow);
            if (jpopupmenu != null)
                jpopupmenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
        }
    }

    public void mouseClicked(MouseEvent mouseevent) {
        // Row and column can be -1 when the double click lands outside the cells, and they are
        // passed on unchanged.
        if (mouseevent.getClickCount() == 2 && table.listener != null) {
            int row = table.rowAtPoint(mouseevent.getPoint());
            int column = table.columnAtPoint(mouseevent.getPoint());
            table.listener.ondoubleClick(row, column);
        }
    }
}
