/*
 * Builds a tree of the pages and items that use the chosen action type, resource or CSS item, and
 * moves the screen to an item when its node is selected. Each setter keeps exactly one of
 * activeAction, activeResource and activeCss and then calls loadList. loadList resets the tree
 * panel and runs initJTree, which scans ScreenManager.instance.allPages and adds one page node for
 * each page that has matching items. nodeSelected finds the nearest item above the selection,
 * focuses it on its page (opening the page if needed), and then opens the events or properties
 * panel.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.AppController;
import j2me.CssItem;
import j2me.ItemPanelManager;
import j2me.ResourceItem;
import j2me.ScreenManager;
import j2me.listeners.ChangeListener;
import j2me.listeners.TreeEventListener;
import j2me.items.ItemBase;
import j2me.items.Page;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Acts as the listener of its own tree panel; several callbacks are left empty.
 */
public class ItemSelectPanel extends JPanel implements TreeEventListener {

	public ChangeListener listener;
	public SpecialJTreePanel jTreePanel;

	public Object currentObject;
	public Action activeAction;
	public ResourceItem activeResource;
	public CssItem activeCss;

	public ItemSelectPanel() {
		super();
		setLayout(null);

		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setTreeNodeEditable(true);
		jTreePanel.setBounds(5, 40, 330, 249);
		// The panel registers itself as the tree's listener before the tree is first built.
		jTreePanel.setListener(this);
		jTreePanel.initJTree();
		add(jTreePanel);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		// The tree fills the whole panel, which replaces the fixed bounds set in the constructor.
		jTreePanel.setBounds(0, 0, w, h);
	}

	public void setListener(TreeEventListener listener) {
		if (jTreePanel != null) {
			// Gives the tree panel this listener; the field jTreePanel is always set by the
			// constructor.
			jTreePanel.setListener(listener);
		}
	}

	public void setAction(Action action) {
		activeAction = action;
		// The other two sources are cleared so that initJTree takes the action branch.
		activeResource = null;
		activeCss = null;
		loadList();
	}

	public void setResource(ResourceItem res) {
		activeResource = res;
		activeAction = null;
		activeCss = null;
		loadList();
	}

	public void setCss(CssItem css) {
		activeResource = null;
		activeAction = null;
		activeCss = css;
		loadList();
	}

	public void loadList() {
		// The tree panel's own initJTree runs first, and then this panel's initJTree adds the page
		// nodes.
		jTreePanel.initJTree();
		initJTree();
	}

	@Override
	public void initJTree() {
		// Checked in the order action, resource, CSS; if all three are null, no nodes are added.
		if (activeAction != null) {
			if (ScreenManager.instance.allPages != null) {
				Page tmpPage;
				for (int j = 0; j < ScreenManager.instance.allPages.size(); j++) {
					tmpPage = (Page) ScreenManager.instance.allPages.elementAt(j);
					// A page gets a node only if at least one item uses the action type. Pages
					// that are null or have no such items are skipped.
					if (tmpPage != null && tmpPage.getItemsUsedAction(activeAction.type).size() > 0) {
						DefaultMutableTreeNode pageNode = getPageTreeNodeForAction(tmpPage);
						jTreePanel.addNodeToRoot(pageNode);
					}
				}
			}
		} else if (activeResource != null) {
			if (ScreenManager.instance.allPages != null) {
				Page tmpPage;
				for (int j = 0; j < ScreenManager.instance.allPages.size(); j++) {
					tmpPage = (Page) ScreenManager.instance.allPages.elementAt(j);
					if (tmpPage != null && tmpPage.getItemsUsedResource(activeResource.getId()).size() > 0) {
						DefaultMutableTreeNode pageNode = getPageTreeNodeForResource(tmpPage);
						jTreePanel.addNodeToRoot(pageNode);
					}
				}
			}
		} else if (activeCss != null) {
			if (ScreenManager.instance.allPages != null) {
				Page tmpPage;
				for (int j = 0; j < ScreenManager.instance.allPages.size(); j++) {
					tmpPage = (Page) ScreenManager.instance.allPages.elementAt(j);
					if (tmpPage != null && tmpPage.getItemsUsedCss(activeCss.getId()).size() > 0) {
						DefaultMutableTreeNode pageNode = getPageTreeNodeForCss(tmpPage);
						jTreePanel.addNodeToRoot(pageNode);
					}
				}
			}
		}
	}

	/**
	 * The page node itself comes from getItemTreeNodeForAction, so the page's own actions hang
	 * directly under it. Entries equal to the page are skipped because the page is already this
	 * subtree's root. Each other item becomes a child that carries its own action nodes.
	 */
	public DefaultMutableTreeNode getPageTreeNodeForAction(Page p) {
		if (p != null && activeAction != null) {
			DefaultMutableTreeNode pageNode = getItemTreeNodeForAction(p);
			Vector itemList = p.getItemsUsedAction(activeAction.type);
			if (itemList != null) {
				Object obj;
				DefaultMutableTreeNode newNode;
				for (int i = 0; i < itemList.size(); i++) {
					obj = itemList.elementAt(i);
					if (obj != null && !obj.equals(p)) {
						newNode = getItemTreeNodeForAction((ItemBase) obj);
						pageNode.add(newNode);
					}
				}
			} else {
				return null;
			}

			return pageNode;
		} else {
			return null;
		}
	}

	public DefaultMutableTreeNode getItemTreeNodeForAction(ItemBase item) {
		if (item != null && activeAction != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(item);

			Vector actionList = new Vector();
			// getActionList fills the fresh vector with the item's actions of the given type.
			item.getActionList(activeAction.type, actionList);
			if (actionList != null) {
				Action action;
				for (int i = 0; i < actionList.size(); i++) {
					action = (Action) actionList.elementAt(i);
					if (action != null) {
						// Each action adds its own subtree, built by getTreeNode with a null
						// argument.
						pageNode.add(action.getTreeNode(null));
					}
				}
			}

			return pageNode;
		} else {
			return null;
		}
	}

	/**
	 * Same as the action variant, but item nodes are leaves and the page node has no action
	 * children.
	 */
	public DefaultMutableTreeNode getPageTreeNodeForResource(Page p) {
		if (p != null && activeResource != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(p);
			Vector itemList = p.getItemsUsedResource(activeResource.getId());
			if (itemList != null) {
				Object obj;
				DefaultMutableTreeNode newNode;
				for (int i = 0; i < itemList.size(); i++) {
					obj = itemList.elementAt(i);
					if (obj != null && !obj.equals(p)) {
						newNode = new DefaultMutableTreeNode(obj);
						pageNode.add(newNode);
					}
				}
			} else {
				return null;
			}

			return pageNode;
		} else {
			return null;
		}
	}

	/**
	 * CSS counterpart of getPageTreeNodeForResource: the page is the root, and every other item
	 * using the CSS id becomes a leaf.
	 */
	public DefaultMutableTreeNode getPageTreeNodeForCss(Page p) {
		if (p != null && activeCss != null) {
			DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(p);
			Vector itemList = p.getItemsUsedCss(activeCss.getId());
			if (itemList != null) {
				Object obj;
				DefaultMutableTreeNode newNode;
				for (int i = 0; i < itemList.size(); i++) {
					obj = itemList.elementAt(i);
					if (obj != null && !obj.equals(p)) {
						newNode = new DefaultMutableTreeNode(obj);
						pageNode.add(newNode);
					}
				}
			} else {
				return null;
			}

			return pageNode;
		} else {
			return null;
		}
	}

	@Override
	public void reloadList() {
		loadList();
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode) {

	}

	@Override
	public JPopupMenu createPopupMenu(Object sp, Object se) {
		return null;
	}

	@Override
	public boolean dragDropFinish(Transferable transferable, DefaultMutableTreeNode destinationNode,DefaultMutableTreeNode draggedNode) {
		return false;
	}
	
	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {
		try {
			if (selectedNode != null) {
				Object obj = selectedNode.getUserObject();
				if (obj != null) {
					try {
						ItemBase itm = getParentItemBase();
						if (itm.page != null) {
							// If the item is on the page already shown, only the focus changes and
							// the screen repaints; otherwise the focus is set on the item's page
							// and that page is opened.
							if (ScreenManager.instance.currentPage != null && itm.page.equals(ScreenManager.instance.currentPage)) {
								ScreenManager.instance.currentPage.setDeafultFocus(itm);
								ScreenManager.instance.repaint();
							} else {
								itm.page.setDeafultFocus(itm);
								ScreenManager.instance.openPage(itm.page);
							}
						} else {
							// An item with no page is taken to be a Page itself, and its
							// relativeLayout receives the default focus.
							Page p = (Page) itm;
							p.setDeafultFocus(p.relativeLayout);
							ScreenManager.instance.openPage(p);
							ScreenManager.instance.repaint();
						}
					} catch (Exception cpe) {

					}

					if (activeAction != null) {
						ItemPanelManager.getInstance().openEventsPanel();
						// The events panel selects the clicked node's own object, which may be an
						// Action, not the item found above.
						AppController.itemPanelManager.eventsPanel.setSelectionItem(obj);
					} else {
						ItemPanelManager.getInstance().openProperiesPanel();
					}
				}
			}

		} catch (Exception allex) {

		}
	}

	/**
	 * Returns the selected node's object if it is an ItemBase but not an Action. Otherwise it
	 * searches the path from the selection up to the root for the first such object. Example: for
	 * the path root, page, button, action, the action is skipped and the button is returned. It
	 * returns null when nothing is selected or no node matches.
	 */
	public ItemBase getParentItemBase() {
		ItemBase item = null;

		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) {
			Object obj = selectedNode.getUserObject();
			if (obj instanceof ItemBase && !(obj instanceof Action)) {
				return (ItemBase) obj;
			} else {
				// walk up the path towards the root
				TreeNode[] treeNodes = selectedNode.getPath();
				DefaultMutableTreeNode tmpNode;
				for (int i = 0; i < treeNodes.length; i++) {
					// getPath lists nodes from root to selection, so this index reads it
					// backwards, starting at the selection.
					tmpNode = (DefaultMutableTreeNode) treeNodes[treeNodes.length - i - 1];
					Object o = tmpNode.getUserObject();
					if (o instanceof ItemBase && !(o instanceof Action)) {
						return (ItemBase) o;
					}
				}
			}
		}

		return item;
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode) {
		
	}

}
