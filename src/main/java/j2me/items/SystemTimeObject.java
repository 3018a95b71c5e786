/*
 * Exposes the current clock and calendar fields as item properties, each read fresh from the scale
 * manager singleton when the base class has no value for the name. Second, minute and hour already
 * come back as strings. Day and month are ints passed through formatNumber. Week, year and day of
 * week are ints turned into text by concatenation.
 */
package j2me.items;

import j2me.managers.ScaleManager;

import java.util.Vector;

public class SystemTimeObject extends ItemBase{

	public SystemTimeObject(int _id,Page _page) {
		super(_id,_page);
		this.objectType 			= ItemBase.SYSTEMTIME;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			if (name.compareTo(ItemBase.PROPERTY_SECOND) == 0){
				return ScaleManager.getInstance().getSecond();
			} else if (name.compareTo(ItemBase.PROPERTY_MINUTE) == 0){
				return ScaleManager.getInstance().getMinute();
			} else if (name.compareTo(ItemBase.PROPERTY_HOUR) == 0){
				return ScaleManager.getInstance().getHour();
			} else if (name.compareTo(ItemBase.PROPERTY_DAY) == 0){
				// Day and month use formatNumber rather than concatenation, so their text is
				// whatever that formatter produces.
				int day = ScaleManager.getInstance().getDayOfMonth();
				return ScaleManager.getInstance().formatNumber(day);
			} else if (name.compareTo(ItemBase.PROPERTY_WEEK) == 0){
				return ScaleManager.getInstance().getWeek() + "";
			} else if (name.compareTo(ItemBase.PROPERTY_MONTH) == 0){
				int month = ScaleManager.getInstance().getMonth();
				return ScaleManager.getInstance().formatNumber(month);
			} else if (name.compareTo(ItemBase.PROPERTY_YEAR) == 0){
				return ScaleManager.getInstance().getYear() + "";
			} else if (name.compareTo(ItemBase.PROPERTY_DAY_OF_WEEK) == 0){
				return ScaleManager.getInstance().getDayOfWeek() + "";
			}
		}
		
		return result;
	}
	
	/**
	 * Registers the eight names that getPropertyValue answers, one per branch.
	 */
	public void initPropertyList(){
		propertyList = new Vector();
		propertyList.add(ItemBase.PROPERTY_SECOND);
		propertyList.add(ItemBase.PROPERTY_MINUTE);
		propertyList.add(ItemBase.PROPERTY_HOUR);
		propertyList.add(ItemBase.PROPERTY_DAY);
		propertyList.add(ItemBase.PROPERTY_WEEK);
		propertyList.add(ItemBase.PROPERTY_MONTH);
		propertyList.add(ItemBase.PROPERTY_YEAR);
		propertyList.add(ItemBase.PROPERTY_DAY_OF_WEEK);
	}

}
