/*
 * Exposes a phone number and a message as item properties. Both are read from static ScaleManager
 * getters on each request, but only when the base class returns null for the name. Any other name
 * yields the base result.
 */
package j2me.items;

import j2me.managers.ScaleManager;

import java.util.Vector;

public class SystemSMSObject extends ItemBase{
	
	public SystemSMSObject(int _id,Page _page) {
		super(_id,_page);
		this.objectType 			= ItemBase.SYSTEMSMS;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			if (name.compareTo(ItemBase.PROPERTY_PHONE) == 0){
				return ScaleManager.getPhone();
			} else if (name.compareTo(ItemBase.PROPERTY_MESSAGE) == 0){
				return ScaleManager.getMessage();
			}
		}
		
		return result;
	}
	
	public void initPropertyList(){
		propertyList = new Vector();
		propertyList.add(ItemBase.PROPERTY_PHONE);
		propertyList.add(ItemBase.PROPERTY_MESSAGE);
	}
	
}
