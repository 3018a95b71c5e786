/*
 * Extends JTable with theme-based rendering, scaled sizes, row drag-and-drop, cell-edit
 * notification and per-cell editors. init installs a mouse listener, a row transfer handler and a
 * cell-edit listener, then styles the header. Cell edits, drag-and-drop moves and popup-menu
 * requests are forwarded to a single TableEventListener, if one is set. getCellEditor first asks
 * the optional RowEditorModel and otherwise uses the standard JTable editor.
 */
package def.CustomItems;

import j2me.datasource.AbstractModel;
import j2me.datasource.RowEditorModel;
import j2me.listeners.CellEditListener;
import j2me.listeners.ComponentEventListener;
import j2me.listeners.TableEventListener;
import j2me.managers.FileLauncher;
import j2me.managers.ScaleManager;
import j2me.managers.TableExporter;
import j2me.managers.Theme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SpecialJTable extends JTable implements ComponentEventListener
{
	public TableEventListener listener;
	/**
	 * This field is optional; init clears it, so a row editor model must be set after construction
	 * to take effect.
	 */
	protected RowEditorModel rm;

	public SpecialJTable()
	{
		init();
	}

	public SpecialJTable(AbstractModel dm)
	{
		super(dm);

		init();
	}

	public void init()
	{
		setMouseListener();
		setOpaque(false);

		this.rm = null;

		addDragDarop();
		setCellListener();

		setRowHeight(ScaleManager.getInstance().scale(40));

		setGridColor(Theme.gridColor);

		JTableHeader header = getTableHeader();
		header.setOpaque(false);
		// Font style 1 is Font.BOLD; the renderer installed below sets a plain font on every
		// header cell it draws.
		header.setFont(new Font(Theme.fontName, 1, ScaleManager.getInstance().scaleFont(15)));
		header.setForeground(Theme.headerForegroundColor);

		// Only the scaled height of 30 is meant to matter here; the large preferred width is a
		// placeholder.
		header.setPreferredSize(new Dimension(10000, ScaleManager.getInstance().scale(30)));
		getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int col)
			{
				// Every header cell gets 10 scaled pixels of side padding, the header colours and
				// a plain scaled 16-point font.
				JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

				c.setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(10), 0,
						ScaleManager.getInstance().scale(10)));
				c.setBackground(Theme.headerBackgroundColor);
				c.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(16)));

				c.setForeground(Theme.headerForegroundColor);

				return c;
			}
		});
	}

	public void exportExel(String filename)
	{
		try
		{
			TableExporter tableExport = new TableExporter();
			// The ".xls" extension is always appended to the given name. An IOException from
			// writing or opening the file is printed and goes no further.
			File excelFile = new File(filename + ".xls");
			tableExport.export(this, excelFile);

			FileLauncher excelExport = new FileLauncher();
			excelExport.open(excelFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void setCellListener()
	{
		// The action's event source is the CellEditListener itself, which supplies row, column,
		// old and new value. The listener field is read when the event fires, so a listener set
		// after init still receives edits.
		new CellEditListener(this, new AbstractAction()
		{

			public void actionPerformed(ActionEvent e)
			{
				CellEditListener kae = (CellEditListener) e.getSource();
				if (listener != null)
				{
					listener.onCellEdited(kae.getRow(), kae.getColumn(), kae.getOldValue(), kae.getNewValue());
				}
			}
		});
	}

	public void setMouseListener()
	{
		this.addMouseListener(new SpecialJTableMouseListener(this));
	}

	public void setRowEditorModel(RowEditorModel rm)
	{
		this.rm = rm;
	}

	public RowEditorModel getRowEditorModel()
	{
		return this.rm;
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		// Every cell is restyled on each render: a selected background or the theme background,
		// side padding, a plain font and the theme foreground colour.
		JComponent c = (JComponent) super.prepareRenderer(renderer, row, column);
		if (isCellSelected(row, column))
		{
			c.setBackground(Theme.selectedBackgroundColor);
		}
		else
		{
			c.setBackground(new java.awt.Color(Theme.backgroundColor));
		}
		c.setBorder(BorderFactory.createEmptyBorder(0, ScaleManager.getInstance().scale(10), 0, ScaleManager.getInstance().scale(10)));
		c.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(16)));

		c.setForeground(Theme.foregroundColor);
		return c;
	}

	public void addDragDarop()
	{
		// The transfer handler reports finished row moves back through onDrapDrop, which passes
		// them to the listener.
		TableRowTransferHandler trt = new TableRowTransferHandler(this);
		trt.setListener(this);
		setTransferHandler(trt);
	}

	public void setListener(TableEventListener listener)
	{
		this.listener = listener;
	}

	final JPopupMenu getJPopup(int row, int col)
	{
		if (this.listener != null)
		{
			// Returns null when no listener is set, so callers must handle a missing menu.
			return this.listener.createPopupMenu(row, col);
		}
		return null;
	}

	public void onDrapDrop(int drag, int drop)
	{
		if (this.listener != null)
			this.listener.onDrapDrop(drag, drop);
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		TableCellEditor tmpEditor = null;
		if (this.rm != null)
		{
			// An editor from the row editor model takes priority; a null result falls back to the
			// default editor for the column's class.
			tmpEditor = this.rm.getEditor(row, column);
		}
		if (tmpEditor != null)
		{
			return tmpEditor;
		}
		return super.getCellEditor(row, column);
	}

	public void hideColumn(int col)
	{
		TableColumnModel tcm = getColumnModel();
		TableColumn column = tcm.getColumn(col);
		// Only the view column is removed; the model data remains, and later view column indexes
		// shift down by one.
		tcm.removeColumn(column);
	}

	public void setColumnWidth(int col, int width)
	{
		TableColumnModel cm = getColumnModel();
		TableColumn column = cm.getColumn(col);
		// The maximum is twice the preferred width, e.g. 100 gives a preferred 100 and a maximum
		// 200.
		column.setMaxWidth(width * 2);
		column.setPreferredWidth(width);
	}

	public void setColumnWidth(int width)
	{
		TableColumnModel cm = getColumnModel();
		// The same preferred and maximum width are applied to every column currently in the view.
		for (int i = 0, count = getColumnCount(); i < count; i++)
		{
			TableColumn column = cm.getColumn(i);
			column.setMaxWidth(width * 2);
			column.setPreferredWidth(width);
		}
	}
}
