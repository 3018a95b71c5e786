/*
 * Shows the data rows of one DataSourceTable in an editable SpecialJTable, with add, duplicate and
 * delete through a popup menu and row moves by drag and drop. When it is built for a table, it
 * also has import and export buttons. Each row operation changes the DataSourceTable first, sets
 * selectedRowIndex, then calls refreshTable. refreshTable rebuilds the model from the table's
 * data, column names and column types, replaces the scroll pane and picks a cell editor for each
 * column from its type. Edits that change a cell's text mark the DataSourceTable as changed.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.listeners.TableEventListener;
import j2me.datasource.AbstractModel;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;
import j2me.items.DateTime;
import j2me.managers.ScaleManager;
import j2me.managers.TableImporter;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.DateCellEditor;
import propertygrid.cellEditor.ResourceCellEditor;
import propertygrid.cellEditor.StringCellEditor;
import propertygrid.renderer.DefaultCellRenderer;

public class TableRowsPanel  extends BasePanel implements TableEventListener { 
	/**
	 * Row to reselect after refreshTable; it is ignored when outside the refreshed row count.
	 */
	private int selectedRowIndex = 0;
	private DataSourceTable currentTable;
	private CustomScrollPane scrollPane; 
	private SpecialJTable table;
	private CustomButton btnExport;
	private CustomButton btnImport;
	
	private CustomButton btnAdd;
	private CustomLabel headerAdd;

	/**
	 * When isTable is false, the export and import buttons stay null; setBounds and refreshTable
	 * check for that, and a null button never equals an event source in actionPerformed.
	 */
	public TableRowsPanel(boolean isTable) {
		 scrollPane=new CustomScrollPane();
		this.add(scrollPane);
		initTable();
		scrollPane.setColumnHeaderView(table); 
		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png"); 

		headerAdd=new CustomLabel(Theme.rowsHeader);		
		initHeader(headerAdd,JLabel.LEFT);
		if(isTable) {
			btnExport=new CustomButton("");
			initButton(btnExport, "/data/table/export.png", "/data/table/export_over.png"); 
			btnImport=new CustomButton("");
			initButton(btnImport, "/data/table/import.png", "/data/table/import_over.png");
			
		}
	}
	 
	@Override
	public void setBounds(int x, int y, int width, int height) {  
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height); 
		if (btnAdd != null)
			btnAdd.setBounds(0,6,17,16);
		if (headerAdd!=null)
			headerAdd.setBounds(20, 4, 239, 20);
		if(scrollPane!=null) {
			scrollPane.setBounds_XYWH(0, 31, width, height-35);
		}
		// Both buttons sit flush right with a 10 px margin: for width 400, export lands at x 351
		// and import 39 px to its left at x 312.
		if (btnExport != null)
			btnExport.setBounds(width-39-10,0,39,31);
		if (btnImport != null)
			btnImport.setBounds(width-78-10,0,39,31);
	
	}
	
	public void initTable() {
		table = new SpecialJTable();
		 
		table.setListener(this);
	}
	@Override
	public void initHeader(JLabel panel,int align) {
		panel.setFont(new Font(Theme.headerFontName, Font.BOLD, ScaleManager.getInstance().scaleFont(16)));
		panel.setHorizontalAlignment(align);
		panel.setForeground(Theme.headerColor);
		add(panel);

	};
	public void addRow() {
		if (currentTable != null) {
			currentTable.addRow();
			// getRowCount after the append gives the new last index, which the refresh then
			// selects.
			selectedRowIndex = currentTable.getRowCount() - 1;
			refreshTable(currentTable);
		}

	}
	public void deleteSelectedRow() {
		if (currentTable != null) {
			// As with field deletion, selection moves up one row and is clamped at 0, and no
			// listener is notified.
			selectedRowIndex = table.getSelectedRow();
			currentTable.removeRow(selectedRowIndex);
			selectedRowIndex--;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;
			refreshTable(currentTable);
		}
	}
	/**
	 * The copy is made with copySelf against the same table and inserted just below the original,
	 * and the copy becomes selected: duplicating row 2 puts the copy at 3 and selects it.
	 */
	public void dublicateSelectedRow() {
		if (currentTable != null) {
			selectedRowIndex = table.getSelectedRow();
			TableRow tableRow = currentTable.getRow(selectedRowIndex);
			selectedRowIndex++;
			if (tableRow != null) {
				currentTable.insertRow(selectedRowIndex, tableRow.copySelf(currentTable));
			}
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;
			refreshTable(currentTable);
		}
		
	}
	public void refreshTable(DataSourceTable table) {
		try {
		if (table != null) {
			currentTable = table;
			// A table whose size is 0 hides the whole panel.
			setVisible(currentTable.size()>0);
			// When the buttons exist, import, add and header are shown only for local tables; the
			// export button stays visible either way.
			if(btnImport!=null) {
				if(currentTable.local) {
					btnImport.setVisible(true);
					btnAdd.setVisible(true);
					headerAdd.setVisible(true);
					
				}else {
					btnImport.setVisible(false);
					btnAdd.setVisible(false);
					headerAdd.setVisible(false);
				}
			}
			
			Rectangle bounds = this.scrollPane.getBounds();
			remove(scrollPane);
			this.table.removeAll();
			if (this.table.isEditing()) {
				this.table.getCellEditor().stopCellEditing();
			}
			AbstractModel model = new AbstractModel(currentTable.getData(),currentTable.getColumnNames(),currentTable.getColumnTypes());
			this.table.setModel(model);
			// When size() is above five, each column gets a fixed scaled width of 200 with
			// horizontal scrolling; otherwise the columns stretch to fill the view.
			if(currentTable.size()>5) {
				this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				this.table.setColumnWidth(ScaleManager.getInstance().scale(200)); 
			}else {
				this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			}
			if (this.selectedRowIndex >= 0 && this.selectedRowIndex < this.table.getRowCount()) {
				this.table.setRowSelectionInterval(this.selectedRowIndex, this.selectedRowIndex);
			}
			setUpSportColumn(this.table, this.table.getColumnModel());

			scrollPane = new CustomScrollPane(this.table);
			add(scrollPane);
			scrollPane.setBounds(bounds);
			this.validate();
		}
		}catch (Exception e) {
			e.printStackTrace();
			 
		}
	}
	
	/**
	 * Takes the column types from currentTable by column position i, so that array must have at
	 * least as many entries as the column model. DateTime, Image and Boolean columns get their own
	 * editors, with Boolean offering only "True" and "False". Any other type gets a string editor,
	 * and every column gets a DefaultCellRenderer.
	 */
	public void setUpSportColumn(JTable table2, TableColumnModel jmodel) {
		Class[] cs=currentTable.getColumnTypes();
		
		for(int i=0;i<jmodel.getColumnCount();i++) {
			TableColumn column=jmodel.getColumn(i);
			if(cs[i]==DateTime.class) {
				column.setCellEditor(new DateCellEditor()); 
			}else if(cs[i]==Image.class) {
				
				column.setCellEditor(new ResourceCellEditor()); 
				
			}else if(cs[i]==Boolean.class) {

				Object[] list = new Object[] { "True", "False" };
				column.setCellEditor(new BooleanCellEditor(new DefaultComboBoxModel(list)));
			}else
				column.setCellEditor(new StringCellEditor());
			column.setCellRenderer(new DefaultCellRenderer());

		}

		}
	
	 


	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnAdd)) {
			addRow();
		}else if(e.getSource().equals(btnExport)) {
			table.exportExel("Export");
		}else if(e.getSource().equals(btnImport)) {
			try {
				// If the import throws, the refresh is skipped and the view keeps its old
				// contents.
				new TableImporter().importTable(currentTable);
				refreshTable(currentTable);;				
			} catch (Exception e2) {
			}
		}
		
	}
	@Override
	public void onDrapDrop(int from, int to) {
		try {
			// After the move and refresh, the target row becomes the only selected row.
			currentTable.moveRow(from, to);
			// If moveRow throws, selectedRowIndex and the view stay as they were.
			selectedRowIndex = to;
			refreshTable(currentTable);
			 table.getSelectionModel().setSelectionInterval(to, to);
		} catch (Exception e) {
		}
		
	}
	@Override
	public JPopupMenu createPopupMenu(int y,int x) {
		JPopupMenu menu = new JPopupMenu();
		AbstractAction actionInsert = new AbstractAction(Theme.addText, new ImageIcon(getClass().getResource("/data/add.png"))) {
			public void actionPerformed(ActionEvent e) {
				addRow();
			}
		};
		AbstractAction actionDuplicate = new AbstractAction(Theme.duplicateText, new ImageIcon(getClass().getResource("/data/duplicate.png"))) {
			public void actionPerformed(ActionEvent e) {
				dublicateSelectedRow();
			}
		};
		AbstractAction actionReplace = new AbstractAction(Theme.deleteText, new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRow();
			}
		};

		menu.add(actionInsert);
		menu.add(actionDuplicate);
		menu.add(actionReplace);
		if (table != null && table.isEditing())
			table.getCellEditor().stopCellEditing();
		return menu;
	}


	@Override
	public void onCellEdited(int row, int col, Object value, Object prevValue) {
		try {
			// Compares string forms, so replacing "5" with "5" leaves the flag unset; a null value
			// or previous value throws and is caught, so such edits never set the flag.
			if(value.toString().compareTo(prevValue.toString())!=0)
				currentTable.setChanged(true);
		} catch (Exception e) {
		}
		
	}


	@Override
	public void ondoubleClick(int row, int col) {
		
	}
	
}
