/*
 * Opens the current page's back page through the screen manager. The action has no properties, so
 * its editor list is empty and saving only clears stored properties.
 */
package j2me.action;

import j2me.Action;
import j2me.ScreenManager;

import java.util.Vector;

public class BackPageAction extends Action {
	public BackPageAction(int type) {
		super(type,Action.BACK_PAGE);
		category = Action.CATEGORY_PAGE_VIEW;
	}
	
	public String perform(){
		try {
			ScreenManager.instance.openPage(ScreenManager.instance.currentPage.backPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		return vec;
	}
	
	public void saveProperties() {
		deleteAllProperties();
	}
	
	public String toString(){
		if(type.compareTo("")!=0)return type;
		return super.toString();
	}
}
