/*
 * Answers contact name, phone and email reads with fixed strings when the base item returns null,
 * and lists only those three properties.
 */
package j2me.items;

import java.util.Vector;

public class SystemContactObject extends ItemBase {

	public SystemContactObject(int index, Page page) {
		super(index, page);
		objectType = ItemBase.SYSTEMCONTACT;
	}
	
	@Override
	public String getPropertyValue(String propertyName) {
		// Base values take priority; names other than the three give null.
		String value =  super.getPropertyValue(propertyName);
		if(value == null && propertyName != null){
			if(propertyName.compareTo(ItemBase.PROPERTY_NAME) == 0){
				return "Jane DOE";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_PHONE) == 0){
				return "+10000000000";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_EMAIL) == 0){
				return "jane.doe@mail.example";
			}
		}
		return value;
	}
	
	public void initPropertyList(){
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_NAME);
		propertyList.add(PROPERTY_PHONE);
		propertyList.add(PROPERTY_EMAIL);
	}
}
