/*
 * Starts drags from a JTree. On a drag gesture it wraps the selected path in a
 * TreePathTransferable, begins a move drag and keeps the dragged node. When the drag ends with a
 * successful move, that node is removed from its parent through the tree's DefaultTreeModel, so
 * the source side deletes the node only after the target has accepted it.
 */
package def.CustomItems;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TreeDragGestureHandler implements DragGestureListener, DragSourceListener {
    DragSource dragSource;

    DragGestureRecognizer recognizer;

    TreePathTransferable transferable;

    DefaultMutableTreeNode draggedNode;

    JTree tree;
    final SpecialJTreePanel panel;

    /**
     * The int gives the drop actions the gesture recognizer allows; creating the recognizer here
     * makes the tree watched for gestures as soon as the handler exists.
     */
    public TreeDragGestureHandler(SpecialJTreePanel specialjtreepanel, final JTree jtree, int i) {
            super();
            panel = specialjtreepanel;
            tree = jtree;
            dragSource = new DragSource();
            recognizer = dragSource.createDefaultDragGestureRecognizer(tree, i, this);
    }

    public void dragGestureRecognized(DragGestureEvent draggestureevent) {
            TreePath treepath = tree.getSelectionPath();
            // There is nothing to drag without a selection, and a path with a single element, the
            // root, is not dragged either.
            if (treepath == null || treepath.getPathCount() <= 1)
                    return;
            draggedNode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
            transferable = new TreePathTransferable(panel, treepath);
            dragSource.startDrag(draggestureevent, DragSource.DefaultMoveDrop, transferable, this);
    }

    public void dragEnter(DragSourceDragEvent dragsourcedragevent) {
    }

    public void dragExit(DragSourceEvent dragsourceevent) {
    }

    public void dragOver(DragSourceDragEvent dragsourcedragevent) {
    }

    public void dropActionChanged(DragSourceDragEvent dragsourcedragevent) {
    }

    public void dragDropEnd(DragSourceDropEvent dragsourcedropevent) {
            // Drop action 2 is DnDConstants.ACTION_MOVE, so copies leave the source node in place;
            // a model that is not a DefaultTreeModel, or a failed removal, is ignored.
            if (dragsourcedropevent.getDropSuccess() && dragsourcedropevent.getDropAction() == 2)
                    try {
                            ((DefaultTreeModel)tree.getModel()).removeNodeFromParent(draggedNode);
                    } catch (Exception exception) {
                    }
    }

        

}
