/*
 * Shows and edits the header entries of one data-source options object in a table, with an add
 * button and a right-click menu for adding and deleting rows. Every add or delete first changes
 * the list on the options object and then calls refreshTable. refreshTable builds a fresh table
 * model over that list and swaps in a new scroll pane at the old bounds. Any open cell edit is
 * committed before the model is replaced or a menu is opened. The second column is hidden, and the
 * callbacks for edit, drag and double-click do nothing here.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.SpecialJTable;
import def.CustomPanels.BasePanel;

import j2me.listeners.TableEventListener;
import j2me.datasource.AbstractModel;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.WebServiceMethodParam;
import j2me.items.DateTime;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;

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
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import propertygrid.cellEditor.BooleanCellEditor;
import propertygrid.cellEditor.DateCellEditor;
import propertygrid.cellEditor.ResourceCellEditor;
import propertygrid.cellEditor.StringCellEditor;
import propertygrid.renderer.DefaultCellRenderer;

//RestApiHeadersPanel
public class RestApiHeadersPanel extends BasePanel implements TableEventListener {

	/**
	 * Index of the row last added, or of the row before the one last deleted.
	 */
	private int selectedRowIndex = 0;
	private DataSourceOptions currentRestApi;

	private CustomScrollPane scrollPanel;
	private SpecialJTable table;

	private CustomButton btnAdd;
	private CustomLabel headerAdd;

	public RestApiHeadersPanel() {
		super(null);
		setLayout(null);

		PANEL_HEIGHT = 265;

		scrollPanel = new CustomScrollPane();
		this.add(scrollPanel);

		initTable();
		// This first pane only holds the table as a header view until refreshTable replaces it
		// with a pane that wraps the table.
		scrollPanel.setColumnHeaderView(table);

		btnAdd = new CustomButton("");
		initButton(btnAdd, "/data/datasource/icon_addfilter.png", "/data/datasource/icon_addfilter.png");

		headerAdd = new CustomLabel(Messages.LABEL_HEADERS);
		initHeader(headerAdd, SwingConstants.LEFT);

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

		// The add icon sits just left of the caption. The table area starts at y 35 and takes the
		// height minus 40, for example 225 pixels in a 265-high panel; only the panel's own y is
		// scaled.
		if (btnAdd != null)
			btnAdd.setBounds(0, 6, 17, 16);

		if (headerAdd != null)
			headerAdd.setBounds(20, 4, 239, 20);

		if (scrollPanel != null)
			scrollPanel.setBounds_XYWH(0, 35, width, height - 40);
	}

	public void initTable() {
		table = new SpecialJTable();

		// TableListener

		table.setListener(this);

	}

	@Override
	public void initHeader(JLabel lbl, int align) {
		lbl.setFont(new Font(Messages.FONT_NAME, Font.BOLD, ScaleManager.getInstance().scaleFont(16)));
		lbl.setHorizontalAlignment(align);
		lbl.setForeground(Messages.COLOR_HEADER);
		this.add(lbl);
	}

	public void addRow() {

		if (currentRestApi != null) {
			currentRestApi.addHeader();
			// Points at the last index of the list, for example 3 when there are now 4 headers.
			selectedRowIndex = currentRestApi.getHeaderCount() - 1;

			refreshTable(currentRestApi);
		}
	}

	public void deleteSelectedRow() {
		if (currentRestApi != null) {
			// The assignment inside the call records the selected row before deletion. The index
			// then steps back one row and is clamped at 0, so deleting row 3 leaves 2 and deleting
			// row 0 leaves 0.
			currentRestApi.removeHeader(selectedRowIndex = table.getSelectedRow());

			selectedRowIndex = selectedRowIndex - 1;
			if (selectedRowIndex < 0)
				selectedRowIndex = 0;

			refreshTable(currentRestApi);
		}
	}

	// Datasource

	public void refreshTable(DataSourceOptions dsOptions) {

		try {
			if (dsOptions != null) {
				this.currentRestApi = dsOptions;

				// The bounds are captured before removal so that the replacement pane covers
				// exactly the same area.
				Rectangle bounds = scrollPanel.getBounds();
				this.remove(scrollPanel);

				table.removeAll();
				// Any open editor is stopped before the model it edits is replaced.
				stopCellEditing();

				// One class per model column; all three are String here, so setUpSportColumn gives
				// every column a string editor.
				Class cNames[] = { String.class, String.class, String.class };

				AbstractModel tableModel = new AbstractModel(currentRestApi.getHeaders(),
						WebServiceMethodParam.getStaticColoumNames(false), cNames);
				table.setModel(tableModel);
				// Only the second column is hidden from view; the other two stay visible.
				table.hideColumn(1);
				setUpSportColumn(table, table.getColumnModel(), cNames);

				scrollPanel = new CustomScrollPane(table);
				this.add(scrollPanel);
				scrollPanel.setBounds(bounds);

				// validate lays out the newly added pane so that it appears without waiting for a
				// resize.
				this.validate();

			}
		} catch (Exception ex) {
			// Failures are printed and swallowed, so callers get no error signal.
			ex.printStackTrace();
		}
	}

	public void setUpSportColumn(JTable te, TableColumnModel colModel, Class cName[]) {
		// Pairs each column in the column model with the class at the same position in cName, so
		// the array must be at least as long as the column count.
		for (int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn col = colModel.getColumn(i);
			Class type = cName[i];

			if (type == DateTime.class) {
				col.setCellEditor(new DateCellEditor());
			} else if (type == Image.class) {
				col.setCellEditor(new ResourceCellEditor());
			} else if (type == Boolean.class) {
				// Boolean columns get a True/False choice list as their editor.
				DefaultComboBoxModel cmbModel = new DefaultComboBoxModel(new Object[] { "True", "False" });
				col.setCellEditor(new BooleanCellEditor(cmbModel));
			} else {
				col.setCellEditor(new StringCellEditor());
			}

			// Every column, whatever its editor, gets a new renderer of the same type.
			col.setCellRenderer(new DefaultCellRenderer());
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnAdd))
			addRow();
	}

	/**
	 * Edits, drags and double-clicks trigger nothing in this panel.
	 */
	@Override
	public void onCellEdited(int rowIndex, int colIndex, Object oldValue, Object newValue) {

	}

	@Override
	public void onDrapDrop(int fromRowIndex, int toRowIndex) {

	}

	@Override
	public void ondoubleClick(int rowIndex, int colIndex) {
	}

	// Popup menu
	@Override
	public JPopupMenu createPopupMenu(int x, int y) {
		JPopupMenu menu = new JPopupMenu();

		// The menu actions call the same addRow and deleteSelectedRow as the button, so both
		// routes change the list the same way.
		AbstractAction addVrIndex = new AbstractAction(Messages.ACTION_ADD, new ImageIcon(getClass().getResource("/data/add.png"))) {
			public void actionPerformed(ActionEvent e) {
				addRow();
			}
		};

		AbstractAction deleteSelectedRow = new AbstractAction(Messages.ACTION_DELETE, new ImageIcon(
				getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedRow();
			}
		};
		menu.add(addVrIndex);
		menu.add(deleteSelectedRow);

		// Opening the menu commits any open cell edit, so it is not left pending while rows are
		// added or removed.
		stopCellEditing();
		return menu;
	}

	public void stopCellEditing() {
		if (table != null) {
			// getCellEditor is only called while isEditing is true, which is when an active editor
			// exists.
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
		}
	}

}
