/*
 * Shows the data source tables from DataSourceRegistry in a tree under two groups, local and
 * remote, chosen by each table's local flag, and records the table the user selects. initJTree
 * builds both groups, restores the selection from currentObject and expands everything. setObject
 * and loadWSListCombobox both end in initJTree, the latter first resetting the tree panel.
 * getEventTreeNode builds a separate node for a DataSourceOptions with one child per writer from
 * getMethods.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceTable;
import j2me.datasource.DataSourceWriter;
import j2me.managers.DataSourceRegistry;
import j2me.managers.Theme;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class AllTableTreePanel extends JPanel implements TreeEventListener {

	public ChangeListener listener;
	public SpecialJTreePanel jTreePanel;

	public Object currentObject;

	public AllTableTreePanel() {
		super.setLayout(null);

		this.jTreePanel = new SpecialJTreePanel();
		this.jTreePanel.setTreeNodeEditable(true);
		this.jTreePanel.setBounds(5, 40, 330, 249);
		this.jTreePanel.setListener(this);
		// Only the tree panel's own reset runs here; table nodes appear once setObject or a reload
		// calls this class's initJTree.
		this.jTreePanel.initJTree();
		this.add(this.jTreePanel);

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		this.jTreePanel.setBounds(0, 0, width, height);
	}

	public void setListener(TreeEventListener mListener) {
		if (this.jTreePanel != null) {
			this.jTreePanel.setListener(mListener);
		}
	}

	public void setObject(Object newObj) {
		this.currentObject = newObj;
		this.initJTree();
	}

	public void loadWSListCombobox() {
		this.jTreePanel.initJTree();
		this.initJTree();
	}

	public void initJTree() {
		// Local tables are added before remote ones, fixing the group order at the root.
		DefaultMutableTreeNode localTableNode = new DefaultMutableTreeNode(
				Theme.localTablesLabel);
		initTableList(localTableNode, true);
		this.jTreePanel.addNodeToRoot(localTableNode);
		DefaultMutableTreeNode remoteTableNode = new DefaultMutableTreeNode(
				Theme.remoteTablesLabel);
		initTableList(remoteTableNode, false);
		this.jTreePanel.addNodeToRoot(remoteTableNode);
		// A missing or stale currentObject leaves the tree populated but unselected.
		try {
			this.jTreePanel.setSelectionItem(this.currentObject);
		} catch (Exception e) {
		}
		this.jTreePanel.expandAll();
	}

	/**
	 * A null vector or null entry adds nothing; each table lands only under the group matching its
	 * local flag.
	 */
	public void initTableList(DefaultMutableTreeNode parent, boolean isLocal) {
		Vector vec = DataSourceRegistry.instance.getTables();
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				DataSourceTable wsObject = (DataSourceTable) vec.elementAt(i);
				if (wsObject != null && wsObject.local == isLocal) {
					DefaultMutableTreeNode wsNode = new DefaultMutableTreeNode(
							wsObject);
					parent.add(wsNode);
				}
			}
		}
	}

	/**
	 * Returns null for a null ws, and null writers get no child node.
	 */
	public DefaultMutableTreeNode getEventTreeNode(DataSourceOptions ws) {
		if (ws != null) {
			DefaultMutableTreeNode wsNode = new DefaultMutableTreeNode(ws);
			Vector vec = ws.getMethods();
			if (vec != null) {
				for (int i = 0; i < vec.size(); i++) {
					DataSourceWriter mTable = (DataSourceWriter) vec
							.elementAt(i);
					if (mTable != null) {
						DefaultMutableTreeNode tabNode = new DefaultMutableTreeNode(
								mTable);
						wsNode.add(tabNode);
					}
				}
			}
			return wsNode;
		}
		return null;
	}

	public void reloadList() {
		this.loadWSListCombobox();
	}

	public void nodeChanged(DefaultMutableTreeNode targetNode) {
	}

	public void nodeSelected(DefaultMutableTreeNode targetNode) {
		try {
			Object userObject = targetNode.getUserObject();
			// Clicks on group nodes leave currentObject unchanged.
			if (userObject instanceof DataSourceTable) {
				this.currentObject = userObject;
			}
		} catch (Exception e) {
		}
	}

	public JPopupMenu createPopupMenu(Object parent, Object child) {
		return null;
	}

	public boolean dragDropFinish(Transferable transferable,
			DefaultMutableTreeNode parent, DefaultMutableTreeNode newChild) {
		return false;
	}

	public void ondoubleClick(DefaultMutableTreeNode targetNode) {

	}
}
