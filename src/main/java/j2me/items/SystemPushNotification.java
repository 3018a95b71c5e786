/*
 * Holds the text and parameter of the latest push notification as item properties. setValues
 * stores both, and getPropertyValue returns them when the base class has none. The newest instance
 * is published in a static field.
 */
package j2me.items;

import java.util.Vector;

public class SystemPushNotification extends  ItemBase  {
	private String text;
	private String param;
	
	public static SystemPushNotification instance;
	
	public SystemPushNotification(int _id,Page _page) {
		super(_id,_page);
		this.id = _id;
		instance = this;
		this.objectType 			= ItemBase.SYSTEMPUSHNOTIFICATION;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			 if (name.compareTo(ItemBase.PROPERTY_TEXT) == 0){
				 return text;
			 }else if (name.compareTo("param") == 0){
				 return param;
			 }
		}
		
		return result;
	}
	
	public void setValues(String txt, String params){
		text 	= txt;
		param 	= params;
	}
	
	public void initPropertyList(){
		propertyList = new Vector();
		propertyList.add(ItemBase.PROPERTY_TEXT);
		propertyList.add(ItemBase.PROPERTY_PARAM);
	}
	
}
