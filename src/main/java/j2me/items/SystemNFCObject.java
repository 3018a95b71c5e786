/*
 * Returns a fixed tag id when the base item has no value for the tag id property, and lists only
 * that property.
 */
package j2me.items;

import java.util.Vector;

public class SystemNFCObject extends ItemBase {
	
	public SystemNFCObject(int index, Page page) {
		super(index, page);
		objectType = ItemBase.SYSTEMNFC;
	}

	@Override
	public String getPropertyValue(String propertyName) {
		String value =  super.getPropertyValue(propertyName);
		if(value == null && propertyName != null){
			if(propertyName.compareTo(ItemBase.PROPERTY_TAG_ID) == 0){
				return "123456789";
			}
		}
		return value;
	}
	
	public void initPropertyList(){
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_TAG_ID);
	}
}
