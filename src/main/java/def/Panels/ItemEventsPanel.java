/*
 * Shows the events of one item as a tree, with each event's actions and action properties below
 * it, and lets the user add, edit, copy, paste, duplicate, reorder and delete actions from a
 * context menu, the keyboard, double-click or drag and drop. setItem stores the item and rebuilds
 * the tree, and initJTree fills the tree root from the item's events. Every command first resolves
 * the selected tree node into an Event, Action or ActionProperty by looking at the node and its
 * parent. It then changes the model and reloads the tree. Copy and paste move an action as an XML
 * node through the system clipboard.
 */
package def.Panels;

import def.CustomItems.CustomImagePanel;
import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.ValueEditPanel;
import def.ManagerPanels.ActionManagerPanel;

import j2me.Action;
import j2me.AppController;
import j2me.ActionProperty;
import j2me.Event;
import j2me.NodeTransferable;
import j2me.SerializableNode;
import j2me.listeners.TreeEventListener;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ItemEventsPanel extends CustomImagePanel implements TreeEventListener,ActionListener,KeyListener{
	/**
	 * Editor most recently opened by openItemPropertyPopup; each call replaces it with a new one.
	 */
	private ValueEditPanel valueEditPanel;
	public int PANEL_WIDTH=380; 
	
	/**
	 * Item whose events are shown. When it is null, initJTree adds nothing. It is also the item
	 * passed to the event when actions are added or removed.
	 */
	private ItemBase currentItem;
	public SpecialJTreePanel jTreePanel;
	
	
	public ItemEventsPanel() {
		super("/data/newItems/backgorund.png");
		setLayout(null);
		setBackground(new Color(Theme.panelBackgroundColor));
		
		jTreePanel=new SpecialJTreePanel();
		// This panel is registered as the tree's listener so the tree's callbacks reach the
		// overrides below.
		jTreePanel.setListener(this);
		add(jTreePanel);
	}

	@Override
	public void setBounds(int originX,int originY,int width,int height){
		// Only the width is scaled. The tree is inset by a scaled 10 on the left and is 20
		// narrower before scaling, and it sits 10 below the top with the unscaled height minus 10.
		// For width 380 at scale 1, the tree starts at x 10 and is 360 wide.
		super.setBounds(originX,originY,ScaleManager.getInstance().scale(width),height);
		
		jTreePanel.setBounds(ScaleManager.getInstance().scale(10),10,ScaleManager.getInstance().scale(width-20),height-10);
	}
	
	public void setItem(ItemBase item){
		if(item!=currentItem){
			currentItem=item;
		}
		// The tree is rebuilt even when the same item is passed again, so calling setItem with the
		// current item refreshes the view.
		reloadList();
	}
	
	public ItemBase getCurrentItem(){
		return currentItem; 
	}
	
	public void setSelectionItem(Object item){
		jTreePanel.setSelectionItem(item);
	}
	
	@Override
	public void reloadList(){
		if(jTreePanel!=null){
			 // Expanded paths are captured before the rebuild and restored after it, so the user's
			 // open branches survive a reload. The key listener is attached again after each
			 // reload.
			 Vector expanstionList=jTreePanel.getExpandedList();
			jTreePanel.reloadList();
			jTreePanel.setKeyListener(this);
			jTreePanel.restoreExpanstionState(expanstionList);
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
	}
	
	

	public void openEditPopup(){
		Object actionObj=getParentObj();
		Action sAction=getSelectedAction();
		Event sEvent=getSelectedEvent();
		ActionProperty itemProperty=getSelectedItemProperty();
		// A selected ActionProperty opens the value editor, with the node's parent taken as the
		// owning Action. The property check comes first because getSelectedAction would resolve a
		// property node to its parent action. Otherwise an action found from the node or its
		// parent opens the action manager, with the selected node's parent as the target.
		if(itemProperty!=null)
			openItemPropertyPopup(itemProperty,(Action)actionObj);
		else if(sAction!=null)
			openPopup(sAction,actionObj);
	}
	

	public void deleteSelectedAction(){
		Event sEvent=getSelectedEvent();
		Action sAction=getSelectedAction();
		// Both lookups succeed when an Action node whose parent node holds an Event is selected.
		// The model is changed first, then the tree node is removed and the outline panel
		// refreshed.
		if(sEvent!=null && sAction!=null){
			sEvent.removeAction(currentItem,sAction,true);
			
			deleteSelectedNode();
			AppController.systemPanelManager.refreshOutlinePanel();
		}
	
	}
	
	public void addAction(){
		Event sEvent=getSelectedEvent();
		// Passing a null action asks the action manager for a new action under the resolved event,
		// which is either the selected event or the event above a selected action.
		if(sEvent!=null)
			openPopup(null,sEvent);
	}
	
	public void deleteSelectedNode(){
		if(jTreePanel!=null){
			DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
			// Only nodes holding an Action are removed; event and property nodes stay.
			if(selectedNode!=null && selectedNode.getUserObject() instanceof Action){
				jTreePanel.deleteSelectedNode();
			}
		}
	}
	
	@Override
	public void initJTree(){
		Event event;
		DefaultMutableTreeNode treeNode;
		if(currentItem!=null){
			for(int i=0;i<currentItem.events.size();i++){
				event=(Event) currentItem.events.elementAt(i);
				// A null event adds no node. The selection step below then throws for it, and that
				// exception is ignored.
				if(event!=null){
					treeNode=event.getTreeNode();
					jTreePanel.addNodeToRoot(treeNode);
				}
				// Runs once per event and asks the tree to select that event's first action. An
				// empty action list, a null event or a first element that is not an ItemBase
				// raises an exception that is swallowed, so such events only add their node.
				try{
					ItemBase item=(ItemBase) event.getActions().elementAt(0);
					jTreePanel.setSelectionItem(item);
				}
				catch (Exception e) {
				}		
			}
		}
	}
	
	
	/**
	 * Looks at two levels: the selected node itself, then its parent. Selecting an action under an
	 * event yields that event. Selecting a property under an action yields null, because the event
	 * is three levels up.
	 */
	public Event getSelectedEvent(){
		DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
		if(selectedNode!=null){
			Object sObj=selectedNode.getUserObject();
			if(sObj instanceof Event){
				return (Event)sObj;
			}
			else{
				// look at the selected node and its parent
				DefaultMutableTreeNode _selectedNode;
				TreeNode[] nodesArray=selectedNode.getPath();
				// When i is 0 the selected node is checked, and when i is 1 its parent. A failed
				// cast moves on to the next node, while a null user object casts without error and
				// ends the search with null.
				for(int i=0;i<2;i++){
					_selectedNode=(DefaultMutableTreeNode) nodesArray[nodesArray.length-i-1];
					Object _sObj=_selectedNode.getUserObject();
					try{
						return (Event)_sObj;
					}
					catch (Exception e) {
					}
				}
				return null;
			}
			
		}
		else
		return null;
		
	}
	/**
	 * Mirrors getSelectedEvent for actions, so a selected property returns the action it belongs
	 * to.
	 */
	public Action getSelectedAction(){
		DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
		if(selectedNode!=null){
			Object sObj=selectedNode.getUserObject();
			if(sObj instanceof Action){
				return (Action)sObj;
			}
			else{
				// look at the selected node and its parent
				DefaultMutableTreeNode _selectedNode;
				TreeNode[] nodesArray=selectedNode.getPath();
				for(int i=0;i<2;i++){
					_selectedNode=(DefaultMutableTreeNode) nodesArray[nodesArray.length-i-1];
					Object _sObj=_selectedNode.getUserObject();
					try{
						return (Action)_sObj;
					}
					catch (Exception e) {
					}
				}
				return null;
			}
			
		}
		else
		return null;
		
	}
	
	public Object getParentObj(){
		DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
		return getParentObj(selectedNode);
	}
	
	public Object getParentObj(DefaultMutableTreeNode selectedNode){
		if(selectedNode==null){
			return null;
		}
		try{
			TreeNode[] nodesArray=selectedNode.getPath();
			// Takes the user object one step above the selected node on its path. For the root the
			// index is -1, which throws, and the catch turns that into null.
			DefaultMutableTreeNode _selectedNode=(DefaultMutableTreeNode) nodesArray[nodesArray.length-2];
			return _selectedNode.getUserObject();
		}
		catch (Exception e) {
			return null;

		}
	}
	
	public ActionProperty getSelectedItemProperty(){
		DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
		// Unlike the event and action lookups, this checks only the selected node.
		if(selectedNode!=null){
			Object sObj=selectedNode.getUserObject();
			if(sObj instanceof ActionProperty){
				return (ActionProperty)sObj;
			}
		}
		return null;
	}
	
	public void copyAction(Object Object){
		// Anything other than an Action is ignored. The action is serialized to a DOM node and
		// wrapped for the system clipboard, replacing whatever it held, and no clipboard owner is
		// registered.
		if(Object instanceof Action){

			Action action=(Action) Object;
			org.w3c.dom.Node actionNode=action.copyActionNode();

			Toolkit toolkit = Toolkit.getDefaultToolkit();

			Clipboard clipboard;
			clipboard = toolkit.getSystemClipboard();
			clipboard.setContents(new NodeTransferable(actionNode), null);			
			
		}
	}
	
	public void copySelectedNode(){
		DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
		// The root node is never copied. The user object is cast to ItemBase, and copyAction then
		// keeps only Actions.
		if(selectedNode!=null && selectedNode.getParent()!=null){
			ItemBase sobject=(ItemBase) selectedNode.getUserObject();
			if(sobject!=null){
				copyAction(sobject);
			}
		}
	}
	
	public void pasteAction(Object Object,Object parentObj){
		Clipboard clipboard;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		clipboard = toolkit.getSystemClipboard();
		DataFlavor dataFlavor;
		try {

			dataFlavor = new DataFlavor (SerializableNode.class,"");
			if(clipboard.isDataFlavorAvailable(dataFlavor)){
				SerializableNode actionSerializableNode=(SerializableNode) clipboard.getData(dataFlavor);
				
				if(actionSerializableNode!=null){
					org.w3c.dom.Node node=actionSerializableNode.getNode();

					// The clipboard node becomes a new Action chosen by its Type attribute and is
					// filled by readXML.
					Action action=Action.createAction(0,node.getAttributes().getNamedItem("Type").getNodeValue());
					if(action!=null){
						action.readXML(node);
						// Choosing the target: an Event parent receives the action through
						// addAction with index -1, and an ActionProperty parent gets it through
						// setAction. Otherwise the action goes to the clicked object when that
						// object is an Event. For a paste on an action under an event, the event
						// parent wins, so the copy becomes that action's sibling.
						if(parentObj!=null && parentObj instanceof Event){
							((Event)parentObj).addAction(currentItem,action,true, -1);
						}
						else if(parentObj!=null && parentObj instanceof ActionProperty){
							((ActionProperty)parentObj).setAction(action);
						}
						else{
							if( Object instanceof Event){
								((Event)Object).addAction(currentItem,action,true, -1);	
							}
						}
						// The tree is reloaded before selecting the action, so the new action's
						// node exists when it is selected.
						reloadList();
						setSelectionItem(action);						
					}			
				}	
			}
		} catch (Exception e) {
			// Any failure while reading, parsing or attaching is shown in a message dialog with no
			// parent window.
			JOptionPane.showMessageDialog(null, e);
		}
		
	}
	
	public void pasteSelectedNode(){
		DefaultMutableTreeNode selectedNode=jTreePanel.getSelectedNode();
		// The root is skipped. The clicked node's object and its parent's object go to
		// pasteAction, which picks the target from them.
		if(selectedNode!=null && selectedNode.getParent()!=null){
			DefaultMutableTreeNode parentNode=(DefaultMutableTreeNode) selectedNode.getParent();
			Object sobject=selectedNode.getUserObject();
			Object parentObject=parentNode.getUserObject();
			ItemBase action=(ItemBase) sobject;
			if(action!=null){
				pasteAction(action,parentObject);
			}
		}
		
	}
	
	/**
	 * Returns true only when the clipboard holds a SerializableNode whose DOM node is named
	 * ACTION, and any exception gives false. It decides whether the Paste menu entries appear,
	 * while the Ctrl+V path calls pasteAction without it.
	 */
	public boolean isDataFlavorAvailable(){
		Clipboard clipboard;
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		clipboard = toolkit.getSystemClipboard();

		DataFlavor dataFlavor;
		try {
			dataFlavor = new DataFlavor (SerializableNode.class,"");
			if(clipboard.isDataFlavorAvailable(dataFlavor)){
				SerializableNode actionSerializableNode=(SerializableNode) clipboard.getData(dataFlavor);
				if(actionSerializableNode==null)
					return false;
				else{
					org.w3c.dom.Node node=actionSerializableNode.getNode();
					if(node.getNodeName().compareTo("ACTION")==0){
						return true;
					}
				}
				return false;
			}
			else			
				return false;
		}
		catch (Exception e) {
		}
		return false;

	}
	@Override
	public void nodeSelected(DefaultMutableTreeNode node) {
	}


	@Override
	public JPopupMenu createPopupMenu(final Object object,final Object parentObj) {
		// Add, edit and delete act on the tree's current selection, while duplicate, copy and
		// paste use the object and parent captured for this menu.
		JPopupMenu popup=new JPopupMenu();
		AbstractAction addAction=new AbstractAction(Theme.addLabel,new ImageIcon(getClass().getResource("/data/add.png"))) {
			public void actionPerformed(ActionEvent e) {
				addAction();
			}
		};
		AbstractAction editAction=new AbstractAction(Theme.editLabel,new ImageIcon(getClass().getResource("/data/edit.png"))) {
			public void actionPerformed(ActionEvent e){
				openEditPopup();
			}
		};
		AbstractAction duplicateAction=new AbstractAction(Theme.duplicateLabel,new ImageIcon(getClass().getResource("/data/duplicate.png"))) {
			public void actionPerformed(ActionEvent e){
				// Duplicating goes through the system clipboard, so it overwrites whatever the
				// user had copied.
				copyAction(object);
				pasteAction(object,parentObj);
			}
		};
		AbstractAction copyAction=new AbstractAction(Theme.copyLabel,new ImageIcon(getClass().getResource("/data/copy.png"))) {
			public void actionPerformed(ActionEvent e){
				copyAction(object);
			}
		};
		AbstractAction pasteAction=new AbstractAction(Theme.pasteLabel,new ImageIcon(getClass().getResource("/data/paste.png"))) {
			public void actionPerformed(ActionEvent e){
				pasteAction(object,parentObj);
			}
		};
		AbstractAction deleteAction=new AbstractAction(Theme.deleteLabel,new ImageIcon(getClass().getResource("/data/delete.png"))) {
			public void actionPerformed(ActionEvent e){
				deleteSelectedAction();
			}
		};
		
		// An Event gets add and paste. An Action under an Event gets the full set. Any other
		// Action gets copy, paste and edit, an ActionProperty gets edit only, and any other object
		// gets an empty menu.
		if(object instanceof Event){
			popup.add(addAction);
			if(isDataFlavorAvailable()){
				popup.add(pasteAction);
			}
		}
		else if(object instanceof Action){
			if(parentObj!=null && parentObj instanceof Event){
				popup.add(addAction);
				popup.add(editAction);
				popup.add(duplicateAction);
				popup.add(copyAction);
				if(isDataFlavorAvailable()){
					popup.add(pasteAction);
				}
				popup.add(deleteAction);
				
			}
			else{
				popup.add(copyAction);
				if(isDataFlavorAvailable()){
					popup.add(pasteAction);
				}
				popup.add(editAction);
			}
		}
		else if(object instanceof ActionProperty){
			popup.add(editAction);	
		}
		return popup;
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode node) {
	}
	
	public void openPopup(Action actionTemp,Object object){
		// A null actionTemp means a new action is created. The manager is shown even when object
		// is neither an Event nor an ActionProperty.
		if(object instanceof Event)
			ActionManagerPanel.getInstance().open(actionTemp,(Event)object,this);
		else if(object instanceof ActionProperty)
			ActionManagerPanel.getInstance().open(actionTemp,(ActionProperty)object,this);
		 
		AppController.instance.showActionManager();
	}
	
	public void openItemPropertyPopup(ActionProperty propertyItem,Action actionTemp){
		
		// A new editor is built on every call, and its listener receives the owning action and the
		// property.
		valueEditPanel=new ValueEditPanel();
		valueEditPanel.setItemFilter(null);
		valueEditPanel.setListener(actionTemp,propertyItem);
		AppController.instance.showValueEditor(valueEditPanel,null);
		valueEditPanel.setListener(actionTemp,propertyItem);
	}

	@Override
	public boolean dragDropFinish(Transferable transferable,DefaultMutableTreeNode treePanel, DefaultMutableTreeNode layerNode) {
		try {
			// Reordering works only among actions under one event, because both nodes' parents
			// must be the same Event. The treePanel node's action is passed first and the
			// layerNode's second, and the first is selected again after the reload. Any null or
			// failed cast returns false, while a drop across different events changes nothing but
			// still returns true.
			if(treePanel==null){
				return false;
			}		
			ItemBase last1=(ItemBase) layerNode.getUserObject();
			ItemBase last3=(ItemBase) treePanel.getUserObject();
			Event event1=(Event) getParentObj(treePanel);
			Event event2=(Event) getParentObj(layerNode);
			if(event1.equals(event2)){
				event1.changeItemsIndex((Action) last3,(Action)last1);	
				reloadList();
			    setSelectionItem(last3);
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent pEve)	{
		// Runs on key release. Ctrl+C copies the selected node and Ctrl+V pastes onto it. Delete
		// removes the selected action without asking for confirmation.
		if(pEve.getKeyCode()==KeyEvent.VK_C && (pEve.getModifiers()&InputEvent.CTRL_MASK)!=0){
			copySelectedNode();
		}	
		else if(pEve.getKeyCode()==KeyEvent.VK_V && (pEve.getModifiers()&InputEvent.CTRL_MASK)!=0){
			pasteSelectedNode();
		}
		else if(pEve.getKeyCode()==KeyEvent.VK_DELETE){
			deleteSelectedAction();
		}
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode node) {
		// Only leaf nodes reach openEditPopup; nodes with children do nothing here.
		if(node!=null && node.isLeaf()){
			openEditPopup();
		}
		
	}



}
