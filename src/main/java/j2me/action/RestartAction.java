/*
 * Restarts the running simulator through the AppController singleton and takes no properties.
 */
package j2me.action;

import j2me.AppController;
import j2me.managers.Theme;

import java.util.Vector;

public class RestartAction extends j2me.Action {
	
	public RestartAction(int actionId) {
		super(actionId, RESTART_APPLICATION);
		category = CATEGORY_APPLICATIN;
	}
	
	@Override
	public String perform(){
		try{
			// The simulator is closed before it is reopened; an exception in either step is
			// printed and skips the rest.
			AppController.instance.closeSimulator();
			AppController.instance.openSimulator();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		return result;
	}
	
	@Override
	public void saveProperties(){
		deleteAllProperties();
	}
	
	@Override
	public String toString(){
		String _name = Theme.restartApplicationName;
		if(_name.compareTo("") != 0){
			return _name;
		}
		return super.toString();
	}

}
