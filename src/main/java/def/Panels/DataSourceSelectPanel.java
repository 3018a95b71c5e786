/*
 * Lists every data source from DatasourceManager as a node under the root of a SpecialJTreePanel
 * and tracks the one the user selects. setObject records the current item and reloads the tree. A
 * reload runs the tree panel's initJTree, then this class's initJTree, which adds the nodes and
 * selects currentObject. nodeSelected updates currentObject, and getText reports its id as text,
 * or an empty string when none is set.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.BasePanel;

import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;
import j2me.datasource.DataSourceItem;
import j2me.managers.DatasourceManager;
import j2me.managers.ScaleManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataSourceSelectPanel extends BasePanel implements TreeEventListener {
	public ChangeListener listener;
	public SpecialJTreePanel jTreePanel;
	public DataSourceItem currentObject;

	public DataSourceSelectPanel() {
		setLayout(null);
		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setListener(this);
		add(jTreePanel);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The tree panel gets scaled width and height, while this panel keeps the unscaled ones,
		// so the two sizes can differ.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (jTreePanel != null)
			jTreePanel.setBounds(0, 0, ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}

	public void setListener(TreeEventListener listener) {
		if (jTreePanel != null)
			jTreePanel.setListener(listener);
	}

	/**
	 * The text is parsed as a data source id. Example: "12" looks up source 12. If parsing or the
	 * lookup throws, for example on "abc", the tree is only reloaded and the previous
	 * currentObject is kept.
	 */
	public void setObject(String value) {
		try {
			setObject(DatasourceManager.instance.getDataSource(Integer.parseInt(value)));
		} catch (Exception e) {
			loadTree();
		}
	}

	public void setObject(DataSourceItem obj) {
		currentObject = obj;
		loadTree();
	}

	public void loadTree() {
		// The tree panel's own initJTree runs before the nodes are added here.
		jTreePanel.initJTree();
		initJTree();
	}

	@Override
	public void initJTree() {
		DefaultMutableTreeNode node;
		Vector items = DatasourceManager.instance.getDataSources();
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				DataSourceItem dataSourceItem = (DataSourceItem) items.elementAt(i);
				if (dataSourceItem != null) {
					node = new DefaultMutableTreeNode(dataSourceItem);
					jTreePanel.addNodeToRoot(node);
				}
				// The selection is applied after each node is added and once more after the loop,
				// so it also runs when the list is null or empty.
				setSelectedItem(currentObject);
			}
		setSelectedItem(currentObject);
	}

	public void setSelectedItem(Object userData) {
		try {
			// Any exception from the tree's selection call is ignored.
			jTreePanel.setSelectionItem(userData);
		} catch (Exception e) {
		}
	}

	@Override
	public void reloadList() {
		loadTree();
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode) {
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode userData) {
	}

	@Override
	public JPopupMenu createPopupMenu(Object userObj, Object parentNode) {
		return null;
	}

	@Override
	public boolean dragDropFinish(Transferable transferable, DefaultMutableTreeNode selectedNode, DefaultMutableTreeNode newUserData) {
		return false;
	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {
		try {
			Object userData = selectedNode.getUserObject();
			// Only nodes that hold a DataSourceItem change currentObject. Other nodes leave it as
			// it was.
			if (userData instanceof DataSourceItem)
				currentObject = (DataSourceItem) userData;
		} catch (Exception e) {
		}
	}

	/**
	 * Example: a current item with id 7 gives "7".
	 */
	public String getText() {
		if (currentObject != null)
			return currentObject.id + "";
		return "";
	}

}
