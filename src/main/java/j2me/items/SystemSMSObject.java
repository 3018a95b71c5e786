package j2me.items;

import j2me.managers.ScaleManager;

import java.util.Vector;

/**
 * Answers phone and message names after the base class. Any other name returns the base result.
 */
public class SystemSMSObject extends ItemBase{
	
	public SystemSMSObject(int _id,Page _page) {
		super(_id,_page);
		this.objectType 			= Items.SYSTEMSMS;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			if (name.compareTo(Items.PROPERTY_PHONE) == 0){
				return ScaleManager.getInstance().getSecond();
			} else if (name.compareTo(Items.PROPERTY_MESSAGE) == 0){
				return ScaleManager.getInstance().getMinute();
			}
		}
		
		return result;
	}
	
	/**
	 * Lists the two names answered here, in addition to the base ones.
	 */
	public void initPropertyList(){
		propertyList = new Vector();
		propertyList.add(Items.PROPERTY_PHONE);
		propertyList.add(Items.PROPERTY_MESSAGE);
	}
	
}
