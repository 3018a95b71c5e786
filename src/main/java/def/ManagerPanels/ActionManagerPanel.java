/*
 * Full-size backdrop that centres one ActionCenterPanel and remembers what the dialog was opened
 * for, either an Event or an ActionProperty, with the list panel to update. The flow is: open
 * passes the starting action to the center panel, choosing an action there sets currentAction, and
 * setDataToOwner writes currentAction into the event or property and refreshes the list.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.Panels.ItemEventsPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.managers.ScaleManager;

public class ActionManagerPanel extends CustomImagePanel{

	/**
	 * Replaced by each constructor call and each open, so getInstance returns the panel most
	 * recently built or opened.
	 */
	private static ActionManagerPanel instance;
	
	private ActionCenterPanel actionCenterPanel;
	public Action currentAction  = null;
	public Action ownerAction;
	private Event ownerEvent;
	private ActionProperty ownerItemProperty;
	public ItemEventsPanel ownerItemEventsPanel;
	
	public ActionManagerPanel(){
		super("/data/newItems/alp_bg.png");
		setLayout(null);
		instance = this;
		addMouseListener(new ActionManagerMouseListener(this));
		actionCenterPanel = new ActionCenterPanel(this);
		add(actionCenterPanel);
	}
	
	public static ActionManagerPanel getInstance(){
		if ( instance == null )
			instance = new ActionManagerPanel();
		return instance;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (actionCenterPanel != null) {
			// Centring uses the scaled size, but the unscaled size is passed on because
			// ActionCenterPanel.setBounds scales it itself. At scale 1 in a 1280-wide area, x is
			// (1280 - 806) / 2 = 237.
			actionCenterPanel.setBounds(
					(width - (ScaleManager.getInstance().scale(actionCenterPanel.PANEL_WIDTH)))/2,
					(height - (ScaleManager.getInstance().scale(actionCenterPanel.PANEL_HEIGHT)))/2,
					actionCenterPanel.PANEL_WIDTH,
					actionCenterPanel.PANEL_HEIGHT);
		}
	}
	
	/**
	 * A null openedAction means a new action will be added rather than replaced. setDataToOwner
	 * checks ownerEvent before ownerItemProperty, so opening for a property clears ownerEvent.
	 */
	public void open(Action openedAction,Event ownerEvent , ItemEventsPanel ownerItemEventsPanel){
		// Makes getInstance return this panel from now on.
		instance = this;
		this.ownerItemEventsPanel = ownerItemEventsPanel;
		this.ownerAction = openedAction;
		this.ownerEvent = ownerEvent;
		actionCenterPanel.setAction(ownerAction);
	}
	
	public void open(Action openedAction, ActionProperty ownerItemProperty , ItemEventsPanel ownerItemEventsPanel){
		instance = this;
		this.ownerItemEventsPanel = ownerItemEventsPanel;
		this.ownerAction = openedAction;
		this.ownerItemProperty = ownerItemProperty;
		this.ownerEvent = null;
		actionCenterPanel.setAction(ownerAction);
	}
	
	/**
	 * For an event, this replaces ownerAction if there is one, otherwise adds currentAction to the
	 * panel's current item. Both the event path and the property path then reselect
	 * currentAction.
	 */
	public void setDataToOwner(){
		if(ownerEvent != null){
			if (ownerAction != null){
				ownerEvent.updateAction(ownerAction, currentAction ,true);
			}else{
				ownerEvent.addAction(ownerItemEventsPanel.getCurrentItem(),currentAction,true, -1);
			}
			// The list reloads after the write and then selects currentAction, so the changed
			// entry shows as selected.
			if (ownerItemEventsPanel != null){
				ownerItemEventsPanel.reloadList();
				ownerItemEventsPanel.setSelectionItem(currentAction);
			}	
		}else if (ownerItemProperty != null){
			ownerItemProperty.setAction(currentAction);
			if (ownerItemEventsPanel != null){
				ownerItemEventsPanel.reloadList();
				ownerItemEventsPanel.setSelectionItem(currentAction);
			}	
		}
	}
	
	
}
