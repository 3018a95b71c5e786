/*
 * Lists every CssItem from CssManager as a root-level node of a SpecialJTreePanel and tracks the
 * chosen one in selectedCssItem, whose id getText returns. setObject takes an item or parses an id
 * to look one up, and both paths end in loadTree, which resets the tree panel and re-adds all
 * items. Renaming a node writes the new name into the tree panel's current CssItem and rebuilds
 * the tree.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.BasePanel;

import j2me.CssItem;
import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;
import j2me.managers.CssManager;
import j2me.managers.ScaleManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CssSelectPanel extends BasePanel implements TreeEventListener {

	public ChangeListener listener;
	public SpecialJTreePanel jTreePanel;

	public CssItem selectedCssItem;

	public CssSelectPanel() {
		super();
		super.setLayout(null);
		this.jTreePanel = new SpecialJTreePanel();
		this.jTreePanel.setListener(this);
		this.add(this.jTreePanel);

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The panel keeps its given size, but the tree inside is sized with scaled width and
		// height.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (this.jTreePanel != null) {
			this.jTreePanel.setBounds(0, 0, ScaleManager.getInstance().scale(
					width), ScaleManager.getInstance().scale(height));
		}
	}

	public void setListener(TreeEventListener mListener) {
		if (this.jTreePanel != null) {
			this.jTreePanel.setListener(mListener);
		}
	}

	public void setObject(CssItem css) {
		this.selectedCssItem = css;
		this.loadTree();
	}

	/**
	 * Any parse or lookup failure, say "abc", reloads the tree with the previous selection kept.
	 */
	public void setObject(String textId) {
		CssItem css = null;
		try {
			css = CssManager.instance.getCss(Integer.parseInt(textId));
			this.setObject(css);
		} catch (Exception e) {
			this.loadTree();
		}
	}

	/**
	 * selectedCssItem is cleared only when CssManager's list is empty; otherwise it still holds
	 * the deleted item.
	 */
	public void deleteSelectedObject() {
		try {
			if (this.selectedCssItem != null) {
				this.jTreePanel.deleteSelectedNode();
			}
			Vector vec = CssManager.getItems();
			if (vec.size() == 0) {
				this.selectedCssItem = null;
			}
		} catch (Exception e) {
		}
	}

	public void loadTree() {
		this.jTreePanel.initJTree();
		this.initJTree();
	}

	/**
	 * item ends up holding the last element read, which the fallback selection uses.
	 */
	public void initJTree() {
		CssItem item = null;
		Vector vec = CssManager.getItems();
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				item = (CssItem) vec.elementAt(i);
				if (item != null) {
					DefaultMutableTreeNode css = new DefaultMutableTreeNode(item);
					this.jTreePanel.addNodeToRoot(css);
				}
			}
			// fall back to the last listed item when the selection cannot be restored
			try {
				this.jTreePanel.setSelectionItem(this.selectedCssItem);
			} catch (Exception e) {
				try {
					this.jTreePanel.setSelectionItem(item);
				} catch (Exception ee) {
				}
			}
		}
	}

	public void reloadList() {
		this.loadTree();
	}

	public void nodeSelected(DefaultMutableTreeNode targetNode) {
		try {
			Object obj = targetNode.getUserObject();
			if (obj instanceof CssItem) {
				CssItem item = (CssItem) obj;
				// A node with the same id keeps the stored object.
				if (this.selectedCssItem == null
						|| item.id != this.selectedCssItem.id) {
					this.selectedCssItem = (CssItem) obj;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode targetNode) {
		try {
			if (targetNode == null) {
				return;
			}
			Object userObject = targetNode.getUserObject();
			// With no current item nothing is renamed or reloaded; a non-String user object raises
			// an exception that is swallowed.
			if (this.jTreePanel.currentItem != null) {
				if (this.jTreePanel.currentItem instanceof CssItem) {
					((CssItem) this.jTreePanel.currentItem)
							.setName((String) userObject);
				}
				this.reloadList();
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

	/**
	 * Returns an empty string when nothing is selected; id 12 gives "12".
	 */
	public String getText() {
		if (this.selectedCssItem != null) {
			return this.selectedCssItem.id + "";
		}
		return "";
	}
}
