package j2me.listeners;

import java.awt.datatransfer.Transferable;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The owner of a SpecialJTreePanel: builds and fills the tree and answers its selection,
 * double-click, popup menu and drag and drop events.
 */
public interface TreeEventListener {

	public void initJTree();

	public void reloadList();

	public void nodeSelected(DefaultMutableTreeNode node);

	public void nodeChanged(DefaultMutableTreeNode node);

	public void ondoubleClick(DefaultMutableTreeNode node);

	public JPopupMenu createPopupMenu(Object obj, Object objParent);

	public boolean dragDropFinish(Transferable from, DefaultMutableTreeNode node, DefaultMutableTreeNode target);
}
