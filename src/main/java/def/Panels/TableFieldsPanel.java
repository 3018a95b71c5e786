/*
 * Shows and edits the field list of one DataSourceTable in a SpecialJTable inside a scroll pane,
 * with an add button and a header label above it. Adding, deleting and loading a table all end in
 * refreshTable, which rebuilds the model from the table's fields, replaces the scroll pane and
 * restores the row held in selectedRowIndex. The table calls back into this panel as its
 * TableEventListener. Deletes and cell edits are passed on to the single ChangeListener given to
 * setListener.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.listeners.ChangeListener;
import j2me.listeners.TableEventListener;
import j2me.datasource.AbstractModel;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableField;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.StringCellEditor;

public class TableFieldsPanel  extends BasePanel implements TableEventListener {
	
	/**
	 * Row to select after the next refreshTable; it is applied only if it falls inside the new row
	 * count.
	 */
	private int selectedRowIndex = 0;
	private DataSourceTable currentTable;
	private CustomScrollPane scrollPane;
	private SpecialJTable table;
	private CustomButton btnAdd;
	private CustomLabel headerAdd;
	
 
	public ChangeListener listener;

	/**
	 * With a null layout, the children get their positions only from the setBounds override below.
	 */
	public TableFieldsPanel() {
		super(null);
		setLayout(null);
		 scrollPane=new CustomScrollPane();
		this.add(scrollPane);
		table = new SpecialJTable();
		 
		table.setListener(this);
		// The table starts as the column header view; refreshTable later swaps in a scroll pane
		// that wraps the table itself.
		scrollPane.setColumnHeaderView(table);
		
		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");
		headerAdd=new CustomLabel(Theme.fieldsHeader);
		initHeader(headerAdd,JLabel.LEFT);
		

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only y goes through ScaleManager; x, width, height and the child offsets are used
		// unscaled, and the scroll pane starts 31 px down and is 35 px shorter than the panel.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (btnAdd != null)
			btnAdd.setBounds(0,6,17,16);
		if (headerAdd!=null)
			headerAdd.setBounds(20, 4, 239, 20);
		if(scrollPane!=null) {
			scrollPane.setBounds_XYWH(0, 31, width, height-35);
		}
	
	}
	@Override
	public void initHeader(JLabel panel,int align) {
		panel.setFont(new Font(Theme.headerFontName, Font.BOLD, ScaleManager.getInstance().scaleFont(16)));
		panel.setHorizontalAlignment(align);
		panel.setForeground(Theme.headerColor);
		add(panel);

	}

	public void addField() {
		if (currentTable != null) {
			// Appends a blank field whose type is the TYPE_NAMES entry at index 5, then targets
			// the new last row: with 3 fields, size becomes 4 and row 3 is selected after refresh.
			// No listener is notified here.
			currentTable.addField("", DataSourceTable.TYPE_NAMES[5], "",false);
			selectedRowIndex = currentTable.size() - 1;
			refreshTable(currentTable);
		}

	}

	public void deleteSelectedRow() {
		if (currentTable != null) {
			// Selection moves to the row above the removed one: deleting row 2 leaves row 1
			// selected, and deleting row 0 clamps to 0.
			selectedRowIndex = table.getSelectedRow();
			currentTable.removeField(selectedRowIndex);
			selectedRowIndex--;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;
			refreshTable(currentTable);
			pokeListener();
		}
	}

	public void refreshTable(DataSourceTable table) {
		try {
			if (table != null) {
				this.currentTable = table;
				// The old scroll pane's bounds are kept so the replacement appears in the same
				// place.
				Rectangle bounds = this.scrollPane.getBounds();
				remove(scrollPane);
				this.table.removeAll();
				// Ends an active cell edit before the model is swapped out.
				if (this.table.isEditing()) {
					this.table.getCellEditor().stopCellEditing();
				}
				AbstractModel model = new AbstractModel(table.getFields(), TableField.getStaticColoumNames());
				this.table.setModel(model);
				this.table.setListener(this);
				// With more than five column names, columns keep their widths and scroll
				// horizontally instead of being squeezed to fit.
				if(TableField.getStaticColoumNames().size()>5) {
					this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}
				if (this.selectedRowIndex >= 0 && this.selectedRowIndex < this.table.getRowCount()) {
					this.table.setRowSelectionInterval(this.selectedRowIndex, this.selectedRowIndex);
				}
				// Editors are installed after setModel because they attach to the columns of the
				// new model.
				setUpSportColumn(this.table, this.table.getColumnModel().getColumn(1));

				scrollPane = new CustomScrollPane(this.table);
				add(scrollPane);
				scrollPane.setBounds(bounds);
				this.validate();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Column 1 edits through a combo of every TYPE_NAMES entry and columns 0 and 2 through string
	 * editors, so the model needs at least three columns; otherwise getColumn throws and
	 * refreshTable's catch absorbs it.
	 */
	public void setUpSportColumn(JTable table, TableColumn sportColumn) {
		  // Set up the editor for the sport cells.
		  TableColumn cn=sportColumn;
		  cn.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel<String>(DataSourceTable.TYPE_NAMES)));
		  table.getColumnModel().getColumn(0).setCellEditor(new StringCellEditor());
		  table.getColumnModel().getColumn(2).setCellEditor(new StringCellEditor());
		  sportColumn.setCellRenderer(new DefaultTableCellRenderer());
		}
	
	
	@Override
	public void setListener(ChangeListener listener) {
	this.listener=listener;
		
	}
	@Override
	public void pokeListener() {
		if(listener!=null)
			listener.onChange(this);
		
	}

	@Override
	public JPopupMenu createPopupMenu(int y,int x) {
		JPopupMenu menu = new JPopupMenu();
		AbstractAction actionInsert = new AbstractAction(Theme.addText, new ImageIcon(getClass().getResource("/data/add.png"))) {
			public void actionPerformed(ActionEvent e) {
				addField();
			}
		};
		AbstractAction actionReplace = new AbstractAction(Theme.deleteText, new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRow();
			}
		};

		menu.add(actionInsert);
		menu.add(actionReplace);
		// Any running edit is ended before the menu's actions can add or remove rows.
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
		return menu;
	}

	@Override
	public void onDrapDrop(int from, int to) {
	}

	@Override
	public void onCellEdited(int row, int col, Object value,Object prr) {
		// An edit in any row notifies the listener.
		if(row>=0) {
			pokeListener();
		}
	}

	@Override
	public void ondoubleClick(int row,int col) {
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only btnAdd is handled; events from other sources are ignored.
		if(e.getSource().equals(btnAdd)) {
			addField();
		}
		
	}

}
