/*
 * Hosts a SpecialJTreePanel for actions and records in currentAction the Action the user clicks.
 * The panel registers itself as the tree's listener, but setListener can redirect events, after
 * which nodeSelected here no longer runs. getCategoryTreeNode builds a category node of matching
 * actions, though initJTree in this class adds no nodes. The other listener callbacks do nothing
 * or return null or false.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class ActionSelectPanel extends JPanel implements TreeEventListener {

	public ChangeListener listener;
	public SpecialJTreePanel jTreePanel;

	public Object currentAction;

	public ActionSelectPanel() {
		// Null layout makes all child positions absolute.
		super.setLayout(null);

		this.jTreePanel = new SpecialJTreePanel();
		this.jTreePanel.setTreeNodeEditable(true);
		// These bounds are replaced once setBounds stretches the tree to fill the panel.
		this.jTreePanel.setBounds(5, 40, 330, 249);
		this.jTreePanel.setListener(this);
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
		this.currentAction = newObj;
		initJTree();
	}

	public void loadTree() {
		this.jTreePanel.initJTree();
		this.initJTree();
	}

	public void initJTree() {
	}

	/**
	 * Makes two passes over Action.getAllAction: the first counts exact, case-sensitive category
	 * matches for the label, say "Forms (3)", and the second adds one child node per matching
	 * action.
	 */
	public DefaultMutableTreeNode getCategoryTreeNode(String catName) {
		Vector vec = Action.getAllAction();
		int actionCount = 0;
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				Action action = (Action) vec.elementAt(i);
				if (action != null && action.category.compareTo(catName) == 0) {
					actionCount++;
				}
			}
		}
		DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(
				catName + " (" + actionCount + ")");
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				Action action = (Action) vec.elementAt(i);
				if (action != null && action.category.compareTo(catName) == 0) {
					DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(
							action);
					categoryNode.add(treeNode);
				}
			}
		}
		return categoryNode;
	}

	public void reloadList() {
		this.loadTree();
	}

	public void nodeChanged(DefaultMutableTreeNode targetNode) {

	}

	public void nodeSelected(DefaultMutableTreeNode targetNode) {
		try {
			Object userObject = targetNode.getUserObject();
			if (userObject instanceof Action) {
				Action action = (Action) userObject;
				// The selection is replaced only when the ids differ; an action with the same id
				// keeps the stored object, and any exception is swallowed.
				if (this.currentAction == null
						|| action.getId() != ((Action) this.currentAction)
								.getId()) {
					this.currentAction = (Action) userObject;
				}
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
