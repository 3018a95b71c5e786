/*
 * Shows the items of a DataSourceFilter as an editable table, with an add button, a header label
 * and a bottom separator image. setDataSource stores the filter, the where table, the join store
 * and the operator flag, and then calls refreshTable. Each call to refreshTable rebuilds the whole
 * table and scroll pane from the filter's current items. The column chooser offers the column
 * names of the where table, merged with each join table's columns when joins exist. The operator
 * column offers the filter's operators, or only "=", and is hidden when operators are disabled.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.ActionProperty;
import j2me.listeners.TableEventListener;
import j2me.datasource.AbstractModel;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.DataSourceFilterItem;
import j2me.datasource.DataSourceTable;
import j2me.datasource.JoinFilterStore;
import j2me.datasource.RowEditorModel;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.ItemPropertyCellEditor;

public class DataSourceFilterPanel extends BasePanel implements TableEventListener {
	public static int PREVIEW_HIGHT = 230;
	/**
	 * Row to reselect on the next refreshTable. Add and delete set it, and refreshTable ignores it
	 * when it is out of range.
	 */
	private int selectedRowIndex = 0;
	private DataSourceFilter dataSourceFilter;
	private DataSourceTable whereTable;
	private JoinFilterStore joinFilter;
	private boolean isOperatorEnable;
	private CustomImage imgBottomLine;
	private CustomScrollPane scrollPane;
	private SpecialJTable table;
	private CustomButton btnAdd;
	private CustomLabel infoLabel;

	public DataSourceFilterPanel() {
		super(null);
		setLayout(null);
		scrollPane = new CustomScrollPane(null);
		add(scrollPane);
		table = new SpecialJTable();
		table.setListener(this);
		scrollPane.setColumnHeaderView(table);
		initButton(btnAdd = new CustomButton(""), "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");
		initHeader(infoLabel = new CustomLabel(Theme.filterHeaderText), SwingConstants.LEFT);
		initSperator(imgBottomLine = new CustomImage(), "/data/datasource/aracizgi.png");
		imgBottomLine.autoFit = true;
	}

	public void setDataSource(DataSourceFilter dataSourceFilter, DataSourceTable whereTable, JoinFilterStore joinFilter, boolean isOperatorEnable) {
		this.dataSourceFilter = dataSourceFilter;
		this.whereTable = whereTable;
		this.joinFilter = joinFilter;
		this.isOperatorEnable = isOperatorEnable;
		refreshTable();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only y is scaled. The child bounds below are fixed pixel offsets taken from the unscaled
		// width and height.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (imgBottomLine != null)
			imgBottomLine.setBounds(44, height - 5, width - 110, 5);
		if (btnAdd != null)
			btnAdd.setBounds(20, 6, 17, 16);
		if (infoLabel != null)
			infoLabel.setBounds(20 + 20, 4, 239, 20);
		// The table area sits below the 30-pixel header strip, with 20 pixels free on each side
		// and 10 at the bottom.
		scrollPane.setBounds_XYWH(20, 30, width - 40, height - 40);
	}

	@Override
	public void initHeader(JLabel panel, int position) {
		panel.setFont(new java.awt.Font(Theme.fontName, Font.BOLD, ScaleManager.getInstance().scaleFont(14)));
		panel.setHorizontalAlignment(position);
		panel.setForeground(Theme.headerTextColor);
		add(panel);
	}

	public void hideBottomLine() {
		if (imgBottomLine != null)
			imgBottomLine.setVisible(false);
	}

	public void setHeaderText(String value) {
		if (infoLabel != null)
			infoLabel.setText(value);
	}

	/**
	 * Rebuilds rather than updates. The old scroll pane is removed, a new model and table are made
	 * from the filter's items, and a new scroll pane around that table is added at the old bounds.
	 * It does nothing until setDataSource has supplied a filter, and any exception is only
	 * printed.
	 */
	public void refreshTable() {
		try {
			if (dataSourceFilter == null)
				return;
			// Bounds are read before removal so that the replacement scroll pane takes the same
			// place.
			Rectangle rect = scrollPane.getBounds();
			remove(scrollPane);
			table.removeAll();
			Class<?>[] classes = new Class[] { Image.class, Image.class, String.class };
			AbstractModel model = new AbstractModel(dataSourceFilter.getItems(), DataSourceFilterItem.getStaticColoumNames(), classes);
			table = new SpecialJTable(model);
			table.setListener(this);
			RowEditorModel rowModel = new RowEditorModel();
			table.setRowEditorModel(rowModel);

			// With more than five columns, auto-resize is turned off so that columns keep their
			// own widths instead of being squeezed into the view.
			if (DataSourceFilterItem.getStaticColoumNames().size() > 5)
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Selection is restored only when the saved index names an existing row. For example,
			// index 0 on an empty filter selects nothing.
			if (selectedRowIndex >= 0 && selectedRowIndex < table.getRowCount())
				table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
			// Both editors are installed on columns 0 and 1 before column 1 may be hidden below.
			initOperatorCombobox(table, table.getColumnModel().getColumn(1));
			initColumnCombobox(table, table.getColumnModel().getColumn(0), getTableColumnNames());
			if (!isOperatorEnable)
				table.hideColumn(1);
			if (dataSourceFilter != null) {
				Vector items = dataSourceFilter.getItems();
				// One editor instance is shared by every row's value cell. The value column is 2
				// when the operator column is shown and 1 otherwise. Example: with operators
				// disabled and three items, rows 0 to 2 get this editor at column 1.
				ItemPropertyCellEditor cellEditor = new ItemPropertyCellEditor("String", true, this);
				for (int i = 0; i < items.size(); i++) {
					if (cellEditor != null)
						if (isOperatorEnable)
							rowModel.setEditor(i, 2, cellEditor);
						else
							rowModel.setEditor(i, 1, cellEditor);
				}
			}
			// The new scroll pane wraps the new table, and validate lays out the newly added
			// child.
			add(scrollPane = new CustomScrollPane(table));
			scrollPane.setBounds(rect);
			validate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With at least one join, the columns of the where table and of every join table are copied
	 * into a temporary table, and its names are returned. An exception while copying is swallowed,
	 * so only the columns copied so far are returned. Without joins, the where table's names are
	 * returned, or null when there is no where table.
	 */
	public Vector getTableColumnNames() {
		if (joinFilter != null && joinFilter.getCount() > 0) {
			DataSourceTable mainTable = new DataSourceTable(0, "", true);
			try {
				whereTable.copyColumnsTo(mainTable);
				if (joinFilter != null)
					for (int i = 0; i < joinFilter.getCount(); i++)
						joinFilter.getJoin(i).getJoinTable().copyColumnsTo(mainTable);
			} catch (Exception e) {
			}
			return mainTable.getColumnNames();
		} else if (whereTable != null)
			return whereTable.getColumnNames();
		return null;
	}

	public void initOperatorCombobox(JTable table, TableColumn column) {
		if (isOperatorEnable)
			column.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(DataSourceFilter.OPERATORS)));
		else {
			// With operators disabled, "=" is the only choice offered.
			String[] equal = { "=" };
			column.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(equal)));

		}
		// A plain renderer shows the cell value as text.
		column.setCellRenderer(new DefaultTableCellRenderer());
	}

	public void initColumnCombobox(JTable table, TableColumn column, Vector values) {
		// A null list leaves column 0 without a chooser.
		if (values != null)
			column.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(values)));
		column.setCellRenderer(new DefaultTableCellRenderer());
	}

	/**
	 * Removes the selected item and moves the selection to the row above it, never below 0.
	 * Example: deleting row 3 leaves row 2 selected, and deleting row 0 keeps row 0.
	 */
	public void deleteSelectedRow() {
		if (dataSourceFilter != null) {
			selectedRowIndex = table.getSelectedRow();
			dataSourceFilter.removeItem(selectedRowIndex);
			selectedRowIndex--;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;
			refreshTable();
		}
	}

	@Override
	public JPopupMenu createPopupMenu(int column, int row) {
		JPopupMenu menu = new JPopupMenu();
		menu.add(new AbstractAction(Theme.deleteText, new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent arg0) {
				deleteSelectedRow();
			}
		});
		stopCellEditing();
		return menu;
	}

	public void stopCellEditing() {
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/**
	 * Drag-and-drop, cell-edit and double-click events from the table are ignored.
	 */
	@Override
	public void onDrapDrop(int fromIndex, int toIndex) {

	}

	@Override
	public void onCellEdited(int itemIndex, int columnIndex, Object oldValue, Object newValue) {

	}

	@Override
	public void ondoubleClick(int columnIndex, int rowIndex) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The add button appends an empty item and selects it as the last row. With 2 items, the
		// new one is row 2.
		if (e.getSource().equals(btnAdd)) {
			if (dataSourceFilter != null) {
				dataSourceFilter.addItem("", "", new ActionProperty(""));
				selectedRowIndex = dataSourceFilter.getItemCount() - 1;
				refreshTable();
			}
		}
	}
}
