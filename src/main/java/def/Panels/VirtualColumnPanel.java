/*
 * Edits a VirtualColumnList as a two-column table, with an add button and a popup that deletes the
 * selected row. setDataSource, add and delete all end in refreshTable. refreshTable throws away
 * the table and scroll pane and builds new ones from the list in the same bounds, reselecting
 * selectedRowIndex. The panel is the table's TableEventListener and supplies its popup menu.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.ActionProperty;
import j2me.datasource.AbstractModel;
import j2me.datasource.VirtualColumnItem;
import j2me.datasource.VirtualColumnList;
import j2me.listeners.TableEventListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import propertygrid.cellEditor.ItemPropertyCellEditor;
import propertygrid.cellEditor.StringCellEditor;

public class VirtualColumnPanel extends BasePanel implements TableEventListener {

	private CustomButton btnAdd;

	private CustomLabel infoLabel;
	private VirtualColumnList virtualColumns;
	private CustomScrollPane scrollPane;
	private SpecialJTable table;
	public static int PREVIEW_HIGHT = 190;
	/**
	 * Row to select after the next rebuild. Add sets it to the last row and delete sets it to the
	 * row above. refreshTable skips it when it is out of range.
	 */
	private int selectedRowIndex = 0;

	public VirtualColumnPanel() {
		super(null);
		this.setLayout(null);

		scrollPane = new CustomScrollPane(null);
		scrollPane.setBounds(20 - 10, 75 - 20, 420 - 10, 241 - 20);
		this.add(scrollPane);

		table = new SpecialJTable();
		table.setListener(this);
		// An empty table serves as the header view until refreshTable builds one backed by a
		// model.
		scrollPane.setColumnHeaderView(table);

		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png",
				"/data/datasource/icon_addfilter.png");

		infoLabel = new CustomLabel(Theme.VIRTUAL_COLUMNS_TITLE);
		initHeader(infoLabel, SwingConstants.LEFT);
	}

	public void setBounds(int x, int y, int width, int height) {
		// Only the y offset is scaled; x, width and height are used as given.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (btnAdd != null)
			btnAdd.setBounds(20, 6, 17, 16);
		if (infoLabel != null)
			infoLabel.setBounds(40, 4, 239, 20);
		// The pane gets 20 pixels on each side, 30 on top and 10 below. For example, width 460 and
		// height 280 give a 420x240 pane at (20,30).
		scrollPane.setBounds_XYWH(20, 30, width - 40, height - 40);
	}

	public void initHeader(final JLabel header, int align) {

		header.setFont(new Font(Theme.FONT_NAME, Font.BOLD,
				ScaleManager.getInstance().scaleFont(14)));
		header.setHorizontalAlignment(align);

		header.setForeground(Theme.HEADER_COLOR);
		this.add(header);

	}

	public void setDataSource(VirtualColumnList dataSource) {
		virtualColumns = dataSource;
		refreshTable();
	}

	public void refreshTable() {
		try {
			if (virtualColumns != null) {

				// The old bounds are kept so the new scroll pane takes the same place.
				Rectangle rct = scrollPane.getBounds();
				this.remove(scrollPane);

				table.removeAll();

				Class[] c = new Class[2];
				for (int i = 0; i < 2; i++)
					c[i] = String.class;

				AbstractModel tm = new AbstractModel(virtualColumns.getColumns(),
						VirtualColumnItem.getStaticColoumNames(), c);

				table = new SpecialJTable(tm);

				table.setListener(this);
				// The range check stops an index such as 0 on an empty list from reaching
				// setRowSelectionInterval.
				if (selectedRowIndex >= 0
						&& selectedRowIndex < table.getRowCount())
					table.setRowSelectionInterval(selectedRowIndex,
							selectedRowIndex);
				scrollPane = new CustomScrollPane(table);
				this.add(scrollPane);
				scrollPane.setBounds(rct);

				// Editors must be set again on each rebuild because the new table has none. Column
				// 0 edits plain strings; column 1 uses a String property editor that reports to
				// this panel.
				TableColumn column = table.getColumnModel().getColumn(0);
				column.setCellEditor(new StringCellEditor());

				column = table.getColumnModel().getColumn(1);
				column.setCellEditor(new ItemPropertyCellEditor("String", true,
						this));

				validate();
			}
		} catch (Exception ex) {
		}
	}

	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource().equals(btnAdd)) {
			if (virtualColumns != null && virtualColumns != null) {
				String exp = "";
				// A new column starts with an empty expression and an empty ActionProperty, and it
				// becomes the selected row.
				virtualColumns.addColumn(exp, new ActionProperty(""));
				selectedRowIndex = virtualColumns.getColumnCount() - 1;
				refreshTable();
			}
		}
	}

	public void onCellEdited(int row, int col, Object oldValue, Object newValue) {
	}

	public void deleteSelectedRow() {
		if (virtualColumns != null) {
			int row = table.getSelectedRow();
			virtualColumns.removeColumn(row);
			// Selection moves to the row above the deleted one, clamped at 0. Deleting row 3
			// selects row 2, and deleting row 0 keeps row 0.
			selectedRowIndex = row - 1;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;
			refreshTable();
		}
	}

	public JPopupMenu createPopupMenu(final int x, final int y) {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new AbstractAction(Theme.DELETE_TEXT,
				new ImageIcon(getClass().getResource("/data/delete.png"))) {

			public void actionPerformed(ActionEvent ev) {
				deleteSelectedRow();
			}
		});
		// Any open cell edit is stopped before the popup is returned.
		stopCellEditing();
		return popup;
	}

	public void stopCellEditing() {
		// getCellEditor is called only while the table is editing.
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	public void onDrapDrop(int destTable, int sourceTable) {
	}

	public void ondoubleClick(int x, int y) {
	}

}
