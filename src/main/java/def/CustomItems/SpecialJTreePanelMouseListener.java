/*
 * Drives a SpecialJTreePanel's context menu and its double clicks. mousePressed stores the tree
 * path under the pointer in the panel's clickedPath, and mouseClicked later reads it to pass the
 * node to the panel's listener. A right-button release recomputes clickedPath, stores the node's
 * user object as currentItem, asks the panel for a popup, shows it and then selects that path.
 */
package def.CustomItems;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class SpecialJTreePanelMouseListener extends MouseAdapter {
    final SpecialJTreePanel panel;

    SpecialJTreePanelMouseListener(SpecialJTreePanel specialjtreepanel) {
        super();
        panel = specialjtreepanel;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        if (!SwingUtilities.isRightMouseButton(mouseevent))
            return;
        int x = mouseevent.getX();
        int y = mouseevent.getY();
        panel.clickedPath = panel.tree.getPathForLocation(x, y);
        if (panel.clickedPath == null)
            return;
        try {
            // Any exception in this block, such as a node that is not a DefaultMutableTreeNode, is
            // caught below and quietly ends the handler.
            DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) panel.clickedPath.getLastPathComponent();
            if (defaultmutabletreenode == null)
                return;
            Object obj = defaultmutabletreenode.getUserObject();
            try {
                panel.currentItem = obj;
                // A failure here is printed, and handling then continues with whatever popupMenu
                // holds at that point.
                panel.popupMenu = panel.getJPopupForExplorerTree(obj, panel.getParentObj());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (panel.popupMenu != null)
                panel.popupMenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
            panel.tree.setSelectionPath(panel.clickedPath);
        } catch (Exception ignored) {}
    }

    public void mousePressed(MouseEvent mouseevent) {
        // clickedPath is refreshed only when a listener is set; mouseClicked reads the value this
        // press stored.
        if (panel.listener != null) {
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            panel.clickedPath = panel.tree.getPathForLocation(x, y);
        }
        super.mousePressed(mouseevent);
    }

    public void mouseClicked(MouseEvent mouseevent) {
        // The listener receives the whole node, not its user object.
        if (mouseevent.getClickCount() == 2 && panel.listener != null && panel.clickedPath != null) {
            try {
                DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) panel.clickedPath.getLastPathComponent();
                if (defaultmutabletreenode == null)
                    return;
                Object obj = defaultmutabletreenode.getUserObject();
                panel.listener.ondoubleClick(defaultmutabletreenode);
            } catch (Exception exception) {}
        }
    }
}
