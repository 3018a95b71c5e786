/*
 * Lets the user pick a data-source table from a tree and shows that table's input parameters and
 * output fields in two panels beside it. When a tree selection holds a DataSourceTable, it becomes
 * currentTable and both side panels are refreshed; every selection is then passed on to the outer
 * TreeEventListener. Local tables fill only the output panel, while remote ones fill input from
 * wsMethod and output from outputMethod(). outputPanelEnable, read in setBounds, decides whether
 * the side panels are shown at all.
 */
package def.Panels;

import def.CustomItems.CustomJPanel;

import j2me.listeners.TreeEventListener;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.managers.Theme;

import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import propertygrid.editor.AbstractPropertyEditor;

public class TableSelectPanel extends JPanel implements TreeEventListener {
	private CustomJPanel inputParamsPanel, outputFieldsPanel;
	public AbstractPropertyEditor propertyEditor;
	public AllTableTreePanel allTableTreePanel;
	public TreeEventListener listener;
	/**
	 * Held as Object: it is set by setObject, setPropertyEditor or a tree selection, and used only
	 * when it is a DataSourceTable.
	 */
	public Object currentTable;
	private WSMInputParamsPanel wsmInputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;
	private boolean outputPanelEnable=true;

	public TableSelectPanel() {

		setLayout(null);
		allTableTreePanel = new AllTableTreePanel();
		// These fixed bounds hold only until setBounds, which recomputes all three from the panel
		// size.
		allTableTreePanel.setBounds(5, 5, 330, 380);
		allTableTreePanel.setListener(this);
		add(allTableTreePanel);
		outputFieldsPanel = new CustomJPanel();
		outputFieldsPanel.setBounds(340, 195, 355, 190);
		add(outputFieldsPanel);
		outputFieldsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Theme.outputFieldsTitle,
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		outputFieldsPanel.setLayout(new GridLayout(0, 1));
		wsmOutputParamsPanel = new WSMOutputParamsPanel(false);
		outputFieldsPanel.add(wsmOutputParamsPanel);

		inputParamsPanel = new CustomJPanel();
		inputParamsPanel.setBounds(340, 5, 355, 190);
		add(inputParamsPanel);
		inputParamsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Theme.inputParamsTitle,
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		inputParamsPanel.setLayout(new GridLayout(0, 1));
		wsmInputParamsPanel = new WSMInputParamsPanel(false);
		// Input parameters are shown here but cannot be edited.
		wsmInputParamsPanel.isCellEditable=false;
		inputParamsPanel.add(wsmInputParamsPanel);

		loadTree();
	}
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The tree takes the left half, input the top right and output the bottom right: at 700 by
		// 400 the tree is 345 wide, input sits at (355,5) and output at (355,200), both 340 by
		// 195.
		if(outputPanelEnable) {
			allTableTreePanel.setBounds(5, 5, width/2-5, height-10);
			outputFieldsPanel.setVisible(true);
			inputParamsPanel.setVisible(true);
			inputParamsPanel.setBounds(width/2+5, 5, width/2-10, height/2-5);
			outputFieldsPanel.setBounds(width/2+5, height/2, width/2-10, height/2-5);
		}else {
			allTableTreePanel.setBounds(5, 5, width-10, height-10);
			outputFieldsPanel.setVisible(false);
			inputParamsPanel.setVisible(false);
		}
	}
	/**
	 * Only stored; the layout changes on the next setBounds call.
	 */
	public void setOutputPanelEnable(boolean outputPanelEnable) {
		this.outputPanelEnable = outputPanelEnable;
	}
	public void resetForm ( ) {
		loadTree();
	}

	public void setListener(TreeEventListener listener) {
		this.listener = listener;
	}

	public void setObject(Object o) {
		this.currentTable = o;
		allTableTreePanel.setObject(o);
	}

	public void loadTree() {
		initJTree();

	}

	// loads the input parameters of a remote table's method
	public void loadInputTable(Object table) {
		if (table!=null && table instanceof DataSourceTable) {
			DataSourceTable tbl = (DataSourceTable) table;
			if (!tbl.local) {
				// Local tables, and remote ones without wsMethod, leave the input panel showing
				// whatever it last held.
				if (tbl.wsMethod != null) {
					wsmInputParamsPanel.setWSMethod(tbl.wsMethod);
				}
			}
		}

	}

	// loads the output fields of a local table or of a remote table's method
	public void loadOutputTable(Object table) {
		if (table!=null && table instanceof DataSourceTable) {
			DataSourceTable tbl = (DataSourceTable) table;
			if (tbl.local) {
				wsmOutputParamsPanel.setLocalTable(tbl);
			} else {
				// A remote table whose outputMethod() is null leaves the output panel unchanged.
				if(tbl.outputMethod()!=null)
					wsmOutputParamsPanel.setWSMethod(tbl.outputMethod());
			}
		}

	}

	public void setPropertyEditor(AbstractPropertyEditor propertyEditor,DataSourceItem dataSourceItem) {
		this.propertyEditor = propertyEditor;
		// A null item keeps the previous currentTable; the tree is reloaded either way, but the
		// side panels are not.
		if(dataSourceItem!=null)
		this.currentTable=dataSourceItem.getTable();
		loadTree();
	}

	public void loadInOutTablePanels() {
		if (currentTable != null) {
			loadInputTable(currentTable);
			loadOutputTable(currentTable);
		}
	}

	@Override
	public void initJTree() {
		allTableTreePanel.initJTree();
	}

	@Override
	public void reloadList() {
		// The side panels are refilled from currentTable before the tree is rebuilt.
		loadInOutTablePanels();
		loadTree();

	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode mnode) {
		try {
			Object o = mnode.getUserObject();
			if (o instanceof DataSourceTable) {
				currentTable = (DataSourceTable) o;
				loadInOutTablePanels();
			}
			// Forwarded for any node, table or not; exceptions from either step are caught here.
			if(listener!=null)
				listener.nodeSelected(mnode);
		} catch (Exception e) {
		}
		
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode mnode) {

	}

	@Override
	public boolean dragDropFinish(Transferable data, DefaultMutableTreeNode node, DefaultMutableTreeNode prev) {
		return false;
	}

	@Override
	public JPopupMenu createPopupMenu(Object pp, Object node) {
		return null;
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode mnode) {
		
	}
}
