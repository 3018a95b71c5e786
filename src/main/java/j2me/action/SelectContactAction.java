/*
 * Simulates a contact pick with no inputs: perform fires ON_SUCCESS right away and returns null.
 */
package j2me.action;

import j2me.Event;

import java.util.Vector;

public class SelectContactAction extends j2me.Action {

	public SelectContactAction(int actionId) {
		super(actionId, SELECT_CONTACT);
		category = CATEGORY_DEVICE;
	}

	@Override
	public String perform(){
		try{
			performEvent(Event.ON_SUCCESS);
			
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
		// No editors exist, so saving only clears whatever properties were stored before.
		deleteAllProperties();
	}
	
	@Override
	public String toString(){
		String _name = type;
		if(_name.compareTo("") != 0){
			return _name;
		}
		return super.toString();
	}

	@Override
	public void initEvents(){
		// Registers ON_SUCCESS and ON_ERROR; only ON_SUCCESS is fired by perform.
		Event newEvent;
		
		newEvent = new Event(Event.ON_SUCCESS);
		events.add(newEvent);
		newEvent = new Event(Event.ON_ERROR);
		events.add(newEvent);
	}
}
