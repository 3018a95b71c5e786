/*
 * Makes a JTree a drop target. During a drag it keeps the panel's isDraging flag set and moves the
 * tree selection to the row nearest the pointer. On drop it passes the transferable, the node
 * found when the drag entered and the node at the drop point to the panel listener's
 * dragDropFinish, and completes the drop only when that call returns true.
 */
package def.CustomItems;

import j2me.ScreenManager;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeDropTargetListener implements DropTargetListener {

    DropTarget dropTarget;

    JTree tree;

    /**
     * Node nearest the pointer when the drag entered the tree; dragOver does not update it, and
     * drop uses it.
     */
    TreeNode targetNode;
    final SpecialJTreePanel panel;

    public TreeDropTargetListener(SpecialJTreePanel specialjtreepanel, final JTree jtree) {
            super();
            panel = specialjtreepanel;
            tree = jtree;
            dropTarget = new DropTarget(tree, this);
    }

    /**
     * getClosestPathForLocation picks the nearest row even beyond the last one, so this gives null
     * only when the tree shows no rows.
     */
    private TreeNode findTargetNode(DropTargetDragEvent droptargetdragevent) {
            Point point = droptargetdragevent.getLocation();
            DropTargetContext droptargetcontext = droptargetdragevent.getDropTargetContext();
            JTree jtree = (JTree) droptargetcontext.getComponent();
            TreePath treepath = jtree.getClosestPathForLocation(point.x, point.y);
            if (treepath != null)
                    return (TreeNode) treepath.getLastPathComponent();
            else
                    return null;
    }

    public void dragEnter(DropTargetDragEvent droptargetdragevent) {
            TreeNode treenode = findTargetNode(droptargetdragevent);
            // Any drop action offered is accepted here; the transferable is checked only at drop.
            droptargetdragevent.acceptDrag(droptargetdragevent.getDropAction());
            targetNode = treenode;
            panel.isDraging = true;
    }

    public void dragOver(DropTargetDragEvent droptargetdragevent) {
            Point point = droptargetdragevent.getLocation();
            DropTargetContext droptargetcontext = droptargetdragevent.getDropTargetContext();
            JTree jtree = (JTree) droptargetcontext.getComponent();
            TreePath treepath = jtree.getClosestPathForLocation(point.x, point.y);
            TreePath selectionPath = jtree.getSelectionPath();
            // The selection moves only when the nearest path is a different object from the
            // selection path, since they are compared with ==, and this gives feedback on the
            // target row.
            if (treepath != null && treepath == selectionPath)
                    ;
            else
                    jtree.setSelectionPath(treepath);
            droptargetdragevent.acceptDrag(droptargetdragevent.getDropAction());
    }

    public void dragExit(DropTargetEvent droptargetevent) {
            panel.isDraging = false;
    }

    /**
     * A change of drop action, for example from a modifier key, also clears the panel's drag
     * state.
     */
    public void dropActionChanged(DropTargetDragEvent droptargetdragevent) {
            panel.isDraging = false;
    }

    public void drop(DropTargetDropEvent droptargetdropevent) {
            Point point = droptargetdropevent.getLocation();
            DropTargetContext droptargetcontext = droptargetdropevent.getDropTargetContext();
            JTree jtree = (JTree) droptargetcontext.getComponent();
            TreePath treepath = jtree.getClosestPathForLocation(point.x, point.y);
            DefaultMutableTreeNode defaultmutabletreenode = null;
            // Cleared before anything can fail, so the flag is reset even when the drop is
            // rejected or throws.
            panel.isDraging = false;
            if (treepath != null) {
                    defaultmutabletreenode = (DefaultMutableTreeNode)treepath.getLastPathComponent();
                    jtree.setSelectionPath(treepath);
                    // Requests a repaint through ScreenManager so that the new selection is drawn.
                    ScreenManager.instance.repaint();
            }
            try {
                    Transferable transferable = droptargetdropevent.getTransferable();
                    DataFlavor flavors[] = transferable.getTransferDataFlavors();
                    // Each flavor the transferable reports as supported accepts the drop and
                    // offers it to the listener; the first success completes the drop, and if none
                    // succeeds it is rejected, with any exception swallowed.
                    for (int i = 0; i < flavors.length; i++)
                            if (transferable.isDataFlavorSupported(flavors[i])) {
                                    droptargetdropevent.acceptDrop(droptargetdropevent.getDropAction());

                                    // targetNode is cast here and is null if the tree showed no
                                    // rows when the drag entered.
                                    if (panel.listener != null && panel.listener.dragDropFinish(transferable, (DefaultMutableTreeNode)targetNode, defaultmutabletreenode)) {
                                            droptargetdropevent.dropComplete(true);
                                            return;
                                    }
                            }

                    droptargetdropevent.rejectDrop();
            } catch (Exception exception) {
            }
    }

    
}
