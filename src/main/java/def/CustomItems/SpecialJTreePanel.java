/*
 * Shows a hidden-root JTree inside a scroll pane and keeps one user object selected across
 * rebuilds. initJTree throws away the old tree and model, calls the listener's initJTree hook,
 * then builds a new model over rootNode and attaches the renderer, selection, mouse and
 * drag-and-drop handlers. reloadList, setItem and setTreeNodeEditable all go through that rebuild.
 * currentItem holds the user object of the last selection, and searchNode maps any object back to
 * a node. Selections and edited nodes are passed on to the TreeEventListener.
 */
package def.CustomItems;

import j2me.Action;
import j2me.ResourceItem;
import j2me.listeners.TreeEventListener;
import j2me.datasource.DataSourceWriter;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;

import java.awt.Color;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SpecialJTreePanel extends JPanel implements TreeModelListener {

    /**
     * Holds the tree as its viewport view; setBounds sizes it to fill this panel, which has no
     * layout manager.
     */
    private CustomScrollPane scrollPane;
    /**
     * Receives the initJTree hook, popup-menu requests, selections and node edits; every call site
     * checks it for null, so the panel also works without one.
     */
    public  TreeEventListener   listener;
    /**
     * User object of the last selected node; it survives rebuilds so the new tree can reselect the
     * matching node through searchNode.
     */
    public  Object      currentItem;
    public JTree tree;
    private TreeSelectionListener   treeSelectionListener;
    private TreeDragGestureHandler  dragHandler;
    private TreeDropTargetListener  dropHandler;
    public boolean isTreeNodeEditable  = false;
    public boolean keepSelection    = true;
    boolean isDraging           = false;
    
    protected DefaultTreeModel                  treeModel;
    protected DefaultMutableTreeNode            rootNode;
    TreePath clickedPath;
    JPopupMenu  popupMenu;

    public SpecialJTreePanel() {
        super();
        setLayout(null);
        setOpaque(false);
        scrollPane  = new CustomScrollPane();
        add(scrollPane);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        scrollPane.setBounds(0, 0, width, height);
        super.setBounds(x, y, width, height);
    }
    
    public void setListener(TreeEventListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches only to the tree that exists now: before the first initJTree the call does nothing,
     * and each rebuild makes a new JTree without this listener, so it must be attached again after
     * a rebuild.
     */
    public void setKeyListener(KeyListener listener) {
        if (tree != null && listener != null) {
            tree.addKeyListener(listener);
        }
    }
    
    /**
     * The editable flag is applied to the JTree only inside initJTree, so the tree is rebuilt for
     * the change to take effect.
     */
    public void setTreeNodeEditable(boolean Available) {
        isTreeNodeEditable = Available;
        reloadList();
    }
    
    /**
     * Needs a tree to exist, so initJTree must have run before this is called.
     */
    public void setKeepSelection(boolean Available) {
        keepSelection = Available;
        tree.repaint();
    }
    
    public void reloadList() {
        Vector vec = new Vector();
        Point location = null;
        
        // On the first call tree is still null; the exception is swallowed and location stays
        // null, so no position is restored.
        try {
            TreeNode  node = (TreeNode) tree.getModel().getRoot();
            location = tree.getLocation();
        } catch (Exception e) {
        }

        initJTree();
        setSelectionItem(currentItem);
        restoreExpanstionState(vec);
        if (location != null)
            tree.setLocation(location);
    }

    /**
     * Removes the selected node and selects a neighbour so the selection stays near the deleted
     * node.
     */
    public void  deleteSelectedNode() {
        try {
            DefaultMutableTreeNode selectedNode = getSelectedNode();
            int index = treeModel.getIndexOfChild((TreeNode)selectedNode.getParent(), selectedNode);
            int nChild = treeModel.getChildCount((TreeNode)selectedNode.getParent());
            DefaultMutableTreeNode selectNode;
            // Picks the previous sibling, or the next one when the first child is deleted. With
            // children A, B, C: deleting B (index 1) selects A at index 0, and deleting A (index
            // 0) selects B, which is read at index 1 before the removal shifts it down.
            if (index > 0)
                index--;
            else
                index = 1;
            // When the node is an only child, the parent is selected instead. With no selection,
            // getSelectedNode returns null, the exception is swallowed, and nothing is removed.
            if (nChild > 1) {
                selectNode = (DefaultMutableTreeNode)treeModel.getChild((TreeNode)selectedNode.getParent(), index);
                treeModel.removeNodeFromParent(selectedNode);
                setSelectionNode(selectNode);
            } else {
                selectNode = (DefaultMutableTreeNode)selectedNode.getParent();
                treeModel.removeNodeFromParent(selectedNode);
                setSelectionNode(selectNode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the user object of the selected node's parent. For a top-level node that is the
     * hidden root's object. For the root itself, path.length - 2 is -1 and null is returned.
     */
    public Object  getParentObj() {
        DefaultMutableTreeNode selectedNode = getSelectedNode();

        if (selectedNode != null) {
            try {
                TreeNode [] path = selectedNode.getPath();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)path[path.length - 2];
                return parentNode.getUserObject();
            }  catch (Exception ex) {
                return null;
            }
        }
        return null;
    }
    
    public void clearMemory() {
        if (rootNode != null)
            rootNode.removeAllChildren();
        if (treeModel != null)
            treeModel.reload();
    }

    /**
     * Each call builds a fresh JTree and DefaultTreeModel over the same rootNode. The root is
     * emptied before the listener hook runs, so the model shows only the nodes added to rootNode
     * by then, for example through addNodeToRoot.
     */
    public void initJTree() {
        if (rootNode == null)
            rootNode = new DefaultMutableTreeNode(" ");
        rootNode.removeAllChildren();
        
        if (listener != null)
            listener.initJTree();
        
        treeModel   = new DefaultTreeModel( rootNode );
        tree        = new JTree( treeModel );
        
        tree.setOpaque(false);
        tree.setBackground(new Color(0,0,0,0));
        // Registers this panel so that node edits made in an editable tree reach treeNodesChanged.
        treeModel.addTreeModelListener((TreeModelListener)this);
        tree.setRowHeight(ScaleManager.getInstance().scale(34));
        tree.setEditable(isTreeNodeEditable);
        
        scrollPane.setViewportView(tree);
        tree.setRootVisible( false );
        
        TreePanelCellRenderer cellRenderer = new TreePanelCellRenderer(this);
        tree.setCellRenderer( cellRenderer );

        // The selection listener is created once and reused, but each rebuild attaches a new mouse
        // listener and new drag and drop handlers to the new tree.
        if (treeSelectionListener == null)
            treeSelectionListener = new SpecialJTreePanelSelectionListener(this);
        tree.addTreeSelectionListener(treeSelectionListener);
        tree.addMouseListener(new SpecialJTreePanelMouseListener(this));

        dragHandler = new TreeDragGestureHandler(this, tree, DnDConstants.ACTION_COPY_OR_MOVE);
        dropHandler = new TreeDropTargetListener(this, tree);
        
        // Reselects the remembered item in the rebuilt tree; setItem depends on this because it
        // sets currentItem just before rebuilding.
        if (currentItem != null)
            setSelectionItem(currentItem);
    }
    
    /**
     * Delegates popup creation to the listener and returns null when there is none.
     */
    final JPopupMenu getJPopupForExplorerTree(Object item, Object selected) {
        if (listener != null)
            return listener.createPopupMenu(item, selected);
        return null;
    }

    public void setItem(ItemBase item) {
        Vector v = new Vector();
        Point location = null;

        try {
            TreeNode  node = (TreeNode) tree.getModel().getRoot();
            location = tree.getLocation();
        } catch (Exception e) {
        }

        // Must be set before initJTree so the rebuild selects this item.
        currentItem = item;
        initJTree();
        restoreExpanstionState(v);
        if (location != null)
            tree.setLocation(location);
    }

    public DefaultMutableTreeNode getSelectedNode() {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        return selectedNode;
    }

    public void addNodeToRoot(DefaultMutableTreeNode node) {
        if (rootNode != null)
            rootNode.add(node);
    }

    public void setSelectionItem(Object selObj) {
        if (selObj == null) return;
        DefaultMutableTreeNode node = searchNode(selObj);
        setSelectionNode(node);
    }

    public void setSelectionIndex(int index) {
        tree.setSelectionRow(index);        
    }

    /**
     * Builds the path through the model, scrolls it into view, selects it and records its user
     * object as currentItem; a null node changes nothing.
     */
    public void setSelectionNode(DefaultMutableTreeNode node) {
        if (node != null) {
            TreeNode[] nodes = treeModel.getPathToRoot(node);
            TreePath path = new TreePath(nodes);
            tree.scrollPathToVisible(path);
            tree.setSelectionPath(path);
            currentItem = node.getUserObject();
        }
    }

    /**
     * Despite its name, this does not expand nodes directly. The helper collects the user object
     * of every node that is not yet expanded, then restoreExpanstionState expands each one through
     * searchNode, and the collected objects are returned.
     */
    public Vector expandAll() {
        Vector vec = new Vector();
        Point location = null;

        try {
            TreeNode  node = (TreeNode) tree.getModel().getRoot();
            location = tree.getLocation();
            boolean complete = expandAll(tree, new TreePath(node), vec);
        } catch (Exception e) {
        }

        setSelectionItem(currentItem);
        restoreExpanstionState(vec);
        if (location != null)
            tree.setLocation(location);
        return vec;
    }

    private boolean expandAll(JTree tree, TreePath parent, Vector vecExp) {
        TreeNode                node        = (TreeNode) parent.getLastPathComponent();
        DefaultMutableTreeNode  childNode   = null;
        boolean                 isLeaf      = false;
        // Recurses into every child whether or not it is expanded, so collapsed nodes deep in the
        // tree are collected too; the order is depth-first pre-order.
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                if (!tree.isExpanded(path)) {
                    childNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                    vecExp.add(childNode.getUserObject());
                }
                boolean complete = expandAll(tree, path, vecExp);
            }
        }

        return isLeaf;
    }

    /**
     * Returns the user objects of the expanded nodes, in depth-first pre-order, for use later with
     * restoreExpanstionState; it is empty when there is no tree.
     */
    public Vector getExpandedList() {
        Vector vec = new Vector();
        Point location = null;

        try {
            TreeNode  node = (TreeNode) tree.getModel().getRoot();
            location = tree.getLocation();
            boolean complete = getExpandedList(tree, new TreePath(node), vec);
        } catch (Exception e) {
        }

        return vec;
    }

    private boolean getExpandedList(JTree tree, TreePath parent, Vector vecExp) {
        TreeNode                node        = (TreeNode) parent.getLastPathComponent();
        DefaultMutableTreeNode  childNode   = null;
        boolean                 isLeaf      = false;
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                // Descends only into expanded nodes, so an expanded node under a collapsed parent
                // is not recorded.
                if (tree.isExpanded(path)) {
                    childNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                    vecExp.add(childNode.getUserObject());
                    boolean complete = getExpandedList(tree, path, vecExp);
                }
            }
        }

        return isLeaf;
    }
    
    /**
     * Expands the node found for each object in turn. If an object has no matching node, building
     * its path fails inside the per-entry try, so that entry is skipped and the rest are still
     * expanded.
     */
    public void restoreExpanstionState(Vector vec) {
        if (vec == null) return;
        
        for (int i = 0; i < vec.size(); i++) {
            try {
                Object  obj = vec.elementAt(i);
                DefaultMutableTreeNode node = searchNode(obj);
                TreeNode [] nodes = treeModel.getPathToRoot(node);
                TreePath path = new TreePath(nodes);
                tree.expandPath(path);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Breadth-first, so among nodes with equal user objects the one nearest the root wins; selObj
     * must be non-null, and null is returned when neither pass finds a match.
     */
    public DefaultMutableTreeNode searchNode(Object selObj) {
        DefaultMutableTreeNode node = null;
        
        //  Search in root childrens.
        Enumeration bfsEnum = rootNode.breadthFirstEnumeration();
        while (bfsEnum.hasMoreElements()) {
            node = (DefaultMutableTreeNode) bfsEnum.nextElement();
            if (selObj.equals(node.getUserObject()))
                return node;
        }
        //  If not found, compare by type, name or id.
        bfsEnum = rootNode.breadthFirstEnumeration();
        java.util.Enumeration bfsEnum1 = rootNode.breadthFirstEnumeration();
        // Fallback match when no user object equals selObj: the same Action type, the same
        // DataSourceWriter name (compared with equals), or the same ResourceItem id. Casts fail for
        // other types and are swallowed, so each test applies only when both objects have that
        // type.
        while (bfsEnum1.hasMoreElements()) {
            node = (DefaultMutableTreeNode) bfsEnum1.nextElement();
            Object o = node.getUserObject();
            try {
                if (((Action)selObj).type.compareTo(((Action)o).type) == 0)
                    return node;
            } catch (Exception e) {
            }
            try {
                if (((DataSourceWriter)selObj).getName().equals(((DataSourceWriter)o).getName()))
                    return node;
            } catch (Exception e) {
            }
            try {
                if (((ResourceItem)selObj).getId() == ((ResourceItem)o).getId())
                    return node;
            } catch (Exception e) {
            }
        }
        return null;
    }
    
    /**
     * Reselecting the node whose object already equals currentItem returns early, so the listener
     * is told only about real changes.
     */
    public void nodeSelected() {
        try {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (selectedNode == null)
                return;
            Object selObj = selectedNode.getUserObject();
            
            try {
                if (currentItem != null && currentItem.equals(selObj))
                    return;
                currentItem = selObj;
            } catch (Exception e) {
            }

            // While a drag is in progress currentItem still follows the selection, but the
            // listener is not notified.
            if (listener != null && isDraging == false)
                listener.nodeSelected(selectedNode);
            
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an event with child indices, as DefaultTreeModel sends for a changed non-root node,
     * and reports only the first changed child.
     */
    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        TreePath                path    = e.getTreePath();
        DefaultMutableTreeNode  parent  = (DefaultMutableTreeNode) path.getLastPathComponent();
        DefaultMutableTreeNode  child   = (DefaultMutableTreeNode) parent.getChildAt(e.getChildIndices()[0]);
        
        if (listener != null)
            listener.nodeChanged(child);
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
    }
}
