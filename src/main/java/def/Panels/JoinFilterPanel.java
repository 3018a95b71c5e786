/*
 * Edits the join filter items of a JoinFilterStore against a where table, shown as a table with an
 * add button, a header and a bottom separator. setDataSource stores both objects and calls
 * refreshTable. refreshTable drops the old table and scroll pane and builds new ones from an
 * AbstractModel over joinFilter.getItems(). The add button opens JoinFilterItemEditPopUp with a
 * null item, and a double-click opens it with that row's item. The popup menu's Delete entry
 * removes the selected row. selectedRowIndex carries the selection from one rebuild to the next.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;
import def.Popups.JoinFilterItemEditPopUp;

import j2me.listeners.TableEventListener;
import j2me.datasource.AbstractModel;
import j2me.datasource.DataSourceTable;
import j2me.datasource.JoinFilterItem;
import j2me.datasource.JoinFilterStore;
import j2me.datasource.TableField;
import j2me.managers.Theme;
import j2me.managers.ScaleManager;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import propertygrid.cellEditor.BooleanCellEditor;

public class JoinFilterPanel extends BasePanel implements TableEventListener {

	public static int PREVIEW_HIGHT = 190;

	/**
	 * Reapplied after each rebuild only when it falls between 0 and the row count minus one.
	 */
	private int selectedRowIndex = 0;

	private JoinFilterStore joinFilter;
	private DataSourceTable whereTable;

	private CustomImage imgBottomLine;

	private CustomScrollPane scrollPane;
	private SpecialJTable table;
	private CustomButton btnAdd;
	private CustomLabel headerAdd;

	public JoinFilterPanel() {
		super(null);
		setLayout(null);

		scrollPane = new CustomScrollPane(null);
		add(scrollPane);

		table = new SpecialJTable();
		table.setListener(this);
		scrollPane.setColumnHeaderView(table);

		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png","/data/datasource/icon_addfilter.png");

		headerAdd = new CustomLabel(Theme.textAddFilter);
		initHeader(headerAdd, SwingConstants.LEFT);

		imgBottomLine = new CustomImage();
		initSperator(imgBottomLine, "/data/datasource/aracizgi.png");
		imgBottomLine.autoFit = true;
	}

	public void setDataSource(JoinFilterStore joinFilter, DataSourceTable whereTable) {
		this.joinFilter = joinFilter;
		this.whereTable = whereTable;
		refreshTable();
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled; x, w and h stay raw, and so do all the child bounds below.
		super.setBounds(x, ScaleManager.getInstance().scale(y), w, h);

		if (imgBottomLine != null) {
			// A separator 5 px tall at the bottom edge, starting 44 px from the left and ending 66
			// px short of the right edge.
			imgBottomLine.setBounds(44, h - 5, w - 110, 5);
		}

		if (btnAdd != null) {
			btnAdd.setBounds(20, 6, 17, 16);
		}

		if (headerAdd != null) {
			headerAdd.setBounds(40, 4, 239, 20);
		}

		// The table area is inset 20 px on each side and 30 px from the top, which leaves 10 px
		// below it.
		scrollPane.setBounds_XYWH(20, 30, w - 40, h - 40);

	}

	@Override
	public void initHeader(JLabel b, int align) {
		// Font style 1 is bold, at a scaled size of 14.
		b.setFont(new java.awt.Font(Theme.fontName, 1, ScaleManager.getInstance().scaleFont(14)));
		b.setHorizontalAlignment(align);
		b.setForeground(Theme.colorHeader);
		this.add(b);
	}

	public void openAddPopup(JoinFilterItem item) {
		// The popup is a shared instance and gets this panel, the store, the item and the where
		// table; a null item is passed when adding.
		JoinFilterItemEditPopUp.getInstance().setParams(this, joinFilter, item, whereTable);
		JoinFilterItemEditPopUp.getInstance().setVisible(true);
	}

	public void refreshTable() {
		try {
			if (joinFilter != null) {
				// The bounds are saved before the old scroll pane is removed, so the new one takes
				// the same place.
				Rectangle bound = scrollPane.getBounds();

				remove(scrollPane);

				table.removeAll();
				Class[] columnTypes = new Class[] { Image.class, Image.class, Image.class, Image.class };

				AbstractModel model = new AbstractModel(joinFilter.getItems(), JoinFilterItem.getStaticColoumNames(), columnTypes);

				table = new SpecialJTable(model);
				table.setListener(this);

				// This checks TableField's column names, not JoinFilterItem's. With more than 5
				// columns, mode 0 (AUTO_RESIZE_OFF) keeps the column widths fixed.
				if (TableField.getStaticColoumNames().size() > 5) {
					table.setAutoResizeMode(0);
				}
				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount()) {
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
				}

				// Each refresh wraps the new table in a new scroll pane and adds it to the panel.
				add(scrollPane = new CustomScrollPane(table));
				scrollPane.setBounds(bound);

				if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount()) {
					table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
				}

				// validate lays out the newly added scroll pane.
				this.validate();
			}
		} catch (Exception ex) {
		}
	}

	public void initColumnCombobox(JTable table, TableColumn colum, Vector list) {
		DefaultComboBoxModel model = new DefaultComboBoxModel(list);
		colum.setCellEditor(new BooleanCellEditor(model));
		colum.setCellRenderer(new DefaultTableCellRenderer());
	}

	public Vector getMainTables() {
		// whereTable is added to the vector from getTables when it is not already there.
		Vector list = joinFilter.getTables();
		if (!list.contains(whereTable)) {
			list.add(whereTable);
		}
		return list;
	}

	public void deleteSelectedRow() {
		if (joinFilter != null) {
			selectedRowIndex = table.getSelectedRow();
			joinFilter.removeItem(selectedRowIndex);
			// After a deletion the selection moves up one row, but never below 0. Example:
			// deleting row 3 selects row 2, and deleting row 0 keeps row 0.
			selectedRowIndex--;
			if (selectedRowIndex < 0) {
				selectedRowIndex = 0;
			}
			refreshTable();
		}
	}

	@Override
	public JPopupMenu createPopupMenu(int a, int b) {
		JPopupMenu popup = new JPopupMenu();

		popup.add(new AbstractAction(Theme.textDelete, new javax.swing.ImageIcon(getClass().getResource("/data/delete.png"))) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteSelectedRow();
			}
		});

		// Any cell edit in progress is stopped while the popup is built, before Delete can rebuild
		// the table.
		stopCellEditing();

		return popup;
	}

	public void stopCellEditing() {
		if (table != null && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	@Override
	public void ondoubleClick(int a, int b) {
		try {
			// a is the row index and also the index passed to getJoin; exceptions, such as those
			// from a null store, are ignored.
			selectedRowIndex = a;
			JoinFilterItem item = joinFilter.getJoin(selectedRowIndex);
			openAddPopup(item);
		} catch (Exception ex) {

		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Adding works only after setDataSource has supplied a store.
		if (e.getSource().equals(btnAdd) && joinFilter != null) {
			openAddPopup(null);
		}

	}

	@Override
	public void onCellEdited(int a, int b, Object c, Object d) {

	}

	@Override
	public void onDrapDrop(int a, int b) {

	}

}
