/*
 * Answers call property reads from the static ScaleManager, calling refresh before each value it
 * reads. Phone, incoming flag and call state are returned directly. Both date properties give the
 * current date and current time joined by a space. The property list holds only these five names.
 */
package j2me.items;

import j2me.managers.ScaleManager;

import java.util.Vector;

public class SystemCallObject extends ItemBase {

	public SystemCallObject(int index, Page page) {
		super(index, page);
		this.objectType = ItemBase.SYSTEMCALL;
	}
	
	@Override
	public String getPropertyValue(String propertyName) {
		String value =  super.getPropertyValue(propertyName);
		if(value == null && propertyName != null){
			if(propertyName.compareTo(ItemBase.PROPERTY_PHONE) == 0){
				ScaleManager.refresh(); 
				return ScaleManager.getPhone();
			}else if(propertyName.compareTo(ItemBase.PROPERTY_IS_INCOMING) == 0){
				ScaleManager.refresh(); 
				return ScaleManager.getIsIncoming();
			}else if(propertyName.compareTo(ItemBase.PROPERTY_CALL_SATATE) == 0){
				ScaleManager.refresh(); 
				return ScaleManager.getCallState();
			}else if(propertyName.compareTo(ItemBase.PROPERTY_START_DATE) == 0){
				ScaleManager.refresh(); 
				// The date is read, ScaleManager is refreshed again, and then the time is
				// appended, so the start and end reads build the same format.
				StringBuilder builder = new StringBuilder(String.valueOf(ScaleManager.getCurrentDate())).append(" ");
				ScaleManager.refresh(); 
				return builder.append(ScaleManager.getCurrentTime()).toString();
			}else if(propertyName.compareTo(ItemBase.PROPERTY_END_DATE) == 0){
				ScaleManager.refresh(); 
				StringBuilder builder = new StringBuilder(String.valueOf(ScaleManager.getCurrentDate())).append(" ");
				ScaleManager.refresh(); 
				return builder.append(ScaleManager.getCurrentTime()).toString();
			}
		}
		return value;
	}
	
	public void initPropertyList(){
		// Builds a fresh list, so only the call names are offered.
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_PHONE);
		propertyList.add(PROPERTY_IS_INCOMING);
		propertyList.add(PROPERTY_CALL_SATATE);
		propertyList.add(PROPERTY_START_DATE);
		propertyList.add(PROPERTY_END_DATE);
	}
}
