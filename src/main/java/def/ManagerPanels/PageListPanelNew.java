/*
 * Builds a Swing tree of the app's page containers, their layout items and nested pages, and turns
 * tree gestures into edits of the screen model. initJTree walks ScreenManager.instance.allPages
 * and, for each PageContainer, getPageTreeNode and getRelativeLayoutTreeNode recursively turn each
 * page's flat item list into nested nodes, descending into the pages held by Tree and MAP items.
 * Selecting a node focuses or opens the item's page in ScreenManager. Keyboard shortcuts, the
 * popup menu, the add button and drag-and-drop go through copyAction, pasteAction,
 * deleteSelectedNode and dragDropFinish. Most edits end with reloadList and then setSelectionItem,
 * so the rebuilt tree shows the changed item selected.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.SpecialJTreePanel;

import j2me.Action;
import j2me.Event;
import j2me.Flexapp;
import j2me.NodeTransferable;
import j2me.ScreenManager;
import j2me.SerializableNode;
import j2me.AppController;
import j2me.items.ItemBase;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.items.RelativeLayout;
import j2me.items.Tree;
import j2me.listeners.TreeEventListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.managers.UndoManagerHolder;
import j2me.undo.PropertyChangeAction;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Node;

/**
 * Acts as the tree's event listener, the add button's action listener and the tree's key listener,
 * so all user input on this panel arrives at methods of this class.
 */
public class PageListPanelNew extends CustomImagePanel implements TreeEventListener, ActionListener, KeyListener
{
	/**
	 * The tree widget; it is filled from ScreenManager's pages and reports selection, edits, drops
	 * and popup requests back to this panel.
	 */
	public SpecialJTreePanel jTreePanel;
	private CustomImage imgIconView;
	private CustomLabel infoLabel;
	private CustomButton btnAddNewView;
	public static String STR_PAGES = "Views";
	public static String STR_PAGECONTAINERS = "Pages";	
	
	/**
	 * The null layout means every child is placed by hand in setBounds_W. The constructor reads
	 * ScreenManager.instance.currentPage, so a current page must exist before this panel is built.
	 */
	public PageListPanelNew()
	{
		super("/data/newItems/pages_zemin.png");		
		this.setLayout(null);
		this.setOpaque(false);
		
		jTreePanel = new SpecialJTreePanel();		
		jTreePanel.isTreeNodeEditable = true;
		// Routes the tree's events to the TreeEventListener methods below.
		jTreePanel.setListener(this);		
		this.add(jTreePanel);

		
		//** inject current item
		jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);

		
		initSperator(imgIconView = new CustomImage(), "/data/icons/icon_pages_baslik.png");
		initHeader(infoLabel = new CustomLabel(Theme.pagesTitle),JLabel.LEFT);		
		initButton(btnAddNewView = new CustomButton(""), "/data/newItems/add_view_small.png", "/data/newItems/add_view_basili_small.png");
	}
	
	/**
	 * Only the panel's own bounds and the tree's bounds go through ScaleManager; the icon, header
	 * and button use raw pixels. For example, with w=250 and h=400 the button sits at x=215, and
	 * the tree gets scale(5), scale(35), scale(245), scale(355), leaving the top 35 units for the
	 * header row.
	 */
	public void setBounds_W(int x, int y, int w, int h)
	{
		super.setBounds(ScaleManager.getInstance().scale(x), 	ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(w), ScaleManager.getInstance().scale(h));	

		imgIconView.setBounds(-5, 0, 42 ,34);
		// Null checks let this run safely if a header child was never created.
		if (infoLabel != null)
			infoLabel.setBounds(42 - 10, 0, 100, 30);
		if (btnAddNewView != null)
			btnAddNewView.setBounds(w - 35 - 0, 1, 35, 23);
		jTreePanel.setBounds(	ScaleManager.getInstance().scale(5), 	ScaleManager.getInstance().scale(35), ScaleManager.getInstance().scale(w - 5), ScaleManager.getInstance().scale(h - 45));
	}
	
	/**
	 * Sets the image on the given component and adds it to the panel.
	 */
	public void initSperator(CustomImage label, String imageName)
	{
		label.setImage(imageName);
		add(label);	
	}
	
	/**
	 * A vertical alignment of 0 is SwingConstants.CENTER. The 15-point font goes through scaleFont
	 * so the header scales with the rest of the UI.
	 */
	public void initHeader(JLabel label, int alignment)
	{
		label.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));		
		label.setHorizontalAlignment(alignment);
		label.setVerticalAlignment(0);
		label.setForeground(Theme.headerColor);
		add(label);		
	}

	/**
	 * Registering this panel as the listener makes clicks reach actionPerformed at the end of this
	 * class.
	 */
	public void initButton(CustomButton button, String normalImage, String selectedImage)
	{
		button.setImage(normalImage);
		button.setImageSelected(selectedImage);
		button.addActionListener(this);

		add(button);
	}

	
	/**
	 * Rebuilds the whole tree from the model. It chooses the focused item of the current page, or
	 * the page itself when nothing is focused, then reattaches the key listener and expands every
	 * node. Expansion is not kept from the previous state.
	 */
	@Override
	public void reloadList()
	{		
		if (jTreePanel != null)
		{			
			jTreePanel.getExpandedList();
			
			if (ScreenManager.instance.currentPage.focusedItem != null)
				jTreePanel.setItem(ScreenManager.instance.currentPage.focusedItem);
			else
				jTreePanel.setItem(ScreenManager.instance.currentPage);	

			jTreePanel.reloadList();
			jTreePanel.setKeyListener(this);
			jTreePanel.expandAll();
		}
	}

	/**
	 * The root node, which has no parent, is never deleted. The tree node is removed only when the
	 * model removal applies and the item has a relativeLayout; otherwise the node stays until the
	 * next reloadList.
	 */
	public void deleteSelectedNode()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode == null || selectedNode.getParent() == null)
			return;	

		ItemBase base = (ItemBase)selectedNode.getUserObject();

		// An item with no owning page is itself a top-level page, so it is removed from
		// ScreenManager by id instead of from a page's item list.
		if(base.page == null)
		{
			boolean isPageDeleted = ScreenManager.instance.removePage(base.id);
			if(isPageDeleted)
			{
				if(base.relativeLayout != null)
					jTreePanel.deleteSelectedNode();
			}
		}
		else
		{
			base.page.removeItem(base);
			if(base.relativeLayout != null)
				jTreePanel.deleteSelectedNode();
		}
	}
	
	/**
	 * Copies the selected item to the system clipboard. The root node and nodes without a user
	 * object are ignored.
	 */
	public void copySelectedNode()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode == null || selectedNode.getParent() == null)
			return;	

		ItemBase base = (ItemBase)selectedNode.getUserObject();
		if (base == null)
			return;	

		copyAction(base);
	}

	/**
	 * The selected item is the paste target. See pasteAction for how the destination page and
	 * layout are chosen.
	 */
	public void pasteSelectedNode()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode == null || selectedNode.getParent() == null)
			return;	
		ItemBase base = (ItemBase)selectedNode.getUserObject();
		if (base == null)
			return;
		pasteAction(base);
	}
	
	//**
	//******************************* Item Add to TreeNode
	//**
	@Override
	public void initJTree() 
	{
		// Page id 1 and any page that is not a PageContainer get no root node. With allPages null
		// the tree stays empty.
		if(ScreenManager.instance.allPages == null)
			return;
		
		for (int j = 0; j < ScreenManager.instance.allPages.size(); j++) 
		{
			Page page = (Page)ScreenManager.instance.allPages.elementAt(j);
			if(page == null || page.id == 1)
    			continue;
			
			if(page instanceof PageContainer)
			{
				DefaultMutableTreeNode node = getPageTreeNode(page);
				jTreePanel.addNodeToRoot(node);	
			}			
		}
	}
	
	/**
	 * Only items placed directly in the page's own root layout are attached here; items in nested
	 * layouts are reached through getRelativeLayoutTreeNode. A null page or a null item list
	 * yields null.
	 */
	public DefaultMutableTreeNode getPageTreeNode(Page page)
	{
		if (page == null)
			return null;
		
        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(page);       
        Vector items = page.itemList;
        if (items == null)
        	return null;
        
        for (int i = 0; i < items.size(); i++) 
        {
        	ItemBase child = (ItemBase)items.elementAt(i);
        	// For example, on a page with root layout L0 that holds a layout L1 containing a
        	// button, the button's relativeLayout is L1, not L0, so it is skipped here and appears
        	// under L1's node instead.
        	if(child == null || child.relativeLayout == null || child.relativeLayout != page.relativeLayout)
        		continue;
        	
        	if(child.objectType == ItemBase.RELATIVELAYOUT)
        	{
        		DefaultMutableTreeNode tree = getRelativeLayoutTreeNode(child, (RelativeLayout)child);  
        		categoryNode.add(tree);
        	}
        	else
        	{
                DefaultMutableTreeNode seed = new DefaultMutableTreeNode(child);
                categoryNode.add(seed);
                if (child.objectType == ItemBase.TREE)
                {
                	// A Tree item gets two child nodes built from its design group's pages, the
                	// normal page first and then the selected page.
                	DefaultMutableTreeNode nPage = getPageTreeNode(((Tree)child).designGroup.normalPage);                
    	            seed.add(nPage);
    	            DefaultMutableTreeNode sPage = getPageTreeNode(((Tree)child).designGroup.selectedPage);                
    	            seed.add(sPage);
                }
                else if(child.objectType == ItemBase.MAP)
                {
                	// A MAP item gets one child node built from its normalPage.
                	DefaultMutableTreeNode mapPageNode = getPageTreeNode(((MapObject)child).normalPage);                
    	            seed.add(mapPageNode);
                }            
        	}            	
        }        
        return categoryNode;	
	}

	/**
	 * Unlike getPageTreeNode, this method does not compare items against the container's root
	 * layout and keeps only layout items. Non-layout children appear only inside their layout's
	 * subtree.
	 */
	public DefaultMutableTreeNode getPageContainerNode(PageContainer pageCont)
	{
		if (pageCont == null)
			return null;
		
        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(pageCont);       
        Vector items = pageCont.itemList;
        
        if (items == null)
        	return null;
        
        for (int i = 0; i < items.size(); i++) 
        {
        	ItemBase child = (ItemBase)items.elementAt(i);
        	if(child == null || child.relativeLayout == null)	
				continue;
        	
        	if(child.objectType == ItemBase.RELATIVELAYOUT)
        	{
        		DefaultMutableTreeNode tree = getRelativeLayoutTreeNode(child, (RelativeLayout)child);  
        		categoryNode.add(tree);
        	}
        }
        
        return categoryNode;	
	}
	
	/**
	 * At every call here, relativePage and relativeLayout are the same object passed twice. The
	 * method scans the owning page's flat item list (relativePage.page must be non-null) and keeps
	 * only the items whose parent layout is this one. Recursing on child layouts rebuilds the
	 * nesting from that flat list.
	 */
	public DefaultMutableTreeNode getRelativeLayoutTreeNode(ItemBase relativePage, RelativeLayout relativeLayout)
	{
		if (relativePage == null)
			return null;
		
        DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(relativePage);       
        Vector items = relativePage.page.itemList;
        if (items == null)
        	return null;
        
        for (int i = 0; i < items.size(); i++) 
        {
        	ItemBase child = (ItemBase)items.elementAt(i);
        	if(child == null || child.relativeLayout == null || child.relativeLayout != relativeLayout)
        		continue;
        	
        	if(child.objectType == ItemBase.RELATIVELAYOUT)
        	{
        		DefaultMutableTreeNode tree = getRelativeLayoutTreeNode(child, (RelativeLayout)child);  
        		categoryNode.add(tree);
        	}
        	else
        	{
	            DefaultMutableTreeNode seed = new DefaultMutableTreeNode(child);
	            categoryNode.add(seed);
	            if (child.objectType == ItemBase.TREE)
	            {
	            	DefaultMutableTreeNode nPage = getPageTreeNode(((Tree)child).designGroup.normalPage);                
		            seed.add(nPage);
		            DefaultMutableTreeNode sPage = getPageTreeNode(((Tree)child).designGroup.selectedPage);                
		            seed.add(sPage);
	            }
	            else if(child.objectType == ItemBase.MAP)
	            {
	            	DefaultMutableTreeNode mapPageNode = getPageTreeNode(((MapObject)child).normalPage);                
		            seed.add(mapPageNode);
	            }
        	}
        }        
        return categoryNode;
	}
	
	/**
	 * Walks the path from the root down to the selection and returns the first user object that
	 * casts to Event. A ClassCastException skips a node, but a null user object casts without
	 * error and is returned at once, ending the search.
	 */
	public Event getSelectedEvent()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) 
		{
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++) 
			{
				Object object = ((DefaultMutableTreeNode)path[i]).getUserObject();
                try {
					return (Event)object;
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Same root-to-selection walk as getSelectedEvent, but looking for an Action. The same rule
	 * applies to null user objects.
	 */
	public Action getSelectedAction()
	{
		DefaultMutableTreeNode selectedNode = jTreePanel.getSelectedNode();
		if (selectedNode != null) 
		{
			TreeNode[] path = selectedNode.getPath();
			for (int i = 0; i < path.length; i++) 
			{
				Object object = ((DefaultMutableTreeNode)path[i]).getUserObject();
                try {
					return (Action)object;
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	public void setSelectionItem(ItemBase item)
	{
		jTreePanel.setSelectionItem(item);
	}

	/**
	 * The outline panel switch and closeSimulator run before the null check, so even a cleared
	 * selection triggers them. Button state is set in order: enabled first, then tree-only buttons
	 * disabled under a Tree, then all disabled inside a PageContainer or on a String node. These
	 * checks read the panel's current selection rather than the node argument.
	 */
	@Override
	public void nodeSelected(DefaultMutableTreeNode node) 
	{
		try 
		{
			Flexapp.outlinePanel.onChange(Flexapp.outlinePanel.pageListPanel);

			AppController.closeSimulator();

			if (node == null)
				return;	
			
			Object obj = node.getUserObject();
			
			Flexapp.instance.setItemButtonsEnable(true);	
			
			if(isTreeObject())
			{
				Flexapp.instance.setItemButtonsEnableForTree(false);
			}
			
			if(isPageContainerObject())
			{
				Flexapp.instance.setItemButtonsEnable(false);
			}
			
			if(obj instanceof String)
				Flexapp.instance.setItemButtonsEnable(false);
			
            // A String user object makes this cast throw; the outer catch swallows the exception,
            // so nothing is opened.
            ItemBase item = (ItemBase)obj;
			if (item != null)
            {
				if (item.page != null) 
				{
					// If the item belongs to the page already shown, only its focus moves;
					// otherwise its page is focused on it and opened.
					if (ScreenManager.instance.currentPage != null && item.page.equals(ScreenManager.instance.currentPage))
					{
						ScreenManager.instance.currentPage.setDeafultFocus(item);
						ScreenManager.instance.repaint();
					} 
					else 
					{
						item.page.setDeafultFocus(item);
						ScreenManager.instance.openPage(item.page);
					}
				} 
				else 
				{
					// An item without an owning page is treated as a Page, and focus goes to its
					// root layout.
					Page page = (Page) item;
					page.setDeafultFocus(page.relativeLayout);
					
					ScreenManager.instance.openPage(page);
					ScreenManager.instance.repaint();
				}
			}				
		} 
		catch (Exception e) {}		
	}
	
	/**
	 * The loop starts at 1, so it checks ancestors from the parent up to the root but never the
	 * selected node itself. For a path of length 3 it checks indexes 1 and then 0, which means the
	 * Tree node itself returns false and only its descendants return true.
	 */
	public boolean isTreeObject()
	{
		DefaultMutableTreeNode node = jTreePanel.getSelectedNode();
		if (node != null) 
		{
			Object obj = node.getUserObject();
			 TreeNode[] path = node.getPath();
			 
			 for (int i = 1; i < path.length; i++)	//** ustune dogru giderken herhangibir noktada treeNode objesi denk gelirse bunda ayni bir soy bagi vardir. Bu nedenle return true...
			 {
				 DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode)path[path.length  - i - 1];
				 Object ob = pathNode.getUserObject();
				 if(ob instanceof Tree)
				 {
					 return true;
				 }
			 }
		}
		return false;
	}
	
	/**
	 * Starting at 0 includes the selected node, so a PageContainer node counts as well as anything
	 * below it. For a path of length 3 it checks indexes 2, 1 and 0.
	 */
	public boolean isPageContainerObject()
	{
		DefaultMutableTreeNode node = jTreePanel.getSelectedNode();
		if (node != null) 
		{
			Object obj = node.getUserObject();
			 TreeNode[] path = node.getPath();

			 for (int i = 0; i < path.length; i++)	//** ustune dogru giderken herhangibir noktada PageContainer objesi denk gelirse bunda ayni bir soy bagi vardir. Bu nedenle return true...
			 {
				 DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode)path[path.length  - i - 1];
				 Object ob = pathNode.getUserObject();
				 if(ob instanceof PageContainer)
				 {
					 return true;
				 }
			 }
		}
		return false;
	}

     /**
      * Builds a node for the event with one child per non-null action; getActions must not return
      * null. A null event yields null.
      */
     public DefaultMutableTreeNode getEventTreeNode(Event event) 
     {
    	 if (event != null)
    	 {
    		 DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(event);    		
	         Vector actions = event.getActions();
	         for (int i = 0; i < actions.size(); i++) 
	         {
	        	 ItemBase action = (ItemBase)actions.elementAt(i);
	        	 if(action != null)
	                categoryNode.add(new DefaultMutableTreeNode(action));
	         }
	         return categoryNode;
    	 }
    	 return null;
     }
     
	/**
	 * Only items that sit inside a layout are copied; others leave the clipboard untouched. The
	 * node vector from copyNode is wrapped in a NodeTransferable on the system clipboard with no
	 * owner.
	 */
	public void copyAction(ItemBase selectedObj) 
	{
		if (selectedObj.relativeLayout != null) 
		{
			Vector nodeVector = selectedObj.copyNode();
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new NodeTransferable(nodeVector), null);
		}
	}

	/**
	 * Does nothing unless the clipboard offers a SerializableNode. Any failure, including a cast
	 * or a duplication error, is shown in a message dialog instead of being thrown.
	 */
	public void pasteAction(ItemBase base) 
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try 
		{
			DataFlavor dataFlavor = new DataFlavor(SerializableNode.class, "");
			if (!clipboard.isDataFlavorAvailable(dataFlavor)) 
			{
				// dataFlavor not available in clipboard
				return;
			}

			SerializableNode serializableNode = (SerializableNode) clipboard.getData(dataFlavor);
			if (serializableNode == null) 
			{
				return;
			}

			Vector nodes = serializableNode.getNodes();

			ItemBase rtnItem = null;
			int rLayoutId = -1;
			
			// The destination page is the target's owning page, or the target itself when it is a
			// Page.
			Page page = base.page;
			if (base instanceof Page)
				page = (Page)base;
		
			// Pasting onto a layout puts the copies inside it; pasting onto any other item makes
			// them siblings in that item's parent layout.
			if(base instanceof RelativeLayout)
				rLayoutId = base.getId();
			else
				rLayoutId = base.relativeLayoutId;
			
			if (nodes != null) 
			{
				// Only the first duplicated item is kept for selection. refreshRelationItemIds
				// runs after the copies are added to the page.
				rtnItem = base.dublicate(page, nodes, rLayoutId)[0];
				page.refreshRelationItemIds();
			}

			// This runs even when the node list was null, in which case the selection is set to
			// null.
			reloadList();
			setSelectionItem(rtnItem);			
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, e);
		}
	}

	/**
	 * Creates an empty page, selects it and re-enables the item buttons.
	 */
	public void addNewView()
	{
		Page newPage = ScreenManager.instance.createNewEmptyPage();
		reloadList();		
		setSelectionItem(newPage);
		Flexapp.instance.setItemButtonsEnable(true);
	}

	/**
	 * Creates a page container and selects its focused item rather than the container node.
	 */
	public void addNewPage()
	{
		PageContainer pageContainer = ScreenManager.instance.createNewPageContainer();
		reloadList();		
		setSelectionItem(pageContainer.focusedItem);
	}
	
	/**
	 * Returns true only when the clipboard holds a SerializableNode whose list is non-null and
	 * whose DOM Node entries are all named OBJ or PAGE. Entries that are not Nodes are ignored, an
	 * empty list counts as valid, and any exception yields false.
	 */
	public boolean isDataFlavorAvailable() 
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try 
		{
			DataFlavor dataFlavor = new DataFlavor(SerializableNode.class, "");
			if (clipboard.isDataFlavorAvailable(dataFlavor)) 
			{
				SerializableNode serializableNode = (SerializableNode) clipboard.getData(dataFlavor);
				if (serializableNode != null) 
				{
					Vector nodes = serializableNode.getNodes();
					
					if (nodes != null) 
					{
						for (int i = 0; i < nodes.size(); i++) 
						{
							Object object = nodes.elementAt(i);

							if (object instanceof Node) 
							{
								Node node = (Node) object;
								node.getNodeName();
								if (node.getNodeName().compareTo("OBJ") != 0 && node.getNodeName().compareTo("PAGE") != 0)
									return false;
							} 							
						}
						return true;
					}
				}
			}
		} catch (Exception ex) 
		{
		}
		return false;
	}
	
	/**
	 * Page containers get add and delete; every other item gets duplicate, paste (shown only when
	 * isDataFlavorAvailable accepts the clipboard), copy and delete. Each action captures base,
	 * except delete, which acts on the tree selection.
	 */
	@Override
	public JPopupMenu createPopupMenu(Object obj, Object objParent)
	{
		JPopupMenu popupMenu = new JPopupMenu();

		final ItemBase base = (ItemBase) obj;
		
		AbstractAction addPageItem = new AbstractAction(Theme.addText,	new ImageIcon(getClass().getResource("/data/add.png"))) {
			public void actionPerformed(ActionEvent e) 
			{
				if (base instanceof PageContainer) {
					// The new FRAME_LAYOUT item is created against the current page and then added
					// to the container.
					ItemBase item = Flexapp.instance.createItemWithPage(ScreenManager.instance.currentPage, ItemBase.FRAME_LAYOUT, null);
					((PageContainer)base).addItem(item);					
					reloadList();
					setSelectionItem(item);
				}
			}
		};
		
		AbstractAction duplicate = new AbstractAction(Theme.duplicateText,	new ImageIcon(getClass()
		.getResource("/data/duplicate.png"))) {
			public void actionPerformed(ActionEvent e) 
			{
				// Only items inside a layout can be duplicated; the first copy returned is
				// selected after the reload.
				if(base.relativeLayout != null)
				{
					ItemBase[] items = base.dublicate();
					reloadList();
					if (items != null && items.length > 0)
						setSelectionItem(items[0]);
				}
			}
		};
		AbstractAction copy = new AbstractAction(Theme.copyText,	new ImageIcon(getClass().getResource("/data/copy.png"))) {
			public void actionPerformed(ActionEvent e) {
				copyAction(base);
			}
		};
		AbstractAction paste = new AbstractAction(Theme.pasteText,	new ImageIcon(getClass().getResource("/data/paste.png"))) {
			public void actionPerformed(ActionEvent e) 
			{
				pasteAction(base);
			}
		};		
		AbstractAction delete = new AbstractAction(Theme.deleteText,
				new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e) {
				deleteSelectedNode();
			}
		};
		
		if (base instanceof PageContainer)
		{
			popupMenu.add(addPageItem);
			popupMenu.add(delete);
		}
		else
		{
			popupMenu.add(duplicate);
			
			if (isDataFlavorAvailable())
			{
				popupMenu.add(paste);
				
			}
			popupMenu.add(copy);
			popupMenu.add(delete);
		}

		return popupMenu;
	}


	/**
	 * After an inline edit the user object is taken as the new text and written into the
	 * description of the panel's current item. A non-String object makes the cast throw, and the
	 * exception is swallowed.
	 */
	@Override
	public void nodeChanged(DefaultMutableTreeNode node)
	{		
		try 
		{
			if (node == null)
				return;

			Object obj = node.getUserObject();
			if(jTreePanel.currentItem != null)
			{
				if (jTreePanel.currentItem != null)
				{
					((ItemBase)jTreePanel.currentItem).description = (String)obj;
				}
				
				reloadList();
			}
		} 
		catch (Exception e) {}		
	}

	/**
	 * Returns false for a null node, for a drop between different pages, or on any exception such
	 * as a null target. Both branches end by rebuilding the tree and reselecting the dragged item.
	 */
	@Override
	public boolean dragDropFinish(Transferable from, DefaultMutableTreeNode node, DefaultMutableTreeNode target)
	{
		try 
		{
			if (node == null)
				return false;

		    ItemBase dItem = (ItemBase)node.getUserObject();
		    ItemBase targetObj = (ItemBase)target.getUserObject();

		    // Dropping onto a page moves the item into that page's root layout. For example, an
		    // item in layout 7 dropped on a page whose root layout is 3 gets id 3, and an undo
		    // action recording "7" and "3" is added.
		    if(targetObj instanceof Page)
		    {
				int rtnRLayoutId = dItem.relativeLayoutId;
				int targetRLayoutId = targetObj.getRelativeLayout().getId();
				
				Page dPage = (Page)targetObj;
				
				if(rtnRLayoutId != targetRLayoutId)		//** record the relative layout change for undo
				{
					dItem.setRelativeLayoutId(targetRLayoutId);
					
					PropertyChangeAction prC = new PropertyChangeAction();
					prC.setUndoValue(dItem, ItemBase.PROPERTY_RELATIVELAYOUT_ID, rtnRLayoutId+"");
					prC.setRedoValue(dItem, ItemBase.PROPERTY_RELATIVELAYOUT_ID, targetRLayoutId+"");
					UndoManagerHolder.instance.addAction(prC, dPage);
				}
				
				dPage.changeItemsIndex(dItem, targetObj, 0, true);
				
				reloadList();
				setSelectionItem(dItem);
		    }
		    else
		    {
		    	// Each page is looked up again by id in ScreenManager, falling back to the item's
		    	// own page reference, so the two sides compare as the same page.
		    	Page dPage = ScreenManager.instance.getPage(dItem.page.id);	
		    	if(dPage == null)
		    		dPage = dItem.page;
		    	
		    	Page targetPage = ScreenManager.instance.getPage(targetObj.page.id);	
		    	if(targetPage == null)
		    		targetPage = targetObj.page;

		    	if (!dPage.equals(targetPage))
		    	{
		    		return false;
		    	}

				int rtnRLayoutId = dItem.relativeLayoutId;
				int dTargetRLayoutId = targetObj.relativeLayoutId;
				
				// Dropping onto a layout moves the item into it; dropping onto another item makes
				// it a sibling in that item's layout. Here the reorder runs before the layout id
				// changes, and no undo action is recorded.
				if(targetObj instanceof RelativeLayout)
					dTargetRLayoutId = targetObj.getId();
				
				dPage.changeItemsIndex(dItem, targetObj, true);
	
				if(rtnRLayoutId != dTargetRLayoutId)
				{
					dItem.setRelativeLayoutId(dTargetRLayoutId);
				}
				
				reloadList();
				setSelectionItem(dItem);
		    }
		} 
		catch (Exception e) 
		{		
			return false;
		}					
		return true;		
	}

	@Override
	public void keyPressed(KeyEvent e) 
	{
    	
	}

	/**
	 * Ctrl+C copies, Ctrl+V pastes onto the selection and Delete removes it. This listener is
	 * attached to the tree on every reloadList.
	 */
	@Override
	public void keyReleased(KeyEvent evt) 
	{
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_C && (evt.getModifiers() & InputEvent.CTRL_MASK) != 0)
        {
    		copySelectedNode();
        }        

        else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_V && (evt.getModifiers() & InputEvent.CTRL_MASK) != 0)
        {
    		pasteSelectedNode();
        }
        
        else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE)
        {
    		deleteSelectedNode();
        }	
	}

	@Override
	public void keyTyped(KeyEvent e) 
	{
    	
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode node) {
		
	}

	/**
	 * The add button creates a new page container through addNewPage.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
			
		if (evt.getSource().equals(btnAddNewView)) 
		{
			addNewPage();
		}
		
	}
}
