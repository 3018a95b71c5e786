/*
 * Shows the application's pages and their items as an editable Swing outline tree by wrapping a
 * SpecialJTreePanel and acting as its listener for selection, renaming, drag and drop, popup menus
 * and keys. The tree is rebuilt from each page's itemList: items are grouped under the relative
 * layout they belong to, and Tree and MapObject items nest the pages they own. Selecting a node
 * focuses the matching item and opens its page in ScreenManager. Copy, paste and duplicate move
 * items through the system clipboard as a NodeTransferable and read them back as a
 * SerializableNode. Every change that alters the model ends with reloadList, which keeps the
 * tree's expansion state.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.Flexapp;
import j2me.NodeTransferable;
import j2me.ScreenManager;
import j2me.SerializableNode;
import j2me.listeners.TreeEventListener;
import j2me.undo.PropertyChangeAction;
import j2me.items.ItemBase;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.items.RelativeLayout;
import j2me.items.Tree;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.managers.UndoManagerHolder;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

/**
 * Listener and key handler for the wrapped tree; most actions read the current selection from
 * jTreePanel rather than taking it as an argument.
 */
public class SystemOutlineTreePanel extends JPanel implements TreeEventListener, KeyListener {
    /**
     * The wrapped tree component; reloadList does nothing while it is null.
     */
    public SpecialJTreePanel jTreePanel;
    public static String STR_PAGES = "Views";
    public static String STR_PAGECONTAINERS = "Pages";

    /**
     * Null layout, so children are placed only through setBounds_W.
     * ScreenManager.instance.currentPage must already exist here, because its focusedItem becomes
     * the first root item.
     */
    public SystemOutlineTreePanel() {
        setLayout(null);
        setOpaque(false);
        jTreePanel = new SpecialJTreePanel();
        jTreePanel.isTreeNodeEditable = true;
        jTreePanel.setListener(this);
        add(jTreePanel);
        jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);
    }

    /**
     * x, y and width are scaled, but height is passed through unscaled; the inner tree fills the
     * panel from its origin.
     */
    public void setBounds_W(int x, int y, int width, int height) {
        super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(width), height);
        jTreePanel.setBounds(0, 0, ScaleManager.getInstance().scale(width), height);
    }

    /**
     * Rebuilds the tree around the focused item of the current page, or around the page itself
     * when nothing is focused.
     */
    @Override
    public void reloadList() {
        if (jTreePanel == null) {
            return;
        }
        // The expansion state is captured before setItem and reloadList rebuild the nodes, so that
        // it can be restored afterwards.
        Vector expTempStatus = jTreePanel.getExpandedList();
        if (ScreenManager.instance.currentPage.focusedItem != null) {
            jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);
        } else {
            jTreePanel.setItem(ScreenManager.instance.currentPage);
        }

        jTreePanel.reloadList();
        // The key listener is registered again after every reload.
        jTreePanel.setKeyListener(this);
        jTreePanel.restoreExpanstionState(expTempStatus);
    }

    /**
     * Deletes the model object behind the selected node; the root node, which has no parent, is
     * never deleted. The user object must be an ItemBase.
     */
    public void deleteSelectedNode() {
        DefaultMutableTreeNode theNode = jTreePanel.getSelectedNode();
        if (theNode != null && theNode.getParent() != null) {
            ItemBase item = (ItemBase) theNode.getUserObject();
            // An item with no page is a page itself, so it is removed from ScreenManager by id.
            // The tree node is removed only if that removal succeeds.
            if (item.page == null) {
                if (ScreenManager.instance.removePage(item.id)) {
                    if (item.relativeLayout != null) {
                        jTreePanel.deleteSelectedNode();
                    }
                }
            } else {
                // Ordinary items are removed from their own page; the tree node goes only when the
                // item has a relative layout.
                item.page.removeItem(item);
                if (item.relativeLayout != null) {
                    jTreePanel.deleteSelectedNode();
                }
            }
        }
    }

    /**
     * Copies the selected item to the clipboard; the root node and nodes with a null user object
     * are ignored.
     */
    public void copySelectedNode() {
        DefaultMutableTreeNode theNode = jTreePanel.getSelectedNode();
        if (theNode != null && theNode.getParent() != null) {
            ItemBase item = (ItemBase) theNode.getUserObject();
            if (item != null) {
                copyAction(item);
            }
        }
    }

    /**
     * Pastes the clipboard onto the selected item in non-duplicate mode, so pasting onto a
     * relative layout puts the copies inside it.
     */
    public void pasteSelectedNode() {
        DefaultMutableTreeNode theNode = jTreePanel.getSelectedNode();
        if (theNode != null && theNode.getParent() != null) {
            ItemBase item = (ItemBase) theNode.getUserObject();
            if (item != null) {
                pasteAction(item, false);
            }
        }
    }

    /**
     * Adds one root child per page. Null pages, the page with id 1 and PageContainers are skipped.
     */
    @Override
    public void initJTree() {
        if (ScreenManager.instance.allPages == null) {
            return;
        }
        for (int i = 0; i < ScreenManager.instance.allPages.size(); i++) {
            Page pg = (Page) ScreenManager.instance.allPages.elementAt(i);
            if (pg == null || pg.id == 1 || pg instanceof PageContainer) {
                continue; // skip page 1, null pages and page containers
            }
            DefaultMutableTreeNode sc = getPageTreeNode(pg);
            jTreePanel.addNodeToRoot(sc);
        }
    }

    /**
     * creates a tree from the given page
     */
    public DefaultMutableTreeNode getPageTreeNode(Page page) {
        // Returns null when the page or its itemList is null, so callers can receive a null
        // subtree.
        if (page == null) {
            return null;
        }

        DefaultMutableTreeNode item = new DefaultMutableTreeNode(page);

        Vector x = page.itemList;
        if (x == null) {
            return null;
        }

        for (int a = 0; a < x.size(); a++) {
            ItemBase ss = (ItemBase) x.elementAt(a);
            if (ss == null) {
                continue;
            }
            // Only items attached directly to the page's own relative layout become children here.
            // An item whose relativeLayout is a nested layout L is skipped in this loop and shows
            // up under L's node through getRelativeLayoutTreeNode.
            if (ss != null && ss.relativeLayout != null && ss.relativeLayout == page.relativeLayout) {
                if (ss.objectType == ItemBase.RELATIVELAYOUT) {
                    item.add(getRelativeLayoutTreeNode(ss, (RelativeLayout) ss));
                } else {
                    DefaultMutableTreeNode sn = new DefaultMutableTreeNode(ss);
                    item.add(sn);

                    // A Tree item gets two child subtrees, its normal page and its selected page;
                    // a map gets one, its normal page.
                    if (ss.objectType == ItemBase.TREE) {
                        sn.add(getPageTreeNode(((Tree) ss).designGroup.normalPage));
                        sn.add(getPageTreeNode(((Tree) ss).designGroup.selectedPage));
                    } else if (ss.objectType == ItemBase.MAP) {
                        sn.add(getPageTreeNode(((MapObject) ss).normalPage));
                    }
                }
            }
        }

        return item;
    }

    /**
     * Builds a node for a PageContainer whose children are only its relative-layout items that
     * have a non-null relativeLayout. Other items appear only through the recursion into those
     * layouts.
     */
    public DefaultMutableTreeNode getPageContainerNode(PageContainer page) {
        if (page == null) {
            return null;
        }
        DefaultMutableTreeNode item = new DefaultMutableTreeNode(page);
        Vector x = page.itemList;
        if (x == null) {
            return null;
        }

        for (int a = 0; a < x.size(); a++) {
            ItemBase ss = (ItemBase) x.elementAt(a);
            if (ss == null) {
                continue;
            }
            if (ss != null && ss.relativeLayout != null) {
                if (ss.objectType == ItemBase.RELATIVELAYOUT) {
                    item.add(getRelativeLayoutTreeNode(ss, (RelativeLayout) ss));
                }
            }
        }
        return item;
    }

    /**
     * Builds the subtree for one relative layout. It scans the whole itemList of the layout's page
     * and keeps the items whose relativeLayout is this exact layout.
     */
    public DefaultMutableTreeNode getRelativeLayoutTreeNode(ItemBase relativeLayoutItem, RelativeLayout relativeLayout) {
        if (relativeLayoutItem == null) {
            return null;
        }
        DefaultMutableTreeNode item = new DefaultMutableTreeNode(relativeLayoutItem);
        Vector x = relativeLayoutItem.page.itemList;
        if (x == null) {
            return null;
        }
        for (int a = 0; a < x.size(); a++) {
            ItemBase ss = (ItemBase) x.elementAt(a);
            if (ss == null) {
                continue;
            }
            // Each nested layout starts a fresh scan of the same list. The recursion ends only if
            // no layout is, directly or through others, its own parent.
            if (ss != null && ss.relativeLayout != null && ss.relativeLayout == relativeLayout) {
                if (ss.objectType == ItemBase.RELATIVELAYOUT) {
                    item.add(getRelativeLayoutTreeNode(ss, (RelativeLayout) ss));
                } else {
                    DefaultMutableTreeNode sn = new DefaultMutableTreeNode(ss);
                    item.add(sn);

                    if (ss.objectType == ItemBase.TREE) {
                        sn.add(getPageTreeNode(((Tree) ss).designGroup.normalPage));
                        sn.add(getPageTreeNode(((Tree) ss).designGroup.selectedPage));
                    } else if (ss.objectType == ItemBase.MAP) {
                        sn.add(getPageTreeNode(((MapObject) ss).normalPage));
                    }
                }
            }
        }
        return item;
    }

    /**
     * Walks the selected node's path from the root downwards and returns the first user object
     * that casts to Event. A failed cast throws and moves on to the next node. A null user object
     * casts without error, so it ends the walk with null.
     */
    public Event getSelectedEvent() {
        DefaultMutableTreeNode theNode = jTreePanel.getSelectedNode();
        if (theNode == null) {
            return null;
        }
        TreeNode[] nodes = theNode.getPath();
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes[i];
            Object o = (Object) n.getUserObject();
            try {
                Event ev = (Event) o;
                return ev;
            } catch (Exception e) {
                continue;
            }
        }

        return null;
    }

    /**
     * Same root-first walk as getSelectedEvent, but it looks for the nearest enclosing Action.
     */
    public Action getSelectedAction() {
        DefaultMutableTreeNode theNode = jTreePanel.getSelectedNode();
        if (theNode == null) {
            return null;
        }
        TreeNode[] nodes = theNode.getPath();
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes[i];
            Object o = (Object) n.getUserObject();
            try {
                Action ev = (Action) o;
                return ev;
            } catch (Exception e) {
                continue;
            }
        }

        return null;
    }

    public void setSelectionItem(ItemBase item) {
        jTreePanel.setSelectionItem(item);
    }

    /**
     * The outline panel is notified and the simulator closed before the null check, so this
     * happens even for an empty selection.
     */
    @Override
    public void nodeSelected(DefaultMutableTreeNode node) {
        try {


            Flexapp.outlinePanel.onChange(Flexapp.outlinePanel.outlineTreePanel);

            AppController.instance.closeSimulator();
            if (node == null) {
                return;
            }
            Object usr = node.getUserObject();

            // Buttons are first enabled, then narrowed. Under a Tree, the tree-specific buttons
            // are off; under a PageContainer or on a String label node, all item buttons are off.
            Flexapp.instance.setItemButtonsEnable(true);

            if (isTreeObject()) {
                Flexapp.instance.setItemButtonsEnableForTree(false);
            }

            if (isPageContainerObject()) {
                Flexapp.instance.setItemButtonsEnable(false);
            }
            if (usr instanceof String) {
                Flexapp.instance.setItemButtonsEnable(false);
            }

            // A String user object makes this cast throw; the empty catch below then ends the
            // method silently.
            ItemBase item = (ItemBase) usr;
            if (item != null) {

                // If the item is on the page already shown, only the focus moves and the screen
                // repaints; otherwise the focus is set first and then the owning page is opened.
                if (item.page != null) {
                    if (ScreenManager.instance.currentPage != null && item.page.equals(ScreenManager.instance.currentPage)) {
                        ScreenManager.instance.currentPage.setDeafultFocus(item);
                        ScreenManager.instance.repaint();
                    } else {
                        item.page.setDeafultFocus(item);
                        ScreenManager.instance.openPage(item.page);
                    }
                } else {
                    // An item with no page is taken to be a Page; its relative layout is focused
                    // and the page is opened.
                    Page page1 = (Page) item;
                    page1.setDeafultFocus(page1.relativeLayout);
                    ScreenManager.instance.openPage(page1);
                    ScreenManager.instance.repaint();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The loop starts at 1, so it checks nodes.length-2 down to 0. This is the parent up to the
     * root, never the selected node itself. For example, for a path of length 3 it checks index 1
     * and then index 0.
     */
    public boolean isTreeObject() {
        DefaultMutableTreeNode node = jTreePanel.getSelectedNode();
        if (node == null) {
            return false;
        }
        Object usr = node.getUserObject();
        TreeNode nodes[] = node.getPath();
        for (int i = 1; i < nodes.length; i++) {
            DefaultMutableTreeNode nd = (DefaultMutableTreeNode) nodes[nodes.length - i - 1];
            if (nd.getUserObject() instanceof Tree) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isTreeObject, the loop starts at 0, so a selected PageContainer itself also counts.
     */
    public boolean isPageContainerObject() {
        DefaultMutableTreeNode node = jTreePanel.getSelectedNode();
        if (node == null) {
            return false;
        }
        Object usr = node.getUserObject();
        TreeNode nodes[] = node.getPath();
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode nd = (DefaultMutableTreeNode) nodes[nodes.length - i - 1];
            if (nd.getUserObject() instanceof PageContainer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an event node with one child per non-null action. The event's actions vector must not
     * be null.
     */
    public DefaultMutableTreeNode getEventTreeNode(Event eve) {
        if (eve == null) {
            return null;
        }
        DefaultMutableTreeNode item = new DefaultMutableTreeNode(eve);
        Vector actions = eve.getActions();
        for (int a = 0; a < actions.size(); a++) {
            ItemBase it = (ItemBase) actions.elementAt(a);
            if (it == null) {
                continue;
            }
            DefaultMutableTreeNode act = new DefaultMutableTreeNode(it);
            item.add(act);
        }
        return item;
    }

    /**
     * Only items with a relative layout are copied. The vector from copyNode goes to the system
     * clipboard with no owner, replacing whatever was there.
     */
    public void copyAction(ItemBase item) {
        if (item.relativeLayout != null) {
            Vector node = item.copyNode();

            NodeTransferable currentNodeSelection = new NodeTransferable(node);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(currentNodeSelection, null);
        }
    }

    /**
     * Reads clipboard data of the SerializableNode flavor and duplicates it into a target page.
     * Any exception, including a foreign clipboard type, is shown in a message dialog instead of
     * being thrown.
     */
    public void pasteAction(ItemBase item, boolean dublicate) {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            DataFlavor treeNodeFlavor = new DataFlavor(SerializableNode.class, "");
            if (cb.isDataFlavorAvailable(treeNodeFlavor)) {
                Object currentTransferData = cb.getData(treeNodeFlavor);
                if (currentTransferData != null) {
                    SerializableNode sn = (SerializableNode) currentTransferData;
                    Vector data = sn.getNodes();
                    ItemBase newitem = null;
                    int relativeLayoutid = -1;
                    // The target is the item's page, or the item itself when it is a Page.
                    Page targetpage = item.page; //correct page
                    if (item instanceof Page) {
                        targetpage = (Page) item;
                    }
                    //if item is a layout then the pasted children get its id as relative layout id
                    if (dublicate) {
                        relativeLayoutid = item.relativeLayoutId;
                    } else if (item instanceof RelativeLayout) {
                        relativeLayoutid = item.getId();
                    } else {
                        relativeLayoutid = item.relativeLayoutId;
                    }
                    if (data != null) {
                        // Only the first item returned by dublicate is kept, for selection after
                        // the reload. If data is null, newitem stays null.
                        newitem = item.dublicate(targetpage, data, relativeLayoutid)[0];
                        targetpage.refreshRelationItemIds(); //FIX ID
                    }
                    reloadList();
                    setSelectionItem(newitem);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }

    }

    /**
     * Creates an empty page, rebuilds the tree and selects the new page.
     */
    public void addNewView() {
        Page page = ScreenManager.instance.createNewEmptyPage();
        reloadList();
        setSelectionItem(page);
        // enable the buttons if a view is added
        Flexapp.instance.setItemButtonsEnable(true);

    }

    /**
     * Selects the new container's focused item rather than the container node itself.
     */
    public void addNewPage() {
        PageContainer page = ScreenManager.instance.createNewPageContainer();
        reloadList();
        setSelectionItem(page.focusedItem);
    }

    /**
     * True only if the clipboard holds a SerializableNode with a non-null vector whose DOM Node
     * entries are all named OBJ or PAGE. Entries that are not Nodes are ignored, and an empty
     * vector counts as valid. Any exception gives false.
     */
    public boolean isDataFlavorAvailable() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            DataFlavor treeNodeFlavor = new DataFlavor(SerializableNode.class, "");
            if (cb.isDataFlavorAvailable(treeNodeFlavor)) {
                Object currentTransferData = cb.getData(treeNodeFlavor);
                if (currentTransferData != null) {
                    SerializableNode sn = (SerializableNode) currentTransferData;
                    Vector data = sn.getNodes();
                    if (data != null) {
                        /// check if they are objects or pages
                        for (int i = 0; i < data.size(); i++) {
                            Object ob = (Object) data.elementAt(i);
                            if (ob instanceof Node) {
                                Node nd = (Node) ob;
                                nd.getNodeName();
                                if (nd.getNodeName().compareTo("OBJ") != 0 && nd.getNodeName().compareTo("PAGE") != 0) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Builds the context menu for the clicked item; data is the object passed with it and decides
     * which actions are offered for pages.
     */
    @Override
    public JPopupMenu createPopupMenu(Object object, Object data) {
        JPopupMenu popup = new JPopupMenu();
        final ItemBase item = (ItemBase) object;
        // Duplicate first copies the item to the clipboard and then pastes it back in duplicate
        // mode, so it overwrites what the user had copied before.
        AbstractAction dublicate = new AbstractAction(Theme.STR_DUPLICATE, new ImageIcon(this.getClass().getResource("/data/duplicate.png"))) {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyAction(item);
                pasteAction(item, true);
            }
        };
        AbstractAction copy = new AbstractAction(Theme.STR_COPY, new ImageIcon(this.getClass().getResource("/data/copy.png"))) {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyAction(item);
            }
        };
        AbstractAction mirror = new AbstractAction(Theme.STR_MIRROR, new ImageIcon(this.getClass().getResource("/data/duplicate.png"))) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Mirroring needs a Tree as data and a Page as item; the tree is reloaded only
                // when mirrorPage returns a page.
                if (data != null && data instanceof Tree && item instanceof Page) {
                    Page mirrorPage = ((Tree) data).mirrorPage((Page) item);
                    if (mirrorPage != null) {
                        reloadList();
                        setSelectionItem(mirrorPage);
                    }
                }
            }
        };
        AbstractAction paste = new AbstractAction(Theme.STR_PASTE, new ImageIcon(this.getClass().getResource("/data/paste.png"))) {
            @Override
            public void actionPerformed(ActionEvent e) {
                pasteAction(item, false);
            }
        };
        AbstractAction delete = new AbstractAction(Theme.STR_DELETE, new ImageIcon(this.getClass().getResource("/data/delete.png"))) {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteSelectedNode();
            }
        };
        // For a page, copy, duplicate and delete need non-null data that is not a Tree, mirror
        // needs a Tree, and paste needs valid clipboard data. A page with null data therefore
        // offers at most paste. Other items get every action except mirror.
        if (item instanceof Page) {
            if (data != null && !(data instanceof Tree)) {
                popup.add(dublicate);
            }
            if (isDataFlavorAvailable()) {
                popup.add(paste);
            }
            if (data != null && !(data instanceof Tree)) {
                popup.add(copy);
                popup.add(delete);
            }
            if (data != null && data instanceof Tree) {
                popup.add(mirror);
            }
        } else {
            popup.add(dublicate);
            if (isDataFlavorAvailable()) {
                popup.add(paste);
            }
            popup.add(copy);
            popup.add(delete);
        }
        return popup;
    }

    /**
     * After an in-place edit, the node's user object is the new text. It is written to the
     * description of jTreePanel.currentItem, not to the node's own item. Exceptions such as a
     * non-String user object are swallowed.
     */
    @Override
    public void nodeChanged(DefaultMutableTreeNode node) {
        try {
            if (node == null) {
                return;
            }
            Object usr = node.getUserObject();
            if (jTreePanel.currentItem != null) {
                if (jTreePanel.currentItem != null) {
                    ((ItemBase) jTreePanel.currentItem).description = (String) usr;
                }
                reloadList();
            }
        } catch (Exception e) {
        }
    }

    /**
     * node1 is the dragged node and node2 the drop target; a null node2 throws and ends in false.
     */
    @Override
    public boolean dragDropFinish(Transferable transferable, DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {
        try {
            if (node1 == null) {
                return false;
            }
            ItemBase item = (ItemBase) node1.getUserObject();
            ItemBase target = (ItemBase) node2.getUserObject();
            // When an item is dropped on a page, it joins the page's relative layout. The id
            // change is recorded as an undoable PropertyChangeAction with the old and new ids as
            // strings, and then the item is moved to index 0.
            if (target instanceof Page) { //if there was a drop onto page !!
                // item has to change its relative layout id because its now inside another
                int newRlid = target.getRelativeLayout().getId();
                int oldRlid = item.relativeLayoutId;
                Page pg = (Page) target;
                if (oldRlid != newRlid) {

                    item.setRelativeLayoutId(newRlid);
                    // record the relative layout change
                    PropertyChangeAction pc = new PropertyChangeAction();
                    pc.setUndoValue(item, ItemBase.PROPERTY_RELATIVELAYOUT_ID, oldRlid + "");
                    pc.setRedoValue(item, ItemBase.PROPERTY_RELATIVELAYOUT_ID, newRlid + "");
                    UndoManagerHolder.instance.addAction(pc, pg);
                }
                pg.changeItemsIndex(item, target, 0, true);
                reloadList();
                this.setSelectionItem(item);
                return true;
            } else {
                // Pages are looked up by id in ScreenManager, falling back to the item's own page
                // reference. Drops across two different pages are refused.
                Page page1 = ScreenManager.instance.getPage(item.page.id);
                if (page1 == null) {
                    page1 = item.page;
                }
                Page page2 = ScreenManager.instance.getPage(target.page.id);
                if (page2 == null) {
                    page2 = target.page;
                }
                if (!page1.equals(page2)) {
                    return false;
                }
                //may have different layouts
                int oldrlid = item.relativeLayoutId;
                int newrlid = target.relativeLayoutId;
                // Dropping onto a RelativeLayout moves the item inside it; dropping onto any other
                // item makes it a sibling in that item's layout. Unlike the page branch, this
                // change records no undo action.
                if (target instanceof RelativeLayout) {
                    newrlid = target.getId();
                }
                page1.changeItemsIndex(item, target, true);
                if (oldrlid != newrlid) {
                    item.setRelativeLayoutId(newrlid);
                }

                reloadList();
                this.setSelectionItem(item);
                return true;

            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shortcuts act on key release only, so pressed and typed events are ignored.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Ctrl+C copies, Ctrl+V pastes and Delete deletes the selected node, using the older
     * getModifiers mask check.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        if ((e.getKeyCode() == KeyEvent.VK_C) && ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
            copySelectedNode();
        } else if ((e.getKeyCode() == KeyEvent.VK_V) && ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
            pasteSelectedNode();
        } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            deleteSelectedNode();
        }
    }

    @Override
    public void keyTyped(KeyEvent arg0) {
    }

    @Override
    public void ondoubleClick(DefaultMutableTreeNode node) {
    }
}
