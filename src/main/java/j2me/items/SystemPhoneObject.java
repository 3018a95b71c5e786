/*
 * Presents device and app facts as readable item properties. getPropertyValue asks the base class
 * first and falls back to its own table only when that returns null. Screen size comes from the
 * screen manager, identity and version values come from static AppController fields, and the rest
 * are fixed strings. Battery names are passed on to getBatteryVal. Writes are limited to the
 * project id and content version, which change the shared AppController fields.
 */
package j2me.items;

import j2me.AppController;
import j2me.ScreenManager;

import java.util.Vector;

public class SystemPhoneObject extends ItemBase{

	public SystemPhoneObject(int _id,Page _page) {
		super(_id,_page);
		this.objectType 			= ItemBase.SYSTEMPHONE;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			 // Screen dimensions are read at each call and turned into text by concatenation.
			 if (name.compareTo(ItemBase.PROPERTY_SCREEN_WIDTH) == 0){
				 return ScreenManager.canvasWidth+"";
			 }else if (name.compareTo(ItemBase.PROPERTY_SCREEN_HEIGHT) == 0){
				 return ScreenManager.canvasHeight+"";
			 }else if (name.compareTo(ItemBase.PROPERTY_COLOR_DEPTH) == 0){
				 return "65535";
			 }else if (name.compareTo(ItemBase.PROPERTY_LANGUAGE) == 0){
				 return "Tr";
			 }else if (name.compareTo(ItemBase.PROPERTY_OS_VERSION) == 0){
				 return "1";
			 }else if (name.compareTo(ItemBase.PROPERTY_OS_TYPE) == 0){
				 return AppController.deviceModel;
			 }else if (name.compareTo(ItemBase.PROPERTY_CONTENT_VERSION) == 0){
				 return AppController.fxContentVersion;
			 }else if (name.compareTo(ItemBase.PROPERTY_DEVICE_MODEL) == 0){
				 return AppController.deviceType;
			 }else if (name.compareTo(ItemBase.PROPERTY_DEVICE_ID) == 0){
				 return AppController.deviceId;
			 }else if (name.compareTo(ItemBase.PROPERTY_DEVICE_TOKEN) == 0){
				 return AppController.deviceToken;
			 }else if (name.compareTo(ItemBase.PROPERTY_FLEXCODER_VERSION) == 0){
				 return AppController.rootVersion;
			 }else if (name.compareTo(ItemBase.PROPERTY_PROJECT_ID) == 0){
				 return AppController.projectId;
			 }else if (name.compareTo(ItemBase.PROPERTY_COMPANY_ID) == 0){
				 return AppController.companyId;
			 }else if (name.compareTo(ItemBase.PROPERTY_MODE) == 0){
				 return AppController.previewMode;
			//battery values
			 }else if (name.compareTo(ItemBase.PROPERTY_BATTERY_HEALTH) == 0){
				 return getBatteryVal(name);
			 }else if (name.compareTo(ItemBase.PROPERTY_BATTERY_LEVEL) == 0){
				 return getBatteryVal(name);
			 }else if (name.compareTo(ItemBase.PROPERTY_BATTERY_PLUGGED) == 0){
				 return getBatteryVal(name);
			 }else if (name.compareTo(ItemBase.PROPERTY_BATTERY_SCALE) == 0){
				 return getBatteryVal(name);
			 }else if (name.compareTo(ItemBase.PROPERTY_BATTERY_STATUS) == 0){
				 return getBatteryVal(name);
			 }else if (name.compareTo(ItemBase.PROPERTY_BATTERY_TEMPERATURE) == 0){
				 return getBatteryVal(name);
			}
		}
		
		return result;
	}
	
	/**
	 * Only the project id and content version are handled here. They are stored in static
	 * AppController fields, so the new value shows in every later getPropertyValue read, on this
	 * object or any other. Other names that the base class rejects fall through to false.
	 */
	public boolean setPropertyValue(String name, String value)
	{ 
		if(!super.setPropertyValue(name, value)){
			if(name.compareTo(ItemBase.PROPERTY_PROJECT_ID) == 0){
				AppController.projectId = value;
				return true;
			}else if(name.compareTo(ItemBase.PROPERTY_CONTENT_VERSION) == 0){
				AppController.fxContentVersion = value;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns constant battery readings as strings, for example level 99 on scale 100 and
	 * temperature 27. Any other name gives null, but getPropertyValue only calls this with the six
	 * battery names.
	 */
	public String getBatteryVal(String name){
		if(name.compareTo(ItemBase.PROPERTY_BATTERY_HEALTH) == 0){
			return "2";
		}else if(name.compareTo(ItemBase.PROPERTY_BATTERY_LEVEL) == 0){
			return "99";
		}else if(name.compareTo(ItemBase.PROPERTY_BATTERY_PLUGGED) == 0){
			return "2";
		}else if(name.compareTo(ItemBase.PROPERTY_BATTERY_SCALE) == 0){
			return "100";
		}else if(name.compareTo(ItemBase.PROPERTY_BATTERY_STATUS) == 0){
			return "2";
		}else if(name.compareTo(ItemBase.PROPERTY_BATTERY_TEMPERATURE) == 0){
			return "27";
		}
		
		return null;
	}
	
	/**
	 * Registers the twenty names that getPropertyValue answers, one per branch. A new property
	 * needs both an entry here and a branch there.
	 */
	public void initPropertyList(){
		propertyList = new Vector();
		propertyList.add(ItemBase.PROPERTY_COLOR_DEPTH);
		propertyList.add(ItemBase.PROPERTY_COMPANY_ID);
		propertyList.add(ItemBase.PROPERTY_CONTENT_VERSION);
		propertyList.add(ItemBase.PROPERTY_DEVICE_ID);
		propertyList.add(ItemBase.PROPERTY_DEVICE_MODEL);
		propertyList.add(ItemBase.PROPERTY_DEVICE_TOKEN);
		propertyList.add(ItemBase.PROPERTY_FLEXCODER_VERSION);
		propertyList.add(ItemBase.PROPERTY_LANGUAGE);
		propertyList.add(ItemBase.PROPERTY_OS_TYPE);
		propertyList.add(ItemBase.PROPERTY_OS_VERSION);
		propertyList.add(ItemBase.PROPERTY_PROJECT_ID);
		propertyList.add(ItemBase.PROPERTY_SCREEN_WIDTH);
		propertyList.add(ItemBase.PROPERTY_SCREEN_HEIGHT);
		
		propertyList.add(ItemBase.PROPERTY_MODE);
		//battery values
		propertyList.add(ItemBase.PROPERTY_BATTERY_HEALTH);
		propertyList.add(ItemBase.PROPERTY_BATTERY_LEVEL);
		propertyList.add(ItemBase.PROPERTY_BATTERY_PLUGGED);
		propertyList.add(ItemBase.PROPERTY_BATTERY_SCALE);
		propertyList.add(ItemBase.PROPERTY_BATTERY_STATUS);
		propertyList.add(ItemBase.PROPERTY_BATTERY_TEMPERATURE);
	}
	
}
