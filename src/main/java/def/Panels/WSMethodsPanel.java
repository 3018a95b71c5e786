/*
 * Wraps a SpecialJTreePanel that shows web service methods and tracks the chosen DataSourceWriter
 * in currentWSM. getEventTreeNode builds a service node with one child per non-null method.
 * nodeSelected sets currentWSM when a method node with another id is chosen. The other tree
 * callbacks are empty or return null or false.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceWriter;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class WSMethodsPanel extends JPanel implements TreeEventListener {

	public ChangeListener listener;

	public SpecialJTreePanel jTreePanel;

	public DataSourceWriter currentWSM;

	public WSMethodsPanel() {
		this.setLayout(null);
		
	
		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setTreeNodeEditable(true);
		// These fixed bounds give way to setBounds, which makes the tree fill the whole panel.
		jTreePanel.setBounds(5, 40, 330, 249);
		jTreePanel.setListener(this);
		jTreePanel.initJTree();
		add(jTreePanel);

	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		jTreePanel.setBounds(0, 0, w, h);

	}

	/**
	 * The listener goes straight to the tree; the public listener field is not touched.
	 */
	public void setListener(TreeEventListener listener) {
		if (jTreePanel != null) {
			jTreePanel.setListener(listener);
		}
	}

	public void setObject(DataSourceWriter writer) {
		currentWSM = writer;
		initJTree();
	}

	 public void initJTree() {
	}

	/**
	 * Returns null for a null service. A null method list gives a node with no children, and null
	 * entries are skipped.
	 */
	public DefaultMutableTreeNode getEventTreeNode(DataSourceOptions service) {
		if (service != null) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(service);
			Vector wsMethods = service.getMethods();
			if (wsMethods != null)
				for (int i = 0; i < wsMethods.size(); i++) {
					DataSourceWriter wsMethod = (DataSourceWriter) wsMethods
							.elementAt(i);
					if (wsMethod != null) {
						DefaultMutableTreeNode wsMethodNode = new DefaultMutableTreeNode(
								wsMethod);
						node.add(wsMethodNode);
					}
				}

			return node;
		}
		return null;
	}

	/**
	 * The tree panel is reset first, then this panel's own initJTree runs.
	 */
	public void reloadList() {
		jTreePanel.initJTree();
		initJTree();
	}

	public JPopupMenu createPopupMenu(Object treePath, Object mouseEvent) {
		return null;
	}

	public boolean dragDropFinish(Transferable t,
			DefaultMutableTreeNode dropNode, DefaultMutableTreeNode dragedNode) {
		return false;
	}

	public void ondoubleClick(DefaultMutableTreeNode node) {
	}

	public void nodeSelected(DefaultMutableTreeNode node) {
		try {
			Object obj = node.getUserObject();
			// A service node's user object fails this cast, and the catch swallows the exception,
			// so currentWSM keeps its old value. A null node ends the same way.
			DataSourceWriter wsMethod = (DataSourceWriter) obj;
			// currentWSM is replaced only when none is set or the ids differ.
			if (currentWSM == null
					|| wsMethod.getId() != currentWSM.getId()) {
				currentWSM = (DataSourceWriter) obj;
			}
		} catch (Exception ex) {
		}
	}

	public void nodeChanged(DefaultMutableTreeNode node) {
	}

}
