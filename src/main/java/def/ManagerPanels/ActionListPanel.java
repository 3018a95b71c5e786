/*
 * Lists the actions of one category, picked by matching each action's category against the type of
 * ownerTemplate. The rows are ActionViewPanels that report to this panel. setItem selects the
 * category and rebuilds the list. focusItem selects a given action, scrolls to it and reports it.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.Action;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Component;

import java.awt.Font;
import java.util.Vector;

public class ActionListPanel extends GalleryBasePanel {
	
	private static ActionListPanel instance;
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 268;
	/**
	 * Category whose actions are shown. While it is null, initItems adds no rows.
	 */
	private Component ownerTemplate;
	private CustomLabel header;
	private CustomImage imgRight;
	
	public ActionListPanel(){
		super(220,35,10, 0);
		TOP_SPACE = 35;
		BOTTOM_SPACE = 0;
		instance = this;
		initHeader();
		initSperator(imgRight = new CustomImage(),"/data/action/aragolge.png");
	}
	
	public static ActionListPanel getInstance(){
		if ( instance == null )
			instance = new ActionListPanel();
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (header != null) {
			header.setBounds(10, 5, width - 20, 22);
		}
		if (imgRight != null) {
			imgRight.setBounds(width - 44,0,89,height);
		}
	}

	/**
	 * A null or non-Component argument keeps the previous category but still refreshes the list.
	 */
	public void setItem(Object obj){
		if (obj != null && obj instanceof Component)
			ownerTemplate = (Component)obj;
		refreshList();
	}
	
	public void initHeader() {
		header = new CustomLabel(Theme.actionListTitle);
		header.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		header.setForeground(Theme.textColor);
		header.setHorizontalAlignment(0);
		header.setVerticalAlignment(0);
		add(header);
	}
	
	public void focusItem(Object obj){
		if (objectPanels != null && obj != null){
			for (int i=0;i<objectPanels.size();i++){
				BaseViewPanel item = (BaseViewPanel)objectPanels.elementAt(i);
				if(item != null){
					Action tmpAction = (Action)item.currentItem;
					if (obj instanceof Action){
						if(tmpAction.type.compareTo(((Action) obj).type) == 0){
							// The row now holds the action that was passed in rather than the
							// entry from Action.getAllAction, so the selection carries that
							// instance.
							item.currentItem =((Action)obj);
							item.load();
							gotoXY(item.getLocation());
							super.onChange(item);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void initItems(){
		objectPanels = new Vector();
		Vector allActions = Action.getAllAction();
		if (allActions != null && ownerTemplate != null){
			for (int i=0;i<allActions.size();i++){
				Action tmpAction = (Action) allActions.elementAt(i);
				// An action appears only when its category string equals the template's type
				// exactly.
				if(tmpAction.category.compareTo(ownerTemplate.type) == 0){
					ActionViewPanel actionViewPanel = new ActionViewPanel();
					actionViewPanel.setListener(this);
					actionViewPanel.setItem(tmpAction);
					objectPanels.add(actionViewPanel);
					pane.add(actionViewPanel);
				}
			}	
		}
	}

}
